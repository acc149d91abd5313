/*
 * Stand-in for the AppsFlyer attribution SDK, which is not served and whose service can't be had
 * here. It keeps the listener that init hands in and reports no conversion data by itself: the
 * caller that plays the attribution service delivers conversion data to that listener.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AppsFlyerLib {

  private static final AppsFlyerLib instance = new AppsFlyerLib();

  /** The listener that init kept; conversion data for the app goes to it. */
  public AppsFlyerConversionListener listener;

  public static AppsFlyerLib getInstance() {
    return instance;
  }

  /**
   * Ignores the key, which the real SDK uses as its dev key.
   */
  public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
    this.listener = listener;
    return this;
  }

  /**
   * Empty here, while the real SDK's start begins tracking and later delivers conversion data.
   */
  public void start(Context context) {}

  /** An id made once per install and kept in the app's own preferences. */
  public String getAppsFlyerUID(Context context) {
    SharedPreferences prefs = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
    synchronized (this) {
      String id = prefs.getString("uid", null);
      if (id == null) {
        id = UUID.randomUUID().toString();
        prefs.edit().putString("uid", id).commit();
      }
      return id;
    }
  }
}
