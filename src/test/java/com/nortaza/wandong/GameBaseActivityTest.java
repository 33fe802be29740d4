/*
 * Drives the calls that Unity makes on the game activity under Robolectric and checks what comes
 * back. Before each test a fresh MainActivity is set up online on Wi-Fi. Results are read from the
 * Unity log lines, each of the form "SDKManager.Method: message", and from the shadows of the
 * system services. Broadcasts and dialog clicks are followed by idling the main looper, so the
 * posted work has run before the assertions.
 */
package com.nortaza.wandong;

import static com.nortaza.wandong.TestHost.logged;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.zhwq.mu.PullService;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

/** The calls Unity makes on the running game activity, and what it gets back. */
@RunWith(RobolectricTestRunner.class)
public class GameBaseActivityTest {
    /**
     * Replaced by startGame before every test, so no state carries over between tests.
     */
    private MainActivity game;
    private ConnectivityManager connectivity;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Turns the background-data setting on and makes Wi-Fi the active network, so each test
        // starts with the net state "wifi".
        shadowOf(connectivity).setBackgroundDataSetting(true);
        connect(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void initSendsNetAndPhoneInfoAndStartsPush() {
        game.Init();

        List<String> unity = logged("Unity");
        assertTrue(unity.contains("SDKManager.OnChangeNetState: wifi"));
        // The phone info is five fields joined by '~': two non-empty, one that may be empty, one
        // made of digits, and a literal 0 at the end.
        assertTrue(unity.stream().anyMatch(m -> m.matches("SDKManager\\.OnGetPhoneInfo: [^~]+~[^~]+~[^~]*~\\d+~0")));
        // Init registers a connectivity receiver on the application, which is what later
        // broadcasts reach.
        assertTrue(shadowOf(game.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)));
        // Init also starts PullService and passes it the game's class name, which the recall
        // notification opens later.
        Intent service = shadowOf(game).getNextStartedService();
        assertEquals(PullService.class.getName(), service.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), service.getStringExtra("mainActivityName"));
        // A game closed before Unity calls Init has no receiver to unregister.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
    }

    @Test
    public void netStateIsSentAgainOnlyWhenTheTypeChangesOrIsLost() {
        game.Init();
        // The first broadcast is reported even though Init already sent "wifi", while the second
        // one, with nothing changed, is not.
        broadcast();
        broadcast();
        connect(ConnectivityManager.TYPE_MOBILE);
        broadcast();
        // A null active network stands for the loss. It is sent once even though mobile already
        // gave "null", and the repeat after it is not sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        broadcast();
        broadcast();

        List<String> states = logged("Unity").stream().filter(m -> m.startsWith("SDKManager.OnChangeNetState"))
                .collect(Collectors.toList());
        // Init, the first broadcast, the change to mobile (a subtype it doesn't map), the loss.
        assertEquals(Arrays.asList("wifi", "wifi", "null", "null"),
                states.stream().map(m -> m.substring(m.indexOf(": ") + 2)).collect(Collectors.toList()));
    }

    @Test
    public void popupDialogShowsTheTextAndItsButtonAsksUnityToRetry() {
        // The argument is the button text, a space, then the message: here "Retry" and "Timeout".
        game.PopupDialog("Retry Timeout");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Without the overlay right it stays a dialog of the game's own window.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog.getWindow().getAttributes().type);
        assertEquals("Timeout", shadowOf(dialog).getMessage().toString());
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click handling that was posted. The retry message arrives with an empty
        // payload, hence the trailing ": ".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Unity").contains("SDKManager.OnClickRetry: "));

        // Once the overlay right is granted, the same call puts the dialog in the
        // application-overlay window type.
        ShadowSettings.setCanDrawOverlays(true);
        game.PopupDialog("Retry Timeout");
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ShadowAlertDialog.getLatestAlertDialog().getWindow().getAttributes().type);
    }

    @Test
    public void openAlbumCopiesThePickedImageAndSendsItsPath() throws Exception {
        // OpenAlbum starts the picker for a result with request code 1, and that code is what the
        // result below is matched against.
        game.OpenAlbum();
        IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());

        byte[] image = {1, 2, 3, 4, 5};
        File picked = File.createTempFile("IMG_1", ".jpg");
        Files.write(picked.toPath(), image);
        Uri uri = Uri.parse("content://gallery/images/7");
        // The cursor's DATA column supplies the path. The temp file is named IMG_1 plus random
        // digits, so the expected copy name IMG_1.jpg can only come from this path.
        shadowOf(game.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return "/sdcard/DCIM/IMG_1.jpg";
            }

            @Override
            public void close() {
            }
        });
        // The bytes are read from the stream registered for the uri, not from the /sdcard path in
        // the cursor.
        shadowOf(game.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));

        String copy = new File(game.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_1.jpg").getPath();
        assertTrue(logged("Unity").contains("SDKManager.OnOpenAlbum: " + copy));
        // The copy in the app's Pictures folder must be byte-for-byte the picked image.
        assertArrayEquals(image, Files.readAllBytes(new File(copy).toPath()));
    }

    @Test
    public void smallCallsFromUnity() throws Exception {
        game.setClipboard("invite-code");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An asset comes back whole, including its trailing newline, while a missing one gives ""
        // rather than null.
        assertEquals("asset text\n", game.getFromAssets("version.txt"));
        assertEquals("", game.getFromAssets("missing.txt"));

        Bundle meta = new Bundle();
        meta.putString("channel", "sq");
        // getManifestMeta reads the application metadata, so a key that was never set gives null.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData = meta;
        assertEquals("sq", GameBaseActivity.getManifestMeta(game, "channel"));
        assertNull(GameBaseActivity.getManifestMeta(game, "absent"));

        assertEquals("wifi", game.GetNetState());
    }

    @Test
    public void baseExitDialogOpensOnceAndItsCancelAllowsAnother() {
        // Built as the base class itself, so Exit shows the base confirmation dialog rather than
        // MainActivity's exit.
        GameBaseActivity base = Robolectric.buildActivity(GameBaseActivity.class).setup().get();
        base.Exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("確定要退出遊戲嗎?", shadowOf(dialog).getMessage().toString());
        // While that dialog is showing, a second Exit opens no new one.
        base.Exit();
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // Cancelling and then idling dismisses the dialog, and after that Exit may open a fresh
        // one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        base.Exit();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
    }

    private void connect(int type) {
        // A connected, available network of the given type with subtype 0.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void broadcast() {
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling lets the receiver handle the broadcast before the caller checks the log.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
