/*
 * Shows consumption records fetched page by page from the server. At start, initUi posts a task
 * that shows the refresh spinner and runs the first-page request; pull-to-refresh repeats that
 * request. The data callback replaces the list and sets a new adapter. Scrolling to the bottom
 * makes LoadMoreListView call getConsumptionNext, which asks for the page after the last held
 * record's id and appends it to the same list. Both paths treat a page shorter than the page size
 * as the end. Their error, message and data callbacks each release the spinner or the load-more
 * lock, so the next request can start.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.adapter.listviewadapter.ConsumptionActivity_ListViewAdapter;
import com.my.listviewlibrary.LoadMoreListView;
import com.my.model.Consumption;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.ConsumptionActivityHttpFunction;
import com.my.utils.ActivityManager;
import com.my.utils.HttpConnectTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费界面(类似全部下载界面)
 */
public class ConsumptionActivity extends BaseActivity
{
    private ImageView imageViewBack;
    private LoadMoreListView loadMoreListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View headerView;//ListView头部
    /**
     * 消费数据接口返回记录
     */
    private List<Consumption> consumptions;
    private ConsumptionActivity_ListViewAdapter consumptionActivity_ListViewAdapter;
    private View.OnClickListener onClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption);
        initAll();
    }

    @Override
    protected void initUi()
    {
        //初始化UI
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.loadMoreListView);
        headerView = getLayoutInflater().inflate(R.layout.activity_consumption_header, null);
        // The header is added as not selectable, so it ignores clicks. It still counts in the item
        // total that LoadMoreListView compares at the bottom.
        loadMoreListView.addHeaderView(headerView, null, false);

        // 加载更多 事件监听
        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener()
        {
            @Override
            public void loadMore()
            {
                // Runs only after the list has been scrolled to rest at the bottom with load-more
                // enabled and no load or end pending.
                getConsumptionNext();
            }
        });

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                getConsumptionInit(swipeRefreshLayout);
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // Posted to the view's queue so it runs once the layout is attached. setRefreshing(true)
        // only shows the spinner and does not call the listener, so onRefresh is invoked directly
        // to start the first load.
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
     * 初始化消费数据
     *
     * @param swipeRefreshLayout SwipeRefreshLayout
     */
    private void getConsumptionInit(final SwipeRefreshLayout swipeRefreshLayout)
    {
        //初始化消费数据
        ConsumptionActivityHttpFunction.consumptionActivity_getConsumptionInit(activityKey,
                ConsumptionActivity.this, new Response.Listener<String>()
                {
                    // The raw response callback does nothing; the spinner is turned off only by
                    // the callbacks that follow.
                    @Override
                    public void onResponse(String response)
                    {
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // The layout arrives as a parameter, so it is null-checked before the
                        // spinner is stopped.
                        if (swipeRefreshLayout != null)
                        {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new BaseGsonModel.OnBaseGsonModelListener()
                {
                    @Override
                    public void haveHttpDataError(String error)
                    {
                        Toast.makeText(ConsumptionActivity.this, error, Toast.LENGTH_SHORT).show();
                        if (swipeRefreshLayout != null)
                        {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void haveResult(String result)
                    {
                        Toast.makeText(ConsumptionActivity.this, result, Toast.LENGTH_SHORT).show();
                        if (swipeRefreshLayout != null)
                        {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void haveData(Object object)
                    {
                        // The result overwrites the field even when it is null. A null result
                        // leaves the old adapter on screen, and later load-more requests then end
                        // at once because there is no last record to page from.
                        consumptions = (List<Consumption>) object;
                        if (consumptions != null)
                        {
                            consumptionActivity_ListViewAdapter = new ConsumptionActivity_ListViewAdapter
                                    (ConsumptionActivity.this, consumptions, loadMoreListView);
                            loadMoreListView.setAdapter(consumptionActivity_ListViewAdapter);

                            // 开启加载更多事件监听
                            loadMoreListView.setCanShowLoadMore(true);
                            // 判断是否还有更多数据
                            if (consumptions.size() < HttpConnectTool.pageSize)
                            {
                                loadMoreListView.loadMoreCompleteWithNoMore();// 完成加载更多，已经无更多
                            } else
                            {
                                // Clears a noMore flag left over from an earlier refresh, so the
                                // new list can trigger loads again.
                                loadMoreListView.initLoadMore();// 初始化加载更多，即隐藏加载没更多提示和隐藏加载进度
                            }
                        }
                        if (swipeRefreshLayout != null)
                        {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 加载更多消费数据接口
     */
    private void getConsumptionNext()
    {
        //加载更多消费数据接口
        if (consumptions != null && consumptions.size() > 0)
        {
            // The next page is requested by the _id of the last record held, so the list must end
            // with the most recently fetched record; the append below keeps that true.
            String consumption_id = consumptions.get(consumptions.size() - 1).get_id();
            ConsumptionActivityHttpFunction.consumptionActivity_getConsumptionNext(activityKey,
                    ConsumptionActivity.this, consumption_id, new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                        }
                    }, new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            loadMoreListView.loadMoreComplete();// 完成加载更多
                        }
                    }, new BaseGsonModel.OnBaseGsonModelListener()
                    {
                        @Override
                        public void haveHttpDataError(String error)
                        {
                            Toast.makeText(ConsumptionActivity.this, error, Toast.LENGTH_SHORT).show();
                            loadMoreListView.loadMoreComplete();// 完成加载更多
                        }

                        @Override
                        public void haveResult(String result)
                        {
                            Toast.makeText(ConsumptionActivity.this, result, Toast.LENGTH_SHORT).show();
                            loadMoreListView.loadMoreComplete();// 完成加载更多
                        }

                        @SuppressWarnings("unchecked")
                        @Override
                        public void haveData(Object object)
                        {
                            List<Consumption> newConsumptions = (List<Consumption>) object;
                            if (newConsumptions != null)
                            {
                                // Same short-page rule as the first load; the end state is set
                                // before the new records are appended.
                                if (newConsumptions.size() < HttpConnectTool.pageSize)
                                {
                                    loadMoreListView.loadMoreCompleteWithNoMore();// 完成加载更多，已经无更多
                                } else
                                {
                                    loadMoreListView.loadMoreComplete();// 完成加载更多
                                }
                                // Appends to the list and notifies the existing adapter, rather
                                // than building a new adapter as the first load does.
                                consumptions.addAll(newConsumptions);
                                if (consumptionActivity_ListViewAdapter != null)
                                {
                                    consumptionActivity_ListViewAdapter.notifyDataSetChanged();
                                }
                            } else
                            {
                                // A null page releases the lock without marking the end, so the
                                // next scroll to the bottom asks again with the same last id.
                                loadMoreListView.loadMoreComplete();// 完成加载更多
                            }
                        }
                    });
        } else
        {
            // With no record to take an id from, no request is sent and the lock is released at
            // once, so the list does not stay stuck in loading.
            loadMoreListView.loadMoreComplete();// 完成加载更多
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
                // Only the back image uses this listener, so the switch has a single case.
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
        // If ActivityManager holds a MainActivity, this screen just closes to reveal it. Otherwise
        // MainActivity is started first, so back lands on the main screen either way.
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
