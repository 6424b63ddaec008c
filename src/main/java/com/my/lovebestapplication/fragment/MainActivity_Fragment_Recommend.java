/*
 * Shows recommendations as a pull-to-refresh list. The inflated layout's list gets spacing,
 * refresh colours and a refresh listener, and that listener also fires once straight away. Each
 * refresh requests the recommend data over HTTP and flattens the reply into one list of view
 * items: a block of specifys first, then each movie type's header row followed by its movies.
 * Every failure path passes null to activeAdapterWithRefresh, which shows an empty list. The
 * adapter is created by the first reply and reused afterwards, so later refreshes only replace its
 * contents.
 */
package com.my.lovebestapplication.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.adapter.recycleviewadapter.MainActivity_Fragment_Recommend_RecyclerViewAdapter;
import com.my.lovebestapplication.R;
import com.my.model.Movie;
import com.my.model.Specify;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel;
import com.my.modelhttpfunctions.MainActivity_Fragment_RecommendHttpFunction;
import com.my.recyclerviewlibrary.adapter.LoadMoreRecyclerViewAdapter;
import com.my.recyclerviewlibrary.model.ViewItem;
import com.my.recyclerviewlibrary.view.BaseRecyclerViewFromFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivity_Fragment_Recommend extends BaseFragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field because initUi looks up the list inside it, so it
        // is assigned before initAll is called.
        view = inflater.inflate(R.layout.activity_main_content_fragment_recommend,container,false);
        initAll();
        return view;
    }

    @Override
    protected void initHandler() {

    }

    @Override
    protected void initUi() {
        baseRecyclerViewFromFrameLayout = (BaseRecyclerViewFromFrameLayout) view.findViewById(R.id.baseRecyclerViewFromFrameLayout);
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
     * Assigned in initUi; the setup, refresh and adapter methods below all use it without a null
     * check.
     */
    private BaseRecyclerViewFromFrameLayout baseRecyclerViewFromFrameLayout;
    private void initbaseRecyclerViewFromFrameLayout(){
        baseRecyclerViewFromFrameLayout.setItemAnimator(new DefaultItemAnimator());
        // getDimension returns pixels as a float, and the cast truncates it, so 12.75 becomes 12.
        int space = (int)getBaseActivity().getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_space);
        baseRecyclerViewFromFrameLayout.addItemDecoration(new SpaceItemDecoration(space));
        baseRecyclerViewFromFrameLayout.setRefreshingColorResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light );
        // The same listener serves the user's pull gesture and the automatic first load below, so
        // both go through getMoviesInitForRecommend.
        SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                getMoviesInitForRecommend();
            }
        };
        baseRecyclerViewFromFrameLayout.setRefreshListener(listener);
        // Starts a refresh as soon as the list is set up, so the first data is requested without
        // the user pulling.
        baseRecyclerViewFromFrameLayout.autoRefresh(listener);
    }
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpaceItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // the first item only gets a gap below it
            if(parent.getChildAdapterPosition(view) == 0){
                outRect.bottom = space;
            }else{
                // Every other item gets space on all four sides. The gap below one item and the
                // gap above the next add up, so rows sit 2*space apart: 16 px when space is 8.
                outRect.left = space;
                outRect.right = space;
                outRect.top = space;
                outRect.bottom = space;
            }
        }
    }


    /**
     * Every listener method except onResponse ends in activeAdapterWithRefresh, so the list is
     * redrawn whether the request succeeds or fails. Parsed data reaches this fragment only
     * through haveData.
     */
    private void getMoviesInitForRecommend(){
        MainActivity_Fragment_RecommendHttpFunction.mainActivity_fragment_recommend_getMoviesInitForRecommend(getBaseActivity().activityKey,
                getBaseActivity(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error clears the list to empty instead of keeping the previous
                        // data.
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
                        // A reply that carries only a result string also shows an empty list.
                        activeAdapterWithRefresh(null);
                    }

                    @Override
                    public void haveData(Object object) {
                        // object must be this model; any other type throws ClassCastException
                        // here.
                        MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel mainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel = (MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel)object;
                        if(mainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel != null){
                            // Without specifys nothing is shown, even when movie types are
                            // present.
                            if(mainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel.getSpecifys() != null){
                                // view types: 1 = specify pager, 3 = movie type header, 2 = movie
                                ArrayList<ViewItem> viewItems = new ArrayList<>();
                                viewItems.add(new ViewItem<List<Specify>>(1, mainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel.getSpecifys()));
                                List<MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel.MovieTypeMovies> movieTypeMoviesList = mainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel.getMovieTypeMovies();
                                if(movieTypeMoviesList != null){
                                    // Each type's movies follow its header directly. For example,
                                    // two types with 3 and 2 movies give 1 + (1+3) + (1+2) = 8
                                    // items.
                                    for(int i = 0; i < movieTypeMoviesList.size(); i ++){
                                        viewItems.add(new ViewItem<MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel.MovieTypeMovies>(MainActivity_Fragment_Recommend_RecyclerViewAdapter.VIEW_TYPE_NORMAL_ITEM_MOVIETYPE, movieTypeMoviesList.get(i)));
                                        List<Movie> movieList = movieTypeMoviesList.get(i).getMovies();
                                        for(int j = 0; j < movieList.size(); j ++){
                                            viewItems.add(new ViewItem<Movie>(MainActivity_Fragment_Recommend_RecyclerViewAdapter.VIEW_TYPE_NORMAL_ITEM_MOVIE, movieList.get(j)));
                                        }
                                    }
                                }
                                activeAdapterWithRefresh(viewItems);
                            }else{
                                activeAdapterWithRefresh(null);
                            }
                        }else{
                            activeAdapterWithRefresh(null);
                        }
                    }
                });
    }
    /**
     * Created by the first reply and kept, so later refreshes reuse the same adapter.
     */
    private MainActivity_Fragment_Recommend_RecyclerViewAdapter mainActivity_Fragment_Recommend_RecyclerViewAdapter;
    private void activeAdapterWithRefresh(ArrayList<ViewItem> viewItems){
        // Null stands for no data. Replacing it with an empty list means the adapter always
        // receives a list.
        if(viewItems == null){
            viewItems = new ArrayList<ViewItem>();
        }
        if(mainActivity_Fragment_Recommend_RecyclerViewAdapter == null){
            mainActivity_Fragment_Recommend_RecyclerViewAdapter = new MainActivity_Fragment_Recommend_RecyclerViewAdapter(getBaseActivity(),viewItems,R.layout.activity_main_content_fragment_more_progress,99);
            // The load-more callback does nothing, so the list only ever holds what a refresh
            // delivered.
            mainActivity_Fragment_Recommend_RecyclerViewAdapter.setLoadMoreCallback(new LoadMoreRecyclerViewAdapter.LoadMoreCallback() {
                @Override
                public void loadMore(Object o) {

                }
            });
            baseRecyclerViewFromFrameLayout.setAdapter(mainActivity_Fragment_Recommend_RecyclerViewAdapter);
        }else{
            // A later refresh replaces the whole content instead of appending to it.
            mainActivity_Fragment_Recommend_RecyclerViewAdapter.replaceAll(viewItems);
        }
    }
}
