/*
 * Specializes SDKParam for user login data, with key constants and typed accessors for user id,
 * token, register flag and user type. The three CheckParam-annotated constants are the keys
 * Checker can validate; userType has no annotation.
 */
package com.cytelix.game.core.param;

import com.cytelix.game.annotation.CheckParam;
import com.cytelix.game.annotation.Description;

@Description("用户参数")
public class UserParam extends SDKParam {

    @CheckParam(description = "")
    public static final String LOGIN_USER_ID = "userId";
    @CheckParam(description = "")
    public static final String LOGIN_USER_TOKEN = "userToken";
    @CheckParam(description = "")
    public static final String LOGIN_REGISTER = "isRegister";
    public static final String LOGIN_USER_TYPE = "userType";

    public String getUserId() {
        return getWithoutThrowable(LOGIN_USER_ID, "");
    }

    public String getUserToken() {
        return getWithoutThrowable(LOGIN_USER_TOKEN, "");
    }

    /**
     * Passing null leaves any earlier id in place, because put skips nulls; an empty string is
     * stored.
     */
    public UserParam setUserId(String userId) {
        put(LOGIN_USER_ID, userId);
        return this;
    }

    public UserParam setUserToken(String userToken) {
        put(LOGIN_USER_TOKEN, userToken);
        return this;
    }

    public UserParam setRegister(boolean isRegister) {
        put(LOGIN_REGISTER, isRegister);
        return this;
    }

    /**
     * Returns false when unset. setRegister(false) stores a Boolean that Checker treats as
     * present.
     */
    public boolean isRegister() {
        return getWithoutThrowable(LOGIN_REGISTER, false);
    }

    /**
     * Unlike the other getters, this reads directly and returns null when unset rather than an
     * empty string.
     */
    public String getUserType() {
        return (String) get(LOGIN_USER_TYPE);
    }

    public UserParam setUserType(String userType) {
        put(LOGIN_USER_TYPE, userType);
        return this;
    }
}
