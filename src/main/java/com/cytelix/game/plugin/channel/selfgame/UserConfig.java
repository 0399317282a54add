package com.cytelix.game.plugin.channel.selfgame;

import android.text.TextUtils;

import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.jackson.JacksonManager;
import com.cytelix.game.plugin.channel.selfgame.json.JsonUser;
import com.cytelix.union.common.AESession;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The logged-in user's state: id and token from the saved UserParam (falling back to the last
 * login reply), name, mobile and identity card from the last login reply. Never returns null.
 */
public class UserConfig {

    public static String getToken() {
        UserParam userParam = AESession.getUserParam();
        if (userParam != null && !TextUtils.isEmpty(userParam.getUserToken())) {
            return userParam.getUserToken();
        }
        return user().getToken();
    }

    public static String getUserId() {
        UserParam userParam = AESession.getUserParam();
        if (userParam != null && !TextUtils.isEmpty(userParam.getUserId())) {
            return userParam.getUserId();
        }
        return user().getUserId();
    }

    public static String getUserName() {
        String name = user().getUserName();
        UserParam userParam = AESession.getUserParam();
        if (TextUtils.isEmpty(name) && userParam != null && userParam.get("userName") != null) {
            return String.valueOf(userParam.get("userName"));
        }
        return name;
    }

    public static String getMobile() {
        return user().getMobile();
    }

    public static void setMobile(String mobile) {
        userData().put("mobile", mobile);
    }

    public static String getIdentityCard() {
        return user().getRealNameCard();
    }

    public static void setIdentityCard(String idCard) {
        userData().put("idNo", idCard);
    }

    private static JsonUser user() {
        JsonUser user = JacksonManager.manager().get(JsonUser.class);
        return user != null ? user : AESession.getJsonUser();
    }

    /** The live data.user map of the cached reply, made when missing. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> userData() {
        JsonUser user = user();
        if (JacksonManager.manager().get(JsonUser.class) == null) {
            AESession.setJsonUser(user);    // keep a fresh one, so the value sticks
        }
        Map<String, Object> map = user.getContainer();
        for (String key : new String[]{"data", "user"}) {
            Object child = map.get(key);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                map.put(key, child);
            }
            map = (Map<String, Object>) child;
        }
        return map;
    }
}
