/*
 * Reads a login response. It overrides the CJUser paths for user id and token, and adds getters
 * for profile, real-name, minor-protection and WeChat fields under data.user and
 * data.wechatUserInfo.
 */
package com.cytelix.game.plugin.channel.selfgame.json;

import android.text.TextUtils;

import com.cytelix.game.channel.json.CJUser;

public class JsonUser extends CJUser {

    @Override
    public boolean success() {
        // A login counts as successful only if the base check passes and both uid and token are
        // non-empty strings.
        return super.success() && !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getToken());
    }

    @Override
    public String getUserId(){
        return get("", "data", "user", "uid");
    }

    @Override
    public String getToken(){
        return get("", "data", "token");
    }

    /**
     * Prefers the mobile number as the display name; the name field is used only when mobile is
     * empty.
     */
    public String getUserName(){
        if (!TextUtils.isEmpty(getMobile()))
            return getMobile();
        return get("", "data", "user", "name");
    }

    public String getPassword(){
        return get("", "data", "user", "password");
    }

    public String getMobile(){
        return get("", "data", "user", "mobile");
    }

    public boolean getRealName(){
        return get(false, "data", "user", "realname");
    }

    public String getRealNameCard(){
        return get("", "data", "user", "idNo");
    }

    public boolean openIndulgeCheck(){
        // Enabled only when data.user.payment equals 1.
        return get(0, "data", "user", "payment") == 1;
    }

    public String getOpenId() {
        return get("", "data", "user", "open_id");
    }

    public boolean needUpdate() {
        return get(false, "data", "user", "showDownload");
    }

    public boolean isMigrate() {
        return get(false, "data", "user", "migrate");
    }

    /**
     * These fields sit in the nested showMinorLoginNotice object. Any nonzero flag shows the
     * notice, and limitTime is read from the same object with a default of 0.
     */
    public boolean showMinorNotice() {
        return get(0, "data", "user", "showMinorLoginNotice", "showMinorNotice") != 0;
    }

    public int getLimitTime() {
        return get(0, "data", "user", "showMinorLoginNotice", "limitTime");
    }

    /**
     * Uses the same pattern for showMinorForbiddenNotice: any nonzero flag shows it.
     * forbiddenStart and forbiddenEnd are integers defaulting to 0.
     */
    public boolean showForbiddenNotice() {
        return get(0, "data", "user", "showMinorForbiddenNotice", "showForbiddenNotice") != 0;
    }

    public int getForbiddenStart() {
        return get(0, "data", "user", "showMinorForbiddenNotice", "forbiddenStart");
    }

    public int getForbiddenEnd() {
        return get(0, "data", "user", "showMinorForbiddenNotice", "forbiddenEnd");
    }

    public String getWechatUnionId() {
        return get("", "data", "user", "unionId");
    }

    public boolean isWechatUser() {
        return get(false, "data", "user", "wechatUser");
    }

    public String getWxNickName() {
        return get("", "data", "wechatUserInfo", "nickname");
    }

    public String getWxHeadImageUrl() {
        return get("", "data", "wechatUserInfo", "headimgurl");
    }

}
