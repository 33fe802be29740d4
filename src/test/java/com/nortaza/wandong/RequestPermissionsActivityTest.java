/*
 * Tests the launch gate that asks for the storage and audio permissions before the game starts.
 * When everything is granted, the gate starts MainActivity and finishes. Refusing a permission
 * shows an AlertDialog whose answer either asks again for just the refused permission, ends the
 * process, or, when no rationale is due, opens the app's settings page. The refuse helper feeds
 * results straight to onRequestPermissionsResult and returns the dialog that appears.
 */
package com.nortaza.wandong;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

/** The launch gate; the first test is also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class RequestPermissionsActivityTest {
    /**
     * The test application, whose shadow grants permissions and whose package manager controls the
     * rationale answers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensTheGameOncePermissionsAreGranted() {
        // Granting both beforehand makes the gate go straight to the game.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        RequestPermissionsActivity gate = Robolectric.buildActivity(RequestPermissionsActivity.class, launch).setup().get();

        Intent game = shadowOf(gate).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(gate.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, game).setup().get();
        // Setting up MainActivity makes it the activity that Unity calls on.
        assertSame(main, UnityPlayer.currentActivity);
    }

    @Test
    public void refusalAsksAgainForTheRefusedOneOrExits() {
        // With a rationale due for audio, refusing it offers to ask again rather than sending the
        // player to settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        RequestPermissionsActivity gate = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        // Both permissions are asked for in a single request with code 1.
        assertRequested(gate, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        refuse(gate, RECORD_AUDIO).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After storage is granted, asking again covers only the refused audio permission.
        assertRequested(gate, RECORD_AUDIO);

        AlertDialog again = refuse(gate, RECORD_AUDIO);
        // A second refusal answered with the negative button ends the process.
        TestHost.expectExit(() -> {
            again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void neverAskAgainOpensSettingsAndChecksOnReturn() {
        // No rationale is set for audio here, so its refusal leads the positive button to the
        // settings page.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ActivityController<RequestPermissionsActivity> controller =
                Robolectric.buildActivity(RequestPermissionsActivity.class).setup();
        RequestPermissionsActivity gate = controller.get();
        assertRequested(gate, RECORD_AUDIO);

        refuse(gate, RECORD_AUDIO).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(gate).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        shadowOf(app).grantPermissions(RECORD_AUDIO);
        // Coming back from settings checks again, and now that everything is granted, the gate
        // starts the game and finishes.
        controller.pause().stop().restart().start().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    private static void assertRequested(RequestPermissionsActivity gate, String... permissions) {
        PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
    }

    /** Answers the last request, refusing the given permission; returns the dialog that this shows. */
    private static AlertDialog refuse(RequestPermissionsActivity gate, String refused) {
        String[] asked = shadowOf(gate).getLastRequestedPermission().requestedPermissions;
        // Builds results in the same order as the request, with only the refused permission
        // denied.
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = asked[i].equals(refused) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        gate.onRequestPermissionsResult(1, asked, results);
        // The gate's dialog is the androidx AlertDialog, so the cast gives access to its buttons.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
