/*
 * Keeps the logged-in user and the app settings as static, process-wide caches that are filled
 * from JSON files on first read and written back through Gson and FileTool on each save. When the
 * process starts, onCreate starts the memory manager's thread and then tries an automatic login
 * with the cached user's id and password plus machine information. If that login returns a user,
 * the first MainActivity registered with ActivityManager is asked to refresh its user display.
 * Callers should go through getUser and getSetting rather than the raw fields, because the fields
 * stay null until one of these methods has loaded them.
 */
package com.my.lovebestapplication;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.model.User;
import com.my.model.localgson.Setting;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.TheApplicationHttpFunction;
import com.my.utils.ActivityManager;
import com.my.utils.FileTool;
import com.my.utils.GsonManager;
import com.my.utils.MachineInformationTool;
import com.my.utils.MemoryManager;

import java.util.ArrayList;

/*
 * Application中的成员，可以在全局使用，
 */
public class TheApplication extends Application {

	// 登录的用户最后的缓存
	public static final String user_lastFileName = "user.txt";
	/**
	 * Stays null until getUser loads it or setAndwriteUser sets it; userLogout resets it to null.
	 */
	public static User user = null;

	// 保存系统的配置
	public static final String setting_lastFileName = "setting.txt";
	public static Setting setting = null;

	public static final String download_lastFileName = "download.txt";

	public static final boolean useActionBarDrawerToggle = false;

	/**
	 * Fixed separator used when joining several values into one string.
	 */
	public static final String applicationSeparator = "##"; // 内部分割符号

	// ================================================================================
	// 网络错误的一些提示信息
	public static final String netTimeOutError = " 请求超时!";
	public static final String netOpenError = " 网络异常,请检查网络状态!";
	public static final String serverError = "服务器异常请稍后再试!";
	public static final String systemError = "系统异常:";
	// 在链接网络的时候显示的几个提示
	public static final String[] connectNetTips = { "正在给服务器使眼色......", // 8
			"正在尝试买通服务器......",// 7
			"正在跟服务器讨价还价......",// 6
			"正在往服务器口袋塞毛爷爷......",// 5
			"正在跟服务器探讨人生......",// 4
			"正在跟服务器玩摇一摇......",// 3
			"正在跟服务器商讨怎么偷地瓜......",// 2
			"正在羞辱服务器......", };// 1

	@Override
	public void onCreate() {
		super.onCreate();
		// 使内存管理器开始监听，开线程
		MemoryManager.getInstance(this).OpenMemoryThread();

		// 如果之前有登录过的用户，自动登录
		autoLogin();
	}

	/**
	 * 自动登录,并且把数据显示到界面上
	 */
	public void autoLogin() {
		// Reading through getUser lets a user saved by an earlier run be loaded from the cache
		// file; with no cached user no request is sent.
		User user = TheApplication.getUser(this);
		if (user != null) {
			TheApplicationHttpFunction.theApplication_loginById("TheApplication", this, user.get_id(), user.getPassword(), MachineInformationTool.getMachineInformation(), new Response.Listener<String>() {
				@Override
				public void onResponse(String s) {
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
				}
			}, new BaseGsonModel.OnBaseGsonModelListener() {
				@Override
				public void haveHttpDataError(String error) {
					// Server-side error messages are shown as a short toast using the application
					// context.
					Toast.makeText(TheApplication.this, error, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void haveResult(String result) {
				}

				@Override
				public void haveData(Object object) {
					User user = (User) object;
					if (user != null) { // 内容不为空，刷新主界面的用户信息
						// Only a MainActivity that is already open gets updated; if none is
						// registered, the returned user is not shown anywhere here.
						ArrayList<Object[]> arrayListActivitys = ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
						if (arrayListActivitys != null && arrayListActivitys.size() > 0) {
							try {
								// Each entry is an Object array whose element at index 1 is the
								// activity instance; the first match is used, and any failure in
								// the cast or the refresh is swallowed.
								MainActivity mainActivity = (MainActivity) arrayListActivitys.get(0)[1];
								mainActivity.reSetUserMessage();
							} catch (Exception e) {
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 获得屏幕宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 获得屏幕高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * 获取用户
	 * 
	 * */
	public static User getUser(Context context) {
		// The file is read only while the cache is null, so after a successful parse later calls
		// return the same object without touching disk.
		if (user == null) {
			String userWithJson = FileTool.readDataFromCache(context, user_lastFileName, 1);
			try {
				user = GsonManager.getInstance().getGson().fromJson(userWithJson, User.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	/**
	 * 保存用户
	 * 
	 * */
	public static void setAndwriteUser(Context context, User userInfo) {
		// A null argument is ignored, keeping the previous user both in memory and on disk.
		if (userInfo != null) {
			// Memory is updated before the file is written, so getUser returns the new user even
			// if the write does not succeed.
			user = userInfo;
			String userWithJson = GsonManager.getInstance().getGson().toJson(user);
			if (userWithJson != null) {
				FileTool.writeDataFromCache(context, user_lastFileName, userWithJson, 1);
			}
		}
	}

	/**
	 * 退出登录
	 * 
	 */
	public static void userLogout(Context context) {
		// Both the file and the in-memory copy are cleared; clearing only the field would let the
		// next getUser read the old user back from the file.
		FileTool.deleteDataFromCache(context, user_lastFileName);
		user = null;
	}

	/**
	 * 获取系统的配置
	 */
	public static Setting getSetting(Context context) {
		// Same lazy load as getUser, but the file is read from the settings location instead of
		// the cache.
		if (setting == null) {
			String settingWithJson = FileTool.readDataFromPathSetting(context, setting_lastFileName, 1);
			try {
				setting = GsonManager.getInstance().getGson().fromJson(settingWithJson, Setting.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return setting;
	}

	/**
	 * 保存系统的配置
	 */
	public static void setAndwriteSetting(Context context, Setting settingInfo) {
		// Null is ignored; otherwise the in-memory copy is replaced before its JSON is written
		// out.
		if (settingInfo != null) {
			setting = settingInfo;
			String settingWithJson = GsonManager.getInstance().getGson().toJson(setting);
			if (settingWithJson != null) {
				FileTool.writeDataFromPathSetting(context, setting_lastFileName, settingWithJson, 1);
			}
		}
	}
}
