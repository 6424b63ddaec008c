/*
 * Cards are bound from MovieType models. The constructors pass the list to
 * LoadMoreRecyclerViewAdapter, and init then caches the activity and one fixed image size from
 * dimension resources. onBindNormalViewHolder uses that size when it loads each type's image
 * through VolleyImageViewHelp. Tapping the image opens TypeActivity with the type's id and name as
 * extras.
 */
package com.my.adapter.recycleviewadapter;

import android.content.Intent;
import android.view.View;

import com.my.lovebestapplication.BaseActivity;
import com.my.lovebestapplication.R;
import com.my.lovebestapplication.TypeActivity;
import com.my.lovebestapplication.uihelp.VolleyImageViewHelp;
import com.my.model.MovieType;
import com.my.recyclerviewlibrary.adapter.BaseRecyclerViewAdapter;
import com.my.recyclerviewlibrary.adapter.LoadMoreRecyclerViewAdapter;
import com.my.recyclerviewlibrary.model.ViewItem;
import com.my.views.VolleyImageView;

import java.util.List;

/**
 * List of movie types with load-more. Items tagged VIEW_TYPE_NORMAL_ITEM_MOVIETYPE get a type card
 * with an image; every other item gets one line of text.
 */
public class MainActivity_Fragment_Type_RecyclerViewAdapter extends LoadMoreRecyclerViewAdapter {

    /**
     * Must match the viewType callers set on a ViewItem for it to become a type card.
     */
    public final static int VIEW_TYPE_NORMAL_ITEM_MOVIETYPE = 2;

    private int itemWidth;
    /**
     * One size requested for every type image, read from resources rather than derived from the
     * screen width.
     */
    private int activity_main_fragment_recyclerView_imageViewMovieType_width;
    private int activity_main_fragment_recyclerView_imageViewMovieType_height;
    /**
     * Gives resource access, the image-loading context and the launcher for TypeActivity.
     */
    private BaseActivity baseActivity;

    public MainActivity_Fragment_Type_RecyclerViewAdapter(BaseActivity baseActivity, List<ViewItem> mDatas) {
        super(mDatas);
        init(baseActivity);
    }

    public MainActivity_Fragment_Type_RecyclerViewAdapter(BaseActivity baseActivity, List<ViewItem> mDatas, int layoutId) {
        super(mDatas, layoutId);
        init(baseActivity);
    }

    public MainActivity_Fragment_Type_RecyclerViewAdapter(BaseActivity baseActivity, List<ViewItem> mDatas, int layoutId, int pageCount) {
        super(mDatas, layoutId, pageCount);
        init(baseActivity);
    }

    /**
     * Reads float pixel dimensions and truncates them with int casts, e.g. 96.5 becomes 96.
     */
    private void init(BaseActivity baseActivity){
        this.baseActivity = baseActivity;
        activity_main_fragment_recyclerView_imageViewMovieType_width = (int) baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_imageViewMovieType_width);
        activity_main_fragment_recyclerView_imageViewMovieType_height = (int) baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_imageViewMovieType_height);
    }

    @Override
    public int getNormalLayoutId(int viewType) {
        if(viewType==VIEW_TYPE_NORMAL_ITEM_MOVIETYPE){
            return R.layout.activity_main_content_fragment_type_normal_movietype_item;
        }else {
            return R.layout.activity_main_string_item;
        }
    }

    @Override
    public void onBindNormalViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {
        // A null MovieType leaves the holder untouched, because all binding sits inside the null
        // check.
        if(mDatas.get(position).viewType==VIEW_TYPE_NORMAL_ITEM_MOVIETYPE){
            MovieType movieType= (MovieType) mDatas.get(position).model;
            if(movieType!=null){
                // Name followed by the child count in brackets, e.g. name Comedy with 12 children
                // shows "Comedy(12)".
                holder.setText(R.id.textViewTitle,movieType.getName()+"("+movieType.getChildCount()+")");
                final VolleyImageView volleyImageView= (VolleyImageView) holder.getView(R.id.volleyImageView);
                VolleyImageViewHelp.getAndSetBitmap(baseActivity,volleyImageView,movieType.getDownloadUrl(),activity_main_fragment_recyclerView_imageViewMovieType_width,activity_main_fragment_recyclerView_imageViewMovieType_height);
                // Finals let the anonymous listener capture this type's id and name at bind time;
                // a later bind on the same view replaces the listener.
                final String movieType_id=movieType.get_id(),movieType_name=movieType.getName();
                volleyImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(baseActivity,TypeActivity.class);
                        intent.putExtra("movieType_id",movieType_id);
                        intent.putExtra("movieType_name",movieType_name);
                        baseActivity.startActivity(intent);
                    }
                });
            }
        }else {
            // The text row calls toString on the model, so that model must be non-null.
            holder.setText(R.id.textView, mDatas.get(position).model.toString());
        }
    }
}
