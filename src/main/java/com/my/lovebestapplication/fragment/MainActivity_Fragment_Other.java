/*
 * Page with no content: onCreateView runs initAll over five empty hooks and returns the base
 * Fragment view.
 */
package com.my.lovebestapplication.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 第6页之后的页面,没有内容
 */
public class MainActivity_Fragment_Other extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initAll();
        // The base Fragment returns null here, so this page has no view of its own.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initHandler() {

    }

    @Override
    protected void initUi() {

    }

    @Override
    protected void initConfigUi() {

    }

    @Override
    protected void initHttp() {

    }

    @Override
    protected void initOther() {

    }
}
