/*
 * Base class for the app's fragments: initAll calls the five abstract init hooks in a fixed order,
 * and getBaseActivity returns the host activity cast to BaseActivity.
 */
package com.my.lovebestapplication.fragment;

import android.support.v4.app.Fragment;

import com.my.lovebestapplication.BaseActivity;

/**
 * Fragment基类,初始化步骤与BaseActivity相同
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 依次初始化handler、UI、UI配置、网络请求和其他
     */
    protected void initAll() {
        initHandler();
        initUi();
        initConfigUi();
        initHttp();
        initOther();
    }

    protected abstract void initHandler();

    protected abstract void initUi();

    protected abstract void initConfigUi();

    protected abstract void initHttp();

    protected abstract void initOther();

    /**
     * 所在的BaseActivity
     */
    public BaseActivity getBaseActivity() {
        // The cast throws ClassCastException if the host is not a BaseActivity. getActivity is
        // null before attach and after detach, so this is null then too.
        return (BaseActivity) getActivity();
    }
}
