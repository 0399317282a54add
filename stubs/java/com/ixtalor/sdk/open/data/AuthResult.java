// Stand-in for the XT channel SDK's sign-in result (com.ixtalor.sdk.open.data.AuthResult).
package com.ixtalor.sdk.open.data;

public class AuthResult {
    private final int code;
    private final String uid;
    private final String token;
    private final String idCard;
    private final String realName;

    public AuthResult(int code, String uid, String token, String idCard, String realName) {
        this.code = code;
        this.uid = uid;
        this.token = token;
        this.idCard = idCard;
        this.realName = realName;
    }

    public int getCode() {
        return code;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getRealName() {
        return realName;
    }
}
