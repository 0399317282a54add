package com.cytelix.game.butterknife;

import android.view.View;

/**
 * View binding. No target declares binding annotations (each finds its own views), so there is
 * nothing to bind and nothing to release: the Unbinder is Unbinder.EMPTY.
 */
public final class ButterKnife {

    private ButterKnife() {
    }

    public static Unbinder bind(Object target, View source) {
        return Unbinder.EMPTY;
    }
}
