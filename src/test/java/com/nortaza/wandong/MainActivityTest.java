/*
 * Checks what MainActivity passes to the publisher SDK and sends back to Unity, reading the lines
 * logged under the WanGame and Unity tags. Each test launches a fresh activity, and the helpers at
 * the end match tracker events and role records. Launch-day tests rewrite the stored first-launch
 * day in the "date" preferences and relaunch. Arguments from Unity are single space-separated
 * strings, and the assertions show which field lands in which SDK parameter.
 */
package com.nortaza.wandong;

import static com.nortaza.wandong.TestHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.WindowManager;

import com.wan160.international.sdk.WanGame;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** What MainActivity hands to the publisher SDK, and what comes back to Unity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The fields in order are roleId, roleName, roleLevel, zoneId, zoneName, balance, vip,
     * partyName and createTime, as the role assertions below map them.
     */
    private static final String ROLE = "1001 Hero 6 12 Zone12 350 2 Red 1700000000";

    @Test
    public void gameStartKeepsTheScreenOnInLandscapeAndCountsTheDaysSinceTheFirstLaunch() {
        MainActivity game = launch();
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        SharedPreferences date = game.getSharedPreferences("date", 0);
        // The first launch stores today as an eight-digit year-month-day int and sends no count
        // event.
        assertEquals(day(0), date.getInt("date", 0));
        assertTrue(logged("WanGame").stream().noneMatch(line -> line.startsWith("count")));

        // Each row gives the days since the stored first launch and the event that a relaunch must
        // send. For example, setting the day two days back and relaunching sends
        // fb_mobile_content_view to all three trackers.
        String[][] gaps = {{"2", "fb_mobile_content_view"}, {"4", "fb_mobile_rate"}, {"8", "fb_mobile_spent_credits"}};
        for (String[] gap : gaps) {
            // commit writes synchronously, so the launch that follows reads the new day.
            date.edit().putInt("date", day(-Integer.parseInt(gap[0]))).commit();
            // Clearing the log keeps lines from an earlier launch from satisfying this row's
            // check.
            ShadowLog.clear();
            launch();
            assertEvent(gap[1]);
        }
    }

    @Test
    public void foregroundTimeSendsItsEventOnceAndNotAgainInTheBackground() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Field usedTime = MainActivity.class.getDeclaredField("usedTime");
        usedTime.setAccessible(true);
        // Starts the foreground counter at 299 seconds, one short of 5 * 60, then polls every 10
        // ms for up to about 3 s for the first event_1min line.
        usedTime.setInt(controller.get(), 5 * 60 - 1);
        for (int wait = 0; wait < 300 && fiveMinuteEvents() == 0; wait++) {
            Thread.sleep(10);
        }
        controller.pause();
        // While paused for 2.5 s the count must stay at 1, so the background adds nothing.
        Thread.sleep(2500);
        assertEquals(1, fiveMinuteEvents());
    }

    @Test
    public void loginSendsTheSignedUserAndLogoutReachesUnity() {
        MainActivity game = launch();
        game.Login();
        // The login payload is r=sq, a 32-hex-digit uid, a 64-hex-digit sign and a numeric
        // timeStamp.
        assertTrue(logged("Unity").stream().anyMatch(message -> message.matches(
                "SDKManager\\.OnLogin: r=sq&uid=[0-9a-f]{32}&sign=[0-9a-f]{64}&timeStamp=\\d+")));

        game.LoginOut();
        game.ShowCenter();
        // LoginOut and ShowCenter each send OnLogout with an empty payload, so there are two in
        // total.
        assertEquals(2, logged("Unity").stream().filter("SDKManager.OnLogout: "::equals).count());
    }

    @Test
    public void roleDataReachesTheSdkWithItsTypeAndItsEvents() {
        MainActivity game = launch();
        // The role is logged as "create" with levelTime=null, and the trailing "x TRUE" fields
        // appear in none of the logged fields that are checked.
        game.CreateRole("1001 Hero 5 12 Zone12 300 1 Red 1700000000 x TRUE");
        assertRole("create roleId=1001 roleName=Hero roleLevel=5 zoneId=12 zoneName=Zone12 balance=300 vip=1"
                + " partyName=Red createTime=1700000000 levelTime=null");
        assertEvent("fb_mobile_search");

        game.UpdatePlayerInfo(ROLE);
        assertRole("enter roleId=1001 roleName=Hero roleLevel=6 zoneId=12 zoneName=Zone12 balance=350 vip=2");
        // A level-up record carries only the id, name and level. Level 50 sends
        // fb_mobile_achievement_unlocked and level 120 sends fb_mobile_level_achieved.
        game.UpdateLevel(50);
        assertRole("levelup roleId=1001 roleName=Hero roleLevel=50 ");
        assertEvent("fb_mobile_achievement_unlocked");
        game.UpdateLevel(120);
        assertEvent("fb_mobile_level_achieved");
        game.VipLevelUp(2);
        assertEvent("fb_mobile_add_to_cart");
        game.VipLevelUp(4);
        assertEvent("fb_mobile_add_to_wishList");
    }

    @Test
    public void payReachesTheSdkAndOnlyAPaidFirstChargeSendsItsEvent() {
        MainActivity game = launch();
        game.UpdatePlayerInfo(ROLE);
        // With the fields 6.99, A001, x, 99, gold60, 1 and Gold, money is field 1, productId field
        // 5, productName field 7, desc is 購買 followed by the product name, and extraInfo is field
        // 4, '|', then field 2.
        game.Pay("6.99 A001 x 99 gold60 1 Gold");
        assertTrue(logged("WanGame").stream().anyMatch(line -> line.startsWith("pay money=6.99 productId=gold60"
                + " productName=Gold desc=購買Gold extraInfo=99|A001 role[roleId=1001 roleName=Hero roleLevel=6 zoneId=12 ")));
        assertFalse(logged("WanGame").stream().anyMatch(line -> line.contains("fb_mobile_add_payment_info")));

        // The SDK singleton's paid flag is set, and the finally block clears it so other tests
        // don't inherit it. Only the sixth field 1 sends the event; 0 doesn't.
        WanGame.getInstance().setPaid(true);
        try {
            game.Pay("6.99 A002 x 99 gold60 0 Gold");
            assertFalse(logged("WanGame").stream().anyMatch(line -> line.contains("fb_mobile_add_payment_info")));
            game.Pay("6.99 A003 x 99 gold60 1 Gold");
            assertEvent("fb_mobile_add_payment_info");
        } finally {
            WanGame.getInstance().setPaid(false);
        }

        ShadowLog.clear();
        // With only five fields the pay is refused: a toast is shown and nothing is logged under
        // WanGame.
        game.Pay("6.99 A004 x 99 gold60");
        assertEquals("支持參數錯誤，請重試", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("WanGame").isEmpty());
    }

    @Test
    public void exitFinishesTheGameAndEndsTheProcess() {
        MainActivity game = launch();
        // Exit finishes the activity and ends the process, and expectExit blocks the exit so
        // isFinishing can still be checked.
        TestHost.expectExit(game::Exit);
        assertTrue(game.isFinishing());
    }

    @Test
    public void googlePlayOpensTheStoreElseTheBrowserAndFacebookInvites() {
        MainActivity game = launch();
        // With nothing to handle either intent, nothing is started and a line is logged under
        // "lylx".
        game.openGooglePlay();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(logged("lylx").contains("没有Google Play 也没有浏览器"));

        String page = "https://play.google.com/store/apps/details?id=" + game.getPackageName();
        // Once a browser handles the web page, that page is opened.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), handler("com.example.browser"));
        game.openGooglePlay();
        assertEquals(page, shadowOf(game).getNextStartedActivity().getDataString());

        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + game.getPackageName())).setPackage("com.android.vending"),
                handler("com.android.vending"));
        game.openGooglePlay();
        assertEquals("com.android.vending", shadowOf(game).getNextStartedActivity().getPackage());

        game.inviteFacebookfriend();
        assertTrue(logged("WanGame").contains("requestFacebookFriends"));
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The launch day that many days from today, as setFirstLaunchTime stores it. */
    private static int day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        // Formats the shifted day as yyyyMMdd and parses it, giving the same int form the activity
        // stores.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(day.getTime()));
    }

    private static long fiveMinuteEvents() {
        // Counts only exact matches, so a line with other arguments wouldn't be counted.
        return logged("WanGame").stream().filter("countFirebaseEvent event_1min null"::equals).count();
    }

    private static void assertEvent(String key) {
        List<String> sdk = logged("WanGame");
        // Every key must reach each of the three trackers, each time with a trailing " null"
        // argument.
        for (String tracker : new String[] {"countFaceBookEvent ", "countAppsFlyerEvent ", "countFirebaseEvent "}) {
            assertTrue(tracker + key, sdk.contains(tracker + key + " null"));
        }
    }

    private static void assertRole(String typeAndFields) {
        // Matches by prefix, so a check can stop after the fields it cares about.
        assertTrue(typeAndFields, logged("WanGame").stream().anyMatch(line -> line.startsWith("setRoleInfo " + typeAndFields)));
    }

    private static ResolveInfo handler(String packageName) {
        // An activity in the given package, which is just enough for the package manager to
        // resolve the intent to that package.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".View";
        return info;
    }
}
