package com.cytelix.game.compat;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file out of the assets into the app's private "plugins" directory.
 */
public class AssetsCompat {

    /**
     * Copies assets/assetsPath to plugins/name, replacing an earlier copy; null when it fails.
     */
    public static File release(Context context, String assetsPath, String name) {
        File file = new File(context.getDir("plugins", Context.MODE_PRIVATE), name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetsPath);
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            file.delete();
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
