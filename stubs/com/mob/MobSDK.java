package com.mob;

import android.content.Context;
import android.util.Log;

/** Stand-in for MobTech's MobSDK, which no registry serves: init only logs the call. */
public class MobSDK {

    public static void init(Context context) {
        Log.d("MobSDK", "init " + context.getPackageName());
    }

}
