/*
 * Consumes the AtomicReference produced by LinkResolver. It logs the value and, when a link is
 * present, opens it with an ACTION_VIEW intent from the held activity. An empty reference only
 * logs.
 */
package app.attribution;

import android.app.Activity;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class OpenLinkAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<AtomicReference<String>, kotlin.Unit> {

  public final Activity activity;

  public OpenLinkAction(Activity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public kotlin.Unit invoke(AtomicReference<String> value) {
    Log.e("App", "loaded " + value.get());
    final String link;
    if ((link = value.get()) != null) {
      // Uri.parse does not validate the text. If no app can handle the link, startActivity throws
      // ActivityNotFoundException.
      activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link)));
    }
    return kotlin.Unit.INSTANCE;
  }
}
