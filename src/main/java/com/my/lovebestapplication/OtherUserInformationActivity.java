/*
 * Shows another user's profile for the user_id passed in the launching Intent. One request fetches
 * that user and their follow state, and stores the User in a field. The name, signature, level
 * bar, sex icon, counts and avatar are then redrawn from that field. The follow button sends a
 * toggle request and updates the button text and fan count from the returned marker, without
 * fetching the profile again. The user field is null until the profile request delivers data, so
 * each method that reads it checks for null first. Going back returns to MainActivity, starting it
 * if it is not already tracked.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.lovebestapplication.uihelp.ProgressDialogHelp;
import com.my.model.User;
import com.my.model.netgson.BaseGsonModel;
import com.my.model.netgson.OtherUserInformationActivity_GetUserInformation_GsonModel;
import com.my.modelhttpfunctions.ImageHttpFunction;
import com.my.modelhttpfunctions.OtherUserInformationActivityHttpFunction;
import com.my.utils.ActivityManager;
import com.my.utils.UserLevelTool;
import com.my.views.VolleyImageView;

import java.util.ArrayList;

public class OtherUserInformationActivity extends BaseActivity {

    private View.OnClickListener onClickListener;

    private ImageView imageViewBack;
    private Button buttonFollow;
    private CardView cardViewOtherProduction;
    private RelativeLayout relativeLayoutHomeToolbar;
    private VolleyImageView roundedVolleyImageViewAvatar;
    private TextView textViewUserName;
    private TextView textViewLvNumber;
    private TextView textViewLevelExp;
    private FrameLayout frameLayoutLevelBar;
    private TextView textViewFollowCount;
    private TextView textViewFansCount;
    private TextView textViewSignature;
    private Button buttonGoToLook;
    private ImageView imageViewSex;

    /**
     * Set only by the profile response. It stays null until then, or when the response has no
     * model. Follow and unfollow results change its fan count in place.
     */
    private User user;
    /**
     * Id of the profiled user, read from the "user_id" extra and sent in both the profile request
     * and the follow request; null if the extra is absent.
     */
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otheruserinformation);

        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");

        setSystemUi();
        initAll();
    }

    @Override
    protected void initHandler() {

    }

    @Override
    protected void initUi() {
        imageViewBack = (ImageView)findViewById(R.id.imageViewBack);
        buttonFollow = (Button)findViewById(R.id.buttonFollow);
        roundedVolleyImageViewAvatar = (VolleyImageView)findViewById(R.id.roundedVolleyImageViewAvatar);
        textViewUserName = (TextView)findViewById(R.id.textViewUserName);
        textViewLvNumber = (TextView)findViewById(R.id.textViewLvNumber);
        textViewLevelExp = (TextView)findViewById(R.id.textViewLevelExp);
        frameLayoutLevelBar = (FrameLayout)findViewById(R.id.frameLayoutLevelBar);
        textViewFollowCount = (TextView)findViewById(R.id.textViewFollowCount);
        textViewFansCount = (TextView)findViewById(R.id.textViewFansCount);
        textViewSignature = (TextView)findViewById(R.id.textViewSignature);
        relativeLayoutHomeToolbar = (RelativeLayout)findViewById(R.id.relativeLayoutHomeToolbar);
        imageViewSex = (ImageView)findViewById(R.id.imageViewSex);
        buttonGoToLook = (Button)findViewById(R.id.buttonGoToLook);
        cardViewOtherProduction = (CardView)findViewById(R.id.cardViewOtherProduction);

        // Listeners are attached only after every view above has been looked up, because
        // onClickListener dereferences four of them.
        onClickListener();
    }

    @Override
    protected void initConfigUi() {
        //KITKAT及以上,工具栏下移状态栏的高度
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Reading and writing back the params as RelativeLayout.LayoutParams requires the
            // toolbar's parent to be a RelativeLayout, or the cast throws.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)relativeLayoutHomeToolbar.getLayoutParams();
            layoutParams.topMargin = getStatusBarHeight();

            relativeLayoutHomeToolbar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initHttp() {
        // The dialog is kept in the inherited progressDialog field so the callbacks below can
        // cancel it when the request ends; onResponse leaves it open.
        progressDialog = ProgressDialogHelp.showProgressDialog(this);
        OtherUserInformationActivityHttpFunction.
                otherUserInformationActivity_getUserInformation
                        (
                                activityKey,
                                this,
                                user_id,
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
                                    public void haveHttpDataError(String errorMessage) {
                                        ProgressDialogHelp.cancelProgressDialog(progressDialog);
                                        Toast.makeText(OtherUserInformationActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void haveResult(String result) {
                                        ProgressDialogHelp.cancelProgressDialog(progressDialog);
                                        Toast.makeText(OtherUserInformationActivity.this, result, Toast.LENGTH_SHORT).show();
                                    }

                                    // Receives the parsed model. A null model leaves user as it
                                    // was, but reSetUserMessage still runs, so with no user the
                                    // avatar falls back to the default image.
                                    @Override
                                    public void haveData(Object data) {

                                        OtherUserInformationActivity_GetUserInformation_GsonModel model = (OtherUserInformationActivity_GetUserInformation_GsonModel)data;
                                        if(model != null){
                                            // Button text follows the server's marker: exactly
                                            // "#已关注#" shows 已关注 (followed), and any other value
                                            // shows +关注.
                                            user = model.getUser();
                                            //设置关注按钮
                                            if(model.getIsFollow().equals("#已关注#")){
                                                buttonFollow.setText("已关注");
                                            }else{
                                                buttonFollow.setText("+关注");
                                            }
                                        }

                                        reSetUserMessage();

                                        ProgressDialogHelp.cancelProgressDialog(progressDialog);
                                    }
                                }
                        );
    }

    @Override
    protected void initOther() {

    }

    /**
     * Default and error images are set before any load, so the placeholder shows while loading and
     * after a failed load. A URL that is null or the literal "error" starts no load. Only a null
     * user forces the default image directly.
     */
    private void getAvatar(){
        roundedVolleyImageViewAvatar.setDefaultImageResId(R.mipmap.default_avatar);
        roundedVolleyImageViewAvatar.setErrorImageResId(R.mipmap.default_avatar);

        if(user != null){
            String url = user.getAvatarUrl();
            if(url != null && ! url.equals("error")){
                ImageHttpFunction.loadImageToVolleyImageView(OtherUserInformationActivity.this,url,roundedVolleyImageViewAvatar);
            }
        }else{
            roundedVolleyImageViewAvatar.setImageResource(R.mipmap.default_avatar);
        }


    }

    /**
     * Writes both counts from user as plain numbers; with no user, the counts keep whatever the
     * layout already shows.
     */
    private void setFollowAndFans() {
        if (user != null) {
            textViewFollowCount.setText(String.valueOf(user.getFollowCount()));
            textViewFansCount.setText(String.valueOf(user.getFansCount()));
        }
    }

    //传入用户的经验值设置显示
    private void setLevelExp(long exp){
        //设置等级数字
        textViewLvNumber.setText(String.valueOf(UserLevelTool.getUserLevel(exp)));
        //设置经验数值
        long leaveExpList[] = UserLevelTool.getLeaveExp(exp);
        // Elements 0 and 1 of getLeaveExp are shown as "first/second"; for example, {30, 120}
        // gives "30/120".
        textViewLevelExp.setText(leaveExpList[0] + "/" + leaveExpList[1]);

        //设置经验条
        //计算比例
        double ratio = ((double) leaveExpList[0]) / ((double) leaveExpList[1]);
        //获取经验条开始结尾的宽度
        int levelBarBeginWidth = (int)getResources().getDimension(R.dimen.activity_user_information_levelBar_begin);
        // The bar width interpolates between the begin and end dimensions by the ratio. With begin
        // 40px, end 240px and ratio 30/120 = 0.25, the width is 40 + (int)(0.25 * 200) = 90px. The
        // fractional part is truncated by the int cast.
        int levelBarEndWidth = (int)getResources().getDimension(R.dimen.activity_user_information_levelBar_end);
        //间隔宽度
        int intervalWidth = levelBarEndWidth - levelBarBeginWidth;
        //计算经验条的宽度
        int levelBarWidth = levelBarBeginWidth + ((int)(ratio * intervalWidth));
        //获取经验条,设置宽度
        ViewGroup.LayoutParams layoutParams = frameLayoutLevelBar.getLayoutParams();
        // The width is set in pixels on the existing params, which are then reapplied so the view
        // is laid out again.
        layoutParams.width = levelBarWidth;
        frameLayoutLevelBar.setLayoutParams(layoutParams);
    }

    /**
     * Redraws every profile view from the user field; with a null user, only the avatar step runs.
     */
    public void reSetUserMessage(){
        if(user != null){
            String name = user.getUserName();
            //如果用户名长度超过了五个字
            if(name != null && name.length() > 5){
                // Names longer than five characters are cut to the first five plus an ellipsis;
                // for example, "abcdefgh" becomes "abcde...".
                name = name.substring(0,5) + "...";
            }
            textViewUserName.setText(name);

            String signature = user.getSignature();
            // A null signature or the literal "error" leaves the layout's signature text
            // unchanged.
            if(signature != null && ! signature.equals("error")){
                textViewSignature.setText(signature);
            }

            //设置用户等级
            setLevelExp(user.getUserLevel());

            // Any sex value other than 男 or 女 shows the unknown icon, while a null value leaves
            // the icon untouched.
            if(user.getSex() != null){
                //设置用户性别背景
                if(user.getSex().equals("男")){
                    imageViewSex.setImageResource(R.mipmap.activity_main_navigationview_sex_boy);
                }else if(user.getSex().equals("女")){
                    imageViewSex.setImageResource(R.mipmap.activity_main_navigationview_sex_girl);
                }else{
                    imageViewSex.setImageResource(R.mipmap.activity_main_navigationview_sex_unknown);
                }
            }

            //设置用户的粉丝和关注数量
            setFollowAndFans();
        }

        getAvatar();
    }

    //关注与取消关注
    private void doFollow(final View view, final String target_id){
        // unEnabledView disables the pressed view for the duration of the request and returns the
        // dialog. Every callback except onResponse re-enables it, so repeated taps cannot send
        // overlapping follow toggles.
        progressDialog = ProgressDialogHelp.unEnabledView(this,view);
        OtherUserInformationActivityHttpFunction.
                otherUserInformationActivity_doFollow
                        (
                                activityKey,
                                this,
                                target_id,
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
                                    public void haveHttpDataError(String errorMessage) {
                                        Toast.makeText(OtherUserInformationActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                        ProgressDialogHelp.enabledView(view,progressDialog);
                                    }

                                    @Override
                                    public void haveResult(String result) {
                                        // The result marker decides the new state: "#已关注#" means
                                        // followed and "#未关注#" means not followed. The fan count
                                        // is adjusted by one locally, so 10 fans become 11 on
                                        // follow and 9 on unfollow, instead of reloading the
                                        // profile. Any other result is shown as a toast.
                                        if(result.equals("#已关注#")){
                                            buttonFollow.setText("已关注");
                                            if(user != null){
                                                user.setFansCount(user.getFansCount() + 1);
                                                setFollowAndFans();
                                            }
                                        }else if(result.equals("#未关注#")){
                                            buttonFollow.setText("+关注");
                                            if(user != null){
                                                user.setFansCount(user.getFansCount() - 1);
                                                setFollowAndFans();
                                            }
                                        }else{
                                            Toast.makeText(OtherUserInformationActivity.this, result, Toast.LENGTH_SHORT).show();
                                        }

                                        ProgressDialogHelp.enabledView(view,progressDialog);
                                    }

                                    @Override
                                    public void haveData(Object data) {
                                        // A null payload is reported with a server error toast;
                                        // non-null data changes nothing here.
                                        if(data == null){
                                            Toast.makeText(OtherUserInformationActivity.this, "服务器异常请稍后再试!", Toast.LENGTH_SHORT).show();
                                        }

                                        ProgressDialogHelp.enabledView(view,progressDialog);
                                    }
                                }
                        );
    }

    /**
     * One shared listener dispatches on the view id. The production card and the go-to-look button
     * open the same details screen.
     */
    private void onClickListener() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.imageViewBack:{
                        doBack();
                        break;
                    }
                    case R.id.buttonGoToLook:{
                        enterOtherUserDetailsActivity();
                        break;
                    }
                    case R.id.buttonFollow:{
                        // Toggles following of the profiled user_id, passing buttonFollow so that
                        // button is the one disabled during the request.
                        doFollow(buttonFollow, user_id);
                        break;
                    }
                    case R.id.cardViewOtherProduction:{
                        enterOtherUserDetailsActivity();
                        break;
                    }
                }
            }
        };

        imageViewBack.setOnClickListener(onClickListener);
        buttonFollow.setOnClickListener(onClickListener);
        buttonGoToLook.setOnClickListener(onClickListener);
        cardViewOtherProduction.setOnClickListener(onClickListener);
    }

    /**
     * Does nothing until the profile has loaded, because the id and name extras come from user
     * rather than from user_id.
     */
    private void enterOtherUserDetailsActivity() {
        if(user != null){
            Intent intent = new Intent(OtherUserInformationActivity.this, OtherUserDetailsActivity.class);
            intent.putExtra("user_id",user.get_id());
            intent.putExtra("user_name",user.getUserName());

            startActivity(intent);
        }
    }

    /**
     * After the base back handling, navigation goes to MainActivity. When ActivityManager still
     * lists one, finishing this screen is enough. Otherwise a new MainActivity is started before
     * finishing, so back navigation lands on the main screen.
     */
    @Override
    protected void doBack() {
        super.doBack();

        //如果主活动在后台
        ArrayList<Object[]> arrList = ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
        if(arrList != null && arrList.size() > 0){
            finish();
        }else{
            Intent intent = new Intent(OtherUserInformationActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
