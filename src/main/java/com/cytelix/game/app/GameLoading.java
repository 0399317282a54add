/*
 * Loading alert that ignores the colors passed in, forcing a white title, a fixed opaque loading
 * color and a fully transparent background.
 */
package com.cytelix.game.app;

public class GameLoading extends AlertLoading {

    @Override
    public AlertLoading setTitle(String title, int color) {
        return super.setTitle(title, 0xffffffff);
    }

    @Override
    public AlertLoading setLoadingColor(int color) {
        return super.setLoadingColor(0xff49c604);
    }

    @Override
    public AlertLoading setBackgroundColor(int color) {
        return super.setBackgroundColor(0x00000000);
    }
}
