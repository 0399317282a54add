// Stand-in for the XT channel SDK's sign-in callback (com.ixtalor.sdk.open.api.OnAuthCallbacks).
package com.ixtalor.sdk.open.api;

import com.ixtalor.sdk.open.data.AuthResult;

public interface OnAuthCallbacks {
    void onAuthSuccess(AuthResult result);

    void onAuthFailure(String msg);

    void onDeclinePrivacyAgreement();
}
