/*
 * Initialises the Mob SDK at process start, then calls AppSdkManager.regToWx with this
 * application.
 */
package com.calveren.Werewolf;

import android.app.Application;

import com.mob.MobSDK;

public class MyApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
        MobSDK.init(this);
        AppSdkManager.regToWx(this);
    }

}
