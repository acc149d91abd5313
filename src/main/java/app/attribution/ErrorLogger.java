/*
 * Shared, stateless one-argument function that logs any Throwable it receives at error level under
 * the tag "App", then returns Unit.
 */
package app.attribution;

import android.util.Log;

public final class ErrorLogger extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> {

  public static final ErrorLogger instance;

  static {
    instance = new ErrorLogger();
  }

  public ErrorLogger() {
    // The arity of 1 given to Lambda matches Function1.
    super(1);
  }

  @Override
  public kotlin.Unit invoke(Throwable value) {
    Log.e("App", "error", value);
    return kotlin.Unit.INSTANCE;
  }
}
