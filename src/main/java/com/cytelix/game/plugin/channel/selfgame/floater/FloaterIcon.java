package com.cytelix.game.plugin.channel.selfgame.floater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.cytelix.game.Constants;
import com.cytelix.game.app.AlertCustom;
import com.cytelix.game.app.Dctivity;
import com.cytelix.game.compat.LogCompat;
import com.cytelix.game.plugin.channel.selfgame.DelegateGame;
import com.cytelix.game.plugin.channel.selfgame.app.UserActivity;
import com.cytelix.union.common.AEChannelManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Static registry holding one Floater per Activity, plus an accelerometer flip gesture that
 * toggles the floater.
 */
public class FloaterIcon {

    /**
     * Holds strong references to the activities until unbind() removes them.
     */
    private static Map<Activity, Floater> views = new HashMap<>();

    public static void bind(Activity activity) {
        if (!views.containsKey(activity)) {
            create(activity);
            views.put(activity, create(activity));
        }
    }

    public static void show(final Activity activity) {
        if (DelegateGame.isDanJiGame()) {
            return;
        }

        // The third-party channel is detected by simple class name only.
        if (AEChannelManager.getInstance().Channel().getClass().getSimpleName().equals("AE3rdChannel")) {
            LogCompat.e("当前为三方渠道，不显示悬浮窗！");
            return;
        }

        if (views.containsKey(activity)) {
            // Made again on each show(), so a flip toggles the floater of the activity shown last.
            mCallback = new Callback<Void>() {
                @Override
                public void call(Void value) {
                    // Each flip toggles the button. Hiding this way sets mHiddenBySystem, so
                    // show() keeps it hidden until the next flip.
                    mHiddenBySystem = false;
                    if (views.get(activity).getParent() == null) {
                        views.get(activity).show();
                    } else {
                        mHiddenBySystem = true;
                        views.get(activity).hide();
                    }
                }
            };
            // 注册重力感应器
            sensorManager(activity).registerListener(sensorEventListener, getDefaultSensor(activity), SensorManager.SENSOR_DELAY_UI);

            // Set by the flip gesture or by the drop zone dialog. The button stays hidden across
            // activity show() calls.
            if (mHiddenBySystem) {
                return;
            }
            views.get(activity).show();
        }
    }

    public static void hide(Activity activity) {
        if (DelegateGame.isDanJiGame()) {
            return;
        }

        if (views.containsKey(activity)) {
            // 反注册重力感应器
            sensorManager(activity).unregisterListener(sensorEventListener);
            views.get(activity).hide();
        }
    }

    public static void unbind(Activity activity) {
        if (views.containsKey(activity)) {
            hide(activity);
            views.remove(activity);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 传感器部分
    ///////////////////////////////////////////////////////////////////////////
    static AlertCustom alertCustom;

    /**
     * One static listener shared by all activities; mIsRotate is kept between events.
     */
    private static SensorEventListener sensorEventListener = new SensorEventListener() {
        private boolean mIsRotate = false;
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // Face down means z at or below -9 m/s², near full gravity with the screen
                // downward. The toggle fires once, when z is back at 0 or above after that.
                if (z <= -9) {
                    mIsRotate = true;
                }

                if (z >= 0 && mIsRotate) {
                    mIsRotate = false;
                    if (mCallback != null) {
                        mCallback.call(null);
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private static Callback<Void> mCallback;

    public interface Callback<T> {
        void call(T t);
    }

    private static boolean mHiddenBySystem = false;

    public static void setHiddenBySystem() {
        mHiddenBySystem = true;
    }

    /**
     * Returns null on devices without an accelerometer.
     */
    public static Sensor getDefaultSensor(Activity activity) {
        return ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static SensorManager sensorManager(Activity activity) {
        return (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 生成悬浮窗
    ///////////////////////////////////////////////////////////////////////////
    @SuppressLint("ClickableViewAccessibility")
    private static Floater create(final Activity activity) {
        final Floater floater = new Floater(activity);
        floater.setOnTouchListener(new MoveListener() {
            float translationX = 0;
            @Override
            protected void onActionDown(float rx, float ry, View v, MotionEvent e) {
                translationX = floater.getChildAt(0).getTranslationX();
                // Touching the button cancels the pending fade and brings it back fully on screen.
                floater.start();
            }
            @Override
            protected void onActionMove(float rx, float ry, View v, MotionEvent e) {
                floater.move(rx, ry, true);
            }
            @Override
            protected void onActionUp(float rx, float ry, View v, MotionEvent e) {
                floater.reset();
            }

            @Override
            protected void onClick(View v, MotionEvent e) {
                // A tap also re-docks and schedules the fade before opening the user screen.
                floater.reset();
                Intent intent = Dctivity.dynamicIntent(activity, UserActivity.class);
                try {
                    activity.startActivity(intent);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
        return floater;
    }

    public abstract static class MoveListener implements View.OnTouchListener {
        /**
         * Touch slop in pixels, read from the application context.
         */
        int mSlop = ViewConfiguration.get(Constants.getApplication()).getScaledTouchSlop();
        float downX, downY, upX, upY, lastX, lastY, changeX, changeY;
        boolean mOnTouch;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mOnTouch = false;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    onActionDown(event.getRawX(), event.getRawY(), v, event);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Deltas since the previous event in raw screen coordinates, matching move()'s
                    // delta contract.
                    changeX = event.getRawX() - lastX;
                    changeY = event.getRawY() - lastY;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    onActionMove(changeX, changeY, v, event);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    upX = event.getRawX();
                    upY = event.getRawY();
                    // Drag versus tap is decided only by net displacement at release. A drag that
                    // ends near its start counts as a tap, even though move() already ran.
                    mOnTouch = Math.abs(upX - downX) > mSlop || Math.abs(upY - downY) > mSlop;
                    if (mOnTouch) {
                        onActionUp(event.getRawX(), event.getRawY(), v, event);
                    } else {
                        onClick(v, event);
                    }
                    break;
                }
            }
            // False for down and move, because mOnTouch is reset on down. True only after a
            // release classified as a drag.
            return mOnTouch;
        }

        protected abstract void onActionDown(float rx, float ry, View v, MotionEvent e);

        protected abstract void onActionMove(float rx, float ry, View v, MotionEvent e);

        protected abstract void onActionUp(float rx, float ry, View v, MotionEvent e);

        protected abstract void onClick(View v, MotionEvent e);
    }
}
