/*
 * Runs on the io scheduler through LinkLoaderFactory. It sends a GET request carrying the device
 * locale and the http.agent property, using the shared HttpClientHolder client, and reads the
 * whole body as text. Gson then parses that text into Response, reading leniently and afterwards
 * checking strictly that nothing trails the value. Unless something throws, the caller always
 * receives an AtomicReference: it holds a link only when the server's proper flag is 1, so the
 * caller tests get() for null instead of handling a null item.
 */
package app.attribution;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.fendavel.war.Response;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.BufferedSource;

import util.text.StringHelper;

/**
 * Fetches the link settings and, when enabled, returns the link with the AppsFlyer id
 * and the origin value appended; otherwise an empty reference.
 */
public final class LinkResolver<V> implements Callable {

  public final LinkLoaderFactory factory;
  public final String origin;

  public LinkResolver(LinkLoaderFactory factory, String origin) {
    this.factory = factory;
    this.origin = origin;
  }

  @Override
  public Object call() throws Exception {
    final String agent = System.getProperty("http.agent");
    final Request.Builder builder = new Request.Builder();
    builder.header("Accept-Language", Locale.getDefault().toLanguageTag());
    // Falls back to "Android" when the system property is unset.
    builder.header("user-Agent", agent == null ? "Android" : agent);
    String link = "https://redirect.example";
    // websocket schemes are rewritten to their http equivalents
    if (kotlin.text.StringsKt.startsWith("https://redirect.example", "ws:", true)) {
      link = StringHelper.BUILDER_START("http:").append("https://redirect.example".substring(3)).toString();
    } else if (kotlin.text.StringsKt.startsWith("https://redirect.example", "wss:", true)) {
      link = StringHelper.BUILDER_START("https:").append("https://redirect.example".substring(4)).toString();
    }
    Response response = null;
    Object parsed = null;
    builder.url(HttpUrl.get(link));
    final Request request = builder.build();
    final OkHttpClient client = HttpClientHolder.client;
    // Throws NullPointerException if the holder's client field has been set to null.
    Objects.requireNonNull(client);
    // execute blocks this thread, and a network failure throws IOException, which becomes the
    // error of the Single.
    final okhttp3.Response httpResponse = client.newCall(request).execute();
    final ResponseBody body = httpResponse.body();
    if (body != null) {
      final BufferedSource source = body.source();
      final String content;
      try {
        // body.string reads the body to the end and closes it. If reading fails, closeFinally
        // closes the source and adds any close failure to the original throwable as suppressed.
        content = body.string();
      } catch (final Throwable t) {
        try {
          throw t;
        } finally {
          kotlin.io.CloseableKt.closeFinally(source, t);
        }
      }
      kotlin.io.CloseableKt.closeFinally(source, null);
      if (content != null) {
        final Gson gson = new Gson();
        final Type type = new ResponseTypeToken().getType();
        final StringReader reader = new StringReader(content);
        final JsonReader jsonReader = new JsonReader(reader);
        jsonReader.setLenient(false);
        // Leniency is on only while the value is read; the finally block turns it off so the
        // trailing-content check below runs strictly.
        jsonReader.setLenient(true);
        boolean isEmpty = true;
        try {
          // peek separates an empty body from a bad one. An EOFException before isEmpty is cleared
          // means there was no content, and parsed stays null.
          jsonReader.peek();
          isEmpty = false;
          parsed = gson.getAdapter(TypeToken.get(type)).read(jsonReader);
        } catch (EOFException e) {
          // an empty document yields no result
          if (!isEmpty) {
            throw new JsonSyntaxException(e);
          }
        } catch (IllegalStateException e) {
          throw new JsonSyntaxException(e);
        } catch (IOException e) {
          throw new JsonSyntaxException(e);
        } catch (AssertionError e) {
          final AssertionError error = new AssertionError("AssertionError (GSON 2.8.6): " + e.getMessage());
          error.initCause(e);
          throw error;
        } finally {
          jsonReader.setLenient(false);
        }
        if (parsed != null) {
          try {
            // Any token left after the value, for example a second object after the first, counts
            // as a document that was not fully consumed.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
              throw new JsonIOException("JSON document was not fully consumed.");
            }
          } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
          } catch (IOException e) {
            throw new JsonIOException(e);
          }
        }
        // A body that is the JSON literal null leaves both parsed and response null.
        response = (Response) parsed;
        parsed = response;
      }
    }
    final AtomicReference reference;
    // response is non-null whenever parsed is, because both are assigned together on the line
    // above.
    if (parsed != null && response.getProper() == 1) {
      final String url = response.getUrl();
      Log.e("App", "link " + url);
      final String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(factory.activity);
      // Example: url "U", id "123" and origin "abc" give "U?external_id=123&c=abc". The values are
      // inserted as they are, without encoding.
      reference = new AtomicReference<>(url + "?external_id=" + appsFlyerUID + "&c=" + this.origin);
    } else {
      reference = new AtomicReference<>();
    }
    return reference;
  }
}
