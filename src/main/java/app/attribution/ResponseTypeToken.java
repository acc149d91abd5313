/*
 * Subclassing TypeToken keeps Response as a runtime type that Gson can use to choose its adapter.
 */
package app.attribution;

import com.fendavel.war.Response;

public final class ResponseTypeToken extends com.google.gson.reflect.TypeToken<Response> {}
