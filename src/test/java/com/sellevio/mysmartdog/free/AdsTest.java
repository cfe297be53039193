/*
 * Drives the activity's ad, offer, more-games and back-key calls and checks what Unity was sent
 * and what the SDKAgent stub was asked. The stub's onCreate at launch leaves nothing ready, so a
 * test readies its own video, native ad or task before asking for it, and clears the log where
 * launch calls would get in the way.
 */
package com.sellevio.mysmartdog.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.yifants.sdk.SDKAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class AdsTest extends ActivityTestBase {
    @Test
    public void rewardedVideoIsOfferedShownAndUsedUp() {
        // With nothing ready the answer is false; once a video is ready, the callback carries back
        // the text passed in, "x", not true.
        activity.IsHaveVideo("x");
        SDKAgent.readyVideo("main");
        activity.IsHaveVideo("x");
        // The first play shows the video, which the stub counts as using it up, so only the second
        // play reaches Unity, with false.
        activity.PlayVideo();
        activity.PlayVideo();
        assertEquals(List.of("AndroidCallBack.IsHaveVideoCallBack(false)",
                "AndroidCallBack.IsHaveVideoCallBack(x)",
                "AndroidCallBack.PlayVideoCallBack(false)"), sent());
        assertTrue(asked().contains("showVideo main"));
    }

    @Test
    public void adSwitchGatesInterstitialsAndResume() {
        activity.SetGameAD("1");
        ShadowLog.clear();
        activity.ShowAdInterstitial("level");
        controller.pause().resume();
        // With the switch at "1" no interstitial is asked for, and the SDK hears onPause but not
        // onResume.
        assertEquals(List.of("onPause"), asked());

        activity.SetGameAD("0");
        activity.ShowAdInterstitial("level");
        controller.pause().resume();
        assertEquals(List.of("onPause", "showInterstitial level", "onPause", "onResume"), asked());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void nativeAdsAndBannerSizes() {
        activity.IsNativeShow();
        SDKAgent.readyNative("main");
        activity.IsNativeShow();
        assertEquals(List.of("AndroidCallBack.IsNativeCallBack(false)",
                "AndroidCallBack.IsNativeCallBack(true)"), sent());

        ShadowLog.clear();
        activity.showNativeAd();
        assertEquals(List.of("hideBanner", "showNative 360x853 at -1,337 main"), asked());
        ShadowLog.clear();
        // The first two arguments come out swapped: 200 arrives as the height and 300 as the
        // width.
        activity.showNativeAdWithRect(200, 300, 10, 20, 1920);
        assertEquals(List.of("showNative 300x200 at 10,20 main"), asked());

        // Banner height follows the screen width in dp: 50 at 360, 75 at 600, 90 at 800.
        assertEquals(50, activity.GetBannerHeight());
        RuntimeEnvironment.setQualifiers("w600dp");
        assertEquals(75, activity.GetBannerHeight());
        RuntimeEnvironment.setQualifiers("w800dp");
        assertEquals(90, activity.GetBannerHeight());
    }

    @Test
    public void completedFacebookTaskRewardsTheOffer() {
        SDKAgent.readyTask("facebook", 3);
        assertFalse(UnityPlayerActivity.getfacebooktype());
        activity.showfacebook();
        assertTrue(UnityPlayerActivity.gift);
        // The 3 is the type readied above, which the stub hands on only through clickTask and the
        // registered TaskActiveListener.
        assertEquals(List.of("AndroidCallBack.OfferCallback(3)", "AndroidCallBack.FaceBookCallBack(str)"), sent());
        assertTrue(UnityPlayerActivity.getfacebooktype());
    }

    @Test
    public void hasMoreClosesMoreGames() {
        activity.HasMore();
        assertEquals(List.of("Canvas - Loading.ShowOrCloseMore(false)"), sent());
    }

    @Test
    public void backAsksBeforeExiting() {
        activity.onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dialog's button listener runs from a posted message, so the main looper is idled
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("AndroidCallBack.appquit()"), sent());
    }
}
