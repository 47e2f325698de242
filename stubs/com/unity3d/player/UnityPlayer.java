/*
 * Plain stand-in for Unity's UnityPlayer (the host engine, not rebuilt here): each message sent
 * to a GameObject is logged under the tag "Unity" as receiver, method and text.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only logs, where Unity calls the method on the GameObject.
        Log.i("Unity", gameObject + " " + methodName + " \"" + message + "\"");
    }
}
