/*
 * Base for plugin screens built on Dctivity.Dynamic. It inflates layouts that are looked up by
 * resource name and binds annotated views with ButterKnife. It also records every countdown
 * started through timer, so onDestroy can cancel them and release the binding. Subclasses call
 * setContentView with a layout name before using findViewById.
 */
package com.cytelix.game.plugin.channel.selfgame.app;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;

import com.cytelix.game.app.Dctivity;
import com.cytelix.game.butterknife.ButterKnife;
import com.cytelix.game.butterknife.Unbinder;
import com.cytelix.game.compat.ResourceCompat;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Dctivity.Dynamic {
    /**
     * Each timer started through timer stays in this list until onDestroy cancels all of them, so
     * no tick runs against a destroyed screen.
     */
    private List<CountDownTimer> mTimers = new ArrayList<>();
    private Unbinder mUnbinder;

    protected Context getPluginContext() {
        return getActivity().getApplicationContext();
    }

    public void setContentView(String layoutResName) {
        try {
            // The inflater is cloned onto the application context, the same context
            // getPluginContext uses to resolve the layout id by name.
            LayoutInflater inflater = LayoutInflater.from(that).cloneInContext(getActivity().getApplicationContext());
            View view = inflater.inflate(ResourceCompat.getLayout(getPluginContext(), layoutResName), null);
            super.setContentView(view);
            mUnbinder = ButterKnife.bind(this, view);
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    public <T extends View> T findViewById(String idResName) {
        return that.findViewById(ResourceCompat.getId(getPluginContext(), idResName));
    }

    public <T extends View> T findViewById(int id) {
        return that.findViewById(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            for (CountDownTimer timer : mTimers) {
                timer.cancel();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (mUnbinder != null) {
                mUnbinder.unbind();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Starts the countdown at once and records it for cancellation in onDestroy. timerEvent
     * receives every tick and the final onFinish.
     */
    protected void timer(TimerEvent timerEvent, long millisInFuture, long countDownInterval) {
        CountDownTimer timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerEvent.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timerEvent.onFinish();
            }
        };
        timer.start();
        mTimers.add(timer);
    }

    public interface TimerEvent {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
