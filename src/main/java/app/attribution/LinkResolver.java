package app.attribution;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.fendavel.war.Response;

import f.d.c.o;
import f.d.c.v;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import k.a0;
import k.c0;
import k.e0;
import k.g0;
import k.q;
import k.x;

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
    final HttpClientHolder instance = HttpClientHolder.instance;
    final String agent = System.getProperty("http.agent");
    final c0.a builder = new c0.a();
    builder.b("Accept-Language", Locale.getDefault().toLanguageTag());
    builder.b("user-Agent", agent == null ? "Android" : agent);
    String link = "https://redirect.example";
    // websocket schemes are rewritten to their http equivalents
    if (j.p.e_2.v("https://redirect.example", "ws:", true)) {
      link = StringHelper.BUILDER_START("http:").append("https://redirect.example".substring(3)).toString();
    } else if (j.p.e_2.v("https://redirect.example", "wss:", true)) {
      link = StringHelper.BUILDER_START("https:").append("https://redirect.example".substring(4)).toString();
    }
    final x.a urlBuilder = new x.a();
    Response response = null;
    Object parsed = null;
    urlBuilder.d(null, link);
    builder.e(urlBuilder.a());
    final c0 request = builder.a();
    final a0 client = HttpClientHolder.client;
    Objects.requireNonNull(client);
    final k.j0.g.e_2 realCall = new k.j0.g.e_2(client, request, false);
    if (!realCall.e.compareAndSet(false, true)) {
      throw new IllegalStateException("Already Executed".toString());
    }
    realCall.d.h();
    final k.j0.k.h_2.a platformCompanion = k.j0.k.h_2.c_3;
    realCall.f_4 = k.j0.k.h_2.a_4.g("response.body().close()");
    Objects.requireNonNull(realCall.c_3);
    e0 httpResponse;
    try {
      final q dispatcher = realCall.q.b;
      synchronized (dispatcher) {
        dispatcher.d.add(realCall);
      }
      httpResponse = realCall.f();
    } finally {
      final q dispatcher = realCall.q.b;
      Objects.requireNonNull(dispatcher);
      dispatcher.a(dispatcher.d, realCall);
    }
    final g0 body = httpResponse.h;
    if (body != null) {
      final l.g_2 source = body.G();
      final String content;
      try {
        content = source.A(k.j0.c.q(source, body.a()));
      } catch (final Throwable t) {
        try {
          throw t;
        } finally {
          f.d.a.d.d.p.d_2.u(source, t);
        }
      }
      f.d.a.d.d.p.d_2.u(source, null);
      if (content != null) {
        final f.d.c.i_2 gson = new f.d.c.i_2();
        final Type type = new ResponseTypeToken().b;
        final StringReader reader = new StringReader(content);
        final f.d.c.c0.a jsonReader = new f.d.c.c0.a(reader);
        jsonReader.c = false;
        jsonReader.c = true;
        boolean isEmpty = true;
        try {
          jsonReader.Y();
          isEmpty = false;
          parsed = gson.b(new f.d.c.b0.a<>(type)).a(jsonReader);
        } catch (EOFException e) {
          // an empty document yields no result
          if (!isEmpty) {
            throw new v(e);
          }
        } catch (IllegalStateException e) {
          throw new v(e);
        } catch (IOException e) {
          throw new v(e);
        } catch (AssertionError e) {
          final AssertionError error = new AssertionError("AssertionError (GSON 2.8.6): " + e.getMessage());
          error.initCause(e);
          throw error;
        } finally {
          jsonReader.c = false;
        }
        if (parsed != null) {
          try {
            if (jsonReader.Y() != f.d.c.c0.b.END_DOCUMENT) {
              throw new o("JSON document was not fully consumed.");
            }
          } catch (f.d.c.c0.d_2 e) {
            throw new v(e);
          } catch (IOException e) {
            throw new o(e);
          }
        }
        response = (Response) parsed;
        parsed = response;
      }
    }
    final AtomicReference reference;
    if (parsed != null && response.getProper() == 1) {
      final String url = response.getUrl();
      Log.e("App", "link " + url);
      final String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(factory.activity);
      reference = new AtomicReference<>(url + "?external_id=" + appsFlyerUID + "&c=" + this.origin);
    } else {
      reference = new AtomicReference<>();
    }
    return reference;
  }
}
