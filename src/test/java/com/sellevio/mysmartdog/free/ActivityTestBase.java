package com.sellevio.mysmartdog.free;

import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.SDKAgent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Starts the activity as Android does and reads what Unity hears and what the ad SDK was asked. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;

    @Before
    public void launch() {
        // setup() runs create, start, post-create, resume and visible, so every test begins with a
        // resumed activity whose launch calls are already logged.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Only the message text, in logging order; tests call ShadowLog.clear() to keep just the steps
     * that follow.
     */
    protected static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** The messages Unity heard, as "object.method(text)". */
    protected static List<String> sent() {
        return logged(UnityPlayer.MESSAGE_TAG);
    }

    /**
     * The ad SDK's calls, one line each, in the order made.
     */
    protected static List<String> asked() {
        return logged(SDKAgent.TAG);
    }
}
