/*
 * Lists the movies of one movie type, whose id and name arrive as intent extras, in a refreshable
 * recycler view that can load more. Setting up the list starts an automatic refresh that requests
 * the first batch for the type. Whatever comes back, or an empty list on any error, goes to
 * activeAdapterWithRefresh, which builds the adapter on first use and replaces its contents
 * afterward. When the adapter asks for more, the id of the movie it hands over is sent with the
 * type id to fetch the next batch, which is appended, while failures put the adapter into its
 * load-more error state. Back navigation returns to MainActivity, starting it if it is not open.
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
import com.my.modelhttpfunctions.TypeActivityHttpFunction;
import com.my.recyclerviewlibrary.adapter.LoadMoreRecyclerViewAdapter;
import com.my.recyclerviewlibrary.model.ViewItem;
import com.my.recyclerviewlibrary.view.BaseRecyclerViewFromFrameLayout;
import com.my.utils.ActivityManager;
import com.my.utils.HttpConnectTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示该类别的信息
 */
public class TypeActivity extends BaseActivity {

    private ImageView imageViewBack;
    private TextView textViewTitle;

    private BaseRecyclerViewFromFrameLayout baseRecyclerViewFromFrameLayout;

    /***
     * 该类别电影列表的适配器
     */
    private MainActivity_Fragment_AiYou_RecyclerViewAdapter mainActivity_Fragment_AiYou_RecyclerViewAdapter;

    private View.OnClickListener onClickListener;

    /**
     * Type id from the intent; sent with both the first request and every load-more request.
     */
    private String movieType_id;
    private String movieType_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otheruserdetails);
        Intent intent = getIntent();
        // The extras are read before initAll so that the title and the first refresh, set up by
        // the init methods, already have them.
        movieType_id = intent.getStringExtra("movieType_id");
        movieType_name = intent.getStringExtra("movieType_name");
        initAll();
    }

    @Override
    protected void initHandler() {
        // Created on the main thread; it is used to delay the load-more error display after a
        // network failure.
        handler = new Handler();
    }

    @Override
    protected void initUi() {
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);

        baseRecyclerViewFromFrameLayout = (BaseRecyclerViewFromFrameLayout) findViewById(R.id.baseRecyclerViewFromFrameLayout);
        // The item decoration, refresh colours and the automatic refresh are configured right
        // after the view is found.
        initbaseRecyclerViewFromFrameLayout();

        onClickListener();
    }

    @Override
    protected void initConfigUi() {
        textViewTitle.setText(movieType_name);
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
        // getDimension returns pixels as a float; the cast drops the fraction, so 12.75 becomes
        // 12.
        int space = (int) getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_space);
        baseRecyclerViewFromFrameLayout.addItemDecoration(new SpaceItemDecoration(space));

        baseRecyclerViewFromFrameLayout.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMoviesInitForMovieType(movieType_id);
            }
        };
        baseRecyclerViewFromFrameLayout.setRefreshListener(onRefreshListener);
        // Starts the first load at once, so the list fills without the user pulling down.
        baseRecyclerViewFromFrameLayout.autoRefresh(onRefreshListener); // 自动刷新

    }

    /**
     * Adds the same gap on all four sides of every item, so neighbours are separated by twice the
     * gap: with space 8 px, 16 px lie between two items and 8 px at the outer edges.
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
     * 得到该类别电影的列表,第一次初始化
     */
    private void getMoviesInitForMovieType(String movieType_id) {
        TypeActivityHttpFunction.typeActivity_getMoviesInitForMovieType(activityKey, this, movieType_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure the list is still built, empty, so the adapter and its
                // load-more callback exist for later refreshes.
                activeAdapterWithRefresh(null);
            }
        }, new BaseGsonModel.OnBaseGsonModelListener() {
            @Override
            public void haveHttpDataError(String error) {
                Toast.makeText(TypeActivity.this, error, Toast.LENGTH_SHORT).show();
                activeAdapterWithRefresh(null);
            }

            @Override
            public void haveResult(String result) {
                // A result without data also resets the list to empty.
                activeAdapterWithRefresh(null);
            }

            @Override
            public void haveData(Object object) {
                // Unchecked cast: the data object is expected to be a list of movies.
                List<Movie> movies = (List<Movie>) object;
                if (movies != null) {
                    ArrayList<ViewItem> viewItems = new ArrayList<ViewItem>();
                    int i = 0;
                    for (; i < movies.size(); i++) {
                        // Every movie is wrapped as a normal movie item so the adapter uses that
                        // view type for it.
                        viewItems.add(new ViewItem(MainActivity_Fragment_AiYou_RecyclerViewAdapter.VIEW_TYPE_NORMAL_ITEM_MOVIE, movies.get(i)));
                    }
                    activeAdapterWithRefresh(viewItems);
                } else {
                    activeAdapterWithRefresh(null);

                }
            }
        });
    }

    /**
     * 得到该类别电影的列表，加载更多
     */
    private void getMoviesNextForMovieType(String movie_id, String movieType_id) {
        TypeActivityHttpFunction.typeActivity_getMoviesNextForMovieType(activityKey, this, movie_id, movieType_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures show the load-more error after a one second delay through the
                // shared runnable, which onDestroy cancels; data errors and plain results show it
                // at once, after a toast.
                handler.postDelayed(runnable, 1000);
            }
        }, new BaseGsonModel.OnBaseGsonModelListener() {
            @Override
            public void haveHttpDataError(String error) {
                Toast.makeText(TypeActivity.this, error, Toast.LENGTH_SHORT).show();
                loadMoreError();
            }

            @Override
            public void haveResult(String result) {
                Toast.makeText(TypeActivity.this, result, Toast.LENGTH_SHORT).show();
                loadMoreError();
            }

            @Override
            public void haveData(Object object) {
                List<Movie> movies = (List<Movie>) object;
                // The list is created even for null data, so addAll then receives an empty list.
                ArrayList<ViewItem> viewItems = new ArrayList<ViewItem>();
                if (movies != null) {
                    int i = 0;
                    for (; i < movies.size(); i++) {
                        viewItems.add(new ViewItem(MainActivity_Fragment_AiYou_RecyclerViewAdapter.VIEW_TYPE_NORMAL_ITEM_MOVIE, movies.get(i)));
                    }
                }
                // If no adapter exists yet, the new batch is dropped.
                if (mainActivity_Fragment_AiYou_RecyclerViewAdapter != null) {
                    mainActivity_Fragment_AiYou_RecyclerViewAdapter.addAll(viewItems);
                }
            }
        });
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadMoreError();
        }
    };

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
        // Null stands for a failure or no data; it becomes an empty list so the adapter always
        // receives a list.
        if (viewItems == null) {
            viewItems = new ArrayList<ViewItem>();
        }
        if (mainActivity_Fragment_AiYou_RecyclerViewAdapter == null) {
            // Created only once, with the layout for the load-more progress row and the page size
            // from HttpConnectTool.
            mainActivity_Fragment_AiYou_RecyclerViewAdapter = new MainActivity_Fragment_AiYou_RecyclerViewAdapter(this, viewItems, R.layout.activity_main_content_fragment_more_progress, HttpConnectTool.pageSize);
            mainActivity_Fragment_AiYou_RecyclerViewAdapter.setLoadMoreCallback(new LoadMoreRecyclerViewAdapter.LoadMoreCallback() {
                @Override
                public void loadMore(Object model) {
                    // The model handed to the callback is cast to Movie; its id together with the
                    // type id identifies the next batch to request.
                    Movie movie_this = (Movie) model;
                    getMoviesNextForMovieType(movie_this.get_id(),movieType_id);
                }
            });
            baseRecyclerViewFromFrameLayout.setAdapter(mainActivity_Fragment_AiYou_RecyclerViewAdapter);
        } else {
            // Later refreshes replace all items instead of appending, so a refresh discards pages
            // loaded earlier.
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
        // ActivityManager is checked for an open MainActivity after the base class has done its
        // own back handling.
        ArrayList<Object[]> arrayListActivitys = ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
        // 先前已经打开了MainActivity活动窗口
        if (arrayListActivitys != null && arrayListActivitys.size() > 0) {
            finish();
        } else {
            // With no MainActivity open, it is started before this screen finishes, so the user is
            // not left without the main screen.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removes a pending delayed load-more error so it does not run after the activity is
            // destroyed.
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
