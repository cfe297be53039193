// Stand-in for the ad and offer SDK, which can't be had here. Nothing is ready until a test's own
// call readies a video, a native ad or a task; every call logs under TAG what the SDK was asked.
package com.yifants.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SDKAgent {
    public static final String TAG = "SDKAgent";

    private static final Set<String> videos = new HashSet<>();
    private static final Set<String> natives = new HashSet<>();
    /** Ready tasks by name, with their reward type. */
    private static final Map<String, Integer> tasks = new HashMap<>();
    private static TaskActiveListener taskListener;
    private static Activity activity;

    /** Test call: a rewarded video is ready for the placement, until it is shown. */
    public static void readyVideo(String placement) {
        videos.add(placement);
    }

    /** Test call: a native ad is ready for the placement. */
    public static void readyNative(String placement) {
        natives.add(placement);
    }

    /** Test call: the task is offered and rewards the given type once clicked. */
    public static void readyTask(String name, int type) {
        tasks.put(name, type);
    }

    private static void log(String message) {
        Log.i(TAG, message);
    }

    public static void setAdListener(AdListener listener) {
        log("setAdListener");
    }

    public static void setTaskActivedListener(TaskActiveListener listener) {
        taskListener = listener;
        log("setTaskActivedListener");
    }

    public static void onLoadAds(Activity a) {
        log("onLoadAds");
    }

    /** A new session: nothing is ready yet. */
    public static void onCreate(Activity a) {
        activity = a;
        videos.clear();
        natives.clear();
        tasks.clear();
        log("onCreate");
    }

    public static void onPause(Activity a) {
        log("onPause");
    }

    public static void onResume(Activity a) {
        log("onResume");
    }

    public static void onDestroy(Activity a) {
        log("onDestroy");
    }

    public static void setHomeShowInterstitial(boolean show) {
        log("setHomeShowInterstitial " + show);
    }

    public static void showInterstitial(String placement) {
        log("showInterstitial " + placement);
    }

    public static boolean hasVideo(String placement) {
        return videos.contains(placement);
    }

    public static void showVideo(String placement) {
        log("showVideo " + placement);
        videos.remove(placement);
    }

    public static boolean hasNative(int type, String placement) {
        return natives.contains(placement);
    }

    public static void showNative(Activity a, int width, int height, int x, int y, String placement) {
        log("showNative " + width + "x" + height + " at " + x + "," + y + " " + placement);
    }

    public static void hideNative(Activity a) {
        log("hideNative");
    }

    public static void hideBanner(Activity a) {
        log("hideBanner");
    }

    public static void hideIcon(Activity a) {
        log("hideIcon");
    }

    public static void showOffer(int type) {
        log("showOffer " + type);
    }

    public static boolean hasTask(String name) {
        return tasks.containsKey(name);
    }

    /** Completes a ready task and rewards it through the registered TaskActiveListener. */
    public static void clickTask(String name, int position) {
        log("clickTask " + name + " " + position);
        Integer type = tasks.remove(name);
        if (type != null && taskListener != null) {
            taskListener.onReward(activity, type);
        }
    }

    public static void showExit(Activity a, final ExitListener listener) {
        log("showExit");
        new AlertDialog.Builder(a)
                .setMessage("Exit?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onExit())
                .setNegativeButton("No", (dialog, which) -> listener.onNo())
                .show();
    }

    public static void exit(Activity a) {
        log("exit");
        a.finish();
    }
}
