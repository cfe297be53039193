// Stand-in for the Unity engine's player view, which the engine itself ships: a plain FrameLayout
// that logs what the game would hear and takes the lifecycle and input calls.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    /** The tag of what the game hears; the player's own calls are logged under "UnityPlayer". */
    public static final String MESSAGE_TAG = "UnitySendMessage";
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** What the game object {@code object} would hear: its method {@code method} called with {@code text}. */
    public static void UnitySendMessage(String object, String method, String text) {
        // Only logs in this stub; Unity's own call delivers the message to that game object's
        // method.
        Log.i(MESSAGE_TAG, object + "." + method + "(" + text + ")");
    }

    public void start() { Log.d(TAG, "start"); }

    public void stop() { Log.d(TAG, "stop"); }

    public void pause() { Log.d(TAG, "pause"); }

    public void resume() { Log.d(TAG, "resume"); }

    public void destroy() { Log.d(TAG, "destroy"); }

    public void lowMemory() { Log.d(TAG, "lowMemory"); }

    public void configurationChanged(Configuration configuration) { Log.d(TAG, "configurationChanged " + configuration); }

    public void windowFocusChanged(boolean hasFocus) { Log.d(TAG, "windowFocusChanged " + hasFocus); }

    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return true;
    }
}
