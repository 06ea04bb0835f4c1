/*
 * Sets the static handles at application start: AppData.mainApplication, appContext and the Dagger
 * component. Code that reaches services through AppData.mainApplication.component works only after
 * onCreate has run.
 */
package com.galnerex.util.dagger;

import android.app.Application;
import android.content.Context;

import com.galnerex.model.AppData;

/**
 * The application: builds the service component. The database is opened by LoginActivity.
 */
public class MainApplication extends Application {

    public static Context appContext;
    public AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        AppData.mainApplication = this;
        appContext = getApplicationContext();
        component = DaggerAppComponent.create();
    }

    public static MainApplication get() {
        return AppData.mainApplication;
    }

    public AppComponent getComponent() {
        return component;
    }
}
