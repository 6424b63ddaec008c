/*
 * Shows seven selectable skins, marks which ones are owned and which one is active, and lets the
 * user apply an owned skin or buy one that is not owned. Each row's owned state lives in its
 * RelativeLayout tag, which resetSkinStatus sets to defaults (skins 1 and 2 owned, 3 to 7 priced)
 * and later code overwrites. The purchase list comes from SwitchSkinActivityHttpFunction and is
 * fed to updateSkinTagStatus. Taps go through one shared listener to goToUpdateSkin, which either
 * saves the skin number through TheApplication's Setting or starts a purchase request. The active
 * skin is read from that same Setting, with 2 as the default.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.lovebestapplication.uihelp.BackgroundHelp;
import com.my.lovebestapplication.uihelp.ProgressDialogHelp;
import com.my.model.Consumption;
import com.my.model.localgson.Setting;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.SwitchSkinActivityHttpFunction;

import java.util.List;

public class SwitchSkinActivity extends BaseActivity{

    private AppBarLayout appBarLayout;
    /**
     * Theme colour read by getTypeArray; it tints price buttons and the border and text of the
     * in-use button, so it must be loaded before any of those are drawn.
     */
    private int colorPrimary;
    /**
     * Text colour for owned buttons that are not in use, taken from a colour resource in initUi.
     */
    private int textColorUnusing;
    private ImageView imageViewBack;

    /**
     * Row containers for skins 1 to 7; each one's tag holds the owned marker that goToUpdateSkin
     * tests.
     */
    private RelativeLayout relativeLayout_1_night;
    private RelativeLayout relativeLayout_2_day;
    private RelativeLayout relativeLayout_3_girl;
    private RelativeLayout relativeLayout_4_aunt;
    private RelativeLayout relativeLayout_5_seedling;
    private RelativeLayout relativeLayout_6_fatso;
    private RelativeLayout relativeLayout_7_gay;

    /**
     * Action buttons for skins 1 to 7, showing "use", "in use" or the price depending on state.
     */
    private Button button_1_night;
    private Button button_2_day;
    private Button button_3_girl;
    private Button button_4_aunt;
    private Button button_5_seedling;
    private Button button_6_fatso;
    private Button button_7_gay;

    /**
     * Markers for skins 1 to 7, visible only on the skin that is in use.
     */
    private ImageView imageViewUsing_1_night;
    private ImageView imageViewUsing_2_day;
    private ImageView imageViewUsing_3_girl;
    private ImageView imageViewUsing_4_aunt;
    private ImageView imageViewUsing_5_seedling;
    private ImageView imageViewUsing_6_fatso;
    private ImageView imageViewUsing_7_gay;

    /**
     * One listener shared by the back image and all seven rows; it tells them apart by view id.
     */
    private View.OnClickListener onClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_switchskin);

        initAll();
    }

    @Override
    protected void initHandler() {
    }

    //获取主题样式
    private void getTypeArray(){
        // Reads only colorPrimary from the current theme, so index 0 of the TypedArray is that
        // attribute.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        // The literal is the fallback returned when the theme does not define colorPrimary.
        colorPrimary = typedArray.getColor(0, 16711935);
        // Recycling returns the TypedArray to the framework's pool; it must not be read after
        // this.
        typedArray.recycle();
    }

    @Override
    protected void initUi() {
        // Runs first so colorPrimary is set before resetSkinStatus and the in-use styling use it.
        getTypeArray();
        textColorUnusing = getResources().getColor(R.color.activity_switchskin_unusing_background);

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        relativeLayout_1_night = (RelativeLayout) findViewById(R.id.relativeLayout_1_night);
        relativeLayout_2_day = (RelativeLayout) findViewById(R.id.relativeLayout_2_day);
        relativeLayout_3_girl = (RelativeLayout) findViewById(R.id.relativeLayout_3_girl);
        relativeLayout_4_aunt = (RelativeLayout) findViewById(R.id.relativeLayout_4_aunt);
        relativeLayout_5_seedling = (RelativeLayout) findViewById(R.id.relativeLayout_5_seedling);
        relativeLayout_6_fatso = (RelativeLayout) findViewById(R.id.relativeLayout_6_fatso);
        relativeLayout_7_gay = (RelativeLayout) findViewById(R.id.relativeLayout_7_gay);

        button_1_night = (Button) findViewById(R.id.button_1_night);
        button_2_day = (Button) findViewById(R.id.button_2_day);
        button_3_girl = (Button) findViewById(R.id.button_3_girl);
        button_4_aunt = (Button) findViewById(R.id.button_4_aunt);
        button_5_seedling = (Button) findViewById(R.id.button_5_seedling);
        button_6_fatso = (Button) findViewById(R.id.button_6_fatso);
        button_7_gay = (Button) findViewById(R.id.button_7_gay);

        imageViewUsing_1_night = (ImageView) findViewById(R.id.imageViewUsing_1_night);
        imageViewUsing_2_day = (ImageView) findViewById(R.id.imageViewUsing_2_day);
        imageViewUsing_3_girl = (ImageView) findViewById(R.id.imageViewUsing_3_girl);
        imageViewUsing_4_aunt = (ImageView) findViewById(R.id.imageViewUsing_4_aunt);
        imageViewUsing_5_seedling = (ImageView) findViewById(R.id.imageViewUsing_5_seedling);
        imageViewUsing_6_fatso = (ImageView) findViewById(R.id.imageViewUsing_6_fatso);
        imageViewUsing_7_gay = (ImageView) findViewById(R.id.imageViewUsing_7_gay);
        // Listeners are attached only after every view above has been found, because the click
        // handler and the registrations refer to these fields.
        onClickListener();
    }

    @Override
    protected void initConfigUi() {
        // Starts from the default owned and unowned state, before any purchase data exists.
        resetSkinStatus();
        Setting setting = TheApplication.getSetting(this);
        // With no saved Setting the day skin, number 2, is shown as in use.
        int selectSkin = 2;
        if (setting != null) {
            selectSkin = setting.getSkin();
            // Writes back the Setting that was just read, without changing it.
            TheApplication.setAndwriteSetting(this, setting);
        }
        // Only skins 1 and 2 are handled here because they are the only ones owned before the
        // purchase list loads; skins 3 to 7 get their in-use marker in updateSkinTagStatus.
        switch (selectSkin){
            case 1://黑夜背景
                button_1_night.setText("使用中");
                imageViewUsing_1_night.setVisibility(View.VISIBLE);
                button_1_night.setBackgroundResource(R.drawable.activity_switchskin_using_background);

                BackgroundHelp.setGradientDrawableStroke(this, button_1_night, colorPrimary);
                button_1_night.setTextColor(colorPrimary);
                break;
            case 2://原始背景
                button_2_day.setText("使用中");
                imageViewUsing_2_day.setVisibility(View.VISIBLE);
                button_2_day.setBackgroundResource(R.drawable.activity_switchskin_using_background);

                BackgroundHelp.setGradientDrawableStroke(this, button_2_day, colorPrimary);
                button_2_day.setTextColor(colorPrimary);
                break;
        }
    }

    @Override
    protected void initHttp() {
        // Passing null as the view means no single row is disabled while the purchase list loads.
        progressDialog = ProgressDialogHelp.unEnabledView(this, null);
        // Fetches the user's purchase records; the progress dialog is closed in every callback
        // except onResponse, which is left empty.
        SwitchSkinActivityHttpFunction.switchSkinActivity_getSkin(
                activityKey,
                this,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialogHelp.enabledView(null, progressDialog);
                    }
                },
                new BaseGsonModel.OnBaseGsonModelListener() {
                    @Override
                    public void haveHttpDataError(String errorStr) {
                        // Error strings from the model are shown briefly, and the dialog is still
                        // closed so the screen stays usable.
                        Toast.makeText(SwitchSkinActivity.this, errorStr, Toast.LENGTH_SHORT).show();
                        ProgressDialogHelp.enabledView(null, progressDialog);
                    }

                    @Override
                    public void haveResult(String parameter) {
                        // A plain result string carries a message, not data, so it is shown in a
                        // long toast.
                        updateTips(parameter);
                        ProgressDialogHelp.enabledView(null, progressDialog);
                    }

                    @Override
                    public void haveData(Object object) {
                        // The model hands over an untyped object; this cast assumes it is a list
                        // of Consumption records.
                        List<Consumption> consumptions = (List<Consumption>) object;
                        // A null or empty list leaves the defaults set by initConfigUi in place.
                        if (consumptions != null && consumptions.size() > 0) {
                            updateSkinTagStatus(consumptions);
                        }
                        ProgressDialogHelp.enabledView(null, progressDialog);
                    }
                }
        );
    }

    @Override
    protected void initOther() {

    }

    //重置皮肤Tag状态为初始值
    private void resetSkinStatus() {
        relativeLayout_1_night.setTag("已购买");
        button_1_night.setText("使用");
        imageViewUsing_1_night.setVisibility(View.GONE);

        relativeLayout_2_day.setTag("已购买");
        button_2_day.setText("使用");
        imageViewUsing_2_day.setVisibility(View.GONE);

        relativeLayout_3_girl.setTag("未购买");
        button_3_girl.setText("5优币");
        // The price button is filled with colorPrimary, so colorPrimary must already be loaded.
        BackgroundHelp.setGradientDrawableColor(button_3_girl, colorPrimary);
        imageViewUsing_3_girl.setVisibility(View.GONE);

        relativeLayout_4_aunt.setTag("未购买");
        button_4_aunt.setText("5优币");
        BackgroundHelp.setGradientDrawableColor(button_4_aunt, colorPrimary);
        imageViewUsing_4_aunt.setVisibility(View.GONE);

        relativeLayout_5_seedling.setTag("未购买");
        button_5_seedling.setText("5优币");
        BackgroundHelp.setGradientDrawableColor(button_5_seedling, colorPrimary);
        imageViewUsing_5_seedling.setVisibility(View.GONE);

        relativeLayout_6_fatso.setTag("未购买");
        button_6_fatso.setText("5优币");
        BackgroundHelp.setGradientDrawableColor(button_6_fatso, colorPrimary);
        imageViewUsing_6_fatso.setVisibility(View.GONE);

        relativeLayout_7_gay.setTag("未购买");
        button_7_gay.setText("5优币");
        BackgroundHelp.setGradientDrawableColor(button_7_gay, colorPrimary);
        imageViewUsing_7_gay.setVisibility(View.GONE);
    }

    //更新皮肤Tag标签状态
    private void updateSkinTagStatus(List<Consumption> consumptions) {
        // Resetting first means a skin missing from the new list falls back to not owned instead
        // of keeping a stale owned state.
        resetSkinStatus();
        // Each record's status is matched against a skin name; null statuses and names that match
        // no case are skipped, and a skin that appears twice is simply set to owned twice.
        for (int i = 0; i < consumptions.size(); i++) {
            String status = consumptions.get(i).getStatus();
            if (status == null) {
                continue;
            }
            switch (status){
                // Example: a record with status "少女" tags row 3 as owned, swaps its price fill for
                // the unused background and sets its text to "use".
                case "少女":
                    relativeLayout_3_girl.setTag("已购买");
                    button_3_girl.setBackgroundResource(R.drawable.activity_switchskin_unusing_background);
                    button_3_girl.setText("使用");
                    button_3_girl.setTextColor(textColorUnusing);
                    break;
                case "姨妈":
                    relativeLayout_4_aunt.setTag("已购买");
                    button_4_aunt.setBackgroundResource(R.drawable.activity_switchskin_unusing_background);
                    button_4_aunt.setText("使用");
                    button_4_aunt.setTextColor(textColorUnusing);
                    break;
                case "早苗":
                    relativeLayout_5_seedling.setTag("已购买");
                    button_5_seedling.setBackgroundResource(R.drawable.activity_switchskin_unusing_background);
                    button_5_seedling.setText("使用");
                    button_5_seedling.setTextColor(textColorUnusing);
                    break;
                case "胖次":
                    relativeLayout_6_fatso.setTag("已购买");
                    button_6_fatso.setBackgroundResource(R.drawable.activity_switchskin_unusing_background);
                    button_6_fatso.setText("使用");
                    button_6_fatso.setTextColor(textColorUnusing);
                    break;
                case "基佬":
                    relativeLayout_7_gay.setTag("已购买");
                    button_7_gay.setBackgroundResource(R.drawable.activity_switchskin_unusing_background);
                    button_7_gay.setText("使用");
                    button_7_gay.setTextColor(textColorUnusing);
                    break;
            }
        }
        // The in-use marker is applied after the owned tags, so the selected skin's styling
        // overrides the "use" styling set just above.
        Setting setting = TheApplication.getSetting(this);
        // Defaults to skin 2 when there is no saved Setting, matching initConfigUi.
        int selectSkin = 2;
        if (setting != null) {
            selectSkin = setting.getSkin();
            TheApplication.setAndwriteSetting(this, setting);
        }
        // Unlike initConfigUi, this handles all seven skins, since purchased skins 3 to 7 can now
        // be the saved choice; a saved number outside 1 to 7 marks nothing.
        switch (selectSkin){
            case 1://黑夜背景
                button_1_night.setText("使用中");
                imageViewUsing_1_night.setVisibility(View.VISIBLE);
                button_1_night.setBackgroundResource(R.drawable.activity_switchskin_using_background);

                BackgroundHelp.setGradientDrawableStroke(this, button_1_night, colorPrimary);
                button_1_night.setTextColor(colorPrimary);
                break;
            case 2://原始背景
                button_2_day.setText("使用中");
                imageViewUsing_2_day.setVisibility(View.VISIBLE);
                button_2_day.setBackgroundResource(R.drawable.activity_switchskin_using_background);

                BackgroundHelp.setGradientDrawableStroke(this, button_2_day, colorPrimary);
                button_2_day.setTextColor(colorPrimary);
                break;
            // Example: with saved skin 3 and a "少女" record, row 3 first becomes owned above and
            // then becomes "in use" here with a colorPrimary border and text.
            case 3:
                button_3_girl.setText("使用中");
                imageViewUsing_3_girl.setVisibility(View.VISIBLE);
                button_3_girl.setBackgroundResource(R.drawable.activity_switchskin_using_background);

                BackgroundHelp.setGradientDrawableStroke(this, button_3_girl, colorPrimary);
                button_3_girl.setTextColor(colorPrimary);
                break;
            case 4:
                button_4_aunt.setText("使用中");
                imageViewUsing_4_aunt.setVisibility(View.VISIBLE);
                button_4_aunt.setBackgroundResource(R.drawable.activity_switchskin_using_background);

                BackgroundHelp.setGradientDrawableStroke(this, button_4_aunt, colorPrimary);
                button_4_aunt.setTextColor(colorPrimary);
                break;
            case 5:
                button_5_seedling.setText("使用中");
                imageViewUsing_5_seedling.setVisibility(View.VISIBLE);
                button_5_seedling.setBackgroundResource(R.drawable.activity_switchskin_using_background);

                BackgroundHelp.setGradientDrawableStroke(this, button_5_seedling, colorPrimary);
                button_5_seedling.setTextColor(colorPrimary);
                break;
            case 6:
                button_6_fatso.setText("使用中");
                imageViewUsing_6_fatso.setVisibility(View.VISIBLE);
                button_6_fatso.setBackgroundResource(R.drawable.activity_switchskin_using_background);

                BackgroundHelp.setGradientDrawableStroke(this, button_6_fatso, colorPrimary);
                button_6_fatso.setTextColor(colorPrimary);
                break;
            case 7:
                button_7_gay.setText("使用中");
                imageViewUsing_7_gay.setVisibility(View.VISIBLE);
                button_7_gay.setBackgroundResource(R.drawable.activity_switchskin_using_background);

                BackgroundHelp.setGradientDrawableStroke(this, button_7_gay, colorPrimary);
                button_7_gay.setTextColor(colorPrimary);
                break;
        }
    }

    /**
     * Builds the shared click handler and attaches it to the back image and all seven rows; the
     * buttons get no listener of their own here.
     */
    private void onClickListener(){
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.imageViewBack:
                        doBack();
                        break;
                    case R.id.relativeLayout_1_night:
                        // Each row passes its number, which is saved as the skin setting, and its
                        // name, which is sent as the purchase status.
                        goToUpdateSkin(relativeLayout_1_night, button_1_night, 1, "黑夜");
                        break;
                    case R.id.relativeLayout_2_day:
                        goToUpdateSkin(relativeLayout_2_day, button_2_day, 2, "土豪");
                        break;
                    case R.id.relativeLayout_3_girl:
                        goToUpdateSkin(relativeLayout_3_girl, button_3_girl, 3, "少女");
                        break;
                    case R.id.relativeLayout_4_aunt:
                        goToUpdateSkin(relativeLayout_4_aunt, button_4_aunt, 4, "姨妈");
                        break;
                    case R.id.relativeLayout_5_seedling:
                        goToUpdateSkin(relativeLayout_5_seedling, button_5_seedling, 5, "早苗");
                        break;
                    case R.id.relativeLayout_6_fatso:
                        goToUpdateSkin(relativeLayout_6_fatso, button_6_fatso, 6, "胖次");
                        break;
                    case R.id.relativeLayout_7_gay:
                        goToUpdateSkin(relativeLayout_7_gay, button_7_gay, 7, "基佬");
                        break;
                }
            }
        };
        imageViewBack.setOnClickListener(onClickListener);
        relativeLayout_1_night.setOnClickListener(onClickListener);
        relativeLayout_2_day.setOnClickListener(onClickListener);
        relativeLayout_3_girl.setOnClickListener(onClickListener);
        relativeLayout_4_aunt.setOnClickListener(onClickListener);
        relativeLayout_5_seedling.setOnClickListener(onClickListener);
        relativeLayout_6_fatso.setOnClickListener(onClickListener);
        relativeLayout_7_gay.setOnClickListener(onClickListener);
    }

    //设置并写入皮肤参数
    private void setAndwriteSkin(int selectSkin){
        Setting setting = TheApplication.getSetting(this);
        if (setting != null) {
            setting.setSkin(selectSkin);
            TheApplication.setAndwriteSetting(this, setting);
        } else {
            Setting setting1 = new Setting();
            setting1.setSkin(selectSkin);
            TheApplication.setAndwriteSetting(this, setting1);
        }
        // Called only after the new number has been written.
        updateSkin();
    }

    /**
     * An owned row applies its skin at once; a missing or different tag sends the tap to a
     * purchase request instead.
     */
    private void goToUpdateSkin(View view, Button button, int skin, final String status){
        // The null check comes first because getTag returns null for a view that was never tagged.
        if (view.getTag() != null && view.getTag().equals("已购买")) {
            setAndwriteSkin(skin);
        } else {
            skinConsumption(view, button, skin, status);
        }
    }

    /**
     * Sends a purchase request for the skin named by status; the tapped row is passed to the
     * progress dialog and re-enabled in every callback except the empty onResponse.
     */
    private void skinConsumption(final View view, final Button button, final int selectSkin, final String status){
        progressDialog = ProgressDialogHelp.unEnabledView(this, view);
        SwitchSkinActivityHttpFunction.switchSkinActivity_skinConsumption(
                activityKey,
                this,
                status,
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
                    public void haveHttpDataError(String errorStr) {
                        Toast.makeText(SwitchSkinActivity.this, errorStr, Toast.LENGTH_SHORT).show();
                        ProgressDialogHelp.enabledView(view, progressDialog);
                    }

                    @Override
                    public void haveResult(String parameter) {
                        // Only this exact success string marks the row as owned; any other result
                        // is shown as a message and the row stays unowned.
                        if (parameter.equals("#购买成功#")) {
                            // A successful purchase only marks the row as owned and styled for
                            // "use"; the skin is not applied until the user taps the row again.
                            view.setTag("已购买");
                            button.setBackgroundResource(R.drawable.activity_switchskin_unusing_background);
                            button.setText("使用");
                            button.setTextColor(textColorUnusing);

                            TheApplication theApplication = (TheApplication) getApplication();
                            // Runs only after a successful purchase.
                            theApplication.autoLogin();
                        } else {
                            updateTips(parameter);
                        }
                        ProgressDialogHelp.enabledView(view, progressDialog);
                    }

                    @Override
                    public void haveData(Object object) {
                        // A null data object is reported as a server error; non-null data changes
                        // nothing here apart from closing the dialog.
                        if (object == null) {
                            updateTips("服务器异常请稍后再试!");
                        }
                        ProgressDialogHelp.enabledView(view, progressDialog);
                    }
                }
        );
    }

    /**
     * Shows messages in a long toast, while the error callbacks use short ones.
     */
    private void updateTips(String tips){
        Toast.makeText(this, tips, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void doBack() {
        // After the base class handles going back, MainActivity is started and this screen is
        // finished, so it does not stay on the back stack.
        super.doBack();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
