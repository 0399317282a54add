// Stand-in for the XT channel SDK's exit callback.
package com.ixtalor.sdk.open.api;

public interface OnExitGameCallbacks {
    void onExit();
}
