/*
 * Reads two boolean flags under data that decide which WeChat payment options to show.
 */
package com.cytelix.game.plugin.channel.selfgame.json;

public class JsonPayWay extends JsonCode {

    public boolean showWxChatPay(){
        return get(false, "data", "wechat");
    }

    public boolean showWxmerchatPay(){
        return get(false, "data", "wechat_merchat");
    }

}
