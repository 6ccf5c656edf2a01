/*
 * Application subclass that installs MultiDex before other app code runs. It stores the
 * application context in a static field, which stays null until onCreate, so static code elsewhere
 * can reach resources.
 */
package com.cynevo.studio.routerclientconnect.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class AppConfig extends Application {


    private static Context appContext;

    private static class InstanceHolder {
        private static AppConfig instance = new AppConfig();
    }

    public static AppConfig getInstance() {
        return InstanceHolder.instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

    }

}
