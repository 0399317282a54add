/*
 * Runs this channel's start-up as a chain of four steps on one shared instance: a server init
 * call, a runtime permission request, a server activation call, and finally the listener's
 * success(). Each step passes control on by calling concat.next(). The two network steps never
 * give up: a failed result or an error runs the same step again on the UI thread after 3000 ms,
 * with the same concat. The listener and activity are stored before the chain starts because the
 * permission step reads gameActivity and the last step reads mInitListener. Network calls run on
 * the io scheduler and deliver their results on the main thread.
 */
package com.cytelix.game.channel.selfgame;

import android.app.Activity;

import com.cytelix.game.Constants;
import com.cytelix.game.channel.http.ChannelHttpClient;
import com.cytelix.game.channel.json.CJActive;
import com.cytelix.game.channel.json.CJInit;
import com.cytelix.game.compat.LogCompat;
import com.cytelix.game.compat.ToastCompat;
import com.cytelix.game.compat.UiThreadCompat;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.permission.AndPermission;
import com.cytelix.game.rxlite.scheduler.AndroidSchedulers;
import com.cytelix.game.rxlite.scheduler.Schedulers;
import com.cytelix.game.serial.Concat;
import com.cytelix.union.common.CHParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InitManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null, and every caller
     * shares one listener and one activity.
     */
    private static InitManager initManager = new InitManager();

    public static InitManager getInstance() {
        return initManager;
    }

    /**
     * Replaced on each init call; the final step calls success() on whichever listener is set when
     * it runs.
     */
    InitListener mInitListener;

    private InitManager() {
    }

    /**
     * Kept after init; the permission step uses it as the host for the runtime request.
     */
    public Activity gameActivity;

    public interface InitListener {
        void success();

        void fail();
    }

    /**
     * A second call overwrites both fields before starting a new chain, so an earlier chain still
     * running reports to the newer listener.
     */
    public void init(Activity context, InitListener listener) {
        this.mInitListener = listener;
        this.gameActivity = context;
        // The steps are given in order: permissions are asked only after init succeeds, and
        // activation only after the permission step moves on.
        Concat.create().concat(new Concat.Function() {
            @Override
            public void run(Concat concat) {
                init(concat);
            }
        }, new Concat.Function() {
            @Override
            public void run(Concat concat) {
                permission(concat);
            }
        }, new Concat.Function() {
            @Override
            public void run(Concat concat) {
                active(concat);
            }
        }, new Concat.Function() {
            @Override
            public void run(Concat concat) {
                InitManager.this.mInitListener.success();
            }
        }).next();
    }

    /**
     * Static, so it uses no instance state. Retries pass the same concat so the chain resumes at
     * the permission step once a later attempt succeeds. A failed result shows its message in a
     * short toast before each retry; a thrown error retries without a message.
     */
    private static void init(final Concat concat) {
        long startTime = new Date().getTime();
        ChannelHttpClient.httpClient().init(CHParams.getParams("com.cytelix.game.package.id"), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CJInit>() {
                    @Override
                    public void accept(CJInit initResult) {
                        if (initResult.success()) {
                            concat.next();
                        } else {
                            ToastCompat.shortShow(initResult.message());
                            UiThreadCompat.runDelay(new Runnable() {
                                @Override
                                public void run() {
                                    init(concat);
                                }
                            }, 3000);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        UiThreadCompat.runDelay(new Runnable() {
                            @Override
                            public void run() {
                                init(concat);
                            }
                        }, 3000);
                    }
                });
        // The elapsed time covers only building and subscribing on this thread, since the request
        // itself runs on the io scheduler. Integer division drops the remainder: 16000 ms gives 16
        // and ends the process, while 15999 ms gives 15 and does not.
        long endTime = new Date().getTime();
        if ((endTime - startTime) / 1000 > 15) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Skips the prompt when the HT_Request_Permissions parameter is "1". Otherwise it asks for
     * every permission in Constants.permission(), and both the granted and the denied outcome end
     * by advancing the chain.
     */
    private void permission(final Concat concat) {
        LogCompat.printMethod();
        if (CHParams.getParams("HT_Request_Permissions").equals("1")) {
            concat.next();
            return;
        }
        AndPermission.with(gameActivity)
                .runtime()
                .permission(Constants.permission())
                .onGranted(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) {
                        concat.next();
                    }
                })
                .onDenied(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) {
                        // Keeps only denied entries that are in the requested list; if none
                        // remain, the chain moves on directly.
                        List<String> necessaryPermissions = new ArrayList<>();
                        for (String p : strings) {
                            if (Constants.permission().contains(p))
                                necessaryPermissions.add(p);
                        }
                        if (necessaryPermissions.size() > 0) {
                            requestNecessaryPermissions(concat, necessaryPermissions);
                        } else {
                            concat.next();
                        }
                    }
                })
                .start();
    }


    /**
     * Advances the chain straight away without reading permissions, so the user is not asked a
     * second time.
     */
    private void requestNecessaryPermissions(final Concat concat, List<String> permissions) {
        concat.next();
    }

    /**
     * Same retry pattern as init, but failures are logged instead of toasted and there is no
     * elapsed-time check. Success moves the chain to the last step, which reports success to the
     * listener.
     */
    final void active(final Concat concat) {
        LogCompat.printMethod();
        ChannelHttpClient.httpClient().active(CHParams.getParams("com.cytelix.game.package.id"), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CJActive>() {
                    @Override
                    public void accept(CJActive activeResult) {
                        if (activeResult.success()) {
                            concat.next();
                        } else {
                            LogCompat.e(activeResult.message());
                            UiThreadCompat.runDelay(new Runnable() {
                                @Override
                                public void run() {
                                    active(concat);
                                }
                            }, 3000);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogCompat.e("", throwable);
                        UiThreadCompat.runDelay(new Runnable() {
                            @Override
                            public void run() {
                                active(concat);
                            }
                        }, 3000);
                    }
                });
    }
}
