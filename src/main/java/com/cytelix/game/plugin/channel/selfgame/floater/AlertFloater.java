/*
 * Shows a full-screen, transparent confirmation dialog whose look comes entirely from a layout
 * looked up by name. show() stores a click listener and adds the fragment in a transaction. The
 * framework then calls onCreateView, which inflates the layout once and wires the two buttons.
 * Both buttons dismiss the dialog, but only the confirm button forwards the click to the stored
 * listener. onResume and onPause start and stop the embedded animation view in step with the
 * fragment's visibility.
 */
package com.cytelix.game.plugin.channel.selfgame.floater;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cytelix.game.compat.ResourceCompat;
import com.cytelix.game.plugin.channel.selfgame.widget.AnimationView;

public class AlertFloater extends DialogFragment {
    private View mContentView;

    private AnimationView mAnimationView;
    private View.OnClickListener mListener;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the dialog frame, and the translucent fullscreen theme leaves
        // only the inflated content visible.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    @TargetApi(14)
    public void onStart () {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so the window setup is
        // skipped in that case.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Translucent status bar, fullscreen
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Zero dim, a MATCH_PARENT layout and a transparent background make the window cover
            // the screen without darkening what lies behind it.
            getDialog().getWindow().setDimAmount(0.0f);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // mAnimationView is assigned in createView, which runs from onCreateView before
            // onResume. Anything thrown by start is caught here, so resuming carries on.
            mAnimationView.start();
        } catch (Throwable e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            mAnimationView.stop();
        } catch (Throwable e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createView(inflater);
        // mContentView outlives view recreation, so on a later onCreateView it may still be
        // attached to the old container. Detaching it first avoids the "child already has a
        // parent" error when the framework adds it again.
        if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    private void createView(LayoutInflater inflater) {
        final Activity activity = getActivity();
        // Inflation and listener wiring happen once per fragment instance, and later calls reuse
        // the same views.
        if (mContentView == null) {
            // The inflater is cloned for the host activity. The null root means the XML root's
            // layout params are not applied.
            mContentView = inflater.cloneInContext(activity).inflate(ResourceCompat.getLayout(activity, "R.layout.aaee_fragment_hidden_floater_message"), null);
            mAnimationView = findViewById("R.id.animationView");
            findViewById("R.id.btnSureHidden").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, and the listener receives
                    // the clicked button view.
                    AlertFloater.this.dismiss();
                    if (null != mListener) {
                        mListener.onClick(v);
                    }
                }
            });
            findViewById("R.id.btnCancelHidden").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertFloater.this.dismiss();
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findViewById(String resId) {
        // The cast is unchecked, so the caller's inferred T must match the real view type or a
        // ClassCastException occurs at the assignment.
        return (T) mContentView.findViewById(ResourceCompat.getId(getActivity(), resId));
    }

    public void show(Activity activity, String tag, View.OnClickListener l) {
        // The listener is stored before the transaction, so it is in place by the time the buttons
        // can be clicked.
        mListener = l;
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, tag);
        // Committing while allowing state loss lets show succeed even after the activity has saved
        // its state.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
