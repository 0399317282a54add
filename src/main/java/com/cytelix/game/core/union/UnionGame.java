/*
 * Routes each game SDK call to one SelfPublishGame channel object. The channel's success or
 * failure callbacks become EventPublisher events plus the matching SDKLifecycle result calls. Each
 * operation runs its work through UiThreadCompat.runNow and passes the activity, the request param
 * and two Consumers to the channel; the Consumers decide which event key and which boolean result
 * are reported. Activity lifecycle methods forward to the channel and then to SDKLifecycle, except
 * onDestroy, which clears the receivers and notifies SDKLifecycle before the channel. init resets
 * CHParams, records the activity and, on success, shows the init notice.
 */
package com.cytelix.game.core.union;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cytelix.game.Constants;
import com.cytelix.game.app.Alert;
import com.cytelix.game.app.AlertApple;
import com.cytelix.game.bus.EventPublisher;
import com.cytelix.game.bus.SDKEventKey;
import com.cytelix.game.bus.SDKEventReceiver;
import com.cytelix.game.channel.json.CJInit;
import com.cytelix.game.channel.selfgame.SelfPublishGame;
import com.cytelix.game.compat.LogCompat;
import com.cytelix.game.compat.UiThreadCompat;
import com.cytelix.game.core.interfaces.GameSdk;
import com.cytelix.game.core.param.PayParam;
import com.cytelix.game.core.param.RoleParam;
import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.jackson.Jackson;
import com.cytelix.game.jackson.JacksonManager;
import com.cytelix.game.lifecycle.SDKLifecycle;
import com.cytelix.game.plugin.channel.selfgame.component.user.PlatfromCoinManager;
import com.cytelix.union.common.AESession;
import com.cytelix.union.common.CHParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnionGame implements GameSdk {

    /**
     * Eagerly built shared instance returned by create(). The public constructor still allows
     * further, independent instances, each with its own channel and receiver list.
     */
    private static final UnionGame instance = new UnionGame();

    private SelfPublishGame mChannelSdk;
    /**
     * Held in a synchronized list, so single add, remove and clear calls from different threads do
     * not interleave inside the list.
     */
    private List<SDKEventReceiver> mReceivers;

    public static UnionGame create() {
        return instance;
    }

    public UnionGame() {
        // Logged before the field is assigned, so this always prints null.
        Log.d("UnionGame", "mChannelSdk ==" + mChannelSdk);
        this.mReceivers = Collections.synchronizedList(new ArrayList<SDKEventReceiver>());
        this.mChannelSdk = new SelfPublishGame();
    }

    @Override
    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        LogCompat.printMethod();

        // Null and already-registered receivers are ignored, so registering the same receiver
        // twice keeps one entry.
        if (receiver != null && !mReceivers.contains(receiver)) {
            this.mReceivers.add(receiver);
        }
    }

    @Override
    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        LogCompat.printMethod();

        // detach() is called even when the receiver was never in the list.
        if (receiver != null) {
            this.mReceivers.remove(receiver);
            receiver.detach();
        }
    }

    @Override
    public void init(final Activity activity, final SDKParam param) {
        LogCompat.printMethod();
        CHParams.init();
        // Stores the activity in Constants; showNotice later reads it back from there to host the
        // notice dialog.
        Constants.setActivity(activity);
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                // The two Consumers are the only ways out. Success publishes ON_INIT_SUCC and
                // failure publishes ON_INIT_FAILED. The failure text is ignored, and both paths
                // hand the original param, not the channel result, to onInitResult.
                mChannelSdk.init(activity, param, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam result) {
                        EventPublisher.instance().publish(SDKEventKey.ON_INIT_SUCC);
                        SDKLifecycle.manager().lifecycle().onInitResult(true, param);

                        // The notice is shown last, after listeners and the lifecycle already know
                        // init succeeded.
                        showNotice();
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String t) {
                        EventPublisher.instance().publish(SDKEventKey.ON_INIT_FAILED);
                        SDKLifecycle.manager().lifecycle().onInitResult(false, param);
                    }
                });
            }
        });
    }

    /**
     * Posts to the main looper so the dialog is built on the UI thread wherever the success
     * callback ran. The notice shows only when the cached CJInit has non-empty notify text.
     */
    private void showNotice() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CJInit init = JacksonManager.manager().get(CJInit.class);
                if (!TextUtils.isEmpty(init.getNotify())) {
                    // 显示公告
                    new AlertApple()
                            .setTitle("游戏公告")
                            .setContent(init.getNotify(), Color.BLACK, true)
                            .setPositiveButton("关闭", new Alert.OnAlertClickListener() {
                                @Override
                                public void onClick(View v, Alert alert) {
                                }
                            })
                            .setNegativeButton("", new Alert.OnAlertClickListener() {
                                @Override
                                public void onClick(View v, Alert alert) {
                                }
                            })
                            .setCanceledOnTouchOutside(false)
                            .setBackPressable(true)
                            .setOnAlertDismissListener(new Alert.OnAlertDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog, Alert alert) {
                                }
                            })
                            .show(Constants.getActivity(), "channel_splash_notify_dialog");
                }
            }
        });
    }

    @Override
    public void login(final Activity activity, final SDKParam param) {
        LogCompat.printMethod();

        UiThreadCompat.runNow(new Runnable() {

            @Override
            public void run() {
                mChannelSdk.login(activity, param, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam result) {

                        // The coin query is started but not awaited, so the login result below is
                        // reported without it. When its answer arrives, the value at path 0,
                        // "data", "total_count" is stored as an int in AESession.
                        PlatfromCoinManager.getInstance().queryPlatfromCoin(new Consumer<Jackson>() {
                            @Override
                            public void accept(Jackson t) {
                                int platfromcoin = t.get(0, "data", "total_count").intValue();
                                AESession.setPlatfromCoin(platfromcoin);
                            }
                        });

                        // Copies the channel's result into a UserParam to read the user id and
                        // token. For example, a result with an id but an empty token turns a
                        // channel success into ON_LOGIN_FAILED with the fixed message and
                        // onLoginResult(false, user).
                        UserParam user = (UserParam) new UserParam().putAll(result);

                        // Both id and token must be non-empty; the success event carries them as
                        // two extra arguments.
                        if (!TextUtils.isEmpty(user.getUserId()) && !TextUtils.isEmpty(user.getUserToken())) {
                            EventPublisher.instance().publish(SDKEventKey.ON_LOGIN_SUCC, user.getUserId(), user.getUserToken());
                            SDKLifecycle.manager().lifecycle().onLoginResult(true, user);
                        } else {
                            EventPublisher.instance().publish(SDKEventKey.ON_LOGIN_FAILED, "UID或TOKEN为空");
                            SDKLifecycle.manager().lifecycle().onLoginResult(false, user);
                        }
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String t) {
                        // Empty or null failure text is replaced by a default message. The
                        // lifecycle receives the request param here, whereas the success path
                        // passes the built UserParam.
                        EventPublisher.instance().publish(SDKEventKey.ON_LOGIN_FAILED, TextUtils.isEmpty(t) ? "登录失败" : t);
                        SDKLifecycle.manager().lifecycle().onLoginResult(false, param);
                    }
                });
            }
        });
    }

    @Override
    public void logout(final Activity activity, final SDKParam param) {
        LogCompat.printMethod();

        UiThreadCompat.runNow(new Runnable() {

            @Override
            public void run() {
                mChannelSdk.logout(activity, param, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam result) {
                        EventPublisher.instance().publish(SDKEventKey.ON_LOGOUT_SUCC);
                        SDKLifecycle.manager().lifecycle().onLogoutResult(true, param);
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String t) {
                        // Same empty-text fallback as login; both logout results pass the request
                        // param, not the channel result.
                        EventPublisher.instance().publish(SDKEventKey.ON_LOGOUT_FAILED, TextUtils.isEmpty(t) ? "登出失败" : t);
                        SDKLifecycle.manager().lifecycle().onLogoutResult(false, param);
                    }
                });
            }
        });
    }

    @Override
    public void role(final Activity activity, final SDKParam param) {
        LogCompat.printMethod();
        UiThreadCompat.runNow(new Runnable() {

            @Override
            public void run() {
                mChannelSdk.role(activity, param, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam result) {
                        // The submit event is published before the result is copied into a
                        // RoleParam.
                        EventPublisher.instance().publish(SDKEventKey.ON_SUBMIT_SUCC);

                        RoleParam role = (RoleParam) new RoleParam().putAll(result);
                        // submit type is read but no type is handled separately
                        role.getRoleSubmitType();
                        role.getRoleSubmitType();
                        role.getRoleSubmitType();
                        role.getRoleSubmitType();

                        // The lifecycle gets the request param, not the RoleParam built from the
                        // result.
                        SDKLifecycle.manager().lifecycle().onRoleResult(true, param);
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String t) {
                        EventPublisher.instance().publish(SDKEventKey.ON_SUBMIT_FAILED, TextUtils.isEmpty(t) ? "提交角色信息失败" : t);
                        SDKLifecycle.manager().lifecycle().onRoleResult(false, param);
                    }
                });
            }
        });
    }

    @Override
    public void pay(final Activity activity, final SDKParam param) {
        LogCompat.printMethod();

        UiThreadCompat.runNow(new Runnable() {

            @Override
            public void run() {
                // onPayStart is reported before the channel begins paying, so it precedes both the
                // success and the failure result.
                SDKLifecycle.manager().lifecycle().onPayStart(activity, param);
                mChannelSdk.pay(activity, param, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam result) {
                        // The order id in the success event comes from the request param, not from
                        // the channel's result.
                        PayParam pay = (PayParam) new PayParam().putAll(param);
                        EventPublisher.instance().publish(SDKEventKey.ON_PAY_SUCC, pay.getOrderId());
                        SDKLifecycle.manager().lifecycle().onPayResult(true, param);
                    }

                }, new Consumer<String>() {
                    @Override
                    public void accept(String t) {
                        // Empty failure text falls back to a fixed error message before
                        // publishing.
                        EventPublisher.instance().publish(SDKEventKey.ON_PAY_FAILED, TextUtils.isEmpty(t) ? "支付失败(error)" : t);
                        SDKLifecycle.manager().lifecycle().onPayResult(false, param);
                    }
                });
            }
        });
    }

    @Override
    public void exit(final Activity activity, final SDKParam param) {
        LogCompat.printMethod();

        UiThreadCompat.runNow(new Runnable() {

            @Override
            public void run() {
                mChannelSdk.exit(activity, param, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam result) {
                        // Exit tells the lifecycle before publishing, the reverse of the other
                        // operations. A failure is published as ON_EXIT_CANCELED rather than a
                        // failed event and carries no message.
                        SDKLifecycle.manager().lifecycle().onExitResult(true, param);
                        EventPublisher.instance().publish(SDKEventKey.ON_EXIT_SUCC);
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String t) {
                        SDKLifecycle.manager().lifecycle().onExitResult(false, param);
                        EventPublisher.instance().publish(SDKEventKey.ON_EXIT_CANCELED);
                    }
                });
            }
        });
    }

    @Override
    public void execute(final Activity activity, final SDKParam param) {
        LogCompat.printMethod();

        UiThreadCompat.runNow(new Runnable() {

            @Override
            public void run() {
                mChannelSdk.execute(activity, param, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam result) {
                        // Execute publishes the whole request param with event 20 on success, or
                        // with the failure message as event 21.
                        EventPublisher.instance().publish(SDKEventKey.ON_EXECUTE_SUCC, param);
                        SDKLifecycle.manager().lifecycle().onExecuteResult(true, param);
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String t) {
                        // The failure event carries both the request param and the raw message t,
                        // which is passed on even when empty.
                        EventPublisher.instance().publish(SDKEventKey.ON_EXECUTE_FAILED, param, t);
                        SDKLifecycle.manager().lifecycle().onExecuteResult(false, param);
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(final Activity activity) {
        LogCompat.printMethod();
        // Records the activity for later dialogs. Among the lifecycle forwards, only onCreate and
        // onResume update Constants; onRestart, onStart, onPause, onStop and the rest leave it as
        // is.
        Constants.setActivity(activity);

        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                // Channel first, then SDKLifecycle. This order holds for every lifecycle forward
                // except onDestroy.
                mChannelSdk.onCreate(activity);

                SDKLifecycle.manager().lifecycle().onCreate(activity);
            }
        });
    }

    @Override
    public void onResume(final Activity activity) {
        LogCompat.printMethod();
        Constants.setActivity(activity);

        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mChannelSdk.onResume(activity);
                SDKLifecycle.manager().lifecycle().onResume(activity);
            }
        });
    }

    //---------以下是生命周期方法------------//

    @Override
    public void onRestart(final Activity activity) {
        Log.e("UnionGame", "onRestart");
        LogCompat.printMethod();

        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mChannelSdk.onRestart(activity);

                SDKLifecycle.manager().lifecycle().onRestart(activity);
            }
        });
    }

    @Override
    public void onStart(final Activity activity) {
        Log.e("UnionGame", "onStart");
        LogCompat.printMethod();

        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mChannelSdk.onStart(activity);

                SDKLifecycle.manager().lifecycle().onStart(activity);
            }
        });
    }

    @Override
    public void onPause(final Activity activity) {
        LogCompat.printMethod();

        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mChannelSdk.onPause(activity);

                SDKLifecycle.manager().lifecycle().onPause(activity);
            }
        });
    }

    @Override
    public void onStop(final Activity activity) {
        LogCompat.printMethod();

        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mChannelSdk.onStop(activity);

                SDKLifecycle.manager().lifecycle().onStop(activity);
            }
        });
    }

    @Override
    public void onDestroy(final Activity activity) {
        LogCompat.printMethod();

        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // Receivers are dropped first, with any failure printed and ignored, so the
                    // lifecycle and channel teardown below still run. Receivers registered before
                    // this are gone afterwards and must register again.
                    mReceivers.clear();
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                // SDKLifecycle is torn down before the channel, the opposite of the other
                // lifecycle forwards.
                SDKLifecycle.manager().lifecycle().onDestroy(activity);

                mChannelSdk.onDestroy(activity);
            }
        });
    }

    @Override
    public void onNewIntent(final Activity activity, final Intent intent) {
        LogCompat.printMethod();

        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mChannelSdk.onNewIntent(activity, intent);
                SDKLifecycle.manager().lifecycle().onNewIntent(activity, intent);
            }
        });
    }

    @Override
    public void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
        LogCompat.printMethod();

        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mChannelSdk.onConfigurationChanged(activity, newConfig);
                SDKLifecycle.manager().lifecycle().onConfigurationChanged(activity, newConfig);
            }
        });
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        LogCompat.printMethod();

        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                mChannelSdk.onActivityResult(activity, requestCode, resultCode, data);
                SDKLifecycle.manager().lifecycle().onActivityResult(activity, requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        LogCompat.printMethod();

        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                // Both listeners get the same arrays, including the result of the phone-state
                // request made below with request code 1.
                mChannelSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                SDKLifecycle.manager().lifecycle().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        });
    }


    /**
     * checkSelfPermission and requestPermissions exist on Activity from API 23, which this
     * annotation records; callers must only invoke this on such devices.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestReadPhoneState(Activity activity) {
        final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
        //检查是否已经获得了权限
        int readPhoneState = activity.checkSelfPermission(READ_PHONE_STATE);
        // Requests only when the permission is not yet granted. The answer arrives with request
        // code 1 through onRequestPermissionsResult, which this class forwards to the channel and
        // SDKLifecycle.
        if (readPhoneState != PackageManager.PERMISSION_GRANTED) {
            //获取权限
            activity.requestPermissions(new String[]{READ_PHONE_STATE}, 1);
        }
    }

}
