// Stand-in for the XT channel SDK's role report callback (com.ixtalor.sdk.open.api.OnUserPlayerCharactersCallbacks).
package com.ixtalor.sdk.open.api;

public interface OnUserPlayerCharactersCallbacks {
    void onSuccess();

    void onFailure(String msg);
}
