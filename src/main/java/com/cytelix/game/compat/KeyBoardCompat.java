/*
 * Detects the soft keyboard opening and closing by watching an invisible view, one pixel wide and
 * as tall as its window, which the constructor adds straight to the activity's WindowManager. When
 * the window is resized, onSizeChanged compares the new and old heights with a threshold of 100 dp
 * and passes the view's new height to the show or hide listener. Any resize while the display is
 * wider than it is tall is ignored. Callers must call unbind to take the view out of the window
 * manager.
 */
package com.cytelix.game.compat;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardCompat extends View {
    private WindowManager manager;
    private WindowManager.LayoutParams params;
    private int softKeyboardHeight = 0;
    private KeyboardListener showListener;
    private KeyboardListener hideListener;

    public interface KeyboardListener {
        void onHeightChanged(int height);
    }

    /**
     * 隐藏键盘
     */
    public static final void hideInput(Activity activity) {
        // Any exception here is printed and swallowed, so callers need no guard of their own.
        try {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(activity.findViewById(android.R.id.content).getWindowToken(), 0); // 强制隐藏键盘
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public KeyBoardCompat(Activity activity,
                           KeyboardListener showListener,
                           KeyboardListener hideListener){
        super(activity);
        this.showListener=showListener;
        this.hideListener = hideListener;
        createView(activity);
    }

    @Deprecated
    public static KeyBoardCompat bind(Activity activity,
                                      KeyboardListener showListener,
                                      KeyboardListener hideListener){
        return new KeyBoardCompat(activity, showListener, hideListener);
    }

    public static KeyBoardCompat bind(Activity activity,
                                      KeyboardListener listener){
        // Single-listener form: with hideListener null, onSizeChanged sends both the keyboard-open
        // and keyboard-close heights to this one listener.
        return new KeyBoardCompat(activity, listener, null);
    }

    private void createView(Activity activity){
        manager= activity.getWindowManager();
        params=new WindowManager.LayoutParams();
        params.format= PixelFormat.RGBA_8888;
        //设定坐标位置
        params.x=0;
        params.y=0;
        //设定控件为1像素宽，同时高为屏幕高
        params.width=1;
        params.height=WindowManager.LayoutParams.MATCH_PARENT;
        //设置为应用窗口级别
        params.type=WindowManager.LayoutParams.TYPE_APPLICATION;
        //设置特性
        params.flags=WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                |WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                |WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //设置显示的模式
        params.gravity= Gravity.LEFT | Gravity.TOP;
        //像窗口中添加view
        manager.addView(this, params);
        setSoftKeyboardHeight(getContext());
    }

    /**
     * Returns the status bar height from the platform dimen resource, or 0 before KitKat or when
     * the resource id is not found.
     */
    private int getStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return getResources().getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    private boolean isLand() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getWidth() > windowManager.getDefaultDisplay().getHeight();
    }

    private int realKeyBoardHeight = 0;

    private void setSoftKeyboardHeight(Context context) {
        // 100 dp rounded to pixels: at density 2.0, 200 + 0.5 truncates to 200 px; at density
        // 2.625, 262.5 + 0.5 gives 263 px.
        softKeyboardHeight = (int) (context.getResources().getDisplayMetrics().density * 100 + 0.5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isLand()) return; // 横屏时不处理
        if (oldh != 0) { // 去除不合法的值
            if (h > oldh) { // 说明缩小了，也就是键盘收起来了
                // Growth within 1 px of the status bar height is taken as the status bar changing,
                // not the keyboard closing; with a 72 px bar, going from 1928 to 2000 is skipped.
                if (Math.abs(h - oldh - getStatusBarHeight()) > 1) { // 去除掉缺省值
                    if ((h - oldh) >= softKeyboardHeight) { // 判断变化的距离大于软键盘键盘高度
                        if (realKeyBoardHeight == 0) { // 说明是第一次显示键盘
                            realKeyBoardHeight = h-oldh; // 记住该值
                        }
                        // Closing goes to hideListener when one was given and otherwise to
                        // showListener; either way the argument is the new, taller height.
                        if(hideListener!=null){
                            hideListener.onHeightChanged(h);
                        }else{
                            showListener.onHeightChanged(h);
                        }
                    }
                }

            } else if (h < oldh) { // 说明弹出了，也就是键盘弹出来了
                // Example at density 3.0 (threshold 300 px): going from 2000 to 1200 is a drop of
                // 800, so showListener receives 1200.
                if ((oldh - h) >= softKeyboardHeight) {  // 判断缩小的距离大于软键盘键盘高度
                    if (realKeyBoardHeight == 0) { // 说明是第一次显示键盘
                        realKeyBoardHeight = oldh - h; // 记住该值
                    }
                    showListener.onHeightChanged(h);
                }
            }
        }
    }

    /**
     * Detaches the view from the window; manager is then null, so a second call throws inside the
     * try and is only printed.
     */
    public void unbind(){
        try {
            manager.removeViewImmediate(this);
            manager =null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
