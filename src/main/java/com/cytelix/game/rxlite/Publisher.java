/*
 * Wraps one Retrofit Call and delivers its outcome to optional callbacks. subscribe enqueues the
 * call asynchronously, and each response or failure is handed to UiThreadCompat.runNow, which runs
 * the callbacks. A non-null body goes to onNext. A null body, a failed call or an exception thrown
 * by onNext goes to onError as an Exception with a message. onCompleted then runs in every case,
 * and errors thrown by the callbacks themselves are printed, never propagated.
 */
package com.cytelix.game.rxlite;

import com.cytelix.game.compat.UiThreadCompat;
import com.cytelix.game.function.Action;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.rxlite.scheduler.Scheduler;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class Publisher<R> {
    /**
     * A Retrofit Call can be enqueued only once, so each Publisher supports a single subscribe.
     */
    private final Call<R> call;

    private Scheduler subscribeScheduler;
    private Scheduler observeScheduler;

    public Publisher(Call<R> call) {
        this.call = call;
    }

    public Publisher<R> subscribeOn(Scheduler scheduler) {
        this.subscribeScheduler = scheduler;
        return this;
    }

    public Publisher<R> observeOn(Scheduler scheduler) {
        this.observeScheduler = scheduler;
        return this;
    }

    public void subscribe(final Consumer<R> onNext, final Consumer<Throwable> onError) {
        // Same as the three-argument form, with no completion callback.
        subscribe(onNext, onError, null);
    }

    public void subscribe(final Consumer<R> onNext, final Consumer<Throwable> onError, final Action onCompleted) {
        // Returns at once; the callbacks run later, when Retrofit reports the result.
        call.enqueue(new Callback<R>() {
            @Override
            public void onResponse(Call<R> call, final Response<R> response) {
                UiThreadCompat.runNow(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            R r = response.body();
                            // Retrofit gives a null body for unsuccessful responses, so a 404, for
                            // example, reaches onError as "http code:404".
                            if (r == null) {
                                if (onError != null) {
                                    onError.accept(new Exception("http code:" + response.code()));
                                }
                            } else if (onNext != null) {
                                onNext.accept(r);
                            }
                        } catch (Throwable e) {
                            // Also covers exceptions thrown by onNext, passing onError an
                            // Exception whose message is the full stack text.
                            try {
                                if (onError != null) {
                                    onError.accept(new Exception(collectExceptionInfo(e)));
                                }
                            } catch (Throwable e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Runs after onNext or onError, whichever fired, even when that callback
                        // threw.
                        try {
                            if (onCompleted != null) {
                                onCompleted.run();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<R> call, final Throwable throwable) {
                // Transport and body conversion failures follow the same error-then-complete order
                // as responses.
                UiThreadCompat.runNow(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (onError != null) {
                                onError.accept(new Exception(collectExceptionInfo(throwable)));
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            if (onCompleted != null) {
                                onCompleted.run();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the message from ex's stack trace, then appends each cause's trace in chain order,
     * each followed by a newline; ex's trace is also printed to standard error.
     */
    private String collectExceptionInfo(Throwable ex) {
        Writer mWriter = new StringWriter();
        PrintWriter mPrintWriter = new PrintWriter(mWriter);
        ex.printStackTrace(mPrintWriter);
        ex.printStackTrace();
        Throwable mThrowable = ex.getCause();
        while (mThrowable != null) {
            mThrowable.printStackTrace(mPrintWriter);
            mPrintWriter.append("\n");
            mThrowable = mThrowable.getCause();
        }
        // Closing flushes the PrintWriter into the StringWriter before its text is read.
        mPrintWriter.close();
        return mWriter.toString();
    }
}
