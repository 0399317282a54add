/*
 * Looks up Android resource IDs by type and name through Resources.getIdentifier, scoped to the
 * package that owns the resources. Overloads without a Context use the application from Constants;
 * the others use the Context given.
 */
package com.cytelix.game.util;

import android.content.Context;

import com.cytelix.game.Constants;

public class BGUIHelper {

    private static Context sContext;


    public static void init(Context context) {
        if (sContext == null) {
            sContext = context;
        }
    }

    /**
     * 获取到资源识别码
     *
     * @param defType 获取那种类型
     * @param name    资源的名称
     */
    private static int resID(String defType, String name) {
        // Without an application, prints a stack trace and returns 0 instead of throwing, the same
        // value getIdentifier gives for an unknown name.
        if (Constants.getApplication() == null) {
            new Exception("请初始化SDK").printStackTrace();
            return 0;
        }
        return Constants.getApplication().getResources().getIdentifier(name, defType, Constants.getApplication().getPackageName());
    }

    private static int resID(String defType, String name, Context mContext) {
        // The Context must be non-null; its own package name scopes the lookup.
        return mContext.getResources().getIdentifier(name, defType, mContext.getPackageName());
    }

    /**
     * 获取到布局ID
     */
    public static int layoutID(String name) {
        // For example, layoutID("main") returns the ID of the layout resource named main, or 0 if
        // there is none.
        return resID("layout", name);
    }

    public static int layoutID(String name, Context mContext) {
        return resID("layout", name, mContext);
    }

    /**
     * 获取到图片ID
     */
    public static int drawableID(String name) {
        return resID("drawable", name);
    }

    public static int mipmapID(String name) {
        return resID("mipmap", name);
    }

    /**
     * 获取到动画ID
     */
    public static int animID(String name) {
        return resID("anim", name);
    }

    /**
     * 获取到样式ID
     */
    public static int styleID(String name) {
        return resID("style", name);
    }

    /**
     * 获取到id
     */
    public static int ID(String name) {
        return resID("id", name);
    }

    public static int ID(String name, Context mContext) {
        return resID("id", name, mContext);
    }


}
