/*
 * Shows the wallpapers uploaded by one user, whose id and name arrive as Intent extras, in a
 * pull-to-refresh grid with load-more paging. onCreate reads the extras before initAll, because
 * the title and the first request both depend on them. The automatic refresh calls
 * getMoviesInitForUser, and every result goes through activeAdapterWithRefresh, which creates the
 * adapter once and replaces its items afterwards. The adapter's load-more callback passes the
 * received Movie's id and the stored user id to getMoviesNextForUser, which appends a page or
 * shows the error state. A delayed Runnable carries network failures there and is removed on
 * destroy.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.adapter.recycleviewadapter.MainActivity_Fragment_AiYou_RecyclerViewAdapter;
import com.my.model.Movie;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.OtherUserDetailsActivityHttpFunction;
import com.my.recyclerviewlibrary.adapter.LoadMoreRecyclerViewAdapter;
import com.my.recyclerviewlibrary.model.ViewItem;
import com.my.recyclerviewlibrary.view.BaseRecyclerViewFromFrameLayout;
import com.my.utils.ActivityManager;
import com.my.utils.HttpConnectTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示该用户上传的壁纸
 */
public class OtherUserDetailsActivity extends BaseActivity {

    private ImageView imageViewBack;
    private TextView textViewTitle;

    private BaseRecyclerViewFromFrameLayout baseRecyclerViewFromFrameLayout;

    /***
     * 电影列表的适配器
     */
    private MainActivity_Fragment_AiYou_RecyclerViewAdapter mainActivity_Fragment_AiYou_RecyclerViewAdapter;

    /**
     * Shared click listener; only the back image is registered with it.
     */
    private View.OnClickListener onClickListener;

    /**
     * Read once in onCreate and reused by both the first-page and later-page requests.
     */
    private String user_id;
    /**
     * Used only as the screen title.
     */
    private String user_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otheruserdetails);
        Intent intent = getIntent();
        // Extras are read before initAll, because initUi starts the first request with user_id and
        // initConfigUi shows user_name.
        user_id = intent.getStringExtra("user_id");
        user_name = intent.getStringExtra("user_name");
        // Runs the base setup order: Handler, views, title, then the empty initHttp and initOther.
        initAll();
    }

    @Override
    protected void initHandler() {
        // Must exist before any load-more error is posted with a delay.
        handler = new Handler();
    }

    @Override
    protected void initUi() {
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);

        baseRecyclerViewFromFrameLayout = (BaseRecyclerViewFromFrameLayout) findViewById(R.id.baseRecyclerViewFromFrameLayout);
        // Configuring the list also starts the first load through autoRefresh.
        initbaseRecyclerViewFromFrameLayout();

        onClickListener();
    }

    @Override
    protected void initConfigUi() {
        // A missing extra leaves user_name null and the title blank.
        textViewTitle.setText(user_name);
    }

    @Override
    protected void initHttp() {

    }

    @Override
    protected void initOther() {

    }

    /*** 初始化展示内容 */
    private void initbaseRecyclerViewFromFrameLayout() {
        baseRecyclerViewFromFrameLayout.setItemAnimator(new DefaultItemAnimator());
        // getDimension returns pixels; the cast drops any fraction.
        int space = (int) getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_space);
        baseRecyclerViewFromFrameLayout.addItemDecoration(new SpaceItemDecoration(space));

        // The refresh spinner cycles through these four system colours.
        baseRecyclerViewFromFrameLayout.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull reloads the first page for the same user and replaces the current
                // items.
                getMoviesInitForUser(user_id);
            }
        };
        baseRecyclerViewFromFrameLayout.setRefreshListener(onRefreshListener);
        // Fires the refresh once on open so the user's uploads load immediately.
        baseRecyclerViewFromFrameLayout.autoRefresh(onRefreshListener); // 自动刷新

    }

    /**
     * Pads every item equally on all sides, so neighbours end up twice the space apart; a space of
     * 6 pixels gives a 12-pixel gap between items and 6 at the edges.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.top = space;
            outRect.bottom = space;
        }
    }

    /**
     * 得到该用户上传的电影列表,第一次初始化
     */
    private void getMoviesInitForUser(String user_id) {
        // Tagged with activityKey so the request is cancelled if this screen is destroyed while it
        // is pending.
        OtherUserDetailsActivityHttpFunction.otherUserDetailsActivity_getMoviesInitForUser(activityKey, this, user_id, new Response.Listener<String>() {
            // The raw response is not used; the data path is the haveData callback below.
            @Override
            public void onResponse(String s) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request still creates an empty adapter, so the screen can be refreshed
                // and paging is set up.
                activeAdapterWithRefresh(null);
            }
        }, new BaseGsonModel.OnBaseGsonModelListener() {
            @Override
            public void haveHttpDataError(String error) {
                Toast.makeText(OtherUserDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
                // Shows the error text and empties the list so stale items from an earlier load
                // never remain.
                activeAdapterWithRefresh(null);
            }

            @Override
            public void haveResult(String result) {
                // Unlike the collection screen, a result message here is not shown; the list is
                // simply emptied.
                activeAdapterWithRefresh(null);
            }

            @Override
            public void haveData(Object object) {
                // Assumes the request function delivers a list of Movie as the data object.
                List<Movie> movies = (List<Movie>) object;
                if (movies != null) {
                    ArrayList<ViewItem> viewItems = new ArrayList<ViewItem>();
                    for (int i = 0; i < movies.size(); i++) {
                        // Each movie is wrapped as a normal movie item, the only view type used on
                        // this screen.
                        viewItems.add(new ViewItem<Movie>(MainActivity_Fragment_AiYou_RecyclerViewAdapter.VIEW_TYPE_NORMAL_ITEM_MOVIE, movies.get(i)));
                    }
                    // Routes through the same builder as the failure paths, so the adapter exists
                    // after the first response of any kind.
                    activeAdapterWithRefresh(viewItems);
                } else {
                    activeAdapterWithRefresh(null);
                }
            }
        });
    }

    /**
     * 得到该用户上传的电影列表，加载更多
     */
    private void getMoviesNextForUser(String movie_id, String user_id) {
        // Sends the last movie's id and the user's id so the server returns this user's next page
        // after that movie.
        OtherUserDetailsActivityHttpFunction.otherUserDetailsActivity_getMoviesNextForUser(activityKey, this, movie_id, user_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error indicator appears one second later via the stored Runnable; onDestroy
                // removes it if the screen closes first.
                handler.postDelayed(runnable, 1000);
            }
        }, new BaseGsonModel.OnBaseGsonModelListener() {
            @Override
            public void haveHttpDataError(String error) {
                Toast.makeText(OtherUserDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
                // A data error marks load-more as failed and keeps the items already shown.
                loadMoreError();
            }

            @Override
            public void haveResult(String result) {
                Toast.makeText(OtherUserDetailsActivity.this, result, Toast.LENGTH_SHORT).show();
                // Result messages are shown here, then load-more is marked failed.
                loadMoreError();
            }

            @Override
            public void haveData(Object object) {
                List<Movie> movies = (List<Movie>) object;
                // Created before the null check so addAll gets an empty list when no movies come
                // back.
                ArrayList<ViewItem> viewItems = new ArrayList<ViewItem>();
                if (movies != null) {
                    for (int i = 0; i < movies.size(); i++) {
                        viewItems.add(new ViewItem<Movie>(MainActivity_Fragment_AiYou_RecyclerViewAdapter.VIEW_TYPE_NORMAL_ITEM_MOVIE, movies.get(i)));
                    }
                }
                // If no adapter exists yet, the page is discarded.
                if (mainActivity_Fragment_AiYou_RecyclerViewAdapter != null) {
                    mainActivity_Fragment_AiYou_RecyclerViewAdapter.addAll(viewItems);
                }
            }
        });
    }

    /**
     * Kept in a field so onDestroy can remove exactly this pending callback.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadMoreError();
        }
    };

    /**
     * Has no effect before the first response has built the adapter.
     */
    private void loadMoreError() {
        if (mainActivity_Fragment_AiYou_RecyclerViewAdapter != null) {
            // 出现错误，显示错误符号
            mainActivity_Fragment_AiYou_RecyclerViewAdapter.loadMoreError();
        }
    }

    /**
     * 使能最初的adpater
     */
    private void activeAdapterWithRefresh(ArrayList<ViewItem> viewItems) {
        // Null from a failure path becomes an empty list before it reaches the adapter.
        if (viewItems == null) {
            viewItems = new ArrayList<ViewItem>();
        }
        // The adapter is built and attached only once, with HttpConnectTool.pageSize as its page
        // size and the shared load-more progress layout.
        if (mainActivity_Fragment_AiYou_RecyclerViewAdapter == null) {
            mainActivity_Fragment_AiYou_RecyclerViewAdapter = new MainActivity_Fragment_AiYou_RecyclerViewAdapter(this, viewItems, R.layout.activity_main_content_fragment_more_progress, HttpConnectTool.pageSize);
            // Registered once; every load-more request afterwards comes through this callback.
            mainActivity_Fragment_AiYou_RecyclerViewAdapter.setLoadMoreCallback(new LoadMoreRecyclerViewAdapter.LoadMoreCallback() {
                @Override
                public void loadMore(Object model) {
                    Movie movie_this = (Movie) model;
                    // The model is a Movie because only Movie items are ever added to this
                    // adapter.
                    getMoviesNextForUser(movie_this.get_id(), user_id);
                }
            });
            baseRecyclerViewFromFrameLayout.setAdapter(mainActivity_Fragment_AiYou_RecyclerViewAdapter);
        } else {
            // Later refreshes replace all items on the attached adapter.
            mainActivity_Fragment_AiYou_RecyclerViewAdapter.replaceAll(viewItems);
        }
    }

    /**
     * 控制点击事件
     */
    private void onClickListener() {
        onClickListener = new View.OnClickListener() { // 侦听按钮的点击
            @Override
            public void onClick(View v) {
                // Only the back image's id is handled; other ids fall through to default.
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

    /**
     * 回退按钮
     */
    @Override
    protected void doBack() {
        super.doBack();
        // Looks up live MainActivity instances among the screens registered by
        // BaseActivity.onCreate and not yet removed by onDestroy.
        ArrayList<Object[]> arrayListActivitys = ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
        // 先前已经打开了MainActivity活动窗口
        if (arrayListActivitys != null && arrayListActivitys.size() > 0) {
            // An existing MainActivity is below this screen, so finishing alone returns to it.
            finish();
        } else {
            // Without a live MainActivity, one is started first so leaving this screen does not
            // close the app.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removes the delayed load-more error callback; BaseActivity then clears the rest of
            // the Handler.
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
