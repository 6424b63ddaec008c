/*
 * Shows a three-column staggered grid of movies for screen type "1", filled by pull-to-refresh and
 * extended page by page as the user scrolls. Setting up the view starts an automatic refresh. The
 * reply goes through activeAdapterWithRefresh, which builds the adapter on first use and replaces
 * its contents afterwards. The adapter's footer asks for the next page by passing the last movie
 * shown, and that reply is either appended or turned into an error mark on the footer. The
 * fragment holds one adapter and one handler shared by both paths, and onDestroyView cancels any
 * pending delayed error.
 */
package com.my.lovebestapplication.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.adapter.recycleviewadapter.MainActivity_Fragment_ScreenNumber_One_RecyclerViewAdapter;
import com.my.lovebestapplication.R;
import com.my.model.Movie;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.MainActivity_Fragment_ScreenNumberHttpFunction;
import com.my.recyclerviewlibrary.adapter.LoadMoreRecyclerViewAdapter;
import com.my.recyclerviewlibrary.model.ViewItem;
import com.my.recyclerviewlibrary.view.BaseRecyclerViewFromFrameLayout;
import com.my.utils.HttpConnectTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 一屏壁纸,三列显示,下拉刷新,上拉加载更多
 */
public class MainActivity_Fragment_ScreenNumber_One extends BaseFragment {
    /**
     * Root of the inflated layout; initUi finds the list inside it, so it must be assigned before
     * initUi runs.
     */
    private View view;
    // 屏幕类型:"1"一屏,"2"多屏
    private String screenNumber = "1";

    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_main_content_fragment_type,container,false);
        initAll();
        return view;
    }

    @Override
    protected void initHandler() {
        // 延迟显示加载更多的错误,onDestroyView时取消
        handler = new Handler();
    }

    @Override
    protected void initUi() {
        baseRecyclerViewFromFrameLayout = (BaseRecyclerViewFromFrameLayout) view.findViewById(R.id.baseRecyclerViewFromFrameLayout);
        // Configuring the list ends with an automatic refresh, so the first request goes out
        // during view setup.
        initbaseRecyclerViewFromFrameLayout();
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
     * List container set in initUi; it must exist before any reply arrives, because
     * activeAdapterWithRefresh attaches the adapter to it.
     */
    private BaseRecyclerViewFromFrameLayout baseRecyclerViewFromFrameLayout;
    /*** 初始化展示内容 */
    private void initbaseRecyclerViewFromFrameLayout(){
        // 三列显示
        baseRecyclerViewFromFrameLayout.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        baseRecyclerViewFromFrameLayout.setItemAnimator(new DefaultItemAnimator());
        // The dimension in pixels is truncated to an int and applied to every side of each item by
        // SpaceItemDecoration.
        int space = (int)getBaseActivity().getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_space);
        baseRecyclerViewFromFrameLayout.addItemDecoration(new SpaceItemDecoration(space));
        baseRecyclerViewFromFrameLayout.setRefreshingColorResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light );
        // The same listener serves a user's pull and the automatic refresh below; both reload the
        // first page and drop whatever was shown.
        SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                getMoviesInitForScreenNumber();
            }
        };
        baseRecyclerViewFromFrameLayout.setRefreshListener(listener);
        // Starts the first load as soon as the list is configured, without waiting for a pull.
        baseRecyclerViewFromFrameLayout.autoRefresh(listener); // 自动刷新
    }
    /**
     * Pads every side of each item by space, so neighbouring items sit 2 × space apart while the
     * outer edge gets one space; with space = 8px, columns are 16px apart and 8px from the border.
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
     * 得到电影列表,第一次初始化
     */
    private void getMoviesInitForScreenNumber(){
        // The error, data-error, result and data callbacks all end in activeAdapterWithRefresh,
        // which stops the spinner. All of them except a non-null data list pass null, which
        // empties a list already on screen.
        MainActivity_Fragment_ScreenNumberHttpFunction.mainActivity_fragment_screenNumber_getMoviesInitForScreenNumber(getBaseActivity().activityKey,
                getBaseActivity(), screenNumber, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activeAdapterWithRefresh(null);
                    }
                }, new BaseGsonModel.OnBaseGsonModelListener() {
                    @Override
                    public void haveHttpDataError(String error) {
                        Toast.makeText(getBaseActivity(),error,Toast.LENGTH_SHORT).show();
                        activeAdapterWithRefresh(null);
                    }

                    @Override
                    public void haveResult(String result) {
                        activeAdapterWithRefresh(null);
                    }

                    @Override
                    public void haveData(Object object) {
                        // Each movie is wrapped as a normal movie item; the load-more callback
                        // later casts the last item's model back to Movie, so only Movie models
                        // may go into this list.
                        List<Movie> movies = (List<Movie>) object;
                        if(movies != null){
                            ArrayList<ViewItem> viewItems = new ArrayList<ViewItem>();
                            for(int i = 0; i < movies.size(); i ++){
                                viewItems.add(new ViewItem<Movie>(MainActivity_Fragment_ScreenNumber_One_RecyclerViewAdapter.VIEW_TYPE_NORMAL_ITEM_MOVIE, movies.get(i)));
                            }
                            activeAdapterWithRefresh(viewItems);
                        }else{
                            activeAdapterWithRefresh(null);
                        }
                    }
                });
    }

    /**
     * 得到电影列表,加载更多
     */
    private void getMoviesNextForScreenNumber(String movie_id){
        // Success appends to the adapter; a data error or a result message shows a toast and marks
        // the footer as failed; a network error marks it after a one-second delay through handler.
        MainActivity_Fragment_ScreenNumberHttpFunction.mainActivity_fragment_screenNumber_getMoviesNextForScreenNumber(getBaseActivity().activityKey,
                getBaseActivity(), movie_id, screenNumber, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Delayed by 1000 ms through handler, so onDestroyView can cancel it if
                        // the view goes away first.
                        handler.postDelayed(runnable, 1000);
                    }
                }, new BaseGsonModel.OnBaseGsonModelListener() {
                    @Override
                    public void haveHttpDataError(String error) {
                        Toast.makeText(getBaseActivity(),error,Toast.LENGTH_SHORT).show();
                        loadMoreError();
                    }

                    @Override
                    public void haveResult(String result) {
                        Toast.makeText(getBaseActivity(),result,Toast.LENGTH_SHORT).show();
                        loadMoreError();
                    }

                    @Override
                    public void haveData(Object object) {
                        List<Movie> movies = (List<Movie>) object;
                        // A null list still becomes an empty batch; addAll with zero items drops
                        // the footer whenever the page size is above zero, which ends paging.
                        ArrayList<ViewItem> viewItems = new ArrayList<ViewItem>();
                        if(movies != null){
                            for(int i = 0; i < movies.size(); i ++){
                                viewItems.add(new ViewItem<Movie>(MainActivity_Fragment_ScreenNumber_One_RecyclerViewAdapter.VIEW_TYPE_NORMAL_ITEM_MOVIE, movies.get(i)));
                            }
                        }
                        // Guards against a reply arriving when no adapter has been created yet.
                        if(mainActivity_Fragment_ScreenNumber_One_RecyclerViewAdapter != null){
                            mainActivity_Fragment_ScreenNumber_One_RecyclerViewAdapter.addAll(viewItems);
                        }
                    }
                });
    }

    /**
     * Kept as a field so the same instance that was posted can be removed in onDestroyView.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadMoreError();
        }
    };

    /**
     * Without an adapter there is no footer to mark, so nothing happens.
     */
    private void loadMoreError(){
        if(mainActivity_Fragment_ScreenNumber_One_RecyclerViewAdapter != null){
            // 出现错误，显示错误符号
            mainActivity_Fragment_ScreenNumber_One_RecyclerViewAdapter.loadMoreError();
        }
    }

    /**
     * Null until the first refresh reply, then created once and reused by every later refresh and
     * load-more.
     */
    private MainActivity_Fragment_ScreenNumber_One_RecyclerViewAdapter mainActivity_Fragment_ScreenNumber_One_RecyclerViewAdapter;
    /**
     * 使能最初的adpater
     */
    private void activeAdapterWithRefresh(ArrayList<ViewItem> viewItems){
        // Null becomes an empty list so the adapter never receives null; an empty list shows no
        // footer.
        if(viewItems == null){
            viewItems = new ArrayList<ViewItem>();
        }
        if(mainActivity_Fragment_ScreenNumber_One_RecyclerViewAdapter == null){
            // The footer uses the more-progress layout and HttpConnectTool.pageSize as the batch
            // size, so a first page shorter than that shows no footer; setAdapter also stops the
            // refresh spinner.
            mainActivity_Fragment_ScreenNumber_One_RecyclerViewAdapter = new MainActivity_Fragment_ScreenNumber_One_RecyclerViewAdapter(getBaseActivity(),viewItems,R.layout.activity_main_content_fragment_more_progress,HttpConnectTool.pageSize);
            mainActivity_Fragment_ScreenNumber_One_RecyclerViewAdapter.setLoadMoreCallback(new LoadMoreRecyclerViewAdapter.LoadMoreCallback() {
                @Override
                public void loadMore(Object model) {
                    // The model comes from the last item in the list, so the next request is keyed
                    // by the last movie shown.
                    Movie movie_this = (Movie) model;
                    getMoviesNextForScreenNumber(movie_this.get_id());
                }
            });
            baseRecyclerViewFromFrameLayout.setAdapter(mainActivity_Fragment_ScreenNumber_One_RecyclerViewAdapter);
        }else{
            // replaceAll resets the footer's loading and error flags and calls
            // notifyDataSetChanged, which stops the spinner.
            mainActivity_Fragment_ScreenNumber_One_RecyclerViewAdapter.replaceAll(viewItems);
        }
    }

    @Override
    public void onDestroyView() {
        // Removes a pending delayed error so it cannot reach the adapter after the view is gone.
        if(handler != null){
            handler.removeCallbacks(runnable);
        }
        super.onDestroyView();
    }
}
