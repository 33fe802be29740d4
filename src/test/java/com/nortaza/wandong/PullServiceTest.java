/*
 * Covers the recall push end to end: MainActivity starts PullService, and its lifecycle and
 * ShieldPush change what the hourly check decides. Each test drives the service through
 * Robolectric controllers, moves lastLoginTime into the past in the service's "pull" preferences,
 * and advances the main looper by whole hours so the posted checks run. Notifications are counted
 * through the NotificationManager. After each test the service is destroyed if it is still
 * running.
 */
package com.nortaza.wandong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.zhwq.mu.PullService;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Push: the recall notification, ShieldPush and the last login time. */
@RunWith(RobolectricTestRunner.class)
public class PullServiceTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own started MainActivity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity game = controller.get();
    private ServiceController<PullService> service;

    @After
    public void stopService() {
        // The check is needed because a test may already have destroyed the service.
        if (PullService.GetInstance() != null) {
            service.destroy();
        }
    }

    @Test
    public void oneNotificationOpensTheGameADayAfterTheLastLoginOnlyInTheBackground() {
        startServiceFromInit();
        // A restart of the service keeps what it was told.
        service.destroy();
        // The rebuilt service gets no intent, yet it still knows the activity to open from its
        // preferences.
        service = Robolectric.buildService(PullService.class).create().startCommand(0, 2);
        awayFor(Duration.ofDays(2));
        // Two days away still posts nothing while the game is in the foreground.
        assertEquals(0, notifications().length);
        // Stopping the activity marks the app as being in the background.
        controller.pause().stop();

        // At 23 hours the check stays under ONE_DAY; at two days it posts exactly one
        // notification.
        awayFor(Duration.ofHours(23));
        assertEquals(0, notifications().length);
        awayFor(Duration.ofDays(2));
        assertEquals(1, notifications().length);
        Intent open = shadowOf(notifications()[0].getNotification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Dismissed, it doesn't come back before the next login.
        notificationManager().cancelAll();
        hourlyChecks(5);
        assertEquals(0, notifications().length);
    }

    @Test
    public void shieldPushTurnsTheNotificationOffAndOn() {
        startServiceFromInit();
        controller.pause().stop();

        // "TRUE" in capitals turns push off, and "false" turns it back on, so the next hourly
        // check posts for this login.
        game.ShieldPush("TRUE");
        awayFor(Duration.ofDays(2));
        assertEquals(0, notifications().length);
        game.ShieldPush("false");
        hourlyChecks(1);
        assertEquals(1, notifications().length);
    }

    @Test
    public void stopSavesTheLastLoginTimeAndResumeClearsTheBackgroundFlag() {
        long before = System.currentTimeMillis();
        controller.pause().stop();
        assertTrue(PullService.isAppOnBackground);
        // Stopping starts the service with a lastLoginTime extra at or after the time the test
        // began.
        Intent started = shadowOf(game).getNextStartedService();
        assertTrue(started.getLongExtra("lastLoginTime", 0) >= before);

        service = Robolectric.buildService(PullService.class, started).create().startCommand(0, 1);
        controller.restart().start().resume();
        assertFalse(PullService.isAppOnBackground);
        // The stored time is zeroed so the assertion below can only pass if the next stop writes a
        // new time.
        prefs().edit().putLong("lastLoginTime", 0).commit();
        controller.pause().stop();
        assertTrue(prefs().getLong("lastLoginTime", 0) >= before);
    }

    private void startServiceFromInit() {
        game.Init();
        service = Robolectric.buildService(PullService.class, shadowOf(game).getNextStartedService())
                .create().startCommand(0, 1);
    }

    /** Moves the last login that far into the past, then lets the hourly check run. */
    private void awayFor(Duration away) {
        // A synchronous commit, so the check that follows sees the new time.
        prefs().edit().putLong("lastLoginTime", System.currentTimeMillis() - away.toMillis()).commit();
        hourlyChecks(1);
    }

    private static void hourlyChecks(int hours) {
        // Moves the main looper's clock forward, running every hourly check that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(hours));
    }

    private SharedPreferences prefs() {
        return service.get().getSharedPreferences("pull", Context.MODE_PRIVATE);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private StatusBarNotification[] notifications() {
        return notificationManager().getActiveNotifications();
    }
}
