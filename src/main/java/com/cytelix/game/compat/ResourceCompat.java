package com.cytelix.game.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Resource ids looked up by the "R.type.name" strings the callers pass, in the context's package.
 * A bare name is taken with the type the method names. 0 (or null) when the resource is missing.
 */
public class ResourceCompat {

    public static int getLayout(Context context, String name) {
        return lookup(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return lookup(context, name, "id");
    }

    public static int getIdentifier(Context context, String name) {
        return lookup(context, name, null);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = lookup(context, name, "drawable");
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    private static int lookup(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        if (name.startsWith("R.")) {
            String[] parts = name.substring(2).split("\\.", 2);
            if (parts.length == 2) {
                type = parts[0];
                name = parts[1];
            }
        }
        if (type == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
