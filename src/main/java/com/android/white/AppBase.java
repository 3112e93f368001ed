package com.android.white;

import android.app.Application;

/**
 * The application; screens reach resources and toasts through its static instance.
 */
public class AppBase extends Application {

    public static AppBase instance;

    public static AppBase getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
