/*
 * Checks the activity's calls into Android and Adjust: sharing a picture through its FileProvider,
 * making and scanning the camera folder, Adjust setup and revenue, dialog and toast, the store
 * page, lifecycle and input passed on to the UnityPlayer stub and SDKAgent, and intents and
 * results. Storage for every test points at one absolute folder under target, so content URIs and
 * camera paths are known in advance.
 */
package com.sellevio.mysmartdog.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class PlatformTest extends ActivityTestBase {
    /** One storage root for the whole run, as FileProvider caches it; DCIM lies under it as on a device. */
    private static final Path STORAGE = Paths.get("target", "sdcard").toAbsolutePath();
    /**
     * The trailing slash is kept: file names are appended straight to it, and the PicturePath
     * message carries it.
     */
    private static final String CAMERA = STORAGE + "/DCIM/Camera/";

    @Before
    public void deviceStorage() {
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
    }

    @Test
    public void shareOffersThePictureThroughTheFileProvider() {
        activity.share(CAMERA + "shot.jpg");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        // The file's path under STORAGE, DCIM/Camera/shot.jpg, follows the provider's root named
        // external, and the package name plus .provider is the authority.
        assertEquals("content://com.sellevio.mysmartdog.free.provider/external/DCIM/Camera/shot.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals(List.of("AndroidCallBack.ShareCallBack(false)"), sent());
    }

    @Test
    public void cameraFolderIsMadeSentAndScanned() {
        activity.GetCapturePathe();
        assertEquals(List.of("AndroidCallBack.PicturePath(" + CAMERA + ")"), sent());
        assertTrue(new File(CAMERA).isDirectory());

        activity.flushCameraEnviroment(CAMERA + "shot.jpg");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(CAMERA + "shot.jpg"));
    }

    @Test
    public void adjustIsStartedAndEventsCarryRevenueOnlyWhenItParses() {
        try (MockedStatic<Adjust> adjust = mockStatic(Adjust.class)) {
            // The launched activity was created before the static mock existed, so only a new
            // activity's Adjust.onCreate call can be seen.
            UnityPlayerActivity started = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            adjust.verify(() -> Adjust.onCreate(any(AdjustConfig.class)));

            started.trackEvent("abc123", "0.99");
            started.trackEvent("abc123", "lots");
            ArgumentCaptor<AdjustEvent> events = ArgumentCaptor.forClass(AdjustEvent.class);
            // Both calls reach Adjust: "0.99" gives revenue 0.99 in USD, while "lots" fails to
            // parse and its event goes out with no revenue.
            adjust.verify(() -> Adjust.trackEvent(events.capture()), times(2));
            assertEquals(0.99, events.getAllValues().get(0).revenue, 0);
            assertEquals("USD", events.getAllValues().get(0).currency);
            assertNull(events.getAllValues().get(1).revenue);
        }
    }

    @Test
    public void dialogAndToastShowTheirText() {
        assertEquals("Java return", activity.ShowDialog("Title", "Text"));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Title", dialog.getTitle());
        assertEquals("Text", dialog.getMessage());

        activity.ShowToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void commentOpensTheStorePage() {
        activity.comment();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.sellevio.mysmartdog.free", market.getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        activity.comment();
        // getNextStartedActivity removed the first intent above, so null here means the second
        // call started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lifeAndInputReachThePlayerAndTheSdk() {
        ShadowLog.clear();
        // Only the critical level reaches the player: two trims leave a single lowMemory.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        controller.pause().resume();
        controller.pause().stop().destroy();
        List<String> player = logged("UnityPlayer");
        assertEquals("lowMemory", player.get(0));
        assertTrue(player.get(1).startsWith("injectEvent KeyEvent"));
        assertTrue(player.get(2).startsWith("injectEvent MotionEvent"));
        // The player hears stop and destroy, while the SDK hears onPause and onDestroy but no
        // stop.
        assertEquals(List.of("pause", "resume", "pause", "stop", "destroy"), player.subList(3, player.size()));
        assertEquals(List.of("onPause", "onResume", "onPause", "onDestroy"), asked());
    }

    @Test
    public void newestIntentIsKeptAndAResultWithoutDataIsLogged() {
        Intent newest = new Intent("newest");
        controller.newIntent(newest);
        assertSame(newest, activity.getIntent());

        activity.onActivityResult(1, 0, null);
        // The message is matched exactly, double space included.
        assertEquals(List.of("requestCode =  1   ,resultCode=0"), logged("onActivityResult"));
    }
}
