// Stand-in for the XT channel SDK's sub-account switch result.
package com.ixtalor.sdk.open.data;

public class SwitchResult {
    private final int code;
    private final String uid;

    public SwitchResult(int code, String uid) {
        this.code = code;
        this.uid = uid;
    }

    public int getCode() {
        return code;
    }

    public String getUid() {
        return uid;
    }
}
