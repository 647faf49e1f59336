package com.unity3d.player;

import android.util.Log;

/** Stand-in for Unity's engine: each message meant for the game goes to the Android log, tag "Unity". */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }

}
