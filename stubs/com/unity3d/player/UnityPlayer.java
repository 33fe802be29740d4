// Stand-in for the Unity engine: it holds the running activity and logs what the app sends to Unity.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    /** The activity Unity runs in; the game calls its methods. */
    public static Activity currentActivity;

    /** Delivers a message to a method of a game object: here, one log line. */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + ": " + message);
    }
}
