/*
 * Bridges the Unity game to the WanGame SDK: it initializes the SDK, forwards Unity's login,
 * logout, payment, role and exit requests to it, and relays login results back to Unity through
 * U3DInterface. Role data held in inherited fields is packed into a RoleInfo whenever a role is
 * entered, created or levelled up, or pays. A successful init starts two analytics paths: a
 * launch-day check against a date stored in SharedPreferences, and a background timer of
 * foreground play time. Both report through uploadEvent. Lifecycle callbacks are forwarded to the
 * SDK, and onResume and onPause switch the flag that the timer reads.
 */
package com.nortaza.wandong;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.wan160.international.sdk.WanGame;
import com.wan160.international.sdk.bean.PayInfo;
import com.wan160.international.sdk.bean.RoleInfo;
import com.wan160.international.sdk.bean.UserInfo;
import com.wan160.international.sdk.callback.InitCallback;
import com.wan160.international.sdk.callback.PayCallback;
import com.wan160.international.sdk.callback.UserCallback;
import com.wan160.international.sdk.impl.RoleImpl;
import com.zhwq.mu.MessageType;
import com.zhwq.mu.U3DInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends GameBaseActivity {
    /**
     * Seconds since the epoch, as a decimal string, of the last role entry or level-up; it is sent
     * as the role's level time.
     */
    private String roleleveltime;
    /**
     * Play-time thresholds in seconds for statisticsRunningTime, e.g. 5*60 = 300.
     */
    private static final int ONE_HOUR = 60*60;
    private static final int HALF_HOUR = 30*60;
    private static final int FIVE_MINUTE = 5*60;
    /**
     * Day-gap thresholds for setFirstLaunchTime, counted in calendar days.
     */
    private static final int ONE_DAY = 1;
    private static final int THREE_DAYS = 3;
    private static final int SEVEN_DAYS = 7;
    /**
     * Foreground seconds counted by the timer thread; it starts at 0 and stops rising just after
     * passing ONE_HOUR.
     */
    private int usedTime ;
    /**
     * Set by onResume and cleared by onPause; while it is false the timer thread keeps sleeping
     * but does not count.
     */
    private  boolean isRunning = true;

    /**
     * Sent as the r value in the login string passed to Unity.
     */
    private String channel = "sq";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WanGame.getInstance().onCreate(this);

        // Both analytics paths start only after init succeeds; on failure nothing is started and a
        // log line is printed.
        WanGame.getInstance().init(this, new InitCallback() {

            @Override
            public void onSuccess() {
                Print("初始化成功");

                setFirstLaunchTime();
                statisticsRunningTime();

            }

            @Override
            public void onError(String info) {
                Print("初始化失败:" + info);
            }
        });

        WanGame.getInstance().setUserCallback(new UserCallback() {

            @Override
            public void onLoginSuccess(UserInfo userInfo) {

                String uid = userInfo.getUid();
                String sign = userInfo.getSign();
                String timeStamp = userInfo.getTimeStamp();
                // Builds a string such as r=sq&uid=42&sign=abc&timeStamp=1700 for Unity; the
                // values are joined as they are, with no URL encoding.
                String usrInfo = "r=" + channel
                        +"&uid=" + uid
                        +"&sign=" + sign +"&timeStamp="+ timeStamp;
                U3DInterface.SendMessage(MessageType.ON_LOGIN, usrInfo);
            }

            @Override
            public void onLoginError(String info) {
                Print("onLoginError : " + info);
            }

            @Override
            public void onLogout() {
                Print("onLogout");
                // Sent with a null payload, so the message type alone signals the logout.
                U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
            }
        });

    }
    @Override
    public void Login() {
        super.Login();

        // The SDK call is posted to the UI thread of Unity's current activity rather than run on
        // the calling thread.
        UnityPlayer.currentActivity.runOnUiThread(() -> WanGame.getInstance().login(MainActivity.this));
    }

    @Override
    public void LoginOut() {
        super.LoginOut();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                WanGame.getInstance().logout(MainActivity.this);
            }
        });
    }

    @Override
    public void Pay(String info) {
        super.Pay(info);
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            // Expects space-separated tokens with money at 0, order number at 1, zone at 3,
            // product id at 4, first-charge flag at 5 and product name at 6. For example, "6.99 A1
            // x 5 p9 1 Gems" gives extra "5|A1". A product name with spaces keeps only its first
            // word.
            String[] payInfo = info.split(" ");
            // With fewer than seven tokens, a toast is shown and the method returns without
            // calling the SDK.
            if(payInfo.length<7){
                Toast.makeText(this, "支持參數錯誤，請重試", Toast.LENGTH_SHORT).show();
                return;
            }
            String money = payInfo[0];
            String orderNo = payInfo[1];
            String zoneId = payInfo[3];
            String productId = payInfo[4];
            String isFirstCharge = payInfo[5];
            String extra = zoneId + "|" + orderNo;
            String productName = payInfo[6];
            // The role's zone is taken from the inherited field (this.zoneId), not from the local
            // zone token, which goes only into extra.
            RoleInfo role = new RoleInfo();

            role.setBalance(balance);
            role.setCreateTime(roleCTime);
            role.setLevelTime(roleleveltime);
            role.setPartyName(partyName);
            role.setRoleId(roleId);
            role.setRoleLevel(roleLevel);
            role.setRoleName(roleName);
            role.setVip(vip);
            role.setZoneId(this.zoneId);
            role.setZoneName(zoneName);

            PayInfo data = new PayInfo();
            data.setExtraInfo(extra);
            data.setMoney(money);
            data.setProductId(productId);
            data.setProductName(productName);
            data.setDesc("購買" + productName);
            data.setRoleInfo(role);
            WanGame.getInstance().pay(this, data, new PayCallback() {

                @Override
                public void onSuccess() {
                    // The event fires only when the first-charge token is exactly "1"; SDK errors
                    // are ignored.
                    if("1".equals(isFirstCharge)) {
                        uploadEvent("fb_mobile_add_payment_info");
                    }
                }

                @Override
                public void onError(String info) {
                }
            });

        });
    }

    /**
     * 跳转 Google play
     */
    public void openGooglePlay(){
        // Tries the store app first by pinning its package. If that does not resolve, it falls
        // back to the web page in any handler; if neither resolves, it only logs. The catch covers
        // a handler that disappears between resolveActivity and startActivity.
        try{
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" +getPackageName()));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }else{
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                //android.content.ActivityNotFoundException: No Activity found to handle Intent
                if (intent2.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent2);
                }else{
                    Print("没有Google Play 也没有浏览器");
                }

            }
        }catch(ActivityNotFoundException anfe){
            Print("跳转失败");
        }

    }

    /**
     * 按VIP等级上传事件
     */
    public void VipLevelUp(int lastValue) {
     UnityPlayer.currentActivity.runOnUiThread(() -> {
         // Only the values 2 and 4 report an event; all others are ignored.
         switch(lastValue) {
             case 2:
                 uploadEvent("fb_mobile_add_to_cart");
                 break;
             case 4:
                 uploadEvent("fb_mobile_add_to_wishList");
                 break;
             default:
                 break;
         }
     });

    }

    /**
     * Facebook邀请好友
     */
    public void inviteFacebookfriend(){
        UnityPlayer.currentActivity.runOnUiThread(() -> WanGame.getInstance().requestFacebookFriends(MainActivity.this));
    }

    @Override
    public void UpdatePlayerInfo(String info) {
        super.UpdatePlayerInfo(info);
        // The timestamp is taken on the caller's thread in whole seconds before the upload is
        // posted, e.g. 1700000000123 ms becomes "1700000000".
        roleleveltime = String.valueOf(System.currentTimeMillis() / 1000);
        //把角色信息上传给平台
        UnityPlayer.currentActivity.runOnUiThread(() -> uploadPlayerInfo(RoleImpl.TYPE_ROLE_ENTER));
    }

    @Override
    public void UpdateLevel(int info) {
        super.UpdateLevel(info);
        UnityPlayer.currentActivity.runOnUiThread(() -> {

            roleleveltime = String.valueOf(System.currentTimeMillis() / 1000);
            uploadPlayerInfo(RoleImpl.TYPE_ROLE_LEVEL_UP);
            // The level-up upload always runs; levels of exactly 50 and 120 each add one more
            // event.
            switch (info) {
                case 50:
                    uploadEvent("fb_mobile_achievement_unlocked");
                    break;
                case 120:
                    uploadEvent("fb_mobile_level_achieved");
                    break;
                default:
                    break;
            }

        });
    }
    @Override
    public void CreateRole(String info) {
        super.CreateRole(info);
        // The message is split before posting, but token 10 is read on the UI thread, so fewer
        // than 11 tokens throws ArrayIndexOutOfBoundsException there. The flag matches "true" in
        // any letter case.
        String[] msg = info.split(" ");
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            uploadPlayerInfo(RoleImpl.TYPE_ROLE_CREATE);
            if("true".equals(msg[10].toLowerCase())) {
                uploadEvent("fb_mobile_search");
            }
        });
    }

    /**
     * 上传游戏角色信息
     */
    private void uploadPlayerInfo(String type){
        // Builds a snapshot of the current role fields; type tells the SDK whether this is an
        // entry, a creation or a level-up.
        RoleInfo role = new RoleInfo();

        role.setBalance(balance);
        role.setCreateTime(roleCTime);
        role.setLevelTime(roleleveltime);
        role.setPartyName(partyName);
        role.setRoleId(roleId);
        role.setRoleLevel(roleLevel);
        role.setRoleName(roleName);
        role.setVip(vip);
        role.setZoneId(zoneId);
        role.setZoneName(zoneName);
        //把角色信息上传给平台
        WanGame.getInstance().setRoleInfo(MainActivity.this, type, role);
    }
    @Override
    public void Exit() {
        // The SDK decides whether to exit; only its callback finishes the activity and ends the
        // process.
        UnityPlayer.currentActivity.runOnUiThread(() -> WanGame.getInstance().exit(MainActivity.this, () -> {
                finish();
                System.exit(0);
        }));
    }

    private void statisticsRunningTime() {
        new Thread(() -> {
            // Counts one tick per foreground second. The loop ends once usedTime reaches 3601, so
            // each threshold event fires at most once per thread. Background time passes in sleep
            // but is not counted.
            while (usedTime <= ONE_HOUR) {
                try {
                    Thread.sleep(1000);

                    // 只统计前台运行时间
                    if(!isRunning) {
                        continue;
                    }
                    usedTime++;
                    // Only exact matches report: 300 s, 1800 s and 3600 s each send their key
                    // once.
                    switch(usedTime) {
                        case FIVE_MINUTE :
                            uploadEvent("event_1min");
                            break;
                        case HALF_HOUR :
                            uploadEvent("fb_mobile_tutorial_completion");
                            break;
                        case ONE_HOUR :
                            uploadEvent("event_60min");
                            break;
                        default:
                            break;
                    }
                } catch (InterruptedException e) {
                    // An interrupt is logged and the loop continues; it does not stop the thread.
                    e.printStackTrace();
                }
            }

        }).start();
    }

    private void setFirstLaunchTime() {
        SharedPreferences sp = getSharedPreferences("date", MODE_PRIVATE);
        // A stored 0 means no date yet, so this run records today's yyyyMMdd as an int and reports
        // nothing.
        int beginDate = sp.getInt("date", 0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Formatting to yyyyMMdd and parsing it again drops the time of day, so the gap is counted
        // in whole calendar days.
        int currentDate = Integer.parseInt(sdf.format(new Date(System.currentTimeMillis())));
        if (beginDate == 0) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("date", currentDate);
            edit.apply();
        } else {
            // 按日历天数计算，yyyyMMdd 数值相减跨月时不是天数
            int dayGap;
            try {
                long begin = sdf.parse(String.valueOf(beginDate)).getTime();
                long current = sdf.parse(String.valueOf(currentDate)).getTime();
                // Dividing by 86,400,000 ms and rounding absorbs days of 23 or 25 hours around
                // clock changes; for example, 23 h gives 0.958, which rounds to 1.
                dayGap = (int) Math.round((current - begin) / 86400000.0);
            } catch (ParseException e) {
                // If parsing fails, the gap falls back to a raw numeric subtraction of the two
                // yyyyMMdd values.
                dayGap = currentDate - beginDate;
            }
            // A gap of 0 reports nothing, and gaps of 1–2, 3–6 and 7 or more days each map to one
            // key. This runs on each successful init, so the event repeats on every launch within
            // a range.
            if(ONE_DAY <= dayGap && dayGap < THREE_DAYS) {
                uploadEvent("fb_mobile_content_view");
            } else if (THREE_DAYS <= dayGap && dayGap < SEVEN_DAYS){
                uploadEvent("fb_mobile_rate");
            } else if (SEVEN_DAYS <= dayGap) {
                uploadEvent("fb_mobile_spent_credits");
            }
        }
    }

    /**
     * Sends the same key, with no parameters, to the SDK's three analytics counters and then logs
     * it.
     */
    final void uploadEvent(String key) {
        WanGame.getInstance().countFaceBookEvent(key, null);
        WanGame.getInstance().countAppsFlyerEvent(key, null);
        WanGame.getInstance().countFirebaseEvent(key, null);
        Print("event:"+ key);
    }

    /**
     * Each lifecycle callback calls super first and then forwards to the SDK with this activity.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        WanGame.getInstance().onRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WanGame.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WanGame.getInstance().onResume(this);
        // Resumes play-time counting in the timer thread.
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        WanGame.getInstance().onPause(this);
        // Pauses play-time counting; the timer thread keeps running but skips its ticks.
        isRunning = false;

    }

    @Override
    protected void onStop() {
        super.onStop();
        WanGame.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WanGame.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the SDK without filtering by request code.
        WanGame.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}
