/*
 * Lists locally stored downloaded movies in the same pull-to-refresh list and header layout as the
 * consumption screen. There is no paging: each refresh reads the whole stored list, reverses it,
 * builds a new adapter on the main looper and shows the no-more footer. setCanShowLoadMore is
 * never called, so the scroll trigger in LoadMoreListView stays off. Back navigation returns to
 * MainActivity in the same way as the consumption screen.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.my.adapter.listviewadapter.DownloadActivity_ListViewAdapter;
import com.my.listviewlibrary.LoadMoreListView;
import com.my.model.localgson.DownloadMovie;
import com.my.model.localgson.LookDetailsActivity_DownloadMovie_LocalGsonModel;
import com.my.utils.ActivityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 全部下载界面
 */
public class DownloadActivity extends BaseActivity
{
    private ImageView imageViewBack;
    private LoadMoreListView loadMoreListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View headerView;//ListView头部
    private DownloadActivity_ListViewAdapter downloadActivity_ListViewAdapter;
    private View.OnClickListener onClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        initAll();
    }

    @Override
    protected void initUi()
    {
        //初始化UI
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.loadMoreListView);
        // The consumption screen's header layout is reused here, and added as not selectable.
        headerView = getLayoutInflater().inflate(R.layout.activity_consumption_header, null);
        loadMoreListView.addHeaderView(headerView, null, false);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                getDownloadInit(swipeRefreshLayout);
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // The spinner is shown and the first read started from a posted task, because
        // setRefreshing(true) does not call the listener.
        swipeRefreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                swipeRefreshLayout.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
        onClickListener();
    }

    @Override
    protected void initOther()
    {

    }

    @Override
    protected void initHttp()
    {
    }

    @Override
    protected void initHandler()
    {
    }

    @Override
    protected void initConfigUi()
    {
    }

    /**
     * 初始化下载数据
     *
     * @param swipeRefreshLayout SwipeRefreshLayout
     */
    private void getDownloadInit(final SwipeRefreshLayout swipeRefreshLayout)
    {
        //初始化下载数据
        final List<DownloadMovie> downloadMovies = LookDetailsActivity_DownloadMovie_LocalGsonModel.getDownloadMovies(this);
        // A null read is treated as an empty list, so the screen still gets an adapter and shows
        // the no-more footer.
        if (downloadMovies != null)
        {
            //将ArrayList(倒序)
            Collections.reverse(downloadMovies);
            // The list was reversed in place just above, so stored A, B, C display as C, B, A. The
            // adapter is built in a task posted to the main looper, which runs after this method
            // returns.
            Handler mainHandler = new Handler(getMainLooper());
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    downloadActivity_ListViewAdapter = new DownloadActivity_ListViewAdapter
                            (DownloadActivity.this, downloadMovies, loadMoreListView);
                    loadMoreListView.setAdapter(downloadActivity_ListViewAdapter);
                    // Load-more is never enabled on this list, so this only shows the end marker.
                    loadMoreListView.loadMoreCompleteWithNoMore();// 完成加载更多，已经无更多
                }
            });
        } else
        {
            final List<DownloadMovie> theDownloadMovies = new ArrayList<DownloadMovie>();
            Handler mainHandler = new Handler(getMainLooper());
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    downloadActivity_ListViewAdapter = new DownloadActivity_ListViewAdapter
                            (DownloadActivity.this, theDownloadMovies, loadMoreListView);
                    loadMoreListView.setAdapter(downloadActivity_ListViewAdapter);
                    loadMoreListView.loadMoreCompleteWithNoMore();// 完成加载更多，已经无更多
                }
            });
        }
        // The spinner is cleared synchronously, before either posted adapter task has run.
        if (swipeRefreshLayout != null)
        {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void onClickListener()
    {
        //点击事件监听
        onClickListener = new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                switch (view.getId())
                {
                    case R.id.imageViewBack:
                        doBack();
                        break;
                }
            }
        };
        imageViewBack.setOnClickListener(onClickListener);
    }

    @Override
    protected void doBack()
    {
        super.doBack();
        // If ActivityManager holds a MainActivity, this screen just closes. Otherwise MainActivity
        // is started first, so back reaches the main screen.
        ArrayList<Object[]> arrayListActivitys = ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
        if (arrayListActivitys != null && arrayListActivitys.size() > 0)
        {
            finish();
        } else
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
