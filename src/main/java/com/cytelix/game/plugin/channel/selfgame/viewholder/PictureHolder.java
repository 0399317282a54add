/*
 * Holds one image view whose tag carries a picture URL; a click opens PictureActivity with that
 * URL as the "url" extra. The adapter must store the URL as the tag.
 */
package com.cytelix.game.plugin.channel.selfgame.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cytelix.game.Constants;
import com.cytelix.game.app.Dctivity;
import com.cytelix.game.plugin.channel.selfgame.app.PictureActivity;
import android.support.v7.widget.RecyclerView;
import com.cytelix.game.util.BGUIHelper;

public class PictureHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;


    public PictureHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(BGUIHelper.ID("imageView"));

        // The tag is read at click time, so a recycled row opens whatever URL was bound to it most
        // recently.
        imageView.setOnClickListener(view -> {
            Object img = imageView.getTag();
            // A null or non-String tag makes the click do nothing.
            if (null != img && img instanceof String) {
                try {
                    // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK below
                    // is required for startActivity to work.
                    Context context = Constants.getApplication();
                    Intent intent = Dctivity.dynamicIntent(context, PictureActivity.class);
                    intent.putExtra("url", (String) img);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



}
