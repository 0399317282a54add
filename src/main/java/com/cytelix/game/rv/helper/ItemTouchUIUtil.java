package com.cytelix.game.rv.helper;

import android.graphics.Canvas;
import android.view.View;

import android.support.v7.widget.RecyclerView;

/**
 * Draws and resets the visual state of views handled by the item touch helper.
 */
public interface ItemTouchUIUtil {

    /**
     * Draws over the given view while it is being moved.
     */
    void onDrawOver(Canvas c, RecyclerView recyclerView,
                    View view, float dX, float dY,
                    int actionState, boolean isCurrentlyActive);

    /**
     * Resets the view after the interaction is over.
     */
    void clearView(View view);

    /**
     * Draws the given view while it is being moved.
     */
    void onDraw(Canvas c, RecyclerView recyclerView,
                View view, float dX, float dY,
                int actionState, boolean isCurrentlyActive);

    /**
     * Called when the view gets selected.
     */
    void onSelected(View view);
}
