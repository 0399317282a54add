// Stand-in for the XT channel SDK's anti-addiction callback.
package com.ixtalor.sdk.open.api;

public interface OnAntiAddictionCallbacks {
    /** 0: no limit; 1: limit earnings; 2, 3: play time used up, the player goes offline. */
    void onResult(int state);
}
