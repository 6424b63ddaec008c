/*
 * Backs a paged list whose movie rows show the title, the click count, the uploader's avatar and a
 * preview image, while every other row shows its model's text. The constructors hand the data list
 * to LoadMoreRecyclerViewAdapter and then run init, which reads pixel sizes once from resources
 * and the screen width. getNormalLayoutId and onBindNormalViewHolder both branch on the same view
 * type constant, so a row's layout and its binding always agree. Tapping a preview opens
 * LookDetailsActivity and tapping an avatar opens OtherUserInformationActivity, both started from
 * the stored BaseActivity.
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

public class MainActivity_Fragment_AiYou_RecyclerViewAdapter extends LoadMoreRecyclerViewAdapter{

    /**
     * View type for movie rows; any other value falls through to the plain string layout and text
     * binding.
     */
    public static final int VIEW_TYPE_NORMAL_ITEM_MOVIE=2;

    /**
     * Pixel width of one movie preview, set once in init and reused for every movie row bound
     * afterwards.
     */
    private int itemWidth;
    private BaseActivity baseActivity;

    /**
     * Avatar target size in pixels, converted from a dimension resource and passed to the image
     * loader so the bitmap is fetched at that size.
     */
    private int activity_main_fragment_recyclerView_avatar_width;
    private int activity_main_fragment_recyclerView_avatar_height;

    /**
     * Each constructor forwards its arguments unchanged to the superclass and then calls init, so
     * sizes are ready before any row is bound.
     */
    public MainActivity_Fragment_AiYou_RecyclerViewAdapter(BaseActivity baseActivity, List<ViewItem> mDatas) {
        super(mDatas);
        init(baseActivity);
    }

    public MainActivity_Fragment_AiYou_RecyclerViewAdapter(BaseActivity baseActivity, List<ViewItem> mDatas, int layoutId) {
        super(mDatas, layoutId);
        init(baseActivity);
    }

    public MainActivity_Fragment_AiYou_RecyclerViewAdapter(BaseActivity baseActivity, List<ViewItem> mDatas, int layoutId, int pageCount) {
        super(mDatas, layoutId, pageCount);
        init(baseActivity);
    }

    private void init(BaseActivity baseActivity){
        this.baseActivity=baseActivity;

        //求电影图片ImageView的显示宽度
        int activity_main_fragment_recyclerView_space=(int)(baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_space));
        // Screen width minus four gaps of the spacing dimension, split between two columns; with a
        // 1080 px screen and 10 px spacing this gives (1080 - 20 - 20) / 2 = 520.
        itemWidth=(TheApplication.getScreenWidth(baseActivity)-activity_main_fragment_recyclerView_space*2-activity_main_fragment_recyclerView_space*2)/2;

        activity_main_fragment_recyclerView_avatar_width=(int)(baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_avatar_width));
        activity_main_fragment_recyclerView_avatar_height=(int)(baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_avatar_height));
    }

    @Override
    public int getNormalLayoutId(int viewType) {
        int normalLayoutId;
        if(viewType==VIEW_TYPE_NORMAL_ITEM_MOVIE){
            normalLayoutId=R.layout.activity_main_content_fragment_aiyou_normal_movie_item;
        }else {
            normalLayoutId=R.layout.activity_main_string_item;
        }
        return normalLayoutId;
    }

    @Override
    public void onBindNormalViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, final int position){
        // Reads the view type of this row from the data list, matching the choice made in
        // getNormalLayoutId.
        if(mDatas.get(position).viewType==VIEW_TYPE_NORMAL_ITEM_MOVIE){
            //显示电影
            Movie movie = (Movie) mDatas.get(position).model;
            // A null model binds nothing, so the holder keeps whatever it showed before it was
            // reused.
            if (movie != null) {
                holder.setText(R.id.textViewTitle, movie.getName());

                holder.setText(R.id.textViewHot, String.valueOf(movie.getClickCounts()));

                RoundedVolleyImageView roundedVolleyImageViewAvatar = (RoundedVolleyImageView) holder.getView(R.id.roundedVolleyImageViewAvatar);
                VolleyImageViewHelp.getAndSetBitmap(baseActivity, roundedVolleyImageViewAvatar, movie.getUploadUser_avatarUrl(),activity_main_fragment_recyclerView_avatar_width,activity_main_fragment_recyclerView_avatar_height);

                VolleyImageView volleyImageView = (VolleyImageView) holder.getView(R.id.volleyImageView);
                //根据imageView的宽计算高
                //imageView的高/imageView的宽=图片的高/图片的宽
                //imageView的高=imageView的宽*(图片的高/图片的宽)
                int previewWidth =itemWidth;
                // Keeps the preview's height-to-width ratio at the fixed item width, so the image
                // loader requests a bitmap shaped like the source preview.
                int previewHeight=(int)( previewWidth * (movie.getPreviewHeight() / movie.getPreviewWidth()));
                // 从指定的URL获取图片，并显示在ImageView中
                VolleyImageViewHelp.getAndSetBitmap(baseActivity, volleyImageView, movie.getPreviewUrl(),previewWidth ,previewHeight );

                // Copied into locals so the anonymous listener captures this row's values; setting
                // a new listener on each bind replaces the old one on a reused view.
                String movie_id=movie.get_id();
                String movie_name=movie.getName();
                volleyImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(baseActivity, LookDetailsActivity.class);
                        intent.putExtra("movie_id",movie_id);
                        intent.putExtra("movie_name",movie_name);
                        baseActivity.startActivity(intent);
                    }
                });

                // The avatar opens the uploader's profile page, passing the uploader id under the
                // "user_id" key.
                String user_id=movie.getUploadUser_id();
                roundedVolleyImageViewAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(baseActivity, OtherUserInformationActivity.class);
                        intent.putExtra("user_id",user_id);
                        baseActivity.startActivity(intent);
                    }
                });
            }
        }else {
            //显示字符串
            holder.setText(R.id.textView,mDatas.get(position).model.toString());
        }
    }
}
