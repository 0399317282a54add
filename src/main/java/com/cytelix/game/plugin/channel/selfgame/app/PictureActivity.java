/*
 * Shows one picture full screen in portrait and lets the user confirm or close it. The SEND extra
 * picks the source: true loads the URL extra as a local file path, while false loads it as a web
 * address and hides the send button. Picasso decodes the image in RGB_565 and passes it through
 * FitCenterTransformation, which shrinks it to the view width. Tapping the image toggles the send
 * title bar. The send button returns RESULT_OK, and close finishes with no result set.
 */
package com.cytelix.game.plugin.channel.selfgame.app;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.cytelix.game.util.BGUIHelper;

import java.io.File;

public class PictureActivity extends BaseActivity {
    /**
     * Intent extra keys: URL holds a file path or a web address, and SEND is the boolean that says
     * which one it is.
     */
    public static final String URL = "url";
    public static final String SEND = "send";
    ImageView imageView;
    View mPictureSendTitle, mBtnStartSendPicture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        that.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(
                BGUIHelper.layoutID("aaee_picture")
        );

        imageView = findViewById(
                BGUIHelper.ID("imageView")
        );
        mPictureSendTitle = findViewById(
                BGUIHelper.ID("pictureSendTitle")
        );
        mBtnStartSendPicture = findViewById(
                BGUIHelper.ID("btnStartSendPicture")
        );
        findViewById(BGUIHelper.ID("imageView")).setOnClickListener(view -> {
            mPictureSendTitle.setVisibility((mPictureSendTitle.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
        });
        findViewById(BGUIHelper.ID("btnStartSendPicture")).setOnClickListener(view -> {
            // The caller reads RESULT_OK as the go-ahead; closing leaves the default
            // RESULT_CANCELED.
            setResult(Activity.RESULT_OK);
            finish();
        });
        findViewById(BGUIHelper.ID("btnCloseSendPicture")).setOnClickListener(view -> {
            finish();
        });

        // A picture about to be sent is a local file; otherwise it is loaded from a URL and cannot be sent.
        if (getIntent().getBooleanExtra(SEND, false)) {
            Picasso.with(that).load(new File(getIntent().getStringExtra(URL))).config(Bitmap.Config.RGB_565).noFade().transform(new FitCenterTransformation()).into(imageView);
        } else {
            Picasso.with(that).load(getIntent().getStringExtra(URL)).config(Bitmap.Config.RGB_565).noFade().transform(new FitCenterTransformation()).into(imageView);
            mBtnStartSendPicture.setVisibility(View.GONE);
        }
    }

    /**
     * Scales a bitmap down to the image view's current width and keeps its aspect ratio. For
     * example, 2000x1000 in a 1080-wide view gives a ratio of 0.5 and a 1080x540 result. Bitmaps
     * narrower than the view are returned unchanged.
     */
    class FitCenterTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // Before layout this is 0, so the zero-width check below returns the source untouched.
            int iw = imageView.getWidth();
            if (source.getWidth() == 0) return source;
            if (source.getWidth() < iw) return source;
            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            int targetWidth = iw;
            int targetHeight = (int) (targetWidth * aspectRatio);
            if (targetHeight == 0 || targetWidth == 0) return source;
            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            // Picasso expects the source to be recycled when a new bitmap is returned, but
            // createScaledBitmap can hand back the source itself, which must stay alive.
            if (result != source) source.recycle();
            return result;
        }

        @Override public String key() { return "fitCenter-Transformation"; }
    }
}
