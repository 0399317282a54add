/*
 * Starts an activity for a result from any Context and sends the outcome to callbacks instead of
 * to a calling Activity. Builder.waitForResult wraps an onNext and an onError consumer. Its
 * startActivityForResult puts the Builder in the static waiters map under a numeric key, then
 * starts Rctivity with the target intent, request code and key as extras. Rctivity launches the
 * target and, on a result or a thrown launch failure, finishes itself and passes the key to the
 * static Builder.onActivityResult or Builder.onError. That method runs the matching consumer and
 * removes the waiter.
 */
package com.cytelix.game.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytelix.game.function.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * <br />描述:远程Activity
 */
public class Rctivity extends Activity {
    /**
     * Key into Builder.waiters for the launch this instance serves; it is the only link between
     * this activity and the caller's callbacks.
     */
    private long mKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh create starts the target, so a restored instance does not launch it again;
        // it takes back the saved mKey instead.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        } else {
            mKey = savedInstanceState.getLong(Builder.KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the key lets onActivityResult reach the right waiter after the activity is
        // recreated, because onCreate then restores the key instead of reading the intent again.
        outState.putLong(Builder.KEY, mKey);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent overwrites mKey and starts another target, so later results are reported
        // under the new key.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // The key, the target and the request code all come from the intent passed in.
        mKey = intent.getLongExtra(Builder.KEY, 0);

        Intent activityIntent = intent.getParcelableExtra(Builder.INTENT);
        // A missing extra gives 0 here, and a missing key extra also leaves mKey at 0.
        int requestCode = intent.getIntExtra(Builder.REQUEST_CODE, 0);
        try {
            startActivityForResult(activityIntent, requestCode);
        }
        catch (Exception e) {
            e.printStackTrace();
            finish();
            Builder.onError(mKey, requestCode, e);
        }
        catch (Error e) {
            e.printStackTrace();
            finish();
            Builder.onError(mKey, requestCode, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishing comes before the callback so this activity leaves the stack whatever onNext
        // does; the waiter is then removed, so a second result under the same key finds nothing.
        finish();
        Builder.onActivityResult(mKey, requestCode, resultCode, data);
    }

    public static class Builder {

        /**
         * Extra names shared by the Builder, which writes them, and the activity, which reads
         * them.
         */
        static final String INTENT = "remoteIntent";
        static final String REQUEST_CODE = "remoteRequest";
        static final String KEY = "remoteKey";

        /**
         * Pending launches are keyed by start time in milliseconds (the next free one when two
         * start within a millisecond) and removed after one result or error.
         */
        static Map<Long, Builder> waiters = new HashMap<>();
        private Consumer<ActivityResult> onNext;
        private Consumer<Throwable> onError;

        /**
         * Either consumer may be null; that outcome is then dropped, but the waiter is still
         * removed.
         */
        public static Builder waitForResult(Consumer<ActivityResult> onNext, Consumer<Throwable> onError) {
            return new Builder(onNext, onError);
        }

        /**
         * Runs onError if set, then removes the waiter, so each key reports at most once; an
         * unknown key, such as one already removed, does nothing.
         */
        static void onError(long key, int requestCode, Throwable e){
            if (waiters.get(key) != null) {
                if(waiters.get(key).onError != null) {
                    waiters.get(key).onError.accept(e);
                }
                waiters.remove(key);
            }
        }

        static void onActivityResult(long key, int requestCode, int resultCode, Intent data) {
            if (waiters.get(key) != null) {
                if (waiters.get(key).onNext != null) {
                    waiters.get(key).onNext.accept(new ActivityResult(requestCode, resultCode, data));
                }
                waiters.remove(key);
            }
        }

        Builder(Consumer<ActivityResult> onNext, Consumer<Throwable> onError) {
            this.onNext = onNext;
            this.onError = onError;
        }

        public void startActivityForResult(Context context, Intent intent, int requestCode) {
            // Example: if a launch already holds key 1000 and another starts in the same
            // millisecond, the loop moves the new key on to 1001.
            long key = System.currentTimeMillis();
            while (waiters.containsKey(key)) {
                key++;
            }
            // Registering before the launch lets an immediate failure in the catch below still
            // find this waiter.
            waiters.put(key, this);
            Intent shadowIntent = new Intent();
            shadowIntent.setComponent(new ComponentName(context.getPackageName(),
                    Rctivity.class.getName()));
            shadowIntent.putExtra(INTENT, intent);
            shadowIntent.putExtra(REQUEST_CODE, requestCode);
            shadowIntent.putExtra(KEY, key);
            // Needed because the context may not be an Activity, and Android refuses to start an
            // activity from such a context without this flag.
            shadowIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(shadowIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
                onError(key, requestCode, e);
            }
        }
    }

    public static class ActivityResult {
        private int requestCode;
        private int resultCode;
        private Intent data;

        public ActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public int getResultCode() {
            return resultCode;
        }

        public Intent getData() {
            return data;
        }

        /**
         * Compares against RESULT_OK (-1); RESULT_CANCELED is 0, so a custom code such as 1 makes
         * both isOk and isCanceled false.
         */
        public boolean isOk() {
            return this.resultCode == Activity.RESULT_OK;
        }

        public boolean isCanceled() {
            return this.resultCode == Activity.RESULT_CANCELED;
        }
    }
}
