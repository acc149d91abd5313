/*
 * Receives AppsFlyer conversion callbacks and reacts only to successful conversion data that is
 * not organic. For such an install it saves the af_status value under "origin" and the campaign
 * under "campaign" in the SharedPreferences supplied through the lazy prefs. It then pushes both
 * values into the shared subjects of AttributionStore. The other three callbacks do nothing, and
 * the continuation argument is not kept.
 */
package app.attribution;

import android.content.SharedPreferences;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

public final class AttributionListener implements AppsFlyerConversionListener {

  public final kotlin.Lazy prefs;

  public AttributionListener(kotlin.Lazy prefs, kotlin.coroutines.Continuation continuation) {
    this.prefs = prefs;
  }

  @Override
  public void onAppOpenAttribution(Map<String, String> attributionData) {}
  @Override
  public void onAttributionFailure(String errorMessage) {}

  @Override
  public void onConversionDataFail(String conversionData) {}
    @Override
    public void onConversionDataSuccess(final Map<String, Object> map) {
      Log.e("App", "onConversionDataSuccess af_status: " + ((map != null) ? map.get("af_status") : null) + " --  campaign: " + ((map != null) ? map.get("campaign") : null));
      if (map != null) {
        final Object value;
        // The comparison with "Organic" is exact and case-sensitive, so a value such as "organic"
        // is still saved and emitted.
        if ((value = map.get("af_status")) != null && !kotlin.jvm.internal.Intrinsics.areEqual(value, "Organic")) {
          ((SharedPreferences) prefs.getValue()).edit().putString("origin", value.toString()).apply();
          // apply queues the preference write asynchronously, so subscribers can receive this
          // value before it is on disk.
          AttributionStore.originSubject.onNext(String.valueOf(map.get("af_status")));
          final Object value2;
          if ((value2 = map.get("campaign")) != null && !kotlin.jvm.internal.Intrinsics.areEqual(value2, "null")) {
            ((SharedPreferences) prefs.getValue()).edit().putString("campaign", value2.toString()).apply();
          }

          AttributionStore.campaignSubject.onNext(String.valueOf(map.get("campaign")));
        }
      }
    }
}
