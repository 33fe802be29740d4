// Stand-in for the publisher SDK (sign-in, billing, analytics): a guest sign-in, billing that answers
// unpaid, and role data and events that are only logged.
package com.wan160.international.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.wan160.international.sdk.bean.PayInfo;
import com.wan160.international.sdk.bean.RoleInfo;
import com.wan160.international.sdk.bean.UserInfo;
import com.wan160.international.sdk.callback.ExitCallback;
import com.wan160.international.sdk.callback.InitCallback;
import com.wan160.international.sdk.callback.PayCallback;
import com.wan160.international.sdk.callback.UserCallback;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

public class WanGame {
    private static final String TAG = "WanGame";
    private static final WanGame instance = new WanGame();

    private UserCallback userCallback;
    private boolean paid;

    public static WanGame getInstance() {
        return instance;
    }

    public void init(Activity activity, InitCallback callback) {
        callback.onSuccess();
    }

    public void setUserCallback(UserCallback callback) {
        userCallback = callback;
    }

    /** Signs in a guest: an id kept for the install, the time now in seconds, a digest of both as the sign. */
    public void login(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("wangame", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("uid", uid).apply();
        }
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((uid + timeStamp).getBytes(StandardCharsets.UTF_8));
            userCallback.onLoginSuccess(new UserInfo(uid, String.format("%064x", new BigInteger(1, digest)), timeStamp));
        } catch (NoSuchAlgorithmException e) {
            userCallback.onLoginError(e.toString());
        }
    }

    public void logout(Activity activity) {
        userCallback.onLogout();
    }

    /** For tests only: makes pay answer onSuccess. Nothing in the app calls it. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, PayInfo info, PayCallback callback) {
        Log.i(TAG, "pay " + info);
        if (paid) {
            callback.onSuccess();
        } else {
            callback.onError("unpaid");
        }
    }

    public void exit(Activity activity, ExitCallback callback) {
        callback.onExit();
    }

    public void setRoleInfo(Activity activity, String type, RoleInfo role) {
        Log.i(TAG, "setRoleInfo " + type + " " + role);
    }

    public void countFaceBookEvent(String key, Map<String, Object> values) {
        Log.i(TAG, "countFaceBookEvent " + key + " " + values);
    }

    public void countAppsFlyerEvent(String key, Map<String, Object> values) {
        Log.i(TAG, "countAppsFlyerEvent " + key + " " + values);
    }

    public void countFirebaseEvent(String key, Map<String, Object> values) {
        Log.i(TAG, "countFirebaseEvent " + key + " " + values);
    }

    public void requestFacebookFriends(Activity activity) {
        Log.i(TAG, "requestFacebookFriends");
    }

    // Lifecycle: nothing to do in the stand-in.
    public void onCreate(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
