/*
 * Lists the movies for one search text, taken from the "featureName" extra, in a pull-to-refresh
 * recycler with paged loading. A refresh, including the automatic one at startup, calls
 * getFeatureMoviesInit, whose callbacks all end in activeAdapterWithRefresh. That method creates
 * the adapter on the first result and replaces its contents on later ones. The adapter's load-more
 * callback passes the last movie's id to getFeatureMoviesNext, which appends the page or marks
 * load-more as failed. A network failure delays that failure mark by a second through handler and
 * runnable, and onDestroy cancels any pending run.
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
import com.my.modelhttpfunctions.SearchDetailsActivityHttpFunction;
import com.my.recyclerviewlibrary.adapter.LoadMoreRecyclerViewAdapter;
import com.my.recyclerviewlibrary.model.ViewItem;
import com.my.recyclerviewlibrary.view.BaseRecyclerViewFromFrameLayout;
import com.my.utils.ActivityManager;
import com.my.utils.HttpConnectTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索的详情Activity
 */
public class SearchDetailsActivity extends BaseActivity
{
    private BaseRecyclerViewFromFrameLayout baseRecyclerViewFromFrameLayout;
    private MainActivity_Fragment_AiYou_RecyclerViewAdapter mainActivity_Fragment_AiYou_RecyclerViewAdapter;

    private TextView textViewTitle;
    private ImageView imageViewBack;

    /**
     * Read from the intent in onCreate and used as the title, the refresh query and the
     * searchContent of every load-more request.
     */
    private String featureName;//特色名称

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchdetails);
        // Read before initAll so the title and the first refresh already have the text; a missing
        // extra gives null.
        featureName = getIntent().getStringExtra("featureName");
        //初始化
        initAll();
    }

    @Override
    protected void initHandler()
    {
        // Needed because the load-more error path posts runnable on this handler and onDestroy
        // removes it.
        handler = new Handler();
    }

    @Override
    protected void initUi()
    {
        imageViewBack = (ImageView)findViewById(R.id.imageViewBack);
        textViewTitle = (TextView)findViewById(R.id.textViewTitle);
        baseRecyclerViewFromFrameLayout = (BaseRecyclerViewFromFrameLayout) findViewById(R.id.baseRecyclerViewFromFrameLayout);

        initbaseRecyclerViewFromFrameLayout();

        onClickListener();
    }

    @Override
    protected void initConfigUi()
    {
        textViewTitle.setText(featureName);
    }

    @Override
    protected void initHttp()
    {

    }

    @Override
    protected void initOther()
    {

    }

    /**
     * 初始化baseRecyclerViewFromFrameLayout
     */
    private void initbaseRecyclerViewFromFrameLayout()
    {
        //设置默认动画
        baseRecyclerViewFromFrameLayout.setItemAnimator(new DefaultItemAnimator());
        //设置分割线
        int space = (int) getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_space);
        // Every item gets the same space on all four sides, so neighbouring items end up twice
        // that distance apart.
        baseRecyclerViewFromFrameLayout.addItemDecoration(new SpaceItemDecoration(space));
        //设置刷新颜色
        baseRecyclerViewFromFrameLayout.setRefreshingColorResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light
        );
        // One listener serves both a user's pull and the autoRefresh call below, so both run the
        // same first-page request.
        SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // A refresh always reloads from the first page and, through
                // activeAdapterWithRefresh, replaces the whole list.
                getFeatureMoviesInit();
            }
        };
        //设置刷新的事件监听
        baseRecyclerViewFromFrameLayout.setRefreshListener(onRefreshListener);
        //刷新baseRecyclerViewFromFrameLayout
        baseRecyclerViewFromFrameLayout.autoRefresh(onRefreshListener);
    }

    /**
     * 刷新时获取电影--这个电影是对应该特色的电影
     */
    private void getFeatureMoviesInit()
    {
        // Every outcome except onResponse ends in activeAdapterWithRefresh, so the adapter exists
        // after the first reply even if it failed.
        SearchDetailsActivityHttpFunction.searchDetalisActivity_getFeatureMoviesInit(activityKey, this, featureName, new Response.Listener<String>() {
            @Override
            public void onResponse(String s)
            {
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // Null becomes an empty list, so a failed refresh clears any movies shown before.
                activeAdapterWithRefresh(null);
            }
        }, new BaseGsonModel.OnBaseGsonModelListener()
        {
            @Override
            public void haveHttpDataError(String s)
            {
                Toast.makeText(SearchDetailsActivity.this,s,Toast.LENGTH_SHORT).show();
                activeAdapterWithRefresh(null);
            }

            @Override
            public void haveResult(String s)
            {
                Toast.makeText(SearchDetailsActivity.this,s,Toast.LENGTH_SHORT).show();
                activeAdapterWithRefresh(null);
            }

            @Override
            public void haveData(Object o)
            {
                List<Movie> movies = (List<Movie>) o;

                // An empty result shows a notice and an empty list; a null result shows the empty
                // list with no notice.
                if(movies!=null)
                {
                    if(movies.size()==0)
                    {
                        Toast.makeText(SearchDetailsActivity.this,"什么也没有搜索到...",Toast.LENGTH_SHORT).show();
                        activeAdapterWithRefresh(null);
                    }
                    else
                    {
                        // Each movie is wrapped as a normal movie item of the adapter before being
                        // handed over.
                        ArrayList<ViewItem> viewItemArrayList = new ArrayList<ViewItem>();
                        for(int i=0;i<movies.size();i++)
                            viewItemArrayList.add(new ViewItem(MainActivity_Fragment_AiYou_RecyclerViewAdapter.VIEW_TYPE_NORMAL_ITEM_MOVIE, movies.get(i)));

                        activeAdapterWithRefresh(viewItemArrayList);
                    }
                }
                else
                {
                    activeAdapterWithRefresh(null);
                }
            }
        });
    }

    /**
     * 加载更多时获取电影--这个电影是对应该特色的电影
     * @param movie_id 电影id 即 该页面下办最后一个电影id
     */
    private void getFeatureMoviesNext(String movie_id, String searchContent)
    {
        // Unlike the refresh request, a failure here does not clear the list; it only calls the
        // adapter's loadMoreError.
        SearchDetailsActivityHttpFunction.searchDetalisActivity_getFeatureMoviesNext(activityKey, this, movie_id, searchContent, new Response.Listener<String>() {
            @Override
            public void onResponse(String s)
            {
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // The failure mark runs one second later through runnable on handler, which
                // onDestroy removes if the screen closes first.
                handler.postDelayed(runnable,1000);
            }
        }, new BaseGsonModel.OnBaseGsonModelListener()
        {
            @Override
            public void haveHttpDataError(String s)
            {
                Toast.makeText(SearchDetailsActivity.this,s,Toast.LENGTH_SHORT).show();
                // Data errors and server messages mark load-more as failed at once, without the
                // one-second delay used for network errors.
                loadMoreError();
            }

            @Override
            public void haveResult(String s)
            {
                Toast.makeText(SearchDetailsActivity.this,s,Toast.LENGTH_SHORT).show();
                loadMoreError();
            }

            @Override
            public void haveData(Object o)
            {
                // A null list becomes an empty list that is still passed to addAll.
                List<Movie> movies = (List<Movie>) o;
                ArrayList<ViewItem> viewItemArrayList = new ArrayList<ViewItem>();
                if(movies!=null)
                {
                    for(int i=0;i<movies.size();i++)
                        viewItemArrayList.add(new ViewItem(MainActivity_Fragment_AiYou_RecyclerViewAdapter.VIEW_TYPE_NORMAL_ITEM_MOVIE, movies.get(i)));
                }

                // Guards against a reply arriving before any refresh has created the adapter.
                if(mainActivity_Fragment_AiYou_RecyclerViewAdapter!=null)
                {
                    mainActivity_Fragment_AiYou_RecyclerViewAdapter.addAll(viewItemArrayList);
                }
            }
        });
    }

    /**
     * Kept as a field so onDestroy can remove the same instance that onErrorResponse posted.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run()
        {
            loadMoreError();
        }
    };

    /**
     * 加载更多请求返回错误时禁止加载更多
     */
    private void loadMoreError()
    {
        if(mainActivity_Fragment_AiYou_RecyclerViewAdapter!=null)
        {
            mainActivity_Fragment_AiYou_RecyclerViewAdapter.loadMoreError();
        }
    }

    /**
     * The single sink for every refresh result: null is turned into an empty list, the first call
     * builds and attaches the adapter with page size HttpConnectTool.pageSize, and later calls
     * swap the contents.
     */
    private void activeAdapterWithRefresh(ArrayList<ViewItem> viewItemArrayList)
    {
        if(viewItemArrayList==null)
            viewItemArrayList = new ArrayList<ViewItem>();

        // The load-more callback and setAdapter are set up only in this branch, so they run once
        // per activity.
        if(mainActivity_Fragment_AiYou_RecyclerViewAdapter==null)
        {
            mainActivity_Fragment_AiYou_RecyclerViewAdapter = new MainActivity_Fragment_AiYou_RecyclerViewAdapter(
                    this,
                    viewItemArrayList,
                    R.layout.activity_main_content_fragment_more_progress,
                    HttpConnectTool.pageSize);
            mainActivity_Fragment_AiYou_RecyclerViewAdapter.setLoadMoreCallback(new LoadMoreRecyclerViewAdapter.LoadMoreCallback()
            {
                @Override
                public void loadMore(Object model)
                {
                    // The model is cast to Movie, so the list may only hold Movie items; its id
                    // marks where the next page starts.
                    Movie movie = (Movie) model;
                    getFeatureMoviesNext(movie.get_id(), featureName);
                }
            });
            baseRecyclerViewFromFrameLayout.setAdapter(mainActivity_Fragment_AiYou_RecyclerViewAdapter);
        }
        else
        {
            // Replaces rather than appends, so a refresh discards pages loaded earlier through
            // load-more.
            mainActivity_Fragment_AiYou_RecyclerViewAdapter.replaceAll(viewItemArrayList);
        }
    }


    private View.OnClickListener onClickListener;
    private void onClickListener()
    {
        onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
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
        ArrayList<Object[]> mainActivityArrayList = ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
        if(mainActivityArrayList!=null&&mainActivityArrayList.size()>0)
        {
            finish();
        }
        else
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Gives each item the same gap on every side; with a space of 8 px, items sit 16 px apart and
     * 8 px from the recycler's edges.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration
    {

        private int space;

        public SpaceItemDecoration(int space)
        {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            outRect.left = space;
            outRect.right = space;
            outRect.top = space;
            outRect.bottom = space;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Removes a load-more failure mark still pending from onErrorResponse, so it cannot run on
        // the adapter after the activity is destroyed.
        if(handler!=null)
        {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
