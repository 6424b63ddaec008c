/*
 * Shows a paged list of follow records with pull-to-refresh at the top and load-more at the
 * bottom. initUi wires the views and starts the first refresh by code, which runs getFollowInit to
 * fetch the first page, build the adapter and store the list in follows. Scrolling to the end runs
 * getFollowNext, which sends the id of the last loaded record as the cursor and appends the next
 * page to that same list. A page shorter than HttpConnectTool.pageSize means there is no more
 * data. Going back returns to MainActivity, and starts it first if ActivityManager holds no
 * instance of it.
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
import com.my.adapter.listviewadapter.FollowUserActivity_ListViewAdapter;
import com.my.listviewlibrary.LoadMoreListView;
import com.my.model.Follow;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.FollowUserActivityHttpFunction;
import com.my.utils.ActivityManager;
import com.my.utils.HttpConnectTool;

import java.util.ArrayList;
import java.util.List;

public class FollowUserActivity extends BaseActivity {

    private ImageView imageViewBack;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView loadMoreListView;

    private View headerView;

    private FollowUserActivity_ListViewAdapter followUserActivity_ListViewAdapter;

    private View.OnClickListener onClickListener;

    /**
     * Backing list shared by the adapter and getFollowNext. It stays null until the first
     * successful load, each initial load replaces it, and each later page is appended to it.
     */
    private List<Follow> follows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置要使用的xml布局，必须的
        setContentView(R.layout.activity_followuser);
        // 会一次进行handler，Ui，Http，other的初始化
        initAll();
    }

    @Override
    protected void initHandler() {
    }

    @Override
    protected void initUi() {
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.loadMoreListView);
        headerView = getLayoutInflater().inflate(R.layout.activity_consumption_header, null);
        // The header goes in with no data object and false for the selectable flag, so it sits
        // above the rows without acting as one of them.
        loadMoreListView.addHeaderView(headerView, null, false);

        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // Called by the list when the user reaches the footer; getFollowNext must close
                // the load state on every path, or the footer stays in loading mode.
                getFollowNext();
            }
        });

        // 设置顶部刷新控件的颜色变化
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        // The listener is kept in a final local so the posted Runnable below can call it directly,
        // because setRefreshing(true) only shows the spinner and does not fire onRefresh.
        final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getFollowInit(swipeRefreshLayout);
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // Posted to run after the layout is attached, so the spinner shows for the automatic first
        // load, and onRefresh is then called by hand to fetch the first page.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });

        // OnClickListener初始化
        onClickListener();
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

    /**
     * 初始化第一次动态加载
     */
    private void getFollowInit(final SwipeRefreshLayout swipeRefreshLayout) {
        // Each outcome (network error, data error, tip result, data) ends with
        // setRefreshing(false), so a failed refresh does not leave the spinner turning; the
        // parameter is null-checked on each path.
        FollowUserActivityHttpFunction.followUserActivity_getFollowInit(
                activityKey,
                FollowUserActivity.this, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (null != swipeRefreshLayout) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                },
                new BaseGsonModel.OnBaseGsonModelListener() {

                    @Override
                    public void haveHttpDataError(String tips) {
                        Toast.makeText(FollowUserActivity.this, tips, Toast.LENGTH_SHORT).show();
                        if (null != swipeRefreshLayout) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void haveResult(String tips) {
                        Toast.makeText(FollowUserActivity.this, tips, Toast.LENGTH_SHORT).show();
                        if (null != swipeRefreshLayout) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void haveData(Object object) {
                        // A refresh replaces follows and builds a new adapter, so pages loaded
                        // earlier are dropped, not merged. If the result is null, the old adapter
                        // and load-more state stay as they were.
                        follows = (List<Follow>) object;
                        if (null != follows) {
                            followUserActivity_ListViewAdapter = new FollowUserActivity_ListViewAdapter(FollowUserActivity.this, follows, loadMoreListView);
                            loadMoreListView.setAdapter(followUserActivity_ListViewAdapter);
                            loadMoreListView.setCanShowLoadMore(true);
                            // A short page ends paging. For example, if pageSize were 10, a reply
                            // of 7 items closes load-more in its no-more state, while a reply of
                            // exactly 10 re-arms it for another request.
                            if (follows.size() < HttpConnectTool.pageSize) {
                                loadMoreListView.loadMoreCompleteWithNoMore();
                            } else {
                                loadMoreListView.initLoadMore();
                            }
                        }
                        if (null != swipeRefreshLayout) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 动态加载
     */
    private void getFollowNext() {
        // Paging is by cursor: the next page is asked for after the id of the last loaded record.
        // With no list yet, or an empty one, no request is sent.
        if (null != follows && follows.size() > 0) {
            String follow_id = follows.get(follows.size() - 1).get_id();
            FollowUserActivityHttpFunction.followUserActivity_getFollowNext(
                    activityKey,
                    FollowUserActivity.this,
                    follow_id, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On network failure the load state is closed without the no-more
                            // flag, so the next scroll to the end can retry.
                            loadMoreListView.loadMoreComplete();
                        }
                    },
                    new BaseGsonModel.OnBaseGsonModelListener() {

                        @Override
                        public void haveHttpDataError(String tips) {
                            Toast.makeText(FollowUserActivity.this, tips, Toast.LENGTH_SHORT).show();
                            loadMoreListView.loadMoreComplete();
                        }

                        @Override
                        public void haveResult(String tips) {
                            Toast.makeText(FollowUserActivity.this, tips, Toast.LENGTH_SHORT).show();
                            loadMoreListView.loadMoreComplete();
                        }

                        @Override
                        public void haveData(Object object) {
                            List<Follow> newFollows = (List<Follow>) object;
                            if (null != newFollows) {
                                // Same rule as the first load. The footer state is set before the
                                // items are added, and a full page keeps load-more open.
                                if (newFollows.size() < HttpConnectTool.pageSize) {
                                    // 后面已经没有数据
                                    loadMoreListView.loadMoreCompleteWithNoMore();
                                } else {
                                    // 后面有数据
                                    loadMoreListView.loadMoreComplete();
                                }

                                // Appends to the list that was passed to the adapter when it was
                                // built, then asks the adapter to redraw, so the rows already
                                // shown and the scroll position stay in place.
                                follows.addAll(newFollows);
                                if (null != followUserActivity_ListViewAdapter) {
                                    followUserActivity_ListViewAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A null page is handled like a failure: the load closes but
                                // paging stays open for a retry.
                                loadMoreListView.loadMoreComplete();
                            }
                        }
                    });
        } else {
            // Closes the footer so it does not wait on a request that was never sent.
            loadMoreListView.loadMoreComplete();
        }
    }

    /**
     * OnClickListener初始化
     */
    private void onClickListener() {
        // One listener serves the clickable views and branches on view id. Only the back image is
        // registered with it.
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imageViewBack:
                        doBack();
                        break;

                    default:
                        break;
                }
            }
        };

        imageViewBack.setOnClickListener(onClickListener);
    }

    @Override
    protected void doBack() {
        // After the base doBack runs, this screen finishes. If no MainActivity instance is
        // registered, one is started first, so backing out leads to MainActivity and not out of
        // the app.
        super.doBack();
        // 判断在栈中是否有MainActivity的实例
        ArrayList<Object[]> arrayListActivitys = ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
        if (null != arrayListActivitys && arrayListActivitys.size() > 0) {
            // 有MainActivity的实例close自己
            finish();
        } else {
            // 没有MainActivity的实例启动MainActivity并finish
            Intent intent = new Intent(FollowUserActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
