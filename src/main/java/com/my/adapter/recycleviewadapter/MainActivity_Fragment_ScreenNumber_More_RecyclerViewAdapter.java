/*
 * Binds a paged list of ViewItem rows on top of LoadMoreRecyclerViewAdapter: rows tagged
 * VIEW_TYPE_NORMAL_ITEM_MOVIE become movie cards, every other row a single line of text. Each
 * constructor hands the list to the base class and then runs init, which caches the activity and
 * pixel sizes that onBindNormalViewHolder reads. That makes init a precondition for any bind. A
 * movie card loads the uploader avatar and a preview image sized for two columns through
 * VolleyImageViewHelp. Its click listeners start LookDetailsActivity or
 * OtherUserInformationActivity with ids taken from the Movie.
 */
package com.my.adapter.recycleviewadapter;

import android.content.Intent;
import android.view.View;

import com.my.lovebestapplication.BaseActivity;
import com.my.lovebestapplication.LookDetailsActivity;
import com.my.lovebestapplication.OtherUserInformationActivity;
import com.my.lovebestapplication.R;
import com.my.lovebestapplication.TheApplication;
import com.my.lovebestapplication.uihelp.VolleyImageViewHelp;
import com.my.model.Movie;
import com.my.recyclerviewlibrary.adapter.BaseRecyclerViewAdapter;
import com.my.recyclerviewlibrary.adapter.LoadMoreRecyclerViewAdapter;
import com.my.recyclerviewlibrary.model.ViewItem;
import com.my.views.RoundedVolleyImageView;
import com.my.views.VolleyImageView;

import java.util.List;

public class MainActivity_Fragment_ScreenNumber_More_RecyclerViewAdapter extends LoadMoreRecyclerViewAdapter {

    /**
     * Value callers must put in a ViewItem's viewType to get a movie card; any other value falls
     * back to the text row.
     */
    public final static int VIEW_TYPE_NORMAL_ITEM_MOVIE = 2;

    /**
     * Pixel width of each preview image, fixed once in init from the screen width.
     */
    private int itemWidth;
    private int activity_main_fragment_recyclerView_avatar_width;
    private int activity_main_fragment_recyclerView_avatar_height;
    /**
     * Supplies resources, serves as the image-loading context and starts the next screen from the
     * click listeners.
     */
    private BaseActivity baseActivity;

    public MainActivity_Fragment_ScreenNumber_More_RecyclerViewAdapter(BaseActivity baseActivity, List<ViewItem> mDatas) {
        super(mDatas);
        init(baseActivity);
    }

    public MainActivity_Fragment_ScreenNumber_More_RecyclerViewAdapter(BaseActivity baseActivity, List<ViewItem> mDatas, int layoutId) {
        super(mDatas, layoutId);
        init(baseActivity);
    }

    public MainActivity_Fragment_ScreenNumber_More_RecyclerViewAdapter(BaseActivity baseActivity, List<ViewItem> mDatas, int layoutId, int pageCount) {
        super(mDatas, layoutId, pageCount);
        init(baseActivity);
    }

    /**
     * Runs once per adapter; getDimension returns float pixels and the int casts drop the
     * fraction, e.g. 48.7 becomes 48.
     */
    private void init(BaseActivity baseActivity){
        this.baseActivity = baseActivity;
        int activity_main_fragment_recyclerView_space = (int) baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_space);
        // Two columns after four gaps: a 1080 px screen with a 10 px space gives (1080 - 40) / 2 =
        // 520.
        itemWidth = (TheApplication.getScreenWidth(baseActivity) - activity_main_fragment_recyclerView_space * 4) / 2;
        activity_main_fragment_recyclerView_avatar_width = (int) baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_avatar_width);
        activity_main_fragment_recyclerView_avatar_height = (int) baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_avatar_height);
    }

    @Override
    public int getNormalLayoutId(int viewType) {
        if(viewType==VIEW_TYPE_NORMAL_ITEM_MOVIE){
            return R.layout.activity_main_content_fragment_aiyou_normal_movie_item;
        }else {
            return R.layout.activity_main_string_item;
        }
    }

    @Override
    public void onBindNormalViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {
        // Movie rows must hold a Movie model; a null model skips all binding and leaves the
        // holder's views as they were.
        if(mDatas.get(position).viewType==VIEW_TYPE_NORMAL_ITEM_MOVIE){
            Movie movie= (Movie) mDatas.get(position).model;
            if(movie!=null){
                holder.setText(R.id.textViewTitle,movie.getName());
                holder.setText(R.id.textViewHot,String.valueOf(movie.getClickCounts()));
                final RoundedVolleyImageView roundedVolleyImageViewAvatar= (RoundedVolleyImageView) holder.getView(R.id.roundedVolleyImageViewAvatar);
                VolleyImageViewHelp.getAndSetBitmap(baseActivity,roundedVolleyImageViewAvatar,movie.getUploadUser_avatarUrl(),activity_main_fragment_recyclerView_avatar_width,activity_main_fragment_recyclerView_avatar_height);
                final VolleyImageView volleyImageView= (VolleyImageView) holder.getView(R.id.volleyImageView);
                int previewWidth = itemWidth;
                // Height comes from itemWidth times the preview's height-to-width ratio, so when
                // that expression evaluates to 1.5 a 520 px width gives 780 after the int cast.
                int previewHeight = (int) (itemWidth*(movie.getPreviewHeight()/movie.getPreviewWidth()));
                VolleyImageViewHelp.getAndSetBitmap(baseActivity,volleyImageView,movie.getPreviewUrl(),previewWidth,previewHeight);
                // Copied into finals so the anonymous listeners capture this row's values; each
                // bind replaces the listener a recycled holder had before.
                final String movie_id=movie.get_id(),movie_name=movie.getName();
                volleyImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(baseActivity, LookDetailsActivity.class);
                        intent.putExtra("movie_id",movie_id);
                        intent.putExtra("movie_name",movie_name);
                        baseActivity.startActivity(intent);
                    }
                });
                final String user_id=movie.getUploadUser_id();
                roundedVolleyImageViewAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(baseActivity, OtherUserInformationActivity.class);
                        intent.putExtra("user_id",user_id);
                        baseActivity.startActivity(intent);
                    }
                });
            }

        }else {
            // Text rows call toString on the model, so their model must not be null.
            holder.setText(R.id.textView, mDatas.get(position).model.toString());
        }
    }
}
