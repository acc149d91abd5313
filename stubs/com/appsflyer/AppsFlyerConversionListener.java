/*
 * Stand-in for the AppsFlyer attribution SDK's conversion listener. The SDK is not served and its
 * service can't be had here; this holds only the callbacks that the app's listener implements.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
  void onConversionDataSuccess(Map<String, Object> conversionData);

  void onConversionDataFail(String errorMessage);

  void onAppOpenAttribution(Map<String, String> attributionData);

  void onAttributionFailure(String errorMessage);
}
