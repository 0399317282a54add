// Stand-in for the XT channel SDK's recharge callback (com.ixtalor.sdk.open.api.OnRechargeResultCallbacks).
package com.ixtalor.sdk.open.api;

public interface OnRechargeResultCallbacks {
    /** code 1: paid; any other code: not paid. */
    void onResult(int code);
}
