/*
 * Shows the signed-in user's profile: name, signature, level and experience bar, sex icon, follow
 * and fan counts, and avatar, all read from TheApplication.getUser. onCreate sets the layout
 * before setSystemUi and initAll, so the views exist when initUi looks them up and wires one
 * shared click listener. initConfigUi fills the views through reSetUserMessage and moves the
 * toolbar down. reSetUserMessage is public so the screen can be refreshed from the stored user.
 * Clicks open the collection screen or the edit screen, or go back, and going back reopens
 * MainActivity when none is registered.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.model.User;
import com.my.modelhttpfunctions.ImageHttpFunction;
import com.my.utils.ActivityManager;
import com.my.utils.UserLevelTool;
import com.my.views.VolleyImageView;

import java.util.ArrayList;

/**
 * 用户信息类
 */
public class UserInformationActivity extends BaseActivity {
    private ImageView imageViewBack;
    private Button buttonEditUserInformation;
    private VolleyImageView roundedVolleyImageViewAvatar;
    private TextView textViewUserName;
    private TextView textViewLvNumber;
    private TextView textViewLevelExp;
    private FrameLayout frameLayoutLevelBar;
    private TextView textViewFollowCount;
    private TextView textViewFansCount;
    private TextView textViewSignature;
    private RelativeLayout relativeLayoutHomeToolbar;
    private ImageView imageViewSex;
    private Button buttonGoToLook;
    private CardView cardViewCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_information);
        setSystemUi();
        initAll();
    }

    @Override
    protected void initHandler() {
    }

    @Override
    protected void initUi() {
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        buttonEditUserInformation = (Button) findViewById(R.id.buttonEditUserInformation);
        roundedVolleyImageViewAvatar = (VolleyImageView) findViewById(R.id.roundedVolleyImageViewAvatar);
        textViewUserName = (TextView) findViewById(R.id.textViewUserName);
        textViewLvNumber = (TextView) findViewById(R.id.textViewLvNumber);
        textViewLevelExp = (TextView) findViewById(R.id.textViewLevelExp);
        frameLayoutLevelBar = (FrameLayout) findViewById(R.id.frameLayoutLevelBar);
        textViewFollowCount = (TextView) findViewById(R.id.textViewFollowCount);
        textViewFansCount = (TextView) findViewById(R.id.textViewFansCount);
        textViewSignature = (TextView) findViewById(R.id.textViewSignature);
        relativeLayoutHomeToolbar = (RelativeLayout) findViewById(R.id.relativeLayoutHomeToolbar);
        imageViewSex = (ImageView) findViewById(R.id.imageViewSex);
        buttonGoToLook = (Button) findViewById(R.id.buttonGoToLook);
        cardViewCollection = (CardView) findViewById(R.id.cardViewCollection);
        onClickListener();
    }

    @Override
    protected void initConfigUi() {
        reSetUserMessage();
        // On KITKAT and above, the toolbar's top margin is set to the status bar height so the
        // toolbar sits below the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayoutHomeToolbar.getLayoutParams();
            layoutParams.topMargin = getStatusBarHeight();
            relativeLayoutHomeToolbar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initHttp() {
    }

    @Override
    protected void initOther() {
    }

    /**
     * 获取头像
     */
    private void getAvatar() {
        // The default and error images are set before any load, so a missing URL, an "error" URL
        // or a failed request still leaves the default avatar showing.
        roundedVolleyImageViewAvatar.setDefaultImageResId(R.mipmap.default_avatar);
        roundedVolleyImageViewAvatar.setErrorImageResId(R.mipmap.default_avatar);
        User user = TheApplication.getUser(UserInformationActivity.this);
        if (user != null) {
            String avatarUrl = user.getAvatarUrl();
            // The literal "error" is treated the same as no avatar, so nothing is requested and
            // the default image stays.
            if (avatarUrl != null && !avatarUrl.equals("error")) {
                ImageHttpFunction.loadImageToVolleyImageView(this, avatarUrl, roundedVolleyImageViewAvatar);
            }
        } else {
            // With no user, the default avatar is set directly instead of relying on the
            // placeholder.
            roundedVolleyImageViewAvatar.setImageResource(R.mipmap.default_avatar);
        }
    }

    /**
     * 设置用户等级
     *
     * @param exp 经验值
     */
    private void setLevelExp(long exp) {
        textViewLvNumber.setText(String.valueOf(UserLevelTool.getUserLevel(exp)));
        // getLeaveExp returns two numbers, shown as "[0]/[1]", and their ratio scales the bar.
        long[] leaveExp = UserLevelTool.getLeaveExp(exp);
        textViewLevelExp.setText(leaveExp[0] + "/" + leaveExp[1]);
        double levelBarScale = (double) leaveExp[0] / (double) leaveExp[1];

        int activity_user_information_levelBar_begin = (int) getResources().getDimension(R.dimen.activity_user_information_levelBar_begin);
        int activity_user_information_levelBar_end = (int) getResources().getDimension(R.dimen.activity_user_information_levelBar_end);
        // The width is interpolated between the begin and end dimensions, for example begin 20,
        // end 220 and leaveExp {30, 120}: scale 0.25, width 20 + (200 × 0.25) = 70.
        int levelBarWidth = activity_user_information_levelBar_begin + (int) ((activity_user_information_levelBar_end - activity_user_information_levelBar_begin) * levelBarScale);
        // The existing layout params object is changed in place, without calling setLayoutParams.
        frameLayoutLevelBar.getLayoutParams().width = levelBarWidth;
    }

    /**
     * 重新设置用户信息
     */
    public void reSetUserMessage() {
        User user = TheApplication.getUser(UserInformationActivity.this);
        if (user != null) {
            String userName = user.getUserName();
            // Names longer than five characters are cut to five and followed by "...", so
            // "abcdefg" becomes "abcde...".
            if (userName != null && userName.length() > 5) {
                userName = userName.substring(0, 5) + "...";
            }
            textViewUserName.setText(userName);

            String signature = user.getSignature();
            // A null or "error" signature leaves whatever text the view already has.
            if (signature != null && !signature.equals("error")) {
                textViewSignature.setText(signature);
            }

            // The user's getUserLevel value is passed in as the experience amount for the level,
            // label and bar.
            setLevelExp(user.getUserLevel());
            // "男" selects the boy icon, "女" the girl icon, and any other value the unknown icon. A
            // null sex leaves the icon untouched.
            if (user.getSex() != null) {
                if (user.getSex().equals("男")) {
                    imageViewSex.setImageResource(R.mipmap.activity_main_navigationview_sex_boy);
                } else if (user.getSex().equals("女")) {
                    imageViewSex.setImageResource(R.mipmap.activity_main_navigationview_sex_girl);
                } else {
                    imageViewSex.setImageResource(R.mipmap.activity_main_navigationview_sex_unknown);
                }
            }

            textViewFollowCount.setText(String.valueOf(user.getFollowCount()));
            textViewFansCount.setText(String.valueOf(user.getFansCount()));
        }
        // Runs even when the user is null, so the avatar then falls back to the default image.
        getAvatar();
    }

    /**
     * 开启收藏夹界面
     */
    private void startCollectionActivity() {
        Intent intentCollectionActivity = new Intent(this, CollectionActivity.class);
        startActivity(intentCollectionActivity);
    }

    /**
     * One listener is shared by four views and picks its action from the clicked view's id.
     */
    private View.OnClickListener onClickListener;

    /**
     * 按键监听
     */
    private void onClickListener() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.imageViewBack://返回键
                        doBack();
                        break;
                    case R.id.buttonGoToLook://去看看
                        startCollectionActivity();
                        break;
                    case R.id.buttonEditUserInformation://编辑个人信息
                        Intent intent = new Intent(UserInformationActivity.this, UserInformationActivity_Edit.class);
                        startActivity(intent);
                        // This screen finishes after opening the edit screen, so a new instance is
                        // needed to show the profile again.
                        finish();
                        break;
                    // The collection card and the "go to look" button both open the collection
                    // screen.
                    case R.id.cardViewCollection:
                        startCollectionActivity();
                        break;
                }
            }
        };
        imageViewBack.setOnClickListener(onClickListener);
        buttonEditUserInformation.setOnClickListener(onClickListener);
        buttonGoToLook.setOnClickListener(onClickListener);
        cardViewCollection.setOnClickListener(onClickListener);
    }


    @Override
    protected void doBack() {
        super.doBack();
        // The base back handling runs first. If ActivityManager still holds a MainActivity,
        // finishing is enough. Otherwise MainActivity is started before finishing, so the user is
        // not left without the main screen.
        ArrayList<Object[]> arrayListActivitys = ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
        if (arrayListActivitys != null && arrayListActivitys.size() > 0) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
