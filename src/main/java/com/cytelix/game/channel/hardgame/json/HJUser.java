/*
 * Reads login responses: user fields live under data.user and the token under data.token.
 * success() adds a requirement for a non-empty uid and token, so a response whose code says
 * success but lacks them still counts as failure. Absent fields fall back to an empty string, 0 or
 * false.
 */
package com.cytelix.game.channel.hardgame.json;

import android.text.TextUtils;

import com.cytelix.game.channel.json.CJUser;

public class HJUser extends CJUser {

    @Override
    public boolean success() {
        return super.success() && !TextUtils.isEmpty(getUserId())
                && !TextUtils.isEmpty(getToken());
    }

    @Override
    public String getUserId() {
        return get("", "data", "user", "uid");
    }

    /**
     * Defaults to 0 when data.user.isRegister is absent.
     */
    public int getIsRegister() {
        return get(0, "data", "user", "isRegister");
    }

    @Override
    public String getToken() {
        return get("", "data", "token");
    }

    public String getUserName() {
        // getMobile is read twice, and data.user.name is used only when the mobile value is empty
        // or missing.
        if (!TextUtils.isEmpty(getMobile())) {
            return getMobile();
        }
        return get("", "data", "user", "name");
    }

    public String getPassword() {
        return get("", "data", "user", "password");
    }

    public String getMobile() {
        return get("", "data", "user", "mobile");
    }

    public boolean getRealName() {
        // Defaults to false when data.user.realname is absent.
        return get(false, "data", "user", "realname");
    }

    public String getRealNameCard() {
        return get("", "data", "user", "idNo");
    }

    public boolean openIndulgeCheck() {
        //payment 1表示要防沉迷，0表示不用防沉迷
        return get(0, "data", "user", "payment") == 1;
    }

    public String getOpenId() {
        return get("", "data", "user", "open_id");
    }
}
