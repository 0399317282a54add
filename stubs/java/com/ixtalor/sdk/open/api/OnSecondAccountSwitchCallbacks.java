// Stand-in for the XT channel SDK's sub-account switch callback.
package com.ixtalor.sdk.open.api;

import com.ixtalor.sdk.open.data.SwitchResult;

public interface OnSecondAccountSwitchCallbacks {
    void onResult(SwitchResult result);
}
