package app.attribution;

import android.app.Activity;
import android.util.Log;

import java.util.Objects;

public final class LinkLoaderFactory<T, R> implements io.reactivex.rxjava3.functions.Function {

  public final Activity activity;

  public LinkLoaderFactory(Activity activity) {
    this.activity = activity;
  }

  @Override
  public Object apply(Object value) {
    Log.e("App", "loading... " + (String) value);
    io.reactivex.rxjava3.core.Single single = io.reactivex.rxjava3.core.Single.fromCallable(
            new LinkResolver<T>(
                    this,
                    (String) value
            )
    );
    io.reactivex.rxjava3.core.Scheduler scheduler;
    Objects.requireNonNull(scheduler = io.reactivex.rxjava3.schedulers.Schedulers.io(), "scheduler is null");
    return single.subscribeOn(scheduler);
  }
}
