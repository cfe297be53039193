// Stand-in for the ad SDK's ad event listener: every event is a no-op unless overridden.
package com.yifants.sdk;

import com.yifants.ads.model.AdBase;

public abstract class AdListener {
    public void onAdLoadSucceeded(AdBase adBase) {}

    public void onRewarded(AdBase adBase) {}

    public void onAdShow(AdBase adBase) {}

    public void onAdError(AdBase adBase, String message, Exception e) {}

    public void onAdClicked(AdBase adBase) {}

    public void onAdClosed(AdBase adBase) {}

    public void onAdNoFound(AdBase adBase) {}
}
