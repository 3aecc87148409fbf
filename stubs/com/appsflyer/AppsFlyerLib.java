// Stand-in for the AppsFlyer attribution SDK: logs what it is asked to track.
package com.appsflyer;

import android.app.Application;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
        // Only logs the key, whereas the AppsFlyer SDK starts reporting app events.
        Log.i("AppsFlyerLib", "startTracking " + devKey);
    }
}
