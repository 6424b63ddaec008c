/*
 * A settings screen that lets the user switch the start-up version check on or off, see and clear
 * the download cache, wipe the app's data and exit, and ask the server for a newer version. After
 * setting the layout, onCreate calls initAll. initUi binds the views and registers the checkbox
 * listener and a single shared click listener. initConfigUi fills the views from the stored
 * Setting, the installed version name and the size of the download folder. The version lookup
 * disables the tapped row while it runs, and its callbacks enable the row again before showing the
 * result or the update popup.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.my.model.Version;
import com.my.model.localgson.Setting;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.MainActivityHttpFunction;
import com.my.utils.ActivityManager;
import com.my.utils.FileTool;
import com.my.utils.HttpConnectTool;
import com.my.utils.MachineInformationTool;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity
{
	//更新版本
	private RelativeLayout relativeLayoutDetectionVersion;
	//布局
	private RelativeLayout relativeLayout;
	//返回按钮
	private ImageView imageViewBack;
	//缓存占用的内容
	private TextView textViewCacheUseContent;
	//缓存清理按钮
	private TextView textViewCacheUseClear;
	//初始化程序
	private RelativeLayout relativeLayoutInit;
	//自动查找版本的选择框
	private CheckBox checkBoxAutoFindNewVersion;
	//自动检测版本的描述
	private TextView textViewAutoFindNewVersionContent;
	//获取当前版本的描述
	private TextView textViewDetectionVersionContent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout is set before initAll so that later findViewById calls resolve against
		// activity_setting.
		setContentView(R.layout.activity_setting);
		initAll();
	}

	/* (non-Javadoc)
	 * @see com.my.lovebestapplication.BaseActivity#initHandler()
	 */
	@Override
	protected void initHandler()
	{
	}

	/* (non-Javadoc)
	 * @see com.my.lovebestapplication.BaseActivity#initUi()
	 */
	@Override
	protected void initUi()
	{
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		textViewCacheUseContent = (TextView) findViewById(R.id.textViewCacheUseContent);
		textViewCacheUseClear = (TextView) findViewById(R.id.textViewCacheUseClear);
		relativeLayoutInit = (RelativeLayout) findViewById(R.id.relativeLayoutInit);
		checkBoxAutoFindNewVersion = (CheckBox) findViewById(R.id.checkBoxAutoFindNewVersion);
		textViewAutoFindNewVersionContent = (TextView) findViewById(R.id.textViewAutoFindNewVersionContent);
		relativeLayoutDetectionVersion = (RelativeLayout) findViewById(R.id.relativeLayoutDetectionVersion);
		textViewDetectionVersionContent = (TextView) findViewById(R.id.textViewDetectionVersionContent);
		// CheckBox also fires this listener when setChecked changes the state from code. A state
		// change made by initConfigUi after registration is therefore written back to the stored
		// Setting as well.
		checkBoxAutoFindNewVersion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					textViewAutoFindNewVersionContent.setText("每次启动自动检测新版本");
				}
				else
				{
					textViewAutoFindNewVersionContent.setText("每次启动不自动检测新版本");
				}
				setAndwriteAutoDetectionVersion(isChecked);
			}
		});
		// Builds and registers the shared click listener; it must run after the view fields above
		// are bound, since it calls setOnClickListener on them.
		onClickListener();
	}

	/* (non-Javadoc)
	 * @see com.my.lovebestapplication.BaseActivity#initConfigUi()
	 */
	@Override
	protected void initConfigUi()
	{
		Setting setting = TheApplication.getSetting(this);
		// A null Setting means nothing has been saved yet; the else branch then shows
		// auto-detection as on, the same default that setAndwriteAutoDetectionVersion would store
		// when it creates a new Setting.
		if (setting != null)
		{
			if (setting.isAutoDetectionVersion())
			{
				checkBoxAutoFindNewVersion.setChecked(true);
				textViewAutoFindNewVersionContent.setText("每次启动自动检测新版本");
			}
			else
			{
				checkBoxAutoFindNewVersion.setChecked(false);
				textViewAutoFindNewVersionContent.setText("每次启动不自动检测新版本");
			}
		}
		else
		{
			checkBoxAutoFindNewVersion.setChecked(true);
			textViewAutoFindNewVersionContent.setText("每次启动自动检测新版本");
		}
		String versionName = MachineInformationTool.getVersionName(this);
		textViewDetectionVersionContent.setText("当前版本:v" + versionName);
		//计算占用的缓存
		Long longNumber = FileTool.getFolderSize(FileTool.getPathDownload());
		if (longNumber == 0)
		{
			textViewCacheUseContent.setText("当前占用缓存0MB");
			textViewCacheUseClear.setText("无需清理");
			textViewCacheUseClear.setEnabled(false);
		}
		else
		{
			textViewCacheUseContent.setText("当前占用缓存" + FileTool.getFormatSize(longNumber));
		}
	}

	/* (non-Javadoc)
	 * @see com.my.lovebestapplication.BaseActivity#initHttp()
	 */
	@Override
	protected void initHttp()
	{
	}

	/* (non-Javadoc)
	 * @see com.my.lovebestapplication.BaseActivity#initOther()
	 */
	@Override
	protected void initOther()
	{
	}

	/**
	 * 设置自动检测版本的选择
	 */
	private void setAndwriteAutoDetectionVersion(boolean autoDetectionVersion)
	{
		// The current Setting is updated in place and persisted. If none exists, a fresh Setting
		// with only this flag set is created and saved, so its other fields keep their defaults.
		Setting setting = TheApplication.getSetting(this);
		if (setting != null)
		{
			setting.setAutoDetectionVersion(autoDetectionVersion);
			//添加配置
			TheApplication.setAndwriteSetting(this, setting);
		}
		else
		{
			//创建配置
			setting = new Setting();
			setting.setAutoDetectionVersion(autoDetectionVersion);
			//保存配置
			TheApplication.setAndwriteSetting(this, setting);
		}
	}

	/**
	 * 获取最新版本
	 */
	private void getLastVersion(final View view)
	{
		// The dialog returned here is kept in the base-class field so that every callback below
		// can hand it back to enabledView together with the same view.
		super.progressDialog = ProgressDialogHelp.unEnabledView(this, view);
		MainActivityHttpFunction.mainActivity_getLastVersion(super.activityKey, this, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Each error and result path calls enabledView, so the row becomes tappable again
				// whatever the outcome.
				ProgressDialogHelp.enabledView(view, progressDialog);
			}
		}, new BaseGsonModel.OnBaseGsonModelListener()
		{
			@Override
			public void haveHttpDataError(String tips)
			{
				Toast.makeText(SettingActivity.this, tips, Toast.LENGTH_SHORT).show();
				ProgressDialogHelp.enabledView(view, progressDialog);
			}

			@Override
			public void haveResult(String msg)
			{
				Toast.makeText(SettingActivity.this, msg, Toast.LENGTH_SHORT).show();
				ProgressDialogHelp.enabledView(view, progressDialog);
			}

			@Override
			public void haveData(Object data)
			{
				// The comparison is plain string inequality, not ordering: installed "1.2" against
				// server "1.3" shows the popup, and so would any other differing name, including a
				// lower one. When the names match, a toast is shown; a null Version shows nothing.
				Version version = (Version) data;
				if (version != null)
				{
					String versionName = MachineInformationTool.getVersionName(SettingActivity.this);
					if (!versionName.equals(version.getVersionName()))
					{
						//弹出框显示并下载apk文件
						showTipsPopupWindow(version.getDownloadUrl());
					}
					else
					{
						Toast.makeText(SettingActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
					}
				}
				ProgressDialogHelp.enabledView(view, progressDialog);
			}
		});
	}

	/**
	 * 显示新版本提示框
	 */
	private void showTipsPopupWindow(final String downloadUrl)
	{
		// The popup is shown over the root relativeLayout; the null and 1 arguments are passed
		// straight through to the helper.
		PopupWindowHelp.lookDetailsActivity_showTipsPopupWindow(this, relativeLayout, null, 1, new PopupWindowHelp.OnShowTipsPopupWindowListener()
		{

			@Override
			public void setTitle(TextView textViewPopTitle)
			{
				textViewPopTitle.setText("版本检测");
			}

			@Override
			public void setTips(TextView textViewPopContent)
			{
				textViewPopContent.setText("检测到新版本,是否更新?");
			}

			@Override
			public void setAdvertising(FrameLayout frameLayoutAdvertising)
			{
			}

			@Override
			public void okClick(View view, PopupWindow popupWindow)
			{
				Intent intent = new Intent();
				// downloadUrl is treated as relative and is prefixed with
				// HttpConnectTool.ngnixRootUrl; the VIEW intent hands the full address to
				// whichever installed app handles it.
				String theUri = HttpConnectTool.ngnixRootUrl + downloadUrl;
				intent.setData(Uri.parse(theUri));//Url
				intent.setAction("android.intent.action.VIEW");
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 添加监听
	 */
	private View.OnClickListener onClickListener;

	private void onClickListener()
	{
		onClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// One listener serves four views; the view id picks the action, and unknown ids
				// fall through to default and are ignored.
				switch (v.getId())
				{
					case R.id.imageViewBack:
						doBack();
						break;
					case R.id.textViewCacheUseClear:
						// After deleting the download folder the labels are set to zero directly,
						// without measuring the folder again.
						FileTool.deleteFolderFile(FileTool.getPathDownload());
						textViewCacheUseContent.setText("当前占用缓存0MB");
						textViewCacheUseClear.setText("无需清理");
						textViewCacheUseClear.setEnabled(false);
						break;
					case R.id.relativeLayoutInit:
						PopupWindowHelp.lookDetailsActivity_showTipsPopupWindow(SettingActivity.this, relativeLayout, null, 1, new PopupWindowHelp.OnShowTipsPopupWindowListener()
						{

							@Override
							public void setTitle(TextView textViewPopTitle)
							{
								textViewPopTitle.setText("初始化");
							}

							@Override
							public void setTips(TextView textViewPopContent)
							{
								textViewPopContent.setText("确认清除所有数据恢复到安装状并退出吗?");
							}

							@Override
							public void setAdvertising(FrameLayout frameLayoutAdvertising)
							{
							}

							@Override
							public void okClick(View view, PopupWindow popupWindow)
							{
								//所有数据文件
								FileTool.deleteFolderFile(FileTool.getSdcardRootPath());
								textViewCacheUseContent.setText("当前占用缓存0MB");
								textViewCacheUseClear.setText("无需清理");
								textViewCacheUseClear.setEnabled(false);
								FileTool.deleteFolderFile(getCacheDir().getAbsolutePath());
								popupWindow.dismiss();
								//程序退出
								ActivityManager.getInstance().killAllActivity(true);
							}
						});
						break;
					case R.id.relativeLayoutDetectionVersion:
						// The row itself is passed in so that getLastVersion disables it while the
						// request is running.
						getLastVersion(relativeLayoutDetectionVersion);
						break;
					default:
						break;
				}
			}
		};
		textViewCacheUseClear.setOnClickListener(onClickListener);
		imageViewBack.setOnClickListener(onClickListener);
		relativeLayoutInit.setOnClickListener(onClickListener);
		relativeLayoutDetectionVersion.setOnClickListener(onClickListener);
	}

	/* (non-Javadoc)
	 * @see com.my.lovebestapplication.BaseActivity#doBack()
	 */
	@Override
	protected void doBack()
	{
		super.doBack();
		// If ActivityManager still tracks a MainActivity, finishing is enough to return to it.
		// Otherwise a new MainActivity is started first, so going back does not leave the app with
		// no screen.
		ArrayList<Object[]> theActivitysByClassName = ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
		if (theActivitysByClassName != null && theActivitysByClassName.size() > 0)
		{
			finish();
		}
		else
		{
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
