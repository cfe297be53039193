// Stand-in for the ad SDK's exit prompt listener: the user chose to stay or to exit.
package com.yifants.sdk;

public interface ExitListener {
    void onNo();

    void onExit();
}
