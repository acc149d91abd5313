/*
 * Holds one OkHttpClient, created when the class loads, which LinkResolver reuses for each
 * request.
 */
package app.attribution;

import okhttp3.OkHttpClient;

public final class HttpClientHolder {

  public static final HttpClientHolder instance = null;
  public static OkHttpClient client;

  static {
    client = new OkHttpClient();
  }
}
