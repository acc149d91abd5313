/*
 * A getter-only holder. A key missing from the JSON leaves proper at 0 and url null.
 */
package com.fendavel.war;

/** The link settings that the link server answers with; Gson fills the fields. */
public final class Response {

    private int proper;
    private String url;

    public int getProper() {
        return proper;
    }

    public String getUrl() {
        return url;
    }
}
