// Stand-in for the XT channel SDK's real-name callback.
package com.ixtalor.sdk.open.api;

import com.ixtalor.sdk.open.data.AuthResult;

public interface OnRealNameAuthCallbacks {
    void onResult(AuthResult result);
}
