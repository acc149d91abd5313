/*
 * Zero-argument function that opens the activity's "shared" preferences with mode 0, which is
 * MODE_PRIVATE. AttributionListener receives it wrapped in a kotlin.Lazy.
 */
package app.attribution;

import android.app.Activity;
import android.content.SharedPreferences;

public final class PrefsProvider extends kotlin.jvm.internal.Lambda<SharedPreferences> implements kotlin.jvm.functions.Function0<SharedPreferences> {

  public final Activity activity;

  public PrefsProvider(Activity activity) {
    super(0);
    this.activity = activity;
  }

  @Override
  public SharedPreferences invoke() {
    return activity.getSharedPreferences("shared", 0);
  }
}
