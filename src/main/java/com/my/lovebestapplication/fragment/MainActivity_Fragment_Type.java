/*
 * Shows the movie types as a pull-to-refresh list. The list gets spacing, refresh colours and a
 * listener that also fires once right away, and each refresh requests the movie types over HTTP. A
 * successful reply becomes one view item per type. A network error, a data error, a bare result
 * string or a null list all show an empty list. The adapter is created by the first reply and
 * reused, so later refreshes replace its contents in place.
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
import com.my.adapter.recycleviewadapter.MainActivity_Fragment_Type_RecyclerViewAdapter;
import com.my.lovebestapplication.R;
import com.my.model.MovieType;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.MainActivity_Fragment_TypeHttpFunction;
import com.my.recyclerviewlibrary.adapter.LoadMoreRecyclerViewAdapter;
import com.my.recyclerviewlibrary.model.ViewItem;
import com.my.recyclerviewlibrary.view.BaseRecyclerViewFromFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivity_Fragment_Type extends BaseFragment {
    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUi looks up the list inside this view, so it is assigned before initAll is called.
        view = inflater.inflate(R.layout.activity_main_content_fragment_type,container,false);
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
     * Assigned in initUi; the setup, refresh and adapter methods below use it without a null
     * check.
     */
    private BaseRecyclerViewFromFrameLayout baseRecyclerViewFromFrameLayout;
    private void initbaseRecyclerViewFromFrameLayout(){
        baseRecyclerViewFromFrameLayout.setItemAnimator(new DefaultItemAnimator());
        // The float pixel size is truncated, so 12.75 becomes 12.
        int space = (int)getBaseActivity().getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_space);
        baseRecyclerViewFromFrameLayout.addItemDecoration(new SpaceItemDecoration(space));
        baseRecyclerViewFromFrameLayout.setRefreshingColorResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light );
        // Serves both the user's pull gesture and the immediate first load below.
        SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                getMovieTypes();
            }
        };
        baseRecyclerViewFromFrameLayout.setRefreshListener(listener);
        // Triggers the first request as soon as setup finishes.
        baseRecyclerViewFromFrameLayout.autoRefresh(listener);
    }
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpaceItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets the same gap on all sides. Neighbouring items end up 2*space apart
            // and space from the list border, for example 16 px and 8 px when space is 8.
            outRect.left = space;
            outRect.right = space;
            outRect.top = space;
            outRect.bottom = space;
        }
    }
    private void getMovieTypes(){
        // Only the three listeners after onResponse act on the reply, and each of them ends by
        // refreshing the list.
        MainActivity_Fragment_TypeHttpFunction.mainActivity_fragment_type_getMovieTypes(getBaseActivity().activityKey,
                getBaseActivity(), new Response.Listener<String>() {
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
                        // The error text is shown to the user before the list is emptied.
                        Toast.makeText(getBaseActivity(),error,Toast.LENGTH_SHORT).show();
                        activeAdapterWithRefresh(null);
                    }

                    @Override
                    public void haveResult(String result) {
                        // A result string without data leaves the list empty.
                        activeAdapterWithRefresh(null);
                    }

                    @Override
                    public void haveData(Object returnData) {
                        // The generic cast is not checked at run time, so only a value that is not
                        // a List fails here.
                        List<MovieType> movieTypes = (List<MovieType>) returnData;
                        if(movieTypes != null){
                            ArrayList<ViewItem> viewItems = new ArrayList<>();
                            for(int i = 0; i < movieTypes.size(); i ++){
                                // view type 2 = movie type
                                viewItems.add(new ViewItem<MovieType>(MainActivity_Fragment_Type_RecyclerViewAdapter.VIEW_TYPE_NORMAL_ITEM_MOVIETYPE, movieTypes.get(i)));
                            }
                            // The items keep the order of the server's list.
                            activeAdapterWithRefresh(viewItems);
                        }else{
                            activeAdapterWithRefresh(null);
                        }
                    }
                });
    }
    /**
     * Created by the first reply and reused by every later refresh.
     */
    private MainActivity_Fragment_Type_RecyclerViewAdapter mainActivity_Fragment_Type_RecyclerViewAdapter;
    private void activeAdapterWithRefresh(ArrayList<ViewItem> viewItems){
        // Turns a null "no data" into an empty list, so the adapter never receives null.
        if(viewItems == null){
            viewItems = new ArrayList<ViewItem>();
        }
        if(mainActivity_Fragment_Type_RecyclerViewAdapter == null){
            mainActivity_Fragment_Type_RecyclerViewAdapter = new MainActivity_Fragment_Type_RecyclerViewAdapter(getBaseActivity(),viewItems,R.layout.activity_main_content_fragment_more_progress,99);
            // The load-more callback is empty, so the list holds only what a refresh delivered.
            mainActivity_Fragment_Type_RecyclerViewAdapter.setLoadMoreCallback(new LoadMoreRecyclerViewAdapter.LoadMoreCallback() {
                @Override
                public void loadMore(Object o) {

                }
            });
            baseRecyclerViewFromFrameLayout.setAdapter(mainActivity_Fragment_Type_RecyclerViewAdapter);
        }else{
            // Replaces the whole content instead of appending to it.
            mainActivity_Fragment_Type_RecyclerViewAdapter.replaceAll(viewItems);
        }
    }
}
