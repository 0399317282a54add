/*
 * Each public method turns a resource name into an id through getIdentifier, using the context's
 * package and a fixed resource type. It then returns that id or the resource the id names.
 */
package com.ixtalor.sdk.core.util;

import android.content.Context;
import android.view.View;

/**
 * Resource lookups by name in the app package.
 */
public class ResHelper {

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier gives 0 when no resource has that name and type. getLayout and getDrawable
        // pass that 0 straight to the caller.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static String getString(Context context, String name) {
        // An unknown name gives id 0, which getString rejects with Resources.NotFoundException.
        return context.getString(getIdentifier(context, name, "string"));
    }

    /**
     * The colour value itself, for setTextColor(int).
     */
    @SuppressWarnings("deprecation")
    public static int getColor(Context context, String name) {
        return context.getResources().getColor(getIdentifier(context, name, "color"));
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, String name) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result.
        return (T) view.findViewById(getIdentifier(view.getContext(), name, "id"));
    }
}
