package com.cytelix.game.core.param;

import com.cytelix.game.annotation.Description;

@Description("游戏参数")
public class GameParam extends SDKParam {

    public static final String CAN_LOGOUT = "canLogout";
    public static final String CAN_SWITCH_ACCOUNT = "canSwitchAccount";

    public GameParam setCanLogout(boolean value) {
        put(CAN_LOGOUT, value);
        return this;
    }

    public GameParam setCanSwitchAccount(boolean value) {
        put(CAN_SWITCH_ACCOUNT, value);
        return this;
    }
}
