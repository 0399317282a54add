package com.ixtalor.sdk.core.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtalor.sdk.core.util.ResHelper;
import com.ixtalor.sdk.core.util.TextHelper;
import com.ixtalor.sdk.core.util.ToastHelper;

/**
 * Inflates the layout named by {@link #getLayoutResName()}, then runs initView on it and, once the
 * view is attached to the fragment, initData.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract String getLayoutResName();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The toast and clipboard helpers have no Context parameter of their own.
        ToastHelper.init(activity);
        TextHelper.init(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResHelper.getLayout(getActivity(), getLayoutResName()), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected <T extends View> T findViewById(View root, String idName) {
        return ResHelper.findViewById(root, idName);
    }
}
