/*
 * Real-name verification screen: the user enters a name and an identity card number, and the
 * presenter from createPresenter checks them and drives the loading dialog and toasts through the
 * View methods here. On success the card number is stored in UserConfig and the screen finishes.
 * When the FORCE extra is true, the close button is hidden and the back key is ignored, so the
 * screen can only end through a successful check.
 */
package com.cytelix.game.plugin.channel.selfgame.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cytelix.game.app.AlertLoading;
import com.cytelix.game.compat.ToastCompat;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.DelegateGame;
import com.cytelix.game.plugin.channel.selfgame.UserConfig;
import com.cytelix.game.plugin.channel.selfgame.component.realname.RealNameConstract;
import com.cytelix.game.plugin.channel.selfgame.component.realname.RealNamePresenter;
import com.cytelix.game.plugin.channel.selfgame.widget.InputLayout;
import com.cytelix.game.util.BGUIHelper;

public class RealNameActivity
        extends PresenterActivity<RealNameConstract.Presenter>
        implements RealNameConstract.View {

    public static final String FORCE = "forceIntent";

    InputLayout mRealName, mRealNameCard;
    View mBtnCloseRealName;

    private AlertLoading mDialog;

    @Override
    protected RealNameConstract.Presenter createPresenter() {
        return new RealNamePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BGUIHelper.layoutID("aaee_real_name"));

        mBtnCloseRealName = findViewById(BGUIHelper.ID("closeRealName"));
        mRealName = findViewById(BGUIHelper.ID("edtRealName"));
        mRealNameCard = findViewById(BGUIHelper.ID("edtRealNameCard"));

        findViewById(BGUIHelper.ID("closeRealName")).setOnClickListener(v -> {
            // Only the close button sets this; a back press that goes through does not.
            DelegateGame.heartbeat = 3;
            finish();
        });
        findViewById(BGUIHelper.ID("btnBindRealName")).setOnClickListener(v -> {
            // The name is trimmed, but the card number is passed as typed. A false result leaves
            // the screen open with its input intact.
            getPresenter().realName(mRealName.editText().getText().toString().trim(), mRealNameCard.editText().getText().toString(), new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    if (!aBoolean) return;
                    UserConfig.setIdentityCard(mRealNameCard.editText().getText().toString());
                    ToastCompat.shortShow("实名认证成功");
                    finish();
                }
            });
        });

        // A forced real-name check cannot be closed.
        mBtnCloseRealName.setVisibility(View.VISIBLE);
        mBtnCloseRealName.setVisibility(
                getIntent().getBooleanExtra(FORCE, false) ? View.GONE : View.VISIBLE
        );
    }

    @Override
    public void onBackPressed() {
        // The close button's visibility doubles as the forced flag: when it is hidden, the back
        // key does nothing.
        if (mBtnCloseRealName.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    public void showLoading(String string) {
        try {
            // One dialog is built on first use and then reused, with only its title changing
            // between calls. Any failure to show it is printed, not thrown.
            if (mDialog == null) {
                mDialog = (AlertLoading) new AlertLoading().setTitle(string)
                        .setAlpha(0.5f)
                        .setBackPressable(false)
                        .setCanceledOnTouchOutside(false);
            }
            mDialog.setTitle(string);
            mDialog.show(that, "login_activity_loading_dialog");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String string) {
        // Null or empty messages fall back to a generic error text.
        ToastCompat.longShow(TextUtils.isEmpty(string) ? "未知的错误" : string);
    }
}
