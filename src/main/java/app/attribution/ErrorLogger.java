package app.attribution;

import android.util.Log;

public final class ErrorLogger extends j.l.b.e_2 implements j.l.a.b<Throwable, j.h_2> {

  public static final ErrorLogger instance;

  static {
    instance = new ErrorLogger();
  }

  public ErrorLogger() {
    super(1);
  }

  @Override
  public j.h_2 c(Throwable value) {
    Log.e("App", "error", value);
    return j.h_2.a;
  }
}
