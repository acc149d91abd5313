package app.attribution;

import android.app.Activity;
import android.util.Log;

import java.util.Objects;

public final class LinkLoaderFactory<T, R> implements h.a.a.e.e_2 {

  public final Activity activity;

  public LinkLoaderFactory(Activity activity) {
    this.activity = activity;
  }

  @Override
  public Object a(Object value) {
    Log.e("App", "loading... " + (String) value);
    h.a.a.f.e.a.h_2 single = new h.a.a.f.e.a.h_2<>(
            new LinkResolver<T>(
                    this,
                    (String) value
            )
    );
    h.a.a.b.e_2 scheduler;
    Objects.requireNonNull(scheduler = h.a.a.h.a.a_4, "scheduler is null");
    return new h.a.a.f.e.a.l_2<>(single, scheduler);
  }
}
