/*
 * RxJava mapping function that turns an origin string into a Single. The Single runs LinkResolver
 * on the io scheduler, so the blocking HTTP call stays off the thread that emits the origin.
 */
package app.attribution;

import android.app.Activity;
import android.util.Log;

public final class LinkLoaderFactory<T, R> implements io.reactivex.rxjava3.functions.Function {

  public final Activity activity;

  public LinkLoaderFactory(Activity activity) {
    this.activity = activity;
  }

  @Override
  public Object apply(Object value) {
    Log.e("App", "loading... " + value);
    // fromCallable defers the request until subscription. An input that is not a String fails here
    // with ClassCastException.
    io.reactivex.rxjava3.core.Single single = io.reactivex.rxjava3.core.Single.fromCallable(
            new LinkResolver<T>(
                    this,
                    (String) value
            )
    );
    return single.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
  }
}
