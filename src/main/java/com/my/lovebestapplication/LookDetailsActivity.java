/*
 * Shows one movie's detail screen: a list header with price, size, description, preview image and
 * collection state, then a paged comment list, with actions to collect, comment, download and set
 * the file as wallpaper. onCreate takes the movie id and name from the intent. initHttp loads the
 * movie; on success the header is filled and the first comment page is fetched, and reaching the
 * list end fetches more from the last comment's id. Download reuses an existing local file,
 * otherwise gets a URL, streams the file behind a progress popup, records it locally and offers
 * the wallpaper prompt.
 */
package com.my.lovebestapplication;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.adapter.listviewadapter.LookDetailsActivity_ListViewAdapter;
import com.my.listviewlibrary.LoadMoreListView;
import com.my.lovebestapplication.uihelp.BackgroundHelp;
import com.my.lovebestapplication.uihelp.BuildModelHelp;
import com.my.lovebestapplication.uihelp.PopupWindowHelp;
import com.my.lovebestapplication.uihelp.ProgressDialogHelp;
import com.my.lovebestapplication.uihelp.VolleyImageViewHelp;
import com.my.model.Comment;
import com.my.model.Movie;
import com.my.model.localgson.DownloadMovie;
import com.my.model.localgson.LookDetailsActivity_DownloadMovie_LocalGsonModel;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.LookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel;
import com.my.modelhttpfunctions.LookDetailsActivityHttpFunction;
import com.my.modelhttpfunctions.httpthread.BaseHttpThread;
import com.my.modelhttpfunctions.httpthread.DownloadFileThread;
import com.my.modelhttpfunctions.httpthread.HttpThreadManager;
import com.my.utils.ActivityManager;
import com.my.utils.HttpConnectTool;
import com.my.utils.FileTool;
import com.my.utils.TimeTool;
import com.my.views.VolleyImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 观看详情主页
 *
 */
public class LookDetailsActivity extends BaseActivity {

    /**
     * 组件
     */
    private RelativeLayout relativeLayout,relativeLayoutSendComment;
        private ImageView imageViewBack;
        private SwipeRefreshLayout swipeRefreshLayout;
        private LoadMoreListView loadMoreListView;
        private Button buttonSetWallpaper,buttonComment;
        private TextView textViewTitle;
        private FrameLayout frameLayoutOutside;
        private TextView textViewCommentLength,textViewSend;
        private EditText editTextComment;
        //headerView
        private View headerView;
            private ImageView imageViewCollection,imageViewDownload,imageViewComment;
            private TextView textViewCollection,textViewNeedGold,
                    textViewSize,textViewDescribe;
            private VolleyImageView volleyImageView;

    /**
     * 其他
     */
    private View.OnClickListener onClickListener;
        /**
         * Theme colors read by getTypeArray, or -1 when the theme lacks the attribute;
         * initConfigUi uses them for the two buttons' backgrounds.
         */
        private int colorPrimary,mainColorDeepen;
        /**
         * Created only when a non-empty first comment page arrives, and replaced on each such
         * reload; getCommentNext notifies it after appending pages.
         */
        private LookDetailsActivity_ListViewAdapter lookDetailsActivity_ListViewAdapter;

    /**
     * 值
     */
    private String movie_id,movie_name;
    /**
     * Stays null until initHttp's data arrives; while null the header is not filled and a finished
     * download is neither recorded nor offered as wallpaper.
     */
    private Movie movie;
    /**
     * Current comment pages; this same list instance is handed to the adapter, so getCommentNext
     * appends to it and notifies the adapter, and its last element gives the paging cursor.
     */
    private List<Comment> comments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookdetails);

        Intent intent = getIntent();
        // The id sent with the movie, comment, collection and download requests, and matched
        // against local download records.
        movie_id = intent.getStringExtra("movie_id");
        // Only used as the screen title in initConfigUi.
        movie_name = intent.getStringExtra("movie_name");

        initAll();

    }


    /**
     *
     * 获取主题颜色值
     */
    private void getTypeArray(){
        // The results come back in the order of the requested attribute array, so index 0 is
        // colorPrimary and index 1 is mainColorDeepen.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[] {R.attr.colorPrimary,R.attr.mainColorDeepen});
        colorPrimary = typedArray.getColor(0, -1);
        mainColorDeepen = typedArray.getColor(1, -1);
        // The TypedArray must be recycled once its values are read and must not be used
        // afterwards.
        typedArray.recycle();
    }

    @Override
    protected void initHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // What 0 is posted only by setWallpaper on MIUI, 2200 ms after the first set, with
                // the file path in obj; on that path this second set is where the success toast is
                // shown.
                switch (msg.what) {

                    case 0:
                        String filePath = (String) msg.obj;
                        setTheWallpaper(filePath);
                        Toast.makeText(LookDetailsActivity.this, "壁纸设置成功", Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }

        };

    }

    @Override
    protected void initUi() {

        // Reads the theme colors here so they are set before initConfigUi paints the buttons.
        getTypeArray();

        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.loadMoreListView);
        buttonSetWallpaper = (Button) findViewById(R.id.buttonSetWallpaper);
        buttonComment = (Button) findViewById(R.id.buttonComment);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        relativeLayoutSendComment = (RelativeLayout) findViewById(R.id.relativeLayoutSendComment);
        frameLayoutOutside = (FrameLayout) findViewById(R.id.frameLayoutOutside);
        textViewCommentLength = (TextView) findViewById(R.id.textViewCommentLength);
        textViewSend = (TextView) findViewById(R.id.textViewSend);
        editTextComment = (EditText) findViewById(R.id.editTextComment);

        //headerView
        headerView = getLayoutInflater().inflate(R.layout.activity_lookdetails_header,null);
        imageViewCollection = (ImageView) headerView.findViewById(R.id.imageViewCollection);
        imageViewDownload = (ImageView) headerView.findViewById(R.id.imageViewDownload);
        imageViewComment = (ImageView) headerView.findViewById(R.id.imageViewComment);
        textViewCollection = (TextView) headerView.findViewById(R.id.textViewCollection);
        textViewNeedGold = (TextView) headerView.findViewById(R.id.textViewNeedGold);
        textViewSize = (TextView) headerView.findViewById(R.id.textViewSize);
        textViewDescribe = (TextView) headerView.findViewById(R.id.textViewDescribe);
        volleyImageView = (VolleyImageView) headerView.findViewById(R.id.volleyImageView);

        // The header is added before any adapter is set; passing false makes it not selectable, so
        // taps on it are not list item clicks.
        loadMoreListView.addHeaderView(headerView,null,false);
        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Called by the list when it is scrolled to the end while load-more is shown.
                getCommentNext();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes the layout so the callbacks can stop its spinner; other callers pass
                // null.
                getCommentInit(swipeRefreshLayout);
            }
        });
        // Pull-to-refresh stays off until the movie is loaded; setMovieContentThanGetComment turns
        // it on.
        swipeRefreshLayout.setEnabled(false);

        //实时检测评论字符数
        editTextComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 70, e.g. typing "hello" shows "5/70"; this only
                // displays the count.
                textViewCommentLength.setText(editTextComment.getEditableText().toString().length()+"/70");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Builds the shared click listener and attaches it to the eight clickable views.
        onClickListener();

    }

    @Override
    protected void initConfigUi() {
        // Both buttons get state-list backgrounds built from the two theme colors read in initUi.
        BackgroundHelp.setBackgroundStateListDrawableWithSolid(this,
                buttonSetWallpaper, mainColorDeepen, colorPrimary);
        BackgroundHelp.setBackgroundStateListDrawableWithStroke(this,
                buttonComment, mainColorDeepen, colorPrimary);
        textViewTitle.setText(movie_name);

    }

    @Override
    protected void initHttp() {
        // The dialog stays up until one of the failure or data callbacks below cancels it.
        progressDialog = ProgressDialogHelp.showProgressDialog(this);

        LookDetailsActivityHttpFunction.lookDetailsActivity_getMovieByIdWithAddClickCounts(activityKey,
                this, movie_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialogHelp.cancelProgressDialog(progressDialog);
                    }
                },
                new BaseGsonModel.OnBaseGsonModelListener() {
                    @Override
                    public void haveHttpDataError(String error) {
                        ProgressDialogHelp.cancelProgressDialog(progressDialog);
                        Toast.makeText(LookDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void haveResult(String result) {
                        ProgressDialogHelp.cancelProgressDialog(progressDialog);
                        Toast.makeText(LookDetailsActivity.this, result, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void haveData(Object object) {
                        LookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel lookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel
                                = (LookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel) object;
                        // A null model leaves the header and comments unloaded, though the dialog
                        // still closes.
                        if(lookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel != null) {
                            movie = lookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel.getMovie();
                            // The collection state arrives as a marker string next to the movie.
                            setMovieContentThanGetComment(lookDetailsActivity_GetMovieByIdWithAddClickCounts_GsonModel.getIsCollection());
                        }
                        ProgressDialogHelp.cancelProgressDialog(progressDialog);
                    }
                });

    }

    @Override
    protected void initOther() {

    }

    /**
     * 设置详情页面的内容然后再获取评论
     */
    private void setMovieContentThanGetComment(String isCollection){

        // Only runs once a movie has been loaded; a null movie leaves the screen as it is.
        if(movie != null) {

            //设置内容
            textViewNeedGold.setText(String.valueOf(movie.getNeedGold()));
            textViewSize.setText("大小:"+ FileTool.getFormatSize(movie.getSize()));
            textViewDescribe.setText(movie.getDescribe());

            //默认不显示加载
            loadMoreListView.setCanShowLoadMore(false);
            // Clears any previous adapter and hides load-more until a non-empty first page
            // arrives.
            loadMoreListView.setAdapter(null);
            swipeRefreshLayout.setEnabled(true);

            //设置收藏
            if(isCollection != null) {
                // Only the exact marker "#已收藏#" shows the selected icon; any other non-null value
                // shows unselected, and null leaves the icon untouched.
                if(isCollection.equals("#已收藏#")){
                    imageViewCollection.setImageResource(R.mipmap.activity_lookdetails_header_collection_select);
                    textViewCollection.setText("已收藏");
                }else{
                    imageViewCollection.setImageResource(R.mipmap.activity_lookdetails_header_collection_unselect);
                    textViewCollection.setText("收藏");
                }
            }

            //设置预览图
            int activity_lookdetails_header_horizontal_margin
                    = (int) getResources().getDimension(R.dimen.activity_lookdetails_header_horizontal_margin);
            // The preview takes 3/5 of the width left after four margins; e.g. a 1080 px screen
            // with a 20 px margin gives (1080 - 80) * 3 / 5 = 600 px.
            int itemWidth = (TheApplication.getScreenWidth(this) - activity_lookdetails_header_horizontal_margin * 4)*3/5;
            int previewWidth = itemWidth;
            // Height is scaled from itemWidth by the movie's stored preview height over width.
            int previewHeight = (int) (itemWidth*(movie.getPreviewHeight()/movie.getPreviewWidth()));

            // Loads the preview URL into the header image at the computed size.
            VolleyImageViewHelp.getAndSetBitmap(this,volleyImageView,movie.getPreviewUrl(),previewWidth,previewHeight);

            // Passes null because this first load is not from a pull gesture.
            getCommentInit(null);

        }

    }

    /**
     * 获取评论
     */
    private void getCommentInit(final SwipeRefreshLayout swipeRefreshLayout){

        // Loads the first comment page and replaces the list; used for the initial load,
        // pull-to-refresh and after a comment is sent, with the refresh layout passed only from
        // the pull gesture.
        LookDetailsActivityHttpFunction.lookDetailsActivity_getCommentInit(activityKey,
                this,movie_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Null on the initial and post-send loads, so the spinner is only stopped
                        // when a pull started it.
                        if(swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                },
                new BaseGsonModel.OnBaseGsonModelListener() {
                    @Override
                    public void haveHttpDataError(String error) {
                        Toast.makeText(LookDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
                        if(swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void haveResult(String result) {
                        Toast.makeText(LookDetailsActivity.this, result, Toast.LENGTH_SHORT).show();
                        if(swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void haveData(Object object) {
                        // Replaces the list with the fresh first page, so a refresh restarts
                        // paging from the beginning.
                        comments = (List<Comment>) object;
                        // A null or empty page leaves the current adapter in place and load-more
                        // unchanged, while the field still holds it, so getCommentNext then has
                        // nothing to page from.
                        if(comments != null && comments.size() > 0){

                            lookDetailsActivity_ListViewAdapter = new LookDetailsActivity_ListViewAdapter(LookDetailsActivity.this,
                                    comments,loadMoreListView);
                            loadMoreListView.setAdapter(lookDetailsActivity_ListViewAdapter);
                            loadMoreListView.setCanShowLoadMore(true);

                            // A short page means the end is reached; e.g. if pageSize were 10, 7
                            // comments mark no more pages, while exactly 10 leave load-more
                            // active.
                            if(comments.size() < HttpConnectTool.pageSize) {
                                loadMoreListView.loadMoreCompleteWithNoMore();
                            }else{
                                loadMoreListView.initLoadMore();
                            }

                        }
                        if(swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });

    }

    /**
     * 获取更多评论
     */
    private void getCommentNext(){

        // Without loaded comments there is no cursor, so the load-more state is just ended at the
        // bottom of this method.
        if(comments != null && comments.size() > 0) {

            // The id of the last comment shown is sent as the paging cursor together with the
            // movie id.
            String comment_id = comments.get(comments.size() - 1).get_id();

            LookDetailsActivityHttpFunction.lookDetailsActivity_getCommentNext(activityKey,
                    this, comment_id, movie_id,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every failure ends the load-more state so the footer does not stay
                            // loading.
                            loadMoreListView.loadMoreComplete();
                        }
                    },
                    new BaseGsonModel.OnBaseGsonModelListener() {
                        @Override
                        public void haveHttpDataError(String error) {
                            Toast.makeText(LookDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
                            loadMoreListView.loadMoreComplete();
                        }

                        @Override
                        public void haveResult(String result) {
                            Toast.makeText(LookDetailsActivity.this, result, Toast.LENGTH_SHORT).show();
                            loadMoreListView.loadMoreComplete();
                        }

                        @Override
                        public void haveData(Object object) {
                            List<Comment> newComments = (List<Comment>) object;

                            if(newComments != null) {

                                // Same pageSize rule as the first page: fewer than a full page
                                // marks the end of the list.
                                if(newComments.size() < HttpConnectTool.pageSize) {
                                    loadMoreListView.loadMoreCompleteWithNoMore();
                                }else{
                                    loadMoreListView.loadMoreComplete();
                                }

                                // Appends to the shared list the adapter holds, so notifying the
                                // adapter is enough to show the new rows.
                                comments.addAll(newComments);

                                if(lookDetailsActivity_ListViewAdapter != null) {
                                    lookDetailsActivity_ListViewAdapter.notifyDataSetChanged();
                                }
                            }else{
                                // A null page ends loading without marking the list as finished.
                                loadMoreListView.loadMoreComplete();
                            }

                        }
                    });

        }else{
            loadMoreListView.loadMoreComplete();
        }

    }

    /**
     * 发送评论
     * @param target_id
     * @param content
     */
    private void sendComment(View view, String target_id, String content){

        // unEnabledView is handed the tapped view and returns the dialog; each callback below
        // passes both to enabledView so the view is restored whatever the outcome.
        progressDialog = ProgressDialogHelp.unEnabledView(this,view);
        LookDetailsActivityHttpFunction.lookDetailsActivity_sendComment(activityKey,
                this,target_id,content,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialogHelp.enabledView(view,progressDialog);
                    }
                },
                new BaseGsonModel.OnBaseGsonModelListener() {
                    @Override
                    public void haveHttpDataError(String error) {
                        Toast.makeText(LookDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
                        ProgressDialogHelp.enabledView(view,progressDialog);
                    }

                    @Override
                    public void haveResult(String result) {
                        // "#评论成功#" marks success: the panel is hidden, the text cleared, the
                        // keyboard closed and the first comment page reloaded from the server; any
                        // other result is shown as a toast.
                        if(result.equals("#评论成功#")) {
                            relativeLayoutSendComment.setVisibility(View.INVISIBLE);

                            editTextComment.setText("");
                            showSoftInput(false, editTextComment);
                            getCommentInit(null);

                        }else{
                            Toast.makeText(LookDetailsActivity.this, result, Toast.LENGTH_SHORT).show();
                        }
                        ProgressDialogHelp.enabledView(view,progressDialog);

                    }

                    @Override
                    public void haveData(Object object) {
                        // Any non-null data is ignored; only the null case is reported.
                        if(object == null){
                            Toast.makeText(LookDetailsActivity.this, "服务器异常请稍后再试!", Toast.LENGTH_SHORT).show();
                        }
                        ProgressDialogHelp.enabledView(view,progressDialog);
                    }
                });

    }

    /**
     * 收藏
     */
    private void doCollection(View view, String target_id) {

        // Same disable-then-restore pattern as sendComment; each callback restores the view.
        progressDialog = ProgressDialogHelp.unEnabledView(this, view);

        LookDetailsActivityHttpFunction.lookDetailsActivity_doCollection(activityKey,
                this, target_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialogHelp.enabledView(view, progressDialog);
                    }
                },
                new BaseGsonModel.OnBaseGsonModelListener() {
                    @Override
                    public void haveHttpDataError(String error) {
                        Toast.makeText(LookDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
                        ProgressDialogHelp.enabledView(view, progressDialog);

                    }

                    @Override
                    public void haveResult(String result) {
                        // The server's reply gives the new state, so the icon follows "#已收藏#" or
                        // "#未收藏#" rather than toggling locally; any other text is shown as a
                        // toast.
                        if (result.equals("#已收藏#")) {
                            imageViewCollection.setImageResource(R.mipmap.activity_lookdetails_header_collection_select);
                            textViewCollection.setText("已收藏");

                        } else if (result.equals("#未收藏#")) {
                            imageViewCollection.setImageResource(R.mipmap.activity_lookdetails_header_collection_unselect);
                            textViewCollection.setText("收藏");

                        } else {
                            Toast.makeText(LookDetailsActivity.this, result, Toast.LENGTH_SHORT).show();
                        }
                        ProgressDialogHelp.enabledView(view, progressDialog);

                    }

                    @Override
                    public void haveData(Object object) {
                        if (object == null) {
                            Toast.makeText(LookDetailsActivity.this, "服务器异常请稍后再试!", Toast.LENGTH_SHORT).show();
                        }

                        ProgressDialogHelp.enabledView(view, progressDialog);
                    }
                });

    }

    /**
     * 下载
     */
    private void doDownload(final View view, String target_id){

        //验证是否已下载
        List<DownloadMovie> downloadMovies = LookDetailsActivity_DownloadMovie_LocalGsonModel.getDownloadMovies(this);

        if(downloadMovies != null){
            for(int i=0;i< downloadMovies.size();i++){
                String theMovie_id = downloadMovies.get(i).getMovie_id();
                final String theFilePath = downloadMovies.get(i).getFilePath();

                // A record counts only when its movie id matches and its file still exists at the
                // saved path; the first such record opens the wallpaper prompt and skips the
                // network.
                if(movie_id != null && movie_id.equals(theMovie_id)){
                    File file = new File(theFilePath);
                    if(file.exists()){
                        showSetWallPaperPopupWindow(theFilePath);
                        return;
                    }
                }

            }
        }

        // No usable local file, so a download URL is requested from the server.
        progressDialog = ProgressDialogHelp.unEnabledView(this,view);

        LookDetailsActivityHttpFunction.lookDetailsActivity_doDownload(activityKey,
                this,target_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialogHelp.enabledView(view,progressDialog);
                    }
                },
                new BaseGsonModel.OnBaseGsonModelListener() {
                    @Override
                    public void haveHttpDataError(String error) {
                        Toast.makeText(LookDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
                        ProgressDialogHelp.enabledView(view,progressDialog);
                    }

                    @Override
                    public void haveResult(String result) {
                        Toast.makeText(LookDetailsActivity.this, result, Toast.LENGTH_SHORT).show();
                        ProgressDialogHelp.enabledView(view,progressDialog);
                    }

                    @Override
                    public void haveData(Object object) {
                        // Null data means no URL: the failure is reported and the view restored.
                        if(object == null){
                            Toast.makeText(LookDetailsActivity.this, "服务器异常请稍后再试!", Toast.LENGTH_SHORT).show();
                            ProgressDialogHelp.enabledView(view,progressDialog);
                        }else{

                            // Hands enabledView a null view here rather than the tapped one,
                            // before the download popup opens; the other three outcomes pass the
                            // view.
                            ProgressDialogHelp.enabledView(null,progressDialog);

                            final String downloadUrl = (String) object;

                            // The popup supplies its progress bar, percentage text and itself
                            // through initDownload, and calls cancelDownload when the user stops.
                            PopupWindowHelp.lookDetailsActivity_showDownloadPopupWindow(LookDetailsActivity.this,
                                    relativeLayout, view, 2, new PopupWindowHelp.OnShowDownloadPopupWindowListener() {
                                        @Override
                                        public void initDownload(final ProgressBar progressBar, final TextView textViewProgress,
                                                                 final PopupWindow popupWindow) {
                                            downloadFile(downloadUrl, progressBar, textViewProgress, popupWindow);
                                        }

                                        @Override
                                        public void cancelDownload() {
                                            // Closes every HTTP thread registered under this
                                            // activity's key, not only the download thread.
                                            ArrayList<BaseHttpThread> arrayListBaseHttpThreads = HttpThreadManager.getInstance().getBaseHttpThreadsByTopKey(activityKey);
                                            if (arrayListBaseHttpThreads != null) {
                                                for (int i = 0; i < arrayListBaseHttpThreads.size(); i++) {
                                                    arrayListBaseHttpThreads.get(i).close();
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                });

    }

    /**
     * 下载文件
     */
    private void downloadFile(String lastUrl, final ProgressBar progressBar, final TextView textViewProgress, final PopupWindow popupWindow){

        // The local target path is derived from the URL; when it comes back null no request is
        // made and the popup stays open.
        final String filePath = FileTool.getFilePathFromPathDownload(lastUrl);
        if(filePath != null) {
            LookDetailsActivityHttpFunction.lookDetailsActivity_downloadFile(activityKey,
                    this, lastUrl, filePath,
                    new DownloadFileThread.OnDownloadProgressListener() {
                        @Override
                        public void setMaxProgress(int fileLength) {
                            // The bar's maximum is the reported file length, so progress values
                            // map directly onto it.
                            progressBar.setMax(fileLength);
                        }

                        @Override
                        public void setDownloadProgress(int progress, int fileLength) {
                            progressBar.setProgress(progress);
                            // Multiplies as long so large files don't overflow int; e.g. progress
                            // 30,000,000 times 100 exceeds the int range, while 512 of 2048 gives
                            // 51200 / 2048 = 25%.
                            long percent = progress * 100L / fileLength;
                            textViewProgress.setText(percent + "%");
                        }
                    },
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Each error outcome closes the progress popup.
                            popupWindow.dismiss();
                        }
                    },
                    new BaseGsonModel.OnBaseGsonModelListener() {
                        @Override
                        public void haveHttpDataError(String error) {
                            Toast.makeText(LookDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }

                        @Override
                        public void haveResult(String result) {
                            popupWindow.dismiss();
                            // "#ok#" marks a finished download; any other result is shown as a
                            // toast after the popup closes.
                            if (result.equals("#ok#")) {

                                //将下载的电影保存到本地
                                List<DownloadMovie> downloadMovies = LookDetailsActivity_DownloadMovie_LocalGsonModel.getDownloadMovies(LookDetailsActivity.this);
                                // No stored list yet, so a new one is started.
                                if(downloadMovies == null) {
                                    downloadMovies = new ArrayList<DownloadMovie>();
                                }
                                // Without a loaded movie, nothing is recorded and no wallpaper
                                // prompt appears even though the file was written.
                                if(movie != null) {
                                    long timestamp = TimeTool.getNowTime();
                                    boolean isHave = false;
                                    for (int i = 0; i < downloadMovies.size(); i++) {
                                        // An existing record for this movie is updated with the
                                        // new name, path and time instead of adding a duplicate,
                                        // keeping one record per movie id.
                                        if (movie.get_id() != null && downloadMovies.get(i).getMovie_id().equals(movie.get_id())) {
                                            downloadMovies.get(i).setMovie_name(movie.getName());
                                            downloadMovies.get(i).setFilePath(filePath);
                                            downloadMovies.get(i).setTimestamp(timestamp);
                                            isHave = true;
                                            break;
                                        }
                                    }

                                    if (!isHave) {
                                        DownloadMovie downloadMovie = new DownloadMovie();
                                        downloadMovie.setMovie_id(movie.get_id());
                                        downloadMovie.setMovie_name(movie.getName());
                                        downloadMovie.setFilePath(filePath);
                                        downloadMovie.setTimestamp(timestamp);
                                        downloadMovies.add(downloadMovie);
                                    }

                                    // The whole list is written back, replacing the stored one.
                                    LookDetailsActivity_DownloadMovie_LocalGsonModel.writeDownloadMovies(LookDetailsActivity.this, downloadMovies);

                                    // Offers the wallpaper prompt for the file just saved.
                                    showSetWallPaperPopupWindow(filePath);

                                }

                            } else {
                                Toast.makeText(LookDetailsActivity.this, result, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void haveData(Object object) {
                            if (object == null) {
                                Toast.makeText(LookDetailsActivity.this, "服务器异常请稍后再试!", Toast.LENGTH_SHORT).show();
                            }
                            // The data path is not expected here; the popup is closed either way.
                            popupWindow.dismiss();
                        }
                    });
        }
    }

    /**
     * 显示设置壁纸的弹窗
     */
    private void showSetWallPaperPopupWindow(final String filePath) {
        // Prompt with no anchor view; only okClick acts, applying the wallpaper and closing the
        // popup.
        PopupWindowHelp.lookDetailsActivity_showTipsPopupWindow(LookDetailsActivity.this,
                relativeLayout, null, 1, new PopupWindowHelp.OnShowTipsPopupWindowListener() {
                    @Override
                    public void setTitle(TextView textView) {
                        textView.setText("设置壁纸");
                    }

                    @Override
                    public void setTips(TextView textView) {
                        textView.setText("亲爱的主银,您真的要把我设置成壁纸吗?");
                    }

                    @Override
                    public void setAdvertising(FrameLayout frameLayoutAdvertising) {

                    }

                    @Override
                    public void okClick(View view, PopupWindow popupWindow) {
                        setWallpaper(filePath);
                        popupWindow.dismiss();
                    }
                });
    }

    /**
     * 设置壁纸
     */
    private boolean setTheWallpaper(String filePath){
        // The file is streamed to WallpaperManager; try-with-resources closes the stream on both
        // the success and failure paths.
        WallpaperManager wm = WallpaperManager.getInstance(this);
        try (FileInputStream fileInputStream = new FileInputStream(filePath)) {
            wm.setStream(fileInputStream);
            return true;
        } catch (IOException e) {
            // An IOException, including a missing file, means the wallpaper was not set.
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 设置壁纸
     */
    private void setWallpaper(String filePath){

        // Three outcomes: failure toast, a delayed second set on MIUI, or an immediate success
        // toast.
        if (!setTheWallpaper(filePath)) {
            Toast.makeText(this, "壁纸设置失败", Toast.LENGTH_SHORT).show();
        } else if (BuildModelHelp.isMIUI()) {

            //MIUI系统下延时再设置一次壁纸
            Message message = new Message();
            message.obj = filePath;
            message.what = 0;
            handler.sendMessageDelayed(message, 2200);

        } else {
            Toast.makeText(this, "壁纸设置成功", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 点击监听
     */
    private void onClickListener() {
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // One listener serves all eight views, choosing the action by view id.
                switch (view.getId()) {
                    case R.id.imageViewBack:
                        doBack();
                        break;

                    case R.id.buttonComment:
                        // Opens the comment panel, resets the input type to plain text and raises
                        // the keyboard; imageViewComment does the same.
                        relativeLayoutSendComment.setVisibility(View.VISIBLE);
                        editTextComment.setInputType(InputType.TYPE_CLASS_TEXT);
                        showSoftInput(true, editTextComment);

                        break;
                    case R.id.buttonSetWallpaper:
                        // Both the wallpaper button and the header download icon go through
                        // doDownload, each passing itself as the view to disable.
                        doDownload(buttonSetWallpaper,movie_id);

                        break;
                    // Tapping outside closes the panel and keyboard but keeps the typed text.
                    case R.id.frameLayoutOutside:
                        relativeLayoutSendComment.setVisibility(View.INVISIBLE);
                        showSoftInput(false, editTextComment);

                        break;

                    case R.id.imageViewCollection:
                        doCollection(imageViewCollection,movie_id);

                        break;

                    case R.id.imageViewDownload:
                        doDownload(imageViewDownload,movie_id);

                        break;

                    case R.id.imageViewComment:
                        relativeLayoutSendComment.setVisibility(View.VISIBLE);
                        editTextComment.setInputType(InputType.TYPE_CLASS_TEXT);
                        showSoftInput(true, editTextComment);

                        break;
                    case R.id.textViewSend:
                        // The text is sent as typed; the server's reply decides whether it counts
                        // as sent.
                        String content = editTextComment.getText().toString();
                        sendComment(textViewSend,movie_id,content);

                        break;

                    default:
                        break;
                }

            }
        };

        imageViewBack.setOnClickListener(onClickListener);
        buttonSetWallpaper.setOnClickListener(onClickListener);
        buttonComment.setOnClickListener(onClickListener);
        frameLayoutOutside.setOnClickListener(onClickListener);
        imageViewCollection.setOnClickListener(onClickListener);
        imageViewDownload.setOnClickListener(onClickListener);
        imageViewComment.setOnClickListener(onClickListener);
        textViewSend.setOnClickListener(onClickListener);

    }

    /**
     * 显示或隐藏软键盘
     */
    private void showSoftInput(boolean isOpen, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isOpen) {
            // SHOW_FORCED asks for the keyboard explicitly; hiding uses the view's window token
            // with no flags.
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }else{
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 退出
     */
    @Override
    protected void doBack() {
        // Runs the base back handling first, then decides where to go.
        super.doBack();
        // Looks in the activity registry for a running MainActivity; if one exists this screen
        // just finishes, otherwise MainActivity is started first so the user lands on it.
        ArrayList<Object[]> arrayListActivitys = ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
        if(arrayListActivitys != null && arrayListActivitys.size() > 0){
            finish();
        }else{
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }

    }
}
