/*
 * Bitmap helpers: capturing the current window, drawing lines of text centred on a white portrait
 * canvas, and writing a bitmap into the device's image store. The capture-and-save path links
 * them. The window capture is shown in a full-screen translucent dialog that shrinks it toward the
 * top-right corner, and only when that dialog dismisses itself is the bitmap put into the album
 * and the callback told the outcome. Errors are caught and printed rather than thrown, except in
 * saveToAlbum, which throws when the store returns null.
 */
package com.cytelix.game.compat;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cytelix.game.Constants;
import com.cytelix.game.function.Consumer;

public class BitmapCompat {

    /**
     * Captures the window, shows it shrinking, and saves it to the album when the dialog closes
     * itself. onAction gets false if the capture fails, the album refuses the image or anything
     * throws. It gets true only after insertImage returns the stored image's address.
     */
    public static void createScreenShot(final Activity activity, final String title, final String description, final Consumer<Boolean> onAction) {
        try {
            final Bitmap bitmap = BitmapCompat.createScreenShot(activity);
            if (bitmap == null) {
                onAction.accept(false);
                return;
            }
            // The dialog cannot be cancelled by the user, so the only dismiss is the delayed one
            // after its animation, and that dismiss is what triggers the save.
            final ScreenShotDialog dialog = new ScreenShotDialog(activity);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        BitmapCompat.saveToAlbum(title, description, bitmap);
                        onAction.accept(true);
                        // Shown only after a successful save; the toast tells the user the account
                        // and password were saved as a picture in their album.
                        ToastCompat.longShow("账号密码已经以图片形式保存到你的相册中");
                    } catch (Throwable e) {
                        e.printStackTrace();
                        onAction.accept(false);
                    }
                }
            });
            dialog.show(bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
            onAction.accept(false);
        }
    }

    /**
     * Copies the decor view's drawing cache, cropped from the top-left corner to the display's
     * pixel size. If the cache is null or smaller than those metrics, Bitmap.createBitmap throws,
     * the catch prints it, and null is returned.
     */
    public static Bitmap createScreenShot(Activity activity) {
        try {
            View view = activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);
            WindowManager windowManager = activity.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            int widths = outMetrics.widthPixels;
            int heights = outMetrics.heightPixels;
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0,
                    widths, heights);
            // The cache is released after copying and caching is turned back off, leaving the view
            // as it was before the capture.
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(false);
            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each argument becomes one line. RGB_565 has no alpha, which suits the opaque white
     * background. Example: a 1920 by 1080 window gives a 1080 by 1920 canvas with the text block
     * centred at (540, 960).
     */
    public static Bitmap createBitmap(String... text) {
        int w = ResourcesCompat.getWindowWidth();
        int h = ResourcesCompat.getWindowHeight();
        // Always draw in portrait orientation
        if (w > h) {
            int temp = w;
            w = h;
            h = temp;
        }
        Bitmap resBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(resBitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        // Opaque blue text at 18 dp; textCenter sets the alignment again from its own argument.
        paint.setColor(0xff0080ff);
        paint.setTextSize(ResourcesCompat.dp(18));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        textCenter(text, paint, canvas, new Point(w / 2, h / 2), Paint.Align.CENTER);
        canvas.save();
        canvas.restore();
        return resBitmap;
    }

    /**
     * insertImage returns the new image's address or null. Null is turned into an exception so
     * callers such as the dismiss listener report false.
     */
    public static void saveToAlbum(String title, String description, Bitmap bitmap) {
        if (MediaStore.Images.Media.insertImage(Constants.getApplication().getContentResolver(), bitmap, title, description) == null) {
            throw new IllegalStateException("image not saved");
        }
    }

    /**
     * Centres the block of lines vertically on point, with the last baseline at start and earlier
     * lines lineHeight apart above it. Example: ascent -14, descent 4, top -16, bottom 5 gives
     * textHeight 18 and lineHeight 21. For 3 lines, top = (18 + 42) / 2 = 30 and start = 25, so
     * the baselines sit at -17, 4 and 25 from the centre.
     */
    private static void textCenter(String[] strings, Paint textPaint, Canvas canvas, Point point, Paint.Align align) {
        textPaint.setTextAlign(align);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float topDistance = fontMetrics.top;
        float bottomDistance = fontMetrics.bottom;
        int size = strings.length;
        float textHeight = -fontMetrics.ascent + fontMetrics.descent;
        float lineHeight = -topDistance + bottomDistance;
        float top = (textHeight + (size - 1) * lineHeight) / 2;
        float start = top - bottomDistance;
        for (int i = 0; i < size; i++) {
            float y = -(size - i - 1) * lineHeight + start;
            // Appending "" draws a null entry as the text "null" instead of throwing.
            canvas.drawText(strings[i] + "", point.x, point.y + y, textPaint);
        }
    }

    /**
     * Full-screen translucent dialog that plays the shrink animation once and then closes itself.
     */
    static class ScreenShotDialog extends AlertDialog {
        private ImageView imageView;

        protected ScreenShotDialog(Context context) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // Removes dimming and the background so only the image shows over the game.
            if (getWindow() != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setDimAmount(0);
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        public void show(Bitmap bitmap) {
            super.show();
            // The view and animation are set up only on the first show; a later call on the same
            // dialog shows it with the first bitmap and no animation.
            if (imageView == null) {
                imageView = new ImageView(getContext());
                setContentView(imageView);
                imageView.setImageBitmap(bitmap);
                // The pivot sits 16 dp in from the right edge and 16 dp down, so scaling from 1 to
                // 0.35 over 300 ms pulls the image toward the top-right corner.
                imageView.setPivotX(ResourcesCompat.getWindowWidth() - ResourcesCompat.dp(16));
                imageView.setPivotY(ResourcesCompat.dp(16));
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0.35f);
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        imageView.setScaleX((float) animation.getAnimatedValue());
                        imageView.setScaleY((float) animation.getAnimatedValue());
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Keeps the small image on screen for 700 ms, then dismisses the dialog,
                        // which fires the save listener.
                        UiThreadCompat.runDelay(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 700);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                valueAnimator.start();
            }
        }

    }
}
