/*
 * Reads the nickname and head-image URL from the response's data object, with empty strings as
 * defaults.
 */
package com.cytelix.game.plugin.channel.selfgame.json;

public class JsonBind extends JsonCode {

    public String getWxNickName() {
        return super.get("", "data", "nickname");
    }

    public String getWxHeadImageUrl() {
        return super.get("", "data", "headimgurl");
    }
}
