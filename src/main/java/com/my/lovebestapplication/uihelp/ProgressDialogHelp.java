/*
 * Shows a blocking progress dialog with a tip picked at random from TheApplication.connectNetTips,
 * and falls back to a fixed message when that array is null or empty. It also dismisses the dialog
 * later. unEnabledView and enabledView pair the dialog with disabling and re-enabling a view, so
 * the caller keeps the returned dialog and passes it back when the work ends.
 */
package com.my.lovebestapplication.uihelp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.my.lovebestapplication.TheApplication;

public class ProgressDialogHelp {

    /**
     * 关闭ProgressDialog
     * */
    public static void dismissProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * 开始创建ProgressDialog
     * */
    public static ProgressDialog showProgressDialog(Activity activity) {
        ProgressDialog progressDialog =null;
        if (TheApplication.connectNetTips!=null&&TheApplication.connectNetTips.length>0){
            // Math.random() is in [0, 1), so the index stays within 0..length-1. With 3 tips and
            // 0.7 the index is (int) 2.1 = 2.
            int randomTips = (int) (TheApplication.connectNetTips.length*Math.random());
            String message = TheApplication.connectNetTips[randomTips];
            // The dialog is neither indeterminate nor cancelable, so the back key does not close
            // it; it stays until code dismisses it.
            progressDialog = ProgressDialog.show(activity,null,message,false,false);
        }else{
            progressDialog = ProgressDialog.show(activity,null,"正在尝试买通服务器......",false,false);
        }
        return progressDialog;
    }

    /**
     * 关闭ProgressDialog
     *
     * */
    public static void cancelProgressDialog(ProgressDialog progressDialog) {
        dismissProgressDialog(progressDialog);
    }

    /**
     * 禁用view 且创建ProgressDialog
     *
     * */
    public static ProgressDialog unEnabledView(Activity activity, View view ) {
        ProgressDialog progressDialog =null;
        // With a null activity no dialog is made and null is returned, but the view is still
        // disabled.
        if (activity!=null){
            if (TheApplication.connectNetTips!=null&&TheApplication.connectNetTips.length>0){
                int randomTips = (int) (TheApplication.connectNetTips.length*Math.random());
                String message = TheApplication.connectNetTips[randomTips];
                progressDialog = ProgressDialog.show(activity,null,message,false,false);
            }else{
                progressDialog = ProgressDialog.show(activity,null,"正在尝试买通服务器......",false,false);
            }
        }
        if (view!=null){
            view.setEnabled(false);
        }
        return progressDialog;
    }

    /**
     * 启用view
     * 且关闭ProgressDialog
     *
     * */
    public static void enabledView(View view, ProgressDialog progressDialog) {
        dismissProgressDialog(progressDialog);
        if (view!=null){
            view.setEnabled(true);
        }
    }


}
