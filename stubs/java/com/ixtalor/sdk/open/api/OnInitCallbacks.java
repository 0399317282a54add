// Stand-in for the XT channel SDK's init callback (com.ixtalor.sdk.open.api.OnInitCallbacks).
package com.ixtalor.sdk.open.api;

public interface OnInitCallbacks {
    void onInitSuccess();

    void onInitFailure(String msg);
}
