package app.attribution;

import android.app.Activity;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class OpenLinkAction extends j.l.b.e_2 implements j.l.a.b<AtomicReference<String>, j.h_2> {

  public final Activity activity;

  public OpenLinkAction(Activity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public j.h_2 c(AtomicReference<String> value) {
    Log.e("App", "loaded " + (String) value.get());
    final String link;
    if ((link = value.get()) != null) {
      e.g.b.f_2.I(activity, link);
    }
    return j.h_2.a;
  }
}
