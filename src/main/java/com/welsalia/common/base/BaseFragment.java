/*
 * Inflates the page layout in onCreateView and keeps it as rootView, which fvbi searches, so fvbi
 * works only after inflation. Unlike BaseActivity, this order sets clicks before data.
 */
package com.welsalia.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of every tab page: inflates the layout, then finds views, sets clicks and fills data.
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(setLayout(), container, false);
        initView();
        initClick();
        initData();
        return rootView;
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initClick();

    protected abstract void initData();

    protected View fvbi(int id) {
        return rootView.findViewById(id);
    }

    protected void toClass(Context context, Class<?> cls) {
        // Delegates to BaseActivity's static launcher, which starts the screen from the given
        // context.
        BaseActivity.toClass(context, cls);
    }

    protected void toClass(Context context, Class<?> cls, Bundle bundle) {
        BaseActivity.toClass(context, cls, bundle);
    }
}
