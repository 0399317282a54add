// Stand-in for the XT channel SDK's logout callback.
package com.ixtalor.sdk.open.api;

public interface OnLogoutCallbacks {
    /** 1: logged out; -1: failed. */
    void onResult(int code);
}
