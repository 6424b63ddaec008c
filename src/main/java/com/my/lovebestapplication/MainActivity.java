/*
 * Runs the main screen: a toolbar, a tab strip over a ViewPager, and a side drawer whose menu
 * opens other screens and whose header shows the signed-in user. onCreate sets the layout and
 * calls initAll. initUi looks up every view, reads theme colours and tab titles, and attaches the
 * header click listener. initConfigUi and reSetUserMessage then use those fields, so initUi has to
 * run before them. The skin choice and the user come from the Setting and User held by
 * TheApplication; the skin toggle writes Setting back. initHttp can fetch the server's latest
 * version and offer a download, and a back press asks before closing every activity.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.adapter.viewpageradapter.MainActivity_ViewPagerAdapter;
import com.my.lovebestapplication.uihelp.BackgroundHelp;
import com.my.lovebestapplication.uihelp.PopupWindowHelp;
import com.my.model.User;
import com.my.model.Version;
import com.my.model.localgson.Setting;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.ImageHttpFunction;
import com.my.modelhttpfunctions.MainActivityHttpFunction;
import com.my.utils.ActivityManager;
import com.my.utils.HttpConnectTool;
import com.my.utils.MachineInformationTool;
import com.my.utils.UserLevelTool;
import com.my.views.VolleyImageView;

public class MainActivity extends BaseActivity{
    /**
     * Theme colours filled by getTypeArray; each falls back to white when the current theme lacks
     * the attribute.
     */
    private int colorPrimary;
    private int mainColorClick;
    private int mainColorTranslucent;  //半透明

    private RelativeLayout relativeLayout;

    private DrawerLayout drawerLayout;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;

    /**
     * Custom toolbar content. A click anywhere on relativeLayoutHomeToolbar opens the drawer, and
     * its avatar and name mirror the ones in the drawer header.
     */
    private RelativeLayout relativeLayoutHomeToolbar;
    private ImageView imageViewHomeDrawerToggle;
    private VolleyImageView roundedVolleyImageViewHomeAvatar;
    private TextView textViewHomeUser;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private NavigationView navigationView;

    /**
     * Drawer header views live inside the header inflated in initUi, so they are looked up on that
     * header view rather than on the activity.
     */
    private RelativeLayout relativeLayoutHeader;
    private VolleyImageView roundedVolleyImageViewAvatar;
    private ImageView imageViewSwitchSkin;
    private TextView textViewUser;
    private FrameLayout frameLayoutVip;
    private TextView textViewVip;
    private ImageView imageViewSex;
    private LinearLayout linearLayoutGold;
    private FrameLayout frameLayoutMemberState;
    private TextView textViewGoldCount;
    private FrameLayout frameLayoutUpgrade;

    /**
     * Filled from a string array resource in initUi and handed to the pager adapter in
     * initConfigUi, which also lays the tabs out from it.
     */
    private String[] titles;//ViewPager标签

    private MainActivity_ViewPagerAdapter mainActivity_ViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initAll();
    }

    /**
     * One listener shared by the header avatar and the skin switch; it is created and attached in
     * onClickListener() and tells the two apart by view id.
     */
    private View.OnClickListener onClickListener;

    /**
     * Resolves three colour attributes from the activity's current theme, so the values follow
     * whichever skin theme is active.
     */
    private void getTypeArray(){
        TypedArray typedArray=getTheme().
                obtainStyledAttributes(new int[]{R.attr.colorPrimary,
                R.attr.mainColorClick,R.attr.mainColorTranslucent});

        // Indexes 0, 1 and 2 follow the order of the attribute array above; reordering that array
        // without changing these indexes would swap the colours.
        colorPrimary=typedArray.getColor(0,Color.WHITE);
        mainColorClick=typedArray.getColor(1,Color.WHITE);
        mainColorTranslucent=typedArray.getColor(2,Color.WHITE);

        // Recycle only after the last getColor, since a recycled TypedArray may not be read again.
        typedArray.recycle();
    }

    @Override
    protected void initHandler() {
    }

    @Override
    protected void initUi() {
        // The colours must be loaded before initConfigUi builds the drawer text colours and the
        // member-state background from them.
        getTypeArray();

        relativeLayout=(RelativeLayout)findViewById(R.id.relativeLayout);
        drawerLayout=(DrawerLayout)findViewById(R.id.drawerlayout);

        coordinatorLayout=(CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        appBarLayout=(AppBarLayout) findViewById(R.id.appBarLayout);
        toolbar=(Toolbar) findViewById(R.id.toolbar);

        relativeLayoutHomeToolbar=(RelativeLayout) findViewById(R.id.relativeLayoutHomeToolbar);

        imageViewHomeDrawerToggle=(ImageView) findViewById(R.id.imageViewHomeDrawerToggle);
        roundedVolleyImageViewHomeAvatar=(VolleyImageView) findViewById(R.id.roundedVolleyImageViewHomeAvatar);
        textViewHomeUser=(TextView) findViewById(R.id.textViewHomeUser);

        tabLayout=(TabLayout) findViewById(R.id.tablayout);

        viewPager=(ViewPager) findViewById(R.id.viewpager);

        navigationView=(NavigationView) findViewById(R.id.navigationview);

        // The menu and header are inflated from code. The header's children are searched on the
        // View that inflateHeaderView returns.
        navigationView.inflateMenu(R.menu.activity_main_navigationview_item);  //注入item
        View activity_main_navigationview_header=
                navigationView.inflateHeaderView(R.layout.activity_main_navigationview_header);

        relativeLayoutHeader=
                (RelativeLayout) activity_main_navigationview_header.findViewById(R.id.relativeLayoutHeader);
        roundedVolleyImageViewAvatar=
                (VolleyImageView) activity_main_navigationview_header.findViewById(R.id.roundedVolleyImageViewAvatar);

        imageViewSwitchSkin=(ImageView) activity_main_navigationview_header.findViewById(R.id.imageViewSwitchSkin);

        textViewUser=(TextView) activity_main_navigationview_header.findViewById(R.id.textViewUser);
        frameLayoutVip=(FrameLayout) activity_main_navigationview_header.findViewById(R.id.frameLayoutVip);
        textViewVip=(TextView) activity_main_navigationview_header.findViewById(R.id.textViewVip);
        imageViewSex=(ImageView) activity_main_navigationview_header.findViewById(R.id.imageViewSex);
        linearLayoutGold=(LinearLayout) activity_main_navigationview_header.findViewById(R.id.linearLayoutGold);
        frameLayoutMemberState=(FrameLayout) activity_main_navigationview_header.findViewById(R.id.frameLayoutMemberState);
        textViewGoldCount=(TextView) activity_main_navigationview_header.findViewById(R.id.textViewGoldCount);
        frameLayoutUpgrade=(FrameLayout) activity_main_navigationview_header.findViewById(R.id.frameLayoutUpgrade);

        // Titles are read here so that they exist before initConfigUi constructs the ViewPager
        // adapter.
        titles=getResources().getStringArray(R.array.activity_main_tablayout_titles);

        // The listeners are attached only after roundedVolleyImageViewAvatar and
        // imageViewSwitchSkin are assigned above; called earlier, setOnClickListener would hit
        // null fields.
        onClickListener();  //设置点击监听器
    }

    /**
     * 选中未选中色彩变化
     */
    private ColorStateList createColorStateList(int checked,int normal) {
        // ColorStateList uses the first state set that matches, so the checked entry comes first
        // and the empty set catches every other state. Example: a checked item gets colorPrimary
        // and the rest get mainColorClick.
        int[] colors =new int[] { checked, normal};
        int[][] states=new int[2][];
        states[0]=new int[] {android.R.attr.state_checked};
        states[1]=new int[] {};//其他
        return new ColorStateList(states, colors);
    }

    @Override
    protected void initConfigUi() {
        //设定颜色色值改变
        navigationView.setItemTextColor(createColorStateList(colorPrimary, mainColorClick));
        // Gives the member-state badge the theme's translucent colour.
        BackgroundHelp.setGradientDrawableColor(frameLayoutMemberState,mainColorTranslucent);

        //将Toolbar当作ActionBar处理
        setSupportActionBar(toolbar);
        // The title is hidden so that only the custom toolbar layout shows; the null check skips
        // this when no action bar is returned.
        ActionBar actionBar=getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayShowTitleEnabled(false);
        }

        //相应relativeLayout点击事件
        relativeLayoutHomeToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(navigationView);
            }
        });

        // Home is marked as checked before the listener is attached, and setCheckedItem does not
        // call the selection listener.
        navigationView.setCheckedItem(R.id.navigationView_item_home ); //默认选择Home

        onNavgationViewMenuItemSelected(navigationView);

        // ViewPager raises an offscreen limit below 1 to 1, so 0 still keeps one neighbouring page
        // on each side. setTabsFromPagerAdapter rebuilds the tabs from the adapter's titles after
        // setupWithViewPager.
        mainActivity_ViewPagerAdapter=new MainActivity_ViewPagerAdapter(getSupportFragmentManager(),titles);
        viewPager.setAdapter(mainActivity_ViewPagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(mainActivity_ViewPagerAdapter);

        // A skin value of 1 shows the night icon. Any other value, or no stored Setting, shows the
        // daily icon, which matches how the toggle below reads the current mode.
        Setting setting=TheApplication.getSetting(this);
        if(setting!=null){
            if (setting.getSkin()==1){
                imageViewSwitchSkin.setImageResource(R.mipmap.activity_main_navigationview_switch_night);
            }else{
                imageViewSwitchSkin.setImageResource(R.mipmap.activity_main_navigationview_switch_daily);
            }
        }else{
            imageViewSwitchSkin.setImageResource(R.mipmap.activity_main_navigationview_switch_daily);
        }

        // Runs last so that the user's name, level, gold and avatar go into views that are already
        // set up.
        reSetUserMessage();
    }

    /**
     * 点击选择
     */
    private void onNavgationViewMenuItemSelected(NavigationView navigationView){
        //NavigationView点击事件
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Each listed id opens its screen. The theme entry also finishes this
                        // activity, so it is not left on the back stack behind the skin screen.
                        // Ids not listed here, such as home, only reach the check-and-close steps
                        // below.
                        switch (menuItem.getItemId()){
                            case R.id.navigationView_item_upload:
                                Intent intentUploadActivity=new Intent(MainActivity.this,UploadActivity.class);
                                startActivity(intentUploadActivity);
                                break;
                            case R.id.navigationView_item_collection:
                                Intent intentCollectionActivity=new Intent(MainActivity.this,CollectionActivity.class);
                                startActivity(intentCollectionActivity);
                                break;
                            case R.id.navigationView_item_download:
                                Intent intentDownloadActivity=new Intent(MainActivity.this,DownloadActivity.class);
                                startActivity(intentDownloadActivity);
                                break;
                            case R.id.navigationview_item_follow:
                                Intent intentFollowUserActivity=new Intent(MainActivity.this,FollowUserActivity.class);
                                startActivity(intentFollowUserActivity);
                                break;
                            case R.id.navigationview_item_consumption:
                                Intent intentConsumptionActivity=new Intent(MainActivity.this,ConsumptionActivity.class);
                                startActivity(intentConsumptionActivity);
                                break;
                            case R.id.navigationView_item_theme:
                                Intent intentSwitchSkinActivity=new Intent(MainActivity.this,SwitchSkinActivity.class);
                                startActivity(intentSwitchSkinActivity);
                                finish();
                                break;
                            case R.id.navigationView_item_settingsandhelp:
                                Intent intentSettingActivity=new Intent(MainActivity.this,SettingActivity.class);
                                startActivity(intentSettingActivity);
                                break;
                        }

                        // Returning true tells NavigationView the selection was handled, so the
                        // clicked item stays highlighted.
                        menuItem.setChecked(true);  //选中当前点击的按钮
                        drawerLayout.closeDrawers(); //关闭侧滑窗口
                        return true;
                    }
                });
    }

    @Override
    protected void initHttp() {
        // The version check runs when no Setting is stored or when auto detection is on; it is
        // skipped only when a stored Setting turns it off.
        Setting setting=TheApplication.getSetting(this);
        if(setting!=null){
            if(setting.isAutoDetectionVersion()){
                getLastVersion();
            }
        }else{
            //默认检测版本更新
            getLastVersion();
        }
    }

    @Override
    protected void initOther() {

    }

    /**
     * Sends the version request tagged with activityKey. The raw Volley success and error
     * listeners do nothing; the result is handled by the BaseGsonModel listener, which shows error
     * or result messages as toasts and passes parsed data to haveData.
     */
    private void getLastVersion() {
        MainActivityHttpFunction.mainActivity_getLastVersion(activityKey,this,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, new BaseGsonModel.OnBaseGsonModelListener() {
            @Override
            public void haveHttpDataError(String errorString) {
                Toast.makeText(MainActivity.this,errorString,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void haveResult(String result) {
                Toast.makeText(MainActivity.this,result,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void haveData(Object object) {
                // The parsed data object is cast to Version; a null result is ignored.
                Version version=(Version)object;
                if(version!=null){
                    String versionName=MachineInformationTool.getVersionName(MainActivity.this);
                    // Any difference in the version name triggers the prompt, not only a newer
                    // one. Example: local "1.2" and server "1.1" still show the update dialog.
                    if(!versionName.equals(version.getVersionName())){
                        //版本更新提示
                        showTipsPopupWindow(version.getDownloadUrl());
                    }
                }
            }
        });
    }

    /**
     * 版本更新提示
     */
    private void showTipsPopupWindow(final String downloadUrl){
        // Shows a tips popup over relativeLayout. The listener fills in the title and message,
        // leaves the advertising slot empty, and handles confirm.
        PopupWindowHelp.lookDetailsActivity_showTipsPopupWindow(MainActivity.this,
                this.relativeLayout,null
                , 1,new PopupWindowHelp.OnShowTipsPopupWindowListener()
                {
                    @Override
                    public void setTitle(TextView textViewTitle) {
                        textViewTitle.setText("版本检测");
                    }

                    @Override
                    public void setTips(TextView textViewTipsContent) {
                        textViewTipsContent.setText("检测到新版本,是否更新?");
                    }

                    @Override
                    public void setAdvertising(FrameLayout frameLayoutAdvertising) {

                    }

                    @Override
                    public void okClick(View view,PopupWindow popupWindowTips) { // 确认
                        Intent intent=new Intent();
                        // The download path is joined onto HttpConnectTool.ngnixRootUrl and opened
                        // with the VIEW action, so the system picks an app such as a browser to
                        // handle the link.
                        String theUri= HttpConnectTool.ngnixRootUrl+downloadUrl;
                        intent.setData(Uri.parse(theUri));
                        intent.setAction("android.intent.action.VIEW");
                        MainActivity.this.startActivity(intent);
                        // The popup is dismissed only after the view intent has been started.
                        popupWindowTips.dismiss();
                    }
                });
    }

    /**
     * 控件点击事件监听器
     */
    private void onClickListener(){
        onClickListener=new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    // A signed-in user opens the profile screen; with no stored user the same tap
                    // opens login.
                    case R.id.roundedVolleyImageViewAvatar:
                        User user=TheApplication.getUser(MainActivity.this);
                        if(user!=null){
                            Intent intentUserInformationActivity=new Intent(MainActivity.this,UserInformationActivity.class);
                            startActivity(intentUserInformationActivity);
                        }else{
                            Intent intentLoginActivity=new Intent(MainActivity.this,LoginActivity.class);
                            startActivity(intentLoginActivity);
                        }
                        break;
                    // Toggles the skin. A stored value of 1 (night) becomes 2 and the icon
                    // switches to daily; any other value, or no Setting, becomes 1 with the night
                    // icon. Example: skin 2 becomes 1.
                    case R.id.imageViewSwitchSkin:
                        Setting setting=TheApplication.getSetting(MainActivity.this);
                        if(setting!=null){
                            if(setting.getSkin()==1){
                                //当前是夜间模式,点击之后,换成日常模式
                                imageViewSwitchSkin.setImageResource(R.mipmap.activity_main_navigationview_switch_daily);
                                setAndwriteSkin(2);
                            }else{
                                imageViewSwitchSkin.setImageResource(R.mipmap.activity_main_navigationview_switch_night);
                                setAndwriteSkin(1);
                            }
                        }else{
                            //设置为夜间模式
                            imageViewSwitchSkin.setImageResource(R.mipmap.activity_main_navigationview_switch_night);
                            setAndwriteSkin(1);
                        }
                        break;
                }
            }
        };

        // Only these two views get the shared listener, so only their ids need cases in the switch
        // above.
        roundedVolleyImageViewAvatar.setOnClickListener(onClickListener);
        imageViewSwitchSkin.setOnClickListener(onClickListener);
    }

    /**
     * 切换皮肤,并写入皮肤
     */
    private void setAndwriteSkin(int skin){
        // Updates the stored Setting, or a new one when none exists, with the chosen skin,
        // persists it through TheApplication, and then calls updateSkin to apply it.
        Setting setting=TheApplication.getSetting(MainActivity.this);
        if(setting!=null){
            setting.setSkin(skin);
            TheApplication.setAndwriteSetting(this,setting);
        }else{
            // A fresh Setting keeps its own defaults for every field except skin.
            setting=new Setting();
            setting.setSkin(skin);
            TheApplication.setAndwriteSetting(this,setting);
        }

        updateSkin();
    }

    /**
     * Sets up both avatar views, in the toolbar and in the header, from the same user data. The
     * default and error images are both the default avatar, so a failed load looks the same as no
     * avatar.
     */
    private void getAvatar(){
        roundedVolleyImageViewHomeAvatar.setDefaultImageResId(R.mipmap.default_avatar);
        roundedVolleyImageViewAvatar.setDefaultImageResId(R.mipmap.default_avatar);

        roundedVolleyImageViewHomeAvatar.setErrorImageResId(R.mipmap.default_avatar);
        roundedVolleyImageViewAvatar.setErrorImageResId(R.mipmap.default_avatar);

        User user=TheApplication.getUser(MainActivity.this);
        if(user!=null){
            String url=user.getAvatarUrl();
            // "error" is treated like a missing URL. In that case nothing is loaded and the views
            // keep whatever image they already show.
            if(url!=null&&!url.equals("error")){
                ImageHttpFunction.loadImageToVolleyImageView(this,url,
                        roundedVolleyImageViewHomeAvatar);

                ImageHttpFunction.loadImageToVolleyImageView(this,url,
                        roundedVolleyImageViewAvatar);
            }
        }else{
            // With no user, both views are set to the default avatar right away.
            roundedVolleyImageViewHomeAvatar.setImageResource(R.mipmap.default_avatar);
            roundedVolleyImageViewAvatar.setImageResource(R.mipmap.default_avatar);
        }
    }

    /**
     * Fills the toolbar and drawer header from the stored user, or switches them to the signed-out
     * state, and always refreshes the avatars at the end. It is public so that callers outside
     * this class can trigger a refresh.
     */
    public void reSetUserMessage(){
        User user=TheApplication.getUser(this);
        if(user!=null){
            //进行展示

            frameLayoutVip.setVisibility(View.VISIBLE);
            imageViewSex.setVisibility(View.VISIBLE);
            linearLayoutGold.setVisibility(View.VISIBLE);

            String userName=user.getUserName();
            // Names longer than five characters are cut down to five plus "..."; for example
            // "abcdefgh" becomes "abcde...". Names of five or fewer, and null, are shown
            // unchanged.
            if(userName!=null&&userName.length()>5){
                userName=userName.substring(0,5)+"...";
            }

            textViewHomeUser.setText(userName);
            textViewUser.setText(userName);

            // The header badge shows "LV" followed by UserLevelTool's mapping of the raw user
            // level.
            textViewVip.setText("LV"+UserLevelTool.getUserLevel(user.getUserLevel()));
            textViewGoldCount.setText(String.valueOf(user.getGold()));

            frameLayoutMemberState.setVisibility(View.VISIBLE);
            // The upgrade frame is hidden for both signed-in and signed-out users.
            frameLayoutUpgrade.setVisibility(View.GONE);

            // A null sex leaves the icon unchanged. A value other than the two known ones shows
            // the unknown icon.
            if(user.getSex()!=null){
                if(user.getSex().equals("男")){
                    imageViewSex.setImageResource(R.mipmap.activity_main_navigationview_sex_boy);
                }else if(user.getSex().equals("女")){
                    imageViewSex.setImageResource(R.mipmap.activity_main_navigationview_sex_girl);
                }else{
                    imageViewSex.setImageResource(R.mipmap.activity_main_navigationview_sex_unknown);
                }
            }
        }else{
            // INVISIBLE keeps the layout space of these views when signed out, while the
            // member-state and upgrade frames collapse with GONE.
            frameLayoutVip.setVisibility(View.INVISIBLE);
            imageViewSex.setVisibility(View.INVISIBLE);
            linearLayoutGold.setVisibility(View.INVISIBLE);

            frameLayoutMemberState.setVisibility(View.GONE);
            frameLayoutUpgrade.setVisibility(View.GONE);

            textViewHomeUser.setText("未登录");
            textViewUser.setText("点击头像登录");
        }

        getAvatar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar's action menu; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.activity_main_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items listed here open their screens and count as handled. Any other item is passed to
        // the superclass, and its result is returned.
        boolean flag=true;
        switch (item.getItemId()){
            case R.id.action_search:
                Intent intentSearchActivity=new Intent(MainActivity.this,SearchActivity.class);
                startActivity(intentSearchActivity);
                break;
            case R.id.action_cache:
                Intent intentDownloadActivity=new Intent(MainActivity.this,DownloadActivity.class);
                startActivity(intentDownloadActivity);
                break;
            case R.id.action_setting:
                Intent intentSettingActivity=new Intent(MainActivity.this,SettingActivity.class);
                startActivity(intentSettingActivity);
                break;
            default:flag=super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * Asks for confirmation before quitting, using the same popup helper and arguments as the
     * version prompt.
     */
    private void showExitTipsPopupWindow(){
        PopupWindowHelp.lookDetailsActivity_showTipsPopupWindow(MainActivity.this,
                this.relativeLayout,null
                , 1,new PopupWindowHelp.OnShowTipsPopupWindowListener()
                {
                    @Override
                    public void setTitle(TextView textViewTitle) {
                        textViewTitle.setText("退出程序");
                    }

                    @Override
                    public void setTips(TextView textViewTipsContent) {
                        textViewTipsContent.setText("确认退出程序吗?");
                    }

                    @Override
                    public void setAdvertising(FrameLayout frameLayoutAdvertising) {

                    }

                    @Override
                    public void okClick(View view, PopupWindow popupWindowTips) { // 确认
                        // Confirming asks ActivityManager to close every tracked activity. The
                        // popup is not dismissed here.
                        ActivityManager.getInstance().killAllActivity(true);
                    }
                });
    }

    @Override
    protected void doBack() {
        // The base class's back handling runs first, and then the exit confirmation is shown.
        super.doBack();

        showExitTipsPopupWindow();
    }

}
