// Stand-in for the ad SDK's offer listener: told when a task is completed and rewarded.
package com.yifants.sdk;

import android.content.Context;

public interface TaskActiveListener {
    void onReward(Context context, int type);
}
