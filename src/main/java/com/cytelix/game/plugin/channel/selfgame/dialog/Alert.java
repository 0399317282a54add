/*
 * A dialog that builds its content only in onCreate. The chained setters store a creator, a size
 * and flags, and onCreate turns them into the content view and the window's background and size.
 * Because every setter returns this, a caller can configure the dialog in one expression that ends
 * with showAlert.
 */
package com.cytelix.game.plugin.channel.selfgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A transparent dialog without title whose content view, made by the creator when the dialog is
 * created, draws its own box. Outside taps cancel it only when the content view checks
 * mBackPressedOnTouchOutsize.
 */
public class Alert extends Dialog {

    public interface ContentViewCreator {
        View createView(Context context, DialogInterface dialog);
    }

    protected boolean mBackPressedOnTouchOutsize;
    private ContentViewCreator mContentViewCreator;
    /**
     * Both default to WRAP_CONTENT, so the window takes the size of the created view unless
     * setLayout is called.
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public Alert(Context context) {
        super(context);
        // Window features must be requested before any content view is set, so this cannot wait
        // until onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContentViewCreator != null) {
            setContentView(mContentViewCreator.createView(getContext(), this));
        }
        Window window = getWindow();
        if (window != null) {
            // The transparent background lets the created view draw its own box. The setLayout
            // after it replaces the default dialog width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(mWidth, mHeight);
        }
    }

    public Alert setLayout(int width, int height) {
        mWidth = width;
        mHeight = height;
        // Before the dialog is shown, the stored size is applied in onCreate. While it is showing,
        // the window is resized at once.
        if (getWindow() != null && isShowing()) {
            getWindow().setLayout(width, height);
        }
        return this;
    }

    public Alert setContentViewCreator(ContentViewCreator creator) {
        mContentViewCreator = creator;
        return this;
    }

    public Alert setBackPressable(boolean backPressable) {
        // This maps to setCancelable, so false also keeps the back key from closing the dialog.
        setCancelable(backPressable);
        return this;
    }

    public Alert setBackPressedOnTouchOutside(boolean cancel) {
        mBackPressedOnTouchOutsize = cancel;
        return this;
    }

    public Alert showAlert() {
        show();
        return this;
    }

    public void dismissAlert() {
        dismiss();
    }
}
