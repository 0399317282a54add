/*
 * Builds dialogs as a DialogFragment whose lifecycle steps hand off to optional callbacks, each
 * set through a chained setter that returns the same Alert. The attach, create, start, cancel and
 * dismiss hooks call their listener after the framework step. The dialog and view hooks let a
 * listener supply the Dialog or View, or fall back to the framework default. Optional in and out
 * animator executors wrap the moment the view appears and the moment it is removed. The
 * view-created callback runs after the in animation, and the real dismissal in finish runs after
 * the out animation. InputDialog adds touch-outside handling that routes through the overridable
 * onTouchOutside.
 */
package com.cytelix.game.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public class Alert extends DialogFragment {

    /**
     * Applied to the dialog as its cancelable state in onCreateDialog, so back presses and outside
     * touches can close it only while this is true.
     */
    private boolean mBackPressable = true;
    /**
     * Left package-private because InputDialog reads it at touch time, so a change made after the
     * dialog exists still takes effect there.
     */
    boolean mCanceledOnTouchOutside = true;
    /**
     * Window flags added to the dialog window on every onStart; the default 0 adds none.
     */
    private int mFlag = 0;
    private OnAlertAttachListener onAlertAttachListener;
    private OnAlertCreateListener onAlertCreateListener;
    private OnAlertStartListener onAlertStartListener;
    private OnAlertCreateDialogListener onAlertCreateDialogListener;
    private OnAlertCreateViewListener onAlertCreateViewListener;
    private OnAlertViewCreatedListener onAlertViewCreatedListener;
    private OnAlertDismissListener onAlertDismissListener;
    private OnAlertCancelListener onAlertCancelListener;
    private OnAlertAnimatorExecutor mAlertInAnimatorExecutor;
    private OnAlertAnimatorExecutor mAlertOutAnimatorExecutor;

    /**
     * The status bar counts as visible when the activity window lacks FLAG_FULLSCREEN.
     */
    public boolean isStatusBarVisible(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        return (lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (onAlertAttachListener != null) {
            onAlertAttachListener.onAttach(activity, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onAlertCreateListener != null) {
            onAlertCreateListener.onCreate(savedInstanceState, this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The key listener consumes both the down and up events of the back key, so the
        // framework's own back handling never runs. Only the up event closes the dialog, and only
        // while it is cancelable. It calls onCancel first so the cancel listener fires, then this
        // class's dismiss so the out animation plays.
        if (getDialog() != null) {
            getDialog().getWindow().addFlags(mFlag);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (isCancelable()) {
                                onCancel(getDialog());
                                dismiss();
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        if (onAlertStartListener != null) {
            onAlertStartListener.onStart(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        // Back-press and touch-outside settings are applied to whichever dialog is used, including
        // one built by the listener.
        if (onAlertCreateDialogListener != null) {
            dialog = onAlertCreateDialogListener.onCreateDialog(savedInstanceState, this);
        } else {
            dialog = super.onCreateDialog(savedInstanceState);
        }
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        dialog.setCancelable(mBackPressable);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(onAlertCreateViewListener!=null) {
            return onAlertCreateViewListener.onCreateView(inflater, container, savedInstanceState, this);
        }
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The in animation is queued with post so it starts from the message queue rather than
        // inside this callback. The view-created listener then runs only when the executor invokes
        // the supplied Runnable. If an executor never calls it, that listener never fires.
        if (mAlertInAnimatorExecutor != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    mAlertInAnimatorExecutor.executeAnimator(view, new Runnable() {
                        @Override
                        public void run() {
                            if (onAlertViewCreatedListener != null) {
                                onAlertViewCreatedListener.onViewCreated(view, savedInstanceState, Alert.this);
                            }
                        }
                    });
                }
            });
        } else {
            if (onAlertViewCreatedListener != null) {
                onAlertViewCreatedListener.onViewCreated(view, savedInstanceState, this);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onAlertCancelListener != null) {
            onAlertCancelListener.onCancel(dialog, this);
        }
    }

    /**
     * Adds the fragment under the tag only when it is not added yet and no fragment already holds
     * that tag. Otherwise it only issues a show transaction for this instance, so calling it twice
     * with the same tag does not add it twice. The commit may run after the activity has saved its
     * state, at the cost of the transaction being lost on restore.
     */
    public Alert show(Activity activity, String tag) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        if (!isAdded() && fragmentManager.findFragmentByTag(tag) == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.show(this);
            ft.commitAllowingStateLoss();
        }
        return this;
    }

    @Override
    public void dismiss() {
        // Closes the soft keyboard before any animation, so it does not stay on screen over the
        // disappearing view. With an out executor, the framework dismissal waits until the
        // executor calls back with finish; without one it happens right away.
        hideSoftInputDialog();
        if (mAlertOutAnimatorExecutor != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    mAlertOutAnimatorExecutor.executeAnimator(getView(), new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Performs the framework dismissal and skips the keyboard and animation steps in dismiss; the
     * out animation uses it as its end action.
     */
    public void finish() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onAlertDismissListener != null) {
            onAlertDismissListener.onDismiss(dialog, this);
        }
    }

    /**
     * Stores the value for onCreateDialog and also sets the fragment's cancelable state. Any
     * exception from that call is printed and swallowed, and the stored value still changes.
     */
    public Alert setBackPressable(boolean backPressable) {
        mBackPressable = backPressable;
        try {
            setCancelable(backPressable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    public Alert setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        return this;
    }

    public Alert setOnAlertAttachListener(OnAlertAttachListener listener) {
        onAlertAttachListener = listener;
        return this;
    }

    public Alert setOnAlertCreateListener(OnAlertCreateListener listener) {
        onAlertCreateListener = listener;
        return this;
    }

    public Alert setOnAlertStartListener(OnAlertStartListener listener) {
        onAlertStartListener = listener;
        return this;
    }

    public Alert setOnAlertCreateDialogListener(OnAlertCreateDialogListener listener) {
        onAlertCreateDialogListener = listener;
        return this;
    }

    public Alert setOnAlertCreateViewListener(OnAlertCreateViewListener listener) {
        onAlertCreateViewListener = listener;
        return this;
    }

    public Alert setOnAlertViewCreatedListener(OnAlertViewCreatedListener listener) {
        onAlertViewCreatedListener = listener;
        return this;
    }

    public Alert setOnAlertDismissListener(OnAlertDismissListener listener) {
        onAlertDismissListener = listener;
        return this;
    }

    public Alert setOnAlertCancelListener(OnAlertCancelListener listener) {
        onAlertCancelListener = listener;
        return this;
    }

    public Alert setAlertInAnimatorExecutor(OnAlertAnimatorExecutor executor) {
        mAlertInAnimatorExecutor = executor;
        return this;
    }

    public Alert setAlertOutAnimatorExecutor(OnAlertAnimatorExecutor executor) {
        mAlertOutAnimatorExecutor = executor;
        return this;
    }

    /**
     * Casts this to the requested subtype; clazz only fixes T, so a mismatched type surfaces as a
     * ClassCastException where the result is used.
     */
    public <T extends Alert> T to(Class<T> clazz) {
        return (T)this;
    }

    /**
     * Called by InputDialog when an up event lands outside the window; subclasses can override it
     * to react differently from a plain dismiss.
     */
    protected void onTouchOutside() {
        dismiss();
    }

    /**
     * Returns a dialog whose outside-touch check reads this Alert's current
     * mCanceledOnTouchOutside; an onCreateDialog listener can return it.
     */
    public Dialog createInputDialog(Context context) {
        return new InputDialog(context);
    }

    /**
     * Makes the target focusable and focused, requests the keyboard for it, then toggles forced
     * input. Any exception, for example a null target, is printed rather than thrown.
     */
    public void showSoftInputDialog(View target) {
        try {
            target.requestFocus();
            target.setFocusable(true);
            target.setFocusableInTouchMode(true);
            InputMethodManager im = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(target, InputMethodManager.SHOW_FORCED);
            im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void hideSoftInputDialog() {
        try {
            // Hides the keyboard only when the focused view is a TextView, which covers EditText.
            // A null dialog or activity ends in the catch block, so the caller continues.
            View view = getDialog().getCurrentFocus();
            if (view instanceof TextView) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Like defaultScreen, it must run before the dialog is created, since setStyle has no effect
     * on a dialog that already exists.
     */
    public void fullScreen() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public Alert setFlag(int flag) {
        mFlag = flag;
        return this;
    }

    public void defaultScreen() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Dialog);
    }

    public interface OnAlertClickListener {
        void onClick(View view, Alert alert);
    }

    public interface OnAlertAttachListener {
        void onAttach(Activity activity, Alert alert);
    }

    public interface OnAlertCreateListener {
        void onCreate(Bundle savedInstanceState, Alert alert);
    }

    public interface OnAlertStartListener {
        void onStart(Alert alert);
    }

    public interface OnAlertCreateDialogListener {
        Dialog onCreateDialog(Bundle savedInstanceState, Alert alert);
    }

    public interface OnAlertCreateViewListener {
        View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, Alert alert);
    }

    public interface OnAlertViewCreatedListener {
        void onViewCreated(View view, Bundle savedInstanceState, Alert alert);
    }

    public interface OnAlertDismissListener {
        void onDismiss(DialogInterface dialog, Alert alert);
    }

    public interface OnAlertCancelListener {
        void onCancel(DialogInterface dialog, Alert alert);
    }

    /**
     * The implementation animates the view and must call onAnimatorEnd when done, because Alert
     * defers its next step until that call.
     */
    public interface OnAlertAnimatorExecutor {
        void executeAnimator(View view, Runnable onAnimatorEnd);
    }

    class InputDialog extends Dialog {

        public InputDialog(Context context) {
            super(context);
        }

        public InputDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        protected InputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // While outside-touch cancelling is on, every event of an outside touch is consumed so
            // the content underneath never sees it. Only ACTION_UP calls onTouchOutside, so one
            // tap closes the dialog once.
            if (mCanceledOnTouchOutside && isOutOfBounds(getContext(), event)) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onTouchOutside();
                }
                return true;
            }
            return super.onTouchEvent(event);
        }

        /**
         * The event coordinates are taken relative to the window, and the bounds are widened by
         * the window touch slop on every side. For example, with a slop of 16 and a decor width of
         * 400, x = 410 still counts as inside, while x = 417 or x = -17 counts as outside.
         */
        private boolean isOutOfBounds(Context context, MotionEvent event) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            final View decorView = getWindow().getDecorView();
            return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                    || (y > (decorView.getHeight() + slop));
        }
    }
}
