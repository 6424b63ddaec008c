/*
 * Binds the recommendation feed, which mixes four kinds of rows in a possibly staggered grid: a
 * carousel, a movie category header with a button, movie cards and text rows. View type 1 is the
 * carousel, 2 a movie and 3 a category, and getNormalLayoutId and onBindNormalViewHolder branch on
 * these same values. The carousel and category rows are stretched across the full width when the
 * layout manager is a StaggeredGridLayoutManager, while movie cards keep their column width. init,
 * called after the superclass constructor, caches the screen-based item width and the avatar and
 * category image sizes. Taps start the detail, user profile or category activities from the stored
 * BaseActivity.
 */
package com.my.adapter.recycleviewadapter;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.my.lovebestapplication.BaseActivity;
import com.my.lovebestapplication.LookDetailsActivity;
import com.my.lovebestapplication.OtherUserInformationActivity;
import com.my.lovebestapplication.R;
import com.my.lovebestapplication.TheApplication;
import com.my.lovebestapplication.TypeActivity;
import com.my.lovebestapplication.uihelp.VolleyImageViewHelp;
import com.my.model.Movie;
import com.my.model.netgson.MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel;
import com.my.recyclerviewlibrary.adapter.BaseRecyclerViewAdapter;
import com.my.recyclerviewlibrary.adapter.LoadMoreRecyclerViewAdapter;
import com.my.recyclerviewlibrary.model.ViewItem;
import com.my.views.RoundedVolleyImageView;
import com.my.views.ViewPagerForRecyclerView;
import com.my.views.VolleyImageView;

import java.util.List;

public class MainActivity_Fragment_Recommend_RecyclerViewAdapter extends LoadMoreRecyclerViewAdapter{

    /**
     * View type for a single movie card.
     */
    public static final int VIEW_TYPE_NORMAL_ITEM_MOVIE=2;

    /**
     * View type for a movie category header, bound from a MovieTypeMovies model.
     */
    public static final int VIEW_TYPE_NORMAL_ITEM_MOVIETYPE=3;

    /**
     * Column width in pixels shared by all movie previews, set in init.
     */
    private int itemWidth;
    private BaseActivity baseActivity;

    /**
     * Avatar size in pixels from dimension resources, used as the requested bitmap size.
     */
    private int activity_main_fragment_recyclerView_avatar_width;
    private int activity_main_fragment_recyclerView_avatar_height;

    /**
     * Requested bitmap size in pixels for the category header image.
     */
    private int activity_main_fragment_recyclerView_imageViewMovieType_width;
    private int activity_main_fragment_recyclerView_imageViewMovieType_height;

    /**
     * Each constructor passes its arguments to the superclass and then runs init, so all cached
     * sizes are set before binding.
     */
    public MainActivity_Fragment_Recommend_RecyclerViewAdapter(BaseActivity baseActivity, List<ViewItem> mDatas) {
        super(mDatas);
        init(baseActivity);
    }

    public MainActivity_Fragment_Recommend_RecyclerViewAdapter(BaseActivity baseActivity, List<ViewItem> mDatas, int layoutId) {
        super(mDatas, layoutId);
        init(baseActivity);
    }

    public MainActivity_Fragment_Recommend_RecyclerViewAdapter(BaseActivity baseActivity, List<ViewItem> mDatas, int layoutId, int pageCount) {
        super(mDatas, layoutId, pageCount);
        init(baseActivity);
    }

    private void init(BaseActivity baseActivity){
        this.baseActivity=baseActivity;

        //求电影图片ImageView的显示宽度
        int activity_main_fragment_recyclerView_space=(int)(baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_space));
        // Removes four spacing gaps from the screen width and halves the result for two columns;
        // for example 1080 px with 12 px spacing yields (1080 - 24 - 24) / 2 = 516.
        itemWidth=(TheApplication.getScreenWidth(baseActivity)-activity_main_fragment_recyclerView_space*2-activity_main_fragment_recyclerView_space*2)/2;

        activity_main_fragment_recyclerView_avatar_width=(int)(baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_avatar_width));
        activity_main_fragment_recyclerView_avatar_height=(int)(baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_avatar_height));

        activity_main_fragment_recyclerView_imageViewMovieType_width=(int)(baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_imageViewMovieType_width));
        activity_main_fragment_recyclerView_imageViewMovieType_height=(int)(baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_imageViewMovieType_height));
    }

    @Override
    public int getNormalLayoutId(int viewType) {
        int normalLayoutId;
        if(viewType==1){
            //轮播图ViewPager
            normalLayoutId=R.layout.activity_main_content_fragment_viewpager;
        }else if(viewType==VIEW_TYPE_NORMAL_ITEM_MOVIE){
            normalLayoutId=R.layout.activity_main_content_fragment_aiyou_normal_movie_item;
        }else if(viewType==VIEW_TYPE_NORMAL_ITEM_MOVIETYPE){
            normalLayoutId=R.layout.activity_main_content_fragment_recommend_normal_movietype_item;
        }else{
            normalLayoutId=R.layout.activity_main_string_item;
        }
        return normalLayoutId;
    }

    @Override
    public void onBindNormalViewHolder(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, final int position){
        // Carousel row: the item view is cast to FrameLayout, so the carousel layout's root must
        // be a FrameLayout.
        if(mDatas.get(position).viewType==1){
            FrameLayout frameLayout = (FrameLayout) holder.itemView;
            ViewGroup.LayoutParams viewGrouplayoutParams = frameLayout.getLayoutParams();
            // Only under a StaggeredGridLayoutManager do the params carry a span, and full span
            // makes the carousel occupy the whole row instead of one column.
            if (viewGrouplayoutParams instanceof StaggeredGridLayoutManager.LayoutParams) { // 在StaggeredGridLayoutManager中占满整行
                StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutManagerLayoutParams = (StaggeredGridLayoutManager.LayoutParams) viewGrouplayoutParams;
                staggeredGridLayoutManagerLayoutParams.setFullSpan(true);
            }
            // A reused holder still holds the pager added on its previous bind, so it is cleared
            // before a new one is added.
            frameLayout.removeAllViews();//先remove复用时残留的View

            // A fresh pager is built on every bind and filled to the container's size.
            ViewPagerForRecyclerView viewPagerForRecyclerView=new ViewPagerForRecyclerView(baseActivity);

            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            viewPagerForRecyclerView.setLayoutParams(layoutParams);

            frameLayout.addView(viewPagerForRecyclerView);

            // The row's model is passed as a raw List of carousel entries, together with the
            // container the pager sits in.
            viewPagerForRecyclerView.initViewPager(baseActivity,frameLayout,(List) mDatas.get(position).model);
        }else if(mDatas.get(position).viewType==VIEW_TYPE_NORMAL_ITEM_MOVIETYPE){
            // Category headers also span every column of a staggered grid so the title sits above
            // the movies that follow.
            ViewGroup.LayoutParams viewGrouplayoutParams = holder.itemView.getLayoutParams();
            if (viewGrouplayoutParams instanceof StaggeredGridLayoutManager.LayoutParams) { // 在StaggeredGridLayoutManager中占满整行
                StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutManagerLayoutParams = (StaggeredGridLayoutManager.LayoutParams) viewGrouplayoutParams;
                staggeredGridLayoutManagerLayoutParams.setFullSpan(true);
            }

            //显示电影分类
            MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel.MovieTypeMovies movieTypeMovies=(MainActivity_Fragment_Recommend_GetMoviesInitForRecommend_GsonModel.MovieTypeMovies) mDatas.get(position).model;
            // The category name fills the title and the category image is loaded at the cached
            // header size.
            holder.setText(R.id.textViewTitle,movieTypeMovies.getMovieType_name());

            VolleyImageView volleyImageView = (VolleyImageView) holder.getView(R.id.volleyImageViewTitle);
            VolleyImageViewHelp.getAndSetBitmap(baseActivity, volleyImageView, movieTypeMovies.getMovieType_downloadUrl(),activity_main_fragment_recyclerView_imageViewMovieType_width ,activity_main_fragment_recyclerView_imageViewMovieType_height );

            // Category id and name are captured for the button's listener, which replaces any
            // listener left from the holder's previous use.
            Button buttonGoToLook = (Button) holder.getView(R.id.buttonGoToLook);
            String movieType_id=movieTypeMovies.getMovieType_id();
            String movieType_name=movieTypeMovies.getMovieType_name();
            buttonGoToLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens TypeActivity for this category, with its id and name under the
                    // "movieType_id" and "movieType_name" keys.
                    Intent intent=new Intent(baseActivity, TypeActivity.class);
                    intent.putExtra("movieType_id",movieType_id);
                    intent.putExtra("movieType_name",movieType_name);
                    baseActivity.startActivity(intent);
                }
            });

        }else if(mDatas.get(position).viewType==VIEW_TYPE_NORMAL_ITEM_MOVIE){
            //显示电影
            Movie movie = (Movie) mDatas.get(position).model;
            // A null movie model leaves the reused holder showing what it had before.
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
                // Gives the preview the same height-to-width ratio as the source image, at the
                // fixed column width.
                int previewHeight=(int)( previewWidth * (movie.getPreviewHeight() / movie.getPreviewWidth()));
                // 从指定的URL获取图片，并显示在ImageView中
                VolleyImageViewHelp.getAndSetBitmap(baseActivity, volleyImageView, movie.getPreviewUrl(),previewWidth ,previewHeight );

                // Locals captured by the preview listener, so a reused card opens the movie it
                // currently shows.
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

                // The avatar opens the uploader's profile with the uploader id under "user_id".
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
        }
    }
}
