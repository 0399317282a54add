/*
 * Reads a login result. Success also requires a non-empty uid and token, so a code of 0 with a
 * missing token still counts as failure.
 */
package com.cytelix.game.channel.json;

import android.text.TextUtils;

public class CJUser extends CJCode {

    @Override
    public boolean success() {
        return super.success() &&
                !TextUtils.isEmpty(getUserId()) &&
                !TextUtils.isEmpty(getToken());
    }

    public String getUserId(){
        return get("","data", "user", "uid");
    }

    public String getToken(){
        return get("","data", "token");
    }
}
