package com.valrevia.ec.ycx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates getContentView(), binds its views, then runs initView and
 * loadDatas in that order. The binding is never undone: threads and callbacks of the subclasses
 * may still touch the bound views after the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), container, false);
        ButterKnife.bind(this, view);
        initView(view);
        loadDatas();
        return view;
    }

    protected abstract int getContentView();

    protected abstract void initView(View view);

    protected abstract void loadDatas();
}
