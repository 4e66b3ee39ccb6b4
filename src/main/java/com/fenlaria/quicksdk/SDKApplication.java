/*
 * Application subclass that passes creation, termination, base-context attachment and
 * configuration changes to the SDKManager singleton, each after the superclass has handled it.
 * attachBaseContext runs before onCreate, so that is where SDKManager.getInstance is first called.
 */
package com.fenlaria.quicksdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The manifest's application: forwards its lifecycle to SDKManager.
 */
public class SDKApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        SDKManager.getInstance().onAppCreate(this);
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
        SDKManager.getInstance().onAppTerminate(this);
    }

    @Override
    protected void attachBaseContext(Context _base)
    {
        super.attachBaseContext(_base);
        SDKManager.getInstance().onAppAttachBaseContext(this, _base);
    }

    @Override
    public void onConfigurationChanged(Configuration _newConfig)
    {
        super.onConfigurationChanged(_newConfig);
        SDKManager.getInstance().onAppConfigurationChanged(this, _newConfig);
    }
}
