/*
 * Checks what launching through ActivityTestBase leaves behind: the package's launcher opens
 * UnityPlayerActivity, whose untitled window shows the focused UnityPlayer as the content's first
 * child, and the ad SDK and billing setup have been started.
 */
package com.sellevio.mysmartdog.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;

import org.junit.Test;

public class LaunchTest extends ActivityTestBase {
    @Test
    public void launcherStartsTheUnityPlayerWithAdsAndBilling() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(activity.getUnityPlayer(), content.getChildAt(0));
        assertTrue(activity.getUnityPlayer().hasFocus());

        assertTrue(asked().containsAll(java.util.List.of(
                "setAdListener", "setTaskActivedListener", "onLoadAds", "onCreate")));
        // The billing stub reports setup success inside build, so the activity's log line is
        // already there when setup() returns.
        assertTrue(logged("Unity Logger").stream().anyMatch(m -> m.contains("onSetupSuccess")));
    }
}
