/*
 * Subclasses supply a layout id and an init hook. onCreateView inflates the layout, keeps the root
 * and then runs init, so init may already use getView and setText. activity is the context cast at
 * attach time, so the fragment must be attached to an Activity.
 */
package com.zallalix.xyk.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Inflates getLayoutId() and hands the root view to init() each time the view is created.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void init(View rootView);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        init(rootView);
        return rootView;
    }

    public View getView(int id) {
        return rootView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }
}
