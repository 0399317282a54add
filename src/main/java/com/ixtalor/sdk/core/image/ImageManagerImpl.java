package com.ixtalor.sdk.core.image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageManagerImpl {
    private static final ImageManagerImpl INSTANCE = new ImageManagerImpl();

    public static ImageManagerImpl with() {
        return INSTANCE;
    }

    /**
     * Loads the image at url into the view in the background; without a url nothing is loaded.
     */
    public void bind(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(imageView.getContext()).load(url).into(imageView);
    }
}
