/*
 * Integer event ids for SDK callbacks, each an offset from SDK_EVENT. They come mostly in
 * success/failure pairs, and the exit pair ends in a canceled id. A receiver subscribes by listing
 * ids in its annotation, for example @Subscribe(SDKEventKey.ON_LOGIN_SUCC), which is 4. Numbers
 * between pairs, such as 3, 6 and 9 to 12, are not assigned here.
 */
package com.cytelix.game.bus;

import com.cytelix.game.annotation.Description;

/**
 * <br /> 描述: Event key
 */
public class SDKEventKey {
    /**
     * Changing this base shifts every id below by the same amount.
     */
    private final static int SDK_EVENT = 0;

    @Description("SDK初始化成功回调")
    public final static int ON_INIT_SUCC = SDK_EVENT + 1;
    @Description("SDK初始化失败回调")
    public final static int ON_INIT_FAILED = SDK_EVENT + 2;

    @Description("SDK登录成功回调")
    public final static int ON_LOGIN_SUCC = SDK_EVENT + 4;
    @Description("SDK登录失败回调")
    public final static int ON_LOGIN_FAILED = SDK_EVENT + 5;

    @Description("SDK支付成功回调")
    public final static int ON_PAY_SUCC = SDK_EVENT + 7;
    @Description("SDK支付失败回调")
    public final static int ON_PAY_FAILED = SDK_EVENT + 8;

    @Description("SDK登出成功回调")
    public final static int ON_LOGOUT_SUCC = SDK_EVENT + 13;
    @Description("SDK登出失败回调")
    public final static int ON_LOGOUT_FAILED = SDK_EVENT + 14;

    @Description("SDK退出成功回调")
    public final static int ON_EXIT_SUCC = SDK_EVENT + 15;
    @Description("SDK退出失败回调")
    public final static int ON_EXIT_CANCELED = SDK_EVENT + 16;

    @Description("SDK执行成功回调")
    public final static int ON_EXECUTE_SUCC = SDK_EVENT + 20;
    @Description("SDK执行失败回调")
    public final static int ON_EXECUTE_FAILED = SDK_EVENT + 21;

    @Description("SDK切换用户成功回调")
    public final static int ON_CHANGE_SUCC = SDK_EVENT + 23;
    @Description("SDK切换用户失败回调")
    public final static int ON_CHANGE_FAILED = SDK_EVENT + 24;

    @Description("SDK提交角色信息成功回调")
    public final static int ON_SUBMIT_SUCC = SDK_EVENT + 26;
    @Description("SDK提交角色信息失败回调")
    public final static int ON_SUBMIT_FAILED = SDK_EVENT + 27;
}
