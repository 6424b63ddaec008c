/*
 * Lets the signed-in user edit their profile: avatar, sex and birthday are changed here, while
 * name and signature open their own editing screens, and the user can also log out. onCreate sets
 * the layout and calls initAll, which reaches initUi to bind the views and attach one shared click
 * listener, and initConfigUi to fill the views from TheApplication.getUser. Each edit goes through
 * a popup into a doUpdate method that disables the tapped view behind a progress dialog and sends
 * a request through UserInformationActivityHttpFunction. When a User comes back, this screen and
 * any live MainActivity redraw. Camera and gallery avatars return through onActivityResult, which
 * saves the image and uploads it.
 */
package com.my.lovebestapplication;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.lovebestapplication.uihelp.PopupWindowHelp;
import com.my.lovebestapplication.uihelp.ProgressDialogHelp;
import com.my.model.User;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.ImageHttpFunction;
import com.my.modelhttpfunctions.UserInformationActivityHttpFunction;
import com.my.utils.ActivityManager;
import com.my.utils.FileTool;
import com.my.views.RoundedVolleyImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class UserInformationActivity_Edit extends BaseActivity{
    private RelativeLayout relativeLayout;
    private ImageView imageViewBack;
    private RoundedVolleyImageView roundedVolleyImageViewAvatar;
    private CardView cardViewAvatar;
    private FrameLayout frameLayoutUserName;
    private TextView textViewUserName;
    private FrameLayout frameLayoutSex;
    private TextView textViewSex;
    private FrameLayout frameLayoutBirthday;
    private TextView textViewBirthday;
    private CardView cardViewSignature;
    private CardView cardViewUserSafe;
    private CardView cardViewLoginExit;
    private View.OnClickListener onClickListener;
    /**
     * Request codes given to startActivityForResult; onActivityResult matches on them to tell a
     * camera result from a gallery result, so the two values must stay distinct.
     */
    private final int PHOTOGRAPH_INTENT_REQUEST=1;
    private final int Gallery_INTENT_REQUEST=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initAll, because initUi looks up every view by id in this
        // layout.
        setContentView(R.layout.activity_user_information_edit);
        initAll();
    }

    @Override
    protected void initHandler() {

    }

    @Override
    protected void initUi() {
        // relativeLayout is not clicked itself; it is passed to each popup helper as the parent
        // the popup is shown over.
        relativeLayout=(RelativeLayout)findViewById(R.id.relativeLayout);
        imageViewBack=(ImageView)findViewById(R.id.imageViewBack);
        roundedVolleyImageViewAvatar=(RoundedVolleyImageView)findViewById(R.id.roundedVolleyImageViewAvatar);
        cardViewAvatar=(CardView)findViewById(R.id.cardViewAvatar);
        frameLayoutUserName=(FrameLayout)findViewById(R.id.frameLayoutUserName);
        textViewUserName=(TextView)findViewById(R.id.textViewUserName);
        frameLayoutSex=(FrameLayout)findViewById(R.id.frameLayoutSex);
        textViewSex=(TextView)findViewById(R.id.textViewSex);
        frameLayoutBirthday=(FrameLayout)findViewById(R.id.frameLayoutBirthday);
        textViewBirthday=(TextView)findViewById(R.id.textViewBirthday);
        cardViewSignature=(CardView)findViewById(R.id.cardViewSignature);
        cardViewUserSafe=(CardView)findViewById(R.id.cardViewUserSafe);
        cardViewLoginExit=(CardView)findViewById(R.id.cardViewLoginExit);
        // The listener must be attached after all the findViewById calls, because it registers
        // itself on the views stored in these fields.
        onClickListener();
    }

    @Override
    protected void initConfigUi() {
        // Needs the text views and avatar view found in initUi; with them still null, the setText
        // calls would throw.
        reSetUserMessage();
    }

    @Override
    protected void initHttp() {

    }

    @Override
    protected void initOther() {

    }

    /**
     * Builds one listener that switches on the clicked view's id, then registers it on the seven
     * clickable views. Any id not listed falls into the empty default.
     */
    private void onClickListener(){
        onClickListener=new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.imageViewBack:
                        UserInformationActivity_Edit.this.doBack();
                        break;
                    case R.id.frameLayoutUserName:
                        // The name and signature screens are opened and this activity is finished,
                        // so the user does not come back to this same instance from them.
                        Intent intentUserInformationActivity_Edit_UserName=new Intent(UserInformationActivity_Edit.this,UserInformationActivity_Edit_UserName.class);
                        startActivity(intentUserInformationActivity_Edit_UserName);
                        UserInformationActivity_Edit.this.finish();
                        break;
                    case R.id.cardViewAvatar:
                        // The card is disabled before its popup opens so that a second tap cannot
                        // open another popup; the card is also handed to the popup helper.
                        cardViewAvatar.setEnabled(false);
                        PopupWindowHelp.userInformationActivity_Edit_showAvatarPopupWindow(UserInformationActivity_Edit.this,relativeLayout,cardViewAvatar,1,new PopupWindowHelp.OnShowAvatarPopupWindowListener(){
                            @Override
                            public void photographClick(View v, PopupWindow popupWindow) {
                                // Camera and gallery leave this screen, so their popup is
                                // dismissed first. The random choice keeps the popup open, and
                                // doUpdateAvatarWithRandom dismisses it only after a User comes
                                // back.
                                popupWindow.dismiss();
                                UserInformationActivity_Edit.this.getFromPhotograph();
                            }

                            @Override
                            public void galleryClick(View v, PopupWindow popupWindow) {
                                popupWindow.dismiss();
                                UserInformationActivity_Edit.this.getFromGallery();
                            }

                            @Override
                            public void randomClick(View v, PopupWindow popupWindow) {
                                UserInformationActivity_Edit.this.doUpdateAvatarWithRandom(v,popupWindow);
                            }
                        });
                        break;
                    case R.id.frameLayoutSex:
                        frameLayoutSex.setEnabled(false);
                        PopupWindowHelp.userInformationActivity_Edit_showSexPopupWindow(UserInformationActivity_Edit.this,relativeLayout,frameLayoutSex,1,new PopupWindowHelp.OnShowSexPopupWindowListener() {
                            @Override
                            public void boyClick(View v, PopupWindow popupWindow) {
                                // Each button passes its own fixed sex text to the server as the
                                // value of the "sex" field. The same text later shows in
                                // textViewSex through reSetUserMessage.
                                UserInformationActivity_Edit.this.doUpdateSex(v,popupWindow,"男");
                            }

                            @Override
                            public void girlClick(View v, PopupWindow popupWindow) {
                                UserInformationActivity_Edit.this.doUpdateSex(v,popupWindow,"女");
                            }

                            @Override
                            public void unknownClick(View v, PopupWindow popupWindow) {
                                UserInformationActivity_Edit.this.doUpdateSex(v,popupWindow,"未知");
                            }
                        });
                        break;
                    case R.id.frameLayoutBirthday:
                        frameLayoutBirthday.setEnabled(false);
                        PopupWindowHelp.userInformationActivity_Edit_showBirthdayPopupWindow(UserInformationActivity_Edit.this,relativeLayout,frameLayoutBirthday,1,new PopupWindowHelp.OnShowBirthdayPopupWindowListener(){
                            @Override
                            public void okClick(View v, DatePicker datePicker, PopupWindow popupWindow) {
                                // DatePicker months count from zero, hence the +1. For example,
                                // the year 2020, picker month 2 and day 5 give "2020-3-5". The
                                // "yyyy-MM-dd" parse accepts one-digit fields, so this becomes the
                                // epoch milliseconds of local midnight on that day. That value is
                                // sent as a decimal string, which is the form reSetUserMessage
                                // later reads back with Long.valueOf.
                                int y=datePicker.getYear();
                                int m=datePicker.getMonth()+1;
                                int d=datePicker.getDayOfMonth();
                                String time=y+"-"+m+"-"+d;
                                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
                                try{
                                    long timeStemp=simpleDateFormat.parse(time).getTime();
                                    UserInformationActivity_Edit.this.doUpdateBirthday(v,popupWindow,Long.toString(timeStemp));
                                }catch (ParseException e){

                                }
                            }
                        });
                        break;
                    case R.id.cardViewSignature:
                        Intent intentUserInformationActivity_Edit_Signature=new Intent(UserInformationActivity_Edit.this,UserInformationActivity_Edit_Signature.class);
                        startActivity(intentUserInformationActivity_Edit_Signature);
                        UserInformationActivity_Edit.this.finish();
                        break;
                    case R.id.cardViewLoginExit:
                        // Clears the stored login first, so the reSetUserMessage call on
                        // MainActivity below reads the logged-out state.
                        TheApplication.userLogout(UserInformationActivity_Edit.this);
                        ArrayList<Object[]> arrayListActivitys= ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
                        if(arrayListActivitys!=null&&arrayListActivitys.size()>0){
                            try{
                                // Entries from ActivityManager are Object arrays whose element at
                                // index 1 is the activity instance. The first matching
                                // MainActivity is refreshed, and any failure in the cast or the
                                // refresh is swallowed. When no MainActivity is live, a new one is
                                // started in its place.
                                MainActivity mainActivity=(MainActivity)arrayListActivitys.get(0)[1];
                                mainActivity.reSetUserMessage();
                            }catch (Exception e){

                            }
                        }else{
                            Intent intentMainActivity=new Intent(UserInformationActivity_Edit.this,MainActivity.class);
                            startActivity(intentMainActivity);
                        }
                        UserInformationActivity_Edit.this.finish();
                        break;
                    default:
                        break;
                }
            }
        };
        imageViewBack.setOnClickListener(onClickListener);
        cardViewAvatar.setOnClickListener(onClickListener);
        frameLayoutSex.setOnClickListener(onClickListener);
        frameLayoutUserName.setOnClickListener(onClickListener);
        frameLayoutBirthday.setOnClickListener(onClickListener);
        cardViewSignature.setOnClickListener(onClickListener);
        cardViewLoginExit.setOnClickListener(onClickListener);
    }

    private void getFromPhotograph(){
        // Checks the external storage state before launching the camera. When it is not
        // MEDIA_MOUNTED, a short toast is shown and no camera intent is sent.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Toast.makeText(this,"SD卡不可用！",Toast.LENGTH_SHORT).show();
        }else{
            // No EXTRA_OUTPUT is set, so the camera app returns only a small thumbnail Bitmap in
            // the result extras under "data", which getBitmapFromPhotograph reads.
            Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            this.startActivityForResult(intent,PHOTOGRAPH_INTENT_REQUEST);
        }
    }

    private void getFromGallery(){
        Intent intent=new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        this.startActivityForResult(intent,Gallery_INTENT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both accepted results save the bitmap as "avatar.png" through FileTool and upload it
        // under the field name "fileAvatar". fileNames and filePaths are parallel arrays matched
        // by index. A cancelled result, or one with null data, uploads nothing.
        if(requestCode== Gallery_INTENT_REQUEST&&resultCode==RESULT_OK&&data!=null){
            Bitmap bitmap= getBitmapFromGallery(data.getData());
            // A picker that gives no readable file leaves the avatar as it was.
            if(bitmap==null){
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            String path= FileTool.saveBitmapWithPNG(this,"avatar.png",bitmap);
            String[] fileNames=new String[]{"fileAvatar"};
            String[] filePaths=new String[]{path};
            // A null view is passed because no button or popup is tied to this upload; the popup
            // was already dismissed before the camera or gallery was opened.
            this.doUpdateAvatarWithUpload(fileNames,filePaths,null);
        }else if(requestCode== PHOTOGRAPH_INTENT_REQUEST&&resultCode==RESULT_OK&&data!=null){
            Bitmap bitmap=getBitmapFromPhotograph(data);
            String path=FileTool.saveBitmapWithPNG(this,"avatar.png",bitmap);
            String[] fileNames=new String[]{"fileAvatar"};
            String[] filePaths=new String[]{path};
            this.doUpdateAvatarWithUpload(fileNames,filePaths,null);
        }
        // Reached on every path except the early return above, which makes its own call, so
        // super.onActivityResult runs exactly once for each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Bitmap getBitmapFromGallery(Uri uri){
        Bitmap bitmap=null;
        // getDimension returns pixels as a float, truncated here to an int. The same value is used
        // as both target width and height, so the avatar is decoded into a square bound.
        int width=(int)this.getResources().getDimension(R.dimen.activity_user_information_edit_popupwindow_avatar_width);
        Cursor cursor=null;
        try{
            String[] qufen=uri.toString().split(":");
            if(qufen[0].equals("content")){
                ContentResolver cr=getContentResolver();
                cursor=cr.query(uri, null, null, null, null);
                // Only the first row is read, since a single picked image Uri is expected to match
                // one row.
                cursor.moveToFirst();
                // The DATA column holds the file path of the picked image. If the provider has no
                // such column, this throws, the catch below logs it, and the method returns null,
                // which onActivityResult skips.
                int ii=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String filename = cursor.getString(ii);
                bitmap = FileTool.getCompressBitmapFromSdcard(filename, width, width);
            }else if(qufen[0].equals("file")){
                bitmap=FileTool.getCompressBitmapFromSdcard(qufen[1], width, width);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            try {
                // For a file Uri the cursor is still null, so close throws; the inner catch
                // swallows that, and the bitmap already decoded is still returned.
                cursor.close();
            } catch (Exception e2) {
            }
        }
        return bitmap;
    }

    private Bitmap getBitmapFromPhotograph(Intent data){
        // The camera thumbnail is scaled into the same square bound, taken from the avatar
        // dimension, that the gallery path uses.
        int width=(int)this.getResources().getDimension(R.dimen.activity_user_information_edit_popupwindow_avatar_width);
        Bundle bundle=data.getExtras();
        Bitmap bitmap=(Bitmap)bundle.get("data");
        bitmap=FileTool.getCompressBitmapFromBitmap(bitmap,width,width);
        return bitmap;
    }

    private void getAvatar(){
        // The default and error images are set before any load, so the view falls back to the
        // default avatar if the network load fails.
        roundedVolleyImageViewAvatar.setDefaultImageResId(R.mipmap.default_avatar);
        roundedVolleyImageViewAvatar.setErrorImageResId(R.mipmap.default_avatar);
        User user=TheApplication.getUser(this);
        if(user!=null){
            String avatarUrl=user.getAvatarUrl();
            // A null URL or the literal "error" means there is no avatar to fetch, and no load is
            // started.
            if(avatarUrl!=null&&!avatarUrl.equals("error")){
                ImageHttpFunction.loadImageToVolleyImageView(this,avatarUrl,roundedVolleyImageViewAvatar);
            }
        }else{
            roundedVolleyImageViewAvatar.setImageResource(R.mipmap.default_avatar);
        }
    }

    /**
     * Public so that other code holding this instance can redraw it after the stored user changes.
     * The update callbacks here call it after each successful edit. With no stored user, the text
     * views keep their current text and only the avatar is reset.
     */
    public void reSetUserMessage(){
        User user=TheApplication.getUser(this);
        if(user!=null){
            String userName=user.getUserName();
            // Long names are shortened for the row. For example, "abcdefgh" (8 characters) becomes
            // "abcde...", while a name of 5 characters or fewer is shown whole.
            if(userName!=null&&userName.length()>5){
                userName=userName.substring(0,5)+"...";
            }
            textViewUserName.setText(userName);
            textViewSex.setText(user.getSex());
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            // The stored birthday must be a decimal epoch-millisecond string, the same form
            // doUpdateBirthday sends. SimpleDateFormat.format accepts the Long as a Number of
            // milliseconds and renders it in local time.
            String birthday=simpleDateFormat.format(Long.valueOf(user.getBirthday()));
            textViewBirthday.setText(birthday);
        }
        getAvatar();
    }
    /**
     * Asks the server to assign a random avatar. The empty Response.Listener does nothing on its
     * own; the outcome arrives through the BaseGsonModel listener, either as an error message, a
     * result text or a User. The tapped view is re-enabled on each of those paths and on a Volley
     * error.
     */
    private void doUpdateAvatarWithRandom(final View view, final PopupWindow popupWindow){
        // progressDialog and activityKey are fields not declared in this class. The dialog stored
        // here is the one each callback hands back to enabledView.
        progressDialog = ProgressDialogHelp.unEnabledView(this,view);
        UserInformationActivityHttpFunction.userInformationActivity_updateAvatarWithRandom(activityKey,this,new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogHelp.enabledView(view,progressDialog);
            }
        },new BaseGsonModel.OnBaseGsonModelListener(){
            @Override
            public void haveHttpDataError(String message) {
                Toast.makeText(UserInformationActivity_Edit.this,message,Toast.LENGTH_SHORT).show();
                ProgressDialogHelp.enabledView(view,progressDialog);
            }

            @Override
            public void haveResult(String result) {
                UserInformationActivity_Edit.this.updateTips(result);
                ProgressDialogHelp.enabledView(view,progressDialog);
            }

            @Override
            public void haveData(Object data) {
                User user=(User)data;
                if(user!=null){
                    UserInformationActivity_Edit.this.reSetUserMessage();
                    // Besides this screen, a MainActivity that is still alive is redrawn so its
                    // header shows the new avatar, and failures are ignored as in the logout path.
                    ArrayList<Object[]> arrayListActivitys= ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
                    if(arrayListActivitys!=null&&arrayListActivitys.size()>0){
                        try{
                            MainActivity mainActivity=(MainActivity)arrayListActivitys.get(0)[1];
                            mainActivity.reSetUserMessage();
                        }catch (Exception e){

                        }
                    }
                    // The popup closes only when a User came back, so after an error the user can
                    // pick again from the still-open popup.
                    popupWindow.dismiss();
                }else{
                    UserInformationActivity_Edit.this.updateTips("服务器异常请稍后再试!");
                }
                ProgressDialogHelp.enabledView(view,progressDialog);
            }
        });
    }
    /**
     * Uploads the given files as the new avatar. The callbacks follow the same pattern as the
     * random update, but there is no popup to close. The view is whatever the caller passes, and
     * from onActivityResult it is null.
     */
    private void doUpdateAvatarWithUpload(String[] fileNames,String[] filePaths,final View view){
        progressDialog=ProgressDialogHelp.unEnabledView(this,view);
        UserInformationActivityHttpFunction.userInformationActivity_updateAvatarWithUpload(activityKey,this,fileNames,filePaths,new Response.Listener<String>(){
            @Override
            public void onResponse(String result) {
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogHelp.enabledView(view,progressDialog);
            }
        },new BaseGsonModel.OnBaseGsonModelListener(){
            @Override
            public void haveHttpDataError(String message) {
                Toast.makeText(UserInformationActivity_Edit.this,message,Toast.LENGTH_SHORT).show();
                ProgressDialogHelp.enabledView(view,progressDialog);
            }

            @Override
            public void haveResult(String result) {
                UserInformationActivity_Edit.this.updateTips(result);
                ProgressDialogHelp.enabledView(view,progressDialog);
            }

            @Override
            public void haveData(Object data) {
                User user=(User)data;
                if(user!=null){
                    UserInformationActivity_Edit.this.reSetUserMessage();
                    ArrayList<Object[]> arrayListActivitys= ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
                    if(arrayListActivitys!=null&&arrayListActivitys.size()>0){
                        try{
                            MainActivity mainActivity=(MainActivity)arrayListActivitys.get(0)[1];
                            mainActivity.reSetUserMessage();
                        }catch (Exception e){

                        }
                    }
                }else{
                    UserInformationActivity_Edit.this.updateTips("服务器异常请稍后再试!");
                }
                ProgressDialogHelp.enabledView(view,progressDialog);
            }
        });
    }
    /**
     * Sends the "sex" field with the chosen text. The popup is dismissed only when a User is
     * returned; on any other outcome it stays open and the row's view is re-enabled.
     */
    private void doUpdateSex(final View view,final PopupWindow popupWindow,String sex){
        progressDialog=ProgressDialogHelp.unEnabledView(this,view);
        UserInformationActivityHttpFunction.userInformationActivity_updateUserInformation(activityKey,this,"sex",sex,new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogHelp.enabledView(view,progressDialog);
            }
        },new BaseGsonModel.OnBaseGsonModelListener(){
            @Override
            public void haveHttpDataError(String message) {
                Toast.makeText(UserInformationActivity_Edit.this,message,Toast.LENGTH_SHORT).show();
                ProgressDialogHelp.enabledView(view,progressDialog);
            }

            @Override
            public void haveResult(String result) {
                UserInformationActivity_Edit.this.updateTips(result);
                ProgressDialogHelp.enabledView(view,progressDialog);
            }

            @Override
            public void haveData(Object data) {
                User user=(User)data;
                if(user!=null){
                    UserInformationActivity_Edit.this.reSetUserMessage();
                    ArrayList<Object[]> arrayListActivitys= ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
                    if(arrayListActivitys!=null&&arrayListActivitys.size()>0){
                        try{
                            MainActivity mainActivity=(MainActivity)arrayListActivitys.get(0)[1];
                            mainActivity.reSetUserMessage();
                        }catch (Exception e){

                        }
                    }
                    // The view is re-enabled here before the dismiss, and again by the call after
                    // the if-else.
                    ProgressDialogHelp.enabledView(view,progressDialog);
                    popupWindow.dismiss();
                }else{
                    UserInformationActivity_Edit.this.updateTips("服务器异常请稍后再试!");
                }
                ProgressDialogHelp.enabledView(view,progressDialog);
            }
        });
    }
    /**
     * Sends the "birthday" field with the epoch-millisecond string built in the birthday popup's
     * okClick. Its callbacks match doUpdateSex, so the popup closes only when a User is returned.
     */
    private void doUpdateBirthday(final View view, final PopupWindow popupWindow, String birthday){
        progressDialog=ProgressDialogHelp.unEnabledView(this,view);
        UserInformationActivityHttpFunction.userInformationActivity_updateUserInformation(activityKey,this,"birthday",birthday,new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogHelp.enabledView(view,progressDialog);
            }
        },new BaseGsonModel.OnBaseGsonModelListener(){
            @Override
            public void haveHttpDataError(String message) {
                Toast.makeText(UserInformationActivity_Edit.this,message,Toast.LENGTH_SHORT).show();
                ProgressDialogHelp.enabledView(view,progressDialog);
            }

            @Override
            public void haveResult(String result) {
                UserInformationActivity_Edit.this.updateTips(result);
                ProgressDialogHelp.enabledView(view,progressDialog);
            }

            @Override
            public void haveData(Object data) {
                User user=(User)data;
                if(user!=null){
                    UserInformationActivity_Edit.this.reSetUserMessage();
                    ArrayList<Object[]> arrayListActivitys= ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
                    if(arrayListActivitys!=null&&arrayListActivitys.size()>0){
                        try{
                            MainActivity mainActivity=(MainActivity)arrayListActivitys.get(0)[1];
                            mainActivity.reSetUserMessage();
                        }catch (Exception e){

                        }
                    }
                    ProgressDialogHelp.enabledView(view,progressDialog);
                    popupWindow.dismiss();
                }else{
                    UserInformationActivity_Edit.this.updateTips("服务器异常请稍后再试!");
                }
                ProgressDialogHelp.enabledView(view,progressDialog);
            }
        });
    }
    /**
     * Shows server result text and fixed error tips as a long toast, while haveHttpDataError
     * messages use a short one.
     */
    private void updateTips(String tips){
        Toast.makeText(this,tips,Toast.LENGTH_LONG).show();
    }

    @Override
    protected void doBack() {
        super.doBack();
        Intent intent=new Intent(this,UserInformationActivity.class);
        startActivity(intent);
        finish();
    }
}
