/*
 * Hands a remote image to Picasso for loading into a view.
 */
package obnerel.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** Loads remote images into views. */
public class ImageUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // A null or empty address returns early, leaving the view's current image unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(context).load(url).into(imageView);
    }
}
