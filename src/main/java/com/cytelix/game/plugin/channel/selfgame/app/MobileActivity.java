/*
 * Lets the user bind a phone number. Tapping the code field asks the presenter for a verification
 * code; when the callback reports true, the field is disabled and counts down 60 seconds before it
 * can be used again. The bind button sends the number and code to the presenter, and on true saves
 * the number in UserConfig and closes. The presenter reports progress and messages back through
 * showLoading, hideLoading and showToast.
 */
package com.cytelix.game.plugin.channel.selfgame.app;

import android.os.Bundle;
import android.text.TextUtils;

import com.cytelix.game.app.AlertLoading;
import com.cytelix.game.compat.ToastCompat;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.UserConfig;
import com.cytelix.game.plugin.channel.selfgame.component.mobile.MobileConstract;
import com.cytelix.game.plugin.channel.selfgame.component.mobile.MobilePresenter;
import com.cytelix.game.plugin.channel.selfgame.widget.AndroidBug5497Workaround;
import com.cytelix.game.plugin.channel.selfgame.widget.InputLayout;
import com.cytelix.game.util.BGUIHelper;

public class MobileActivity extends PresenterActivity<MobileConstract.Presenter> implements MobileConstract.View {
    InputLayout mMobile;
    InputLayout mMobileCode;

    @Override
    protected MobileConstract.Presenter createPresenter() {
        return new MobilePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BGUIHelper.layoutID("aaee_mobile"));
        mMobile = findViewById(BGUIHelper.ID("userMobileNumber"));
        mMobileCode = findViewById(BGUIHelper.ID("userMobileNumberCode"));
        // The number field's current text is passed as it is, even when empty. Nothing happens in
        // this screen unless the callback receives true.
        mMobileCode.setOnClickListener(view -> getPresenter().getBindMobileCode(mMobile.editText().getText().toString(), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (!aBoolean) return;
                ToastCompat.shortShow("验证码获取成功");
                mMobileCode.textView().setEnabled(false);

                // Started through BaseActivity.timer, so it is cancelled in onDestroy. It runs
                // 60000ms with 1000ms ticks; for example, 45300ms remaining shows 45 after integer
                // division.
                timer(new TimerEvent() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mMobileCode.textView().setText("剩余" + (int) ((millisUntilFinished / 1000)) + "秒");
                    }

                    @Override
                    public void onFinish() {
                        mMobileCode.textView().setText("获取验证码");
                        mMobileCode.textView().setEnabled(true);
                    }
                }, 60 * 1000, 1000);
            }
        }));

        findViewById(BGUIHelper.ID("closeBindMobile")).setOnClickListener(v -> finish());

        findViewById(BGUIHelper.ID("startBindMobile")).setOnClickListener(v -> {
            getPresenter().bindMobile(mMobile.editText().getText().toString(), mMobileCode.editText().getText().toString(), new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    if (!aBoolean) return;
                    // The saved number is read from the field again when the callback runs, so it
                    // is whatever text the field holds at that moment.
                    UserConfig.setMobile(MobileActivity.this.mMobile.editText().getText().toString());
                    ToastCompat.shortShow("手机绑定成功");
                    finish();
                }
            });
        });
        // Called after the content view is set.
        AndroidBug5497Workaround.assistActivity(that);
    }

    @Override
    public void showLoading(String loading) {
        try {
            // The dialog is created on first use and then reused. Later calls only change its
            // title and show it again.
            if (mDialog == null)
                mDialog = (AlertLoading) new AlertLoading().setAlpha(.5f).setTitle(loading).setCanceledOnTouchOutside(false).setBackPressable(false);
            mDialog.setTitle(loading);
            mDialog.show(that, "login_activity_loading_dialog");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (mDialog != null) mDialog.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String toast) {
        // A null or empty message falls back to a fixed generic error text.
        ToastCompat.longShow(!TextUtils.isEmpty(toast) ? toast : "未知的错误");
    }

    private AlertLoading mDialog;
}
