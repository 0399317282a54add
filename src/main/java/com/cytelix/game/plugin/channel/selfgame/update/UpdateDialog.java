/*
 * Shows a full-screen, non-cancelable dialog with a background image and an update button at its
 * bottom centre; the button only dismisses the dialog. onCreate builds the view tree in code: a
 * centring LinearLayout holds a Container, and Picasso loads both images into it. The images are
 * resized with the same Container getters that size the box, so the bitmaps match it. onStart then
 * makes the window transparent and full size.
 */
package com.cytelix.game.plugin.channel.selfgame.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.cytelix.game.util.BGUIHelper;

public class UpdateDialog extends Dialog {

    private Context mContext;

    public UpdateDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        this.mContext = context;
        // Neither back nor an outside touch closes it, so the button's dismiss is the only way out
        // shown here.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // This is done in onStart, where the window already exists, and any failure is only
            // logged.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before content is added, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout linearLayout = new LinearLayout(mContext);
        setContentView(linearLayout);
        linearLayout.setGravity(Gravity.CENTER);

        Container container = new Container(mContext);
        linearLayout.addView(container);

        ImageView background = new ImageView(mContext);
        // The background fills the Container, so it takes the Container's fixed size.
        container.addView(background, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Picasso.with(mContext).load(BGUIHelper.drawableID("aaee_background"))
                .resize(container.getAdjustWidth(), container.getAdjustHeight())
                .config(Bitmap.Config.ARGB_8888)
                .into(background);

        ImageView update = new ImageView(mContext);
        // The button box is 23% by 10% of the container width, with a bottom margin of 1.8% of it:
        // a width of 1047 gives 240 by 104 with a margin of 18.
        RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams((int) (container.getAdjustWidth() * 0.23F), (int) (container.getAdjustWidth() * 0.1F));
        buttonParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParam.bottomMargin = (int) (container.getAdjustWidth() * 0.036F / 2);
        container.addView(update, buttonParam);

        // This uses the same 23% and 10% figures as the layout params above, so both must change
        // together.
        Picasso.with(mContext).load(BGUIHelper.drawableID("aaee_update_button"))
                .resize((int) (container.getAdjustWidth() * 0.23F), (int) (container.getAdjustWidth() * 0.1F))
                .config(Bitmap.Config.ARGB_8888)
                .into(update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
