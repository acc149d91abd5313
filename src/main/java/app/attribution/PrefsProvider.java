package app.attribution;

import android.app.Activity;
import android.content.SharedPreferences;

public final class PrefsProvider extends j.l.b.e_2 implements j.l.a.a<SharedPreferences> {

  public final Activity activity;

  public PrefsProvider(Activity activity) {
    super(0);
    this.activity = activity;
  }

  @Override
  public SharedPreferences b() {
    return activity.getSharedPreferences("shared", 0);
  }
}
