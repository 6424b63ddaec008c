/*
 * Builds and shows centered PopupWindow dialogs for several screens: a country-code list, an
 * avatar source chooser, a sex chooser, a birthday date picker, a wallpaper-category list, a
 * download progress panel and a tips dialog. Each static method inflates its own layout, sizes the
 * window (mostly screen width minus two horizontal margins), wires the cancel text and the choice
 * views to a caller-supplied listener, dims the host activity window to alpha 0.7 and shows the
 * popup centered on the given view. Every popup installs a dismiss listener that puts the window
 * alpha back to 1 and re-enables needEnableView, so any path that calls dismiss also undoes the
 * dimming. The two list popups close themselves after an item click, while the chooser, birthday
 * and tips popups pass the PopupWindow to the listener, which decides when to close it.
 */
package com.my.lovebestapplication.uihelp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.adapter.listviewadapter.RegistActivity_ListViewAdapter;
import com.my.adapter.listviewadapter.UploadActivity_ListViewAdapter;
import com.my.lovebestapplication.BaseActivity;
import com.my.lovebestapplication.R;
import com.my.lovebestapplication.TheApplication;
import com.my.model.CountryPhone;
import com.my.model.MovieType;
import com.my.model.User;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Holds no state: every member is static or a nested callback interface, so the only thing the
 * popups share is the host window's alpha, which each one sets on show and restores on dismiss.
 */
public class PopupWindowHelp {

	/**
	 * Shows the country-code list. countryPhonePosition and countryPhones go straight to
	 * RegistActivity_ListViewAdapter; the caller's item listener runs before the popup closes
	 * itself.
	 */
	public static void registActivity_showCountryPopupWindow(BaseActivity baseActivity,
															 View view,
															 final View needEnableView,
															 int destroyType,
															 List<CountryPhone> countryPhones,
															 int countryPhonePosition,
															 final AdapterView.OnItemClickListener adapterViewOnItemClickListener) {
		
		// 一个自定义的布局，作为显示的内容
		View activity_regist_popupwindow_country = baseActivity.getLayoutInflater().inflate(R.layout.activity_regist_popupwindow_country, null);

		// getDimension returns pixels as a float, so these casts truncate; a value of 40.6 becomes
		// 40.
		final int activity_regist_popupWindow_country_horizontal_margin = (int) baseActivity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_horizontal_margin);
		final int activity_regist_popupWindow_country_vertical_margin = (int) baseActivity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_vertical_margin);
		final int activity_regist_popupWindow_country_frameLayoutCountryTop_height = (int) baseActivity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_frameLayoutCountryTop_height);
		final int activity_regist_popupWindow_country_frameLayoutCountryBottom_height = (int) baseActivity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_frameLayoutCountryBottom_height);

		// The popup is as wide as the screen minus a margin on each side; on a 1080 px screen with
		// a 40 px margin that is 1080 - 2 * 40 = 1000 px, and the height wraps the content.
		int listViewWidth = TheApplication.getScreenWidth(baseActivity) - activity_regist_popupWindow_country_horizontal_margin * 2;
		// 创建一个PopuWidow对象  
		final PopupWindow popupWindow = new PopupWindow(activity_regist_popupwindow_country, listViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);  
		  
		// 添加pop窗口关闭事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// Runs on every dismiss, whether from the cancel text, an item click or the window
			// closing any other way, so the dimming set before showAtLocation is always undone
			// here.
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams windowManagerLayoutParams = baseActivity.getWindow()
																			 .getAttributes();
				// Returns the activity window to full opacity, undoing the 0.7 applied just before
				// the popup is shown.
				windowManagerLayoutParams.alpha = 1f;
				baseActivity.getWindow()
							.setAttributes(windowManagerLayoutParams);
				// needEnableView may be null. Nothing in this class disables it, so a caller that
				// wants to block repeat taps disables it before calling, and it becomes usable
				// again only once the popup is gone.
				if (needEnableView != null) {
					needEnableView.setEnabled(true);
				}
			}
		});

		// Cancel only dismisses; the dismiss listener above does the rest of the cleanup.
		TextView textViewCancel = (TextView) activity_regist_popupwindow_country.findViewById(R.id.textViewCancel);
		textViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		ListView listView = (ListView) activity_regist_popupwindow_country.findViewById(R.id.listView);	
		// The adapter gets its own click listener, which wraps the caller's: the caller sees the
		// chosen position first, then the popup closes.
		RegistActivity_ListViewAdapter registActivity_ListViewAdapter = new RegistActivity_ListViewAdapter(baseActivity, countryPhonePosition, countryPhones, listView, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The caller's listener is optional; with null, a tap on a row still closes the
				// popup but reports nothing.
				if (adapterViewOnItemClickListener != null) {
					adapterViewOnItemClickListener.onItemClick(parent, view, position, id);
				}
				popupWindow.dismiss();
			}
		});
		listView.setAdapter(registActivity_ListViewAdapter);

		// The list's full height is read after the adapter is attached, and compared with the room
		// left on screen.
		int listViewMeasuredHeight = ListViewHelp.getListViewMeasuredHeight(listView);
		// Available height is the screen height minus top and bottom margins and the title and
		// footer bars; for example 1920 - 2 * 60 - 100 - 100 = 1600 px.
		int listViewMaxVisible = TheApplication.getScreenHeight(baseActivity) - activity_regist_popupWindow_country_vertical_margin * 2 - activity_regist_popupWindow_country_frameLayoutCountryTop_height - activity_regist_popupWindow_country_frameLayoutCountryBottom_height;
		// Only a list taller than the room is capped; with a measured 2200 px against 1600 px the
		// ListView is fixed at 1600 px and scrolls, while a shorter list keeps its layout height.
		if (listViewMeasuredHeight > listViewMaxVisible) {
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = listViewMaxVisible;
			listView.setLayoutParams(params);
		}

		// 设置弹出窗体的背景透明  
		if (destroyType == 1) {
			// Only destroyType 1 gives the window a background, a fully transparent one; any other
			// value leaves the popup with no background drawable.
			ColorDrawable background = new ColorDrawable(Color.argb(0, 255, 255, 255));
			popupWindow.setBackgroundDrawable(background);
		}
		// Focusable so the popup takes key and touch focus from the activity while it is open.
		popupWindow.setFocusable(true);
		// Touches outside the popup are not treated as outside touches, so the popup closes
		// through its own controls.
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.popwindowNormalAnimation);

		// 设置背景
		WindowManager.LayoutParams windowManagerLayoutParams = baseActivity.getWindow().getAttributes();
		// The window is dimmed before the popup is shown, and onDismiss restores alpha 1; both
		// steps change the same activity window attributes.
		windowManagerLayoutParams.alpha = 0.7f;
		baseActivity.getWindow()
					.setAttributes(windowManagerLayoutParams);
		// 显示  
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Shows the avatar source chooser with three options. None of the option clicks dismisses the
	 * popup by itself; each passes the tapped view and the PopupWindow to the listener.
	 */
	public static void userInformationActivity_Edit_showAvatarPopupWindow(final Activity activity,
																		  View view,
																		  final View needEnableView,
																		  int destroyType,
																		  final OnShowAvatarPopupWindowListener onShowAvatarPopupWindowListener) {

		// 一个自定义的布局，作为显示的内容
		View activity_user_information_edit_popupwindow_avatar = activity.getLayoutInflater().inflate(R.layout.activity_user_information_edit_popupwindow_avatar, null);

		final int activity_regist_popupWindow_country_horizontal_margin = (int) activity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_horizontal_margin);
		final int activity_regist_popupWindow_country_vertical_margin = (int) activity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_vertical_margin);

		// Same sizing as the country list: screen width minus twice the shared horizontal margin,
		// height wrapping the content.
		int listViewWidth = TheApplication.getScreenWidth(activity) - activity_regist_popupWindow_country_horizontal_margin * 2;
		final LinearLayout linearLayoutPhotograph = (LinearLayout) activity_user_information_edit_popupwindow_avatar.findViewById(R.id.linearLayoutPhotograph);
		final LinearLayout linearLayoutGallery = (LinearLayout) activity_user_information_edit_popupwindow_avatar.findViewById(R.id.linearLayoutGallery);
		final LinearLayout linearLayoutRandom = (LinearLayout) activity_user_information_edit_popupwindow_avatar.findViewById(R.id.linearLayoutRandom);
		// 创建一个PopuWidow对象
		final PopupWindow popupWindow = new PopupWindow(activity_user_information_edit_popupwindow_avatar, listViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

		// 添加pop窗口关闭事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams windowManagerLayoutParams = activity.getWindow()
																				.getAttributes();
				windowManagerLayoutParams.alpha = 1f;
				activity.getWindow()
						.setAttributes(windowManagerLayoutParams);
				if (needEnableView != null) {
					needEnableView.setEnabled(true);
				}
			}
		});

		TextView textViewCancel = (TextView) activity_user_information_edit_popupwindow_avatar.findViewById(R.id.textViewCancel);
		textViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// 拍照
		linearLayoutPhotograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onShowAvatarPopupWindowListener != null) {
					// The listener gets the popup so it can dismiss it when the photograph flow
					// starts; a null listener makes this option do nothing.
					onShowAvatarPopupWindowListener.photographClick(linearLayoutPhotograph, popupWindow);
				}
			}
		});
		// 相册
		linearLayoutGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onShowAvatarPopupWindowListener != null) {
					onShowAvatarPopupWindowListener.galleryClick(linearLayoutGallery, popupWindow);
				}
			}
		});
		// 随机
		linearLayoutRandom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onShowAvatarPopupWindowListener != null) {
					onShowAvatarPopupWindowListener.randomClick(linearLayoutRandom, popupWindow);
				}
			}
		});

		// 设置弹出窗体的背景透明
		if (destroyType == 1) {
			ColorDrawable background = new ColorDrawable(Color.argb(0, 255, 255, 255));
			popupWindow.setBackgroundDrawable(background);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.popwindowNormalAnimation);

		// 设置背景
		WindowManager.LayoutParams windowManagerLayoutParams = activity.getWindow().getAttributes();
		windowManagerLayoutParams.alpha = 0.7f;
		activity.getWindow()
				.setAttributes(windowManagerLayoutParams);
		// 显示
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Callbacks for the avatar chooser, one per option. Each receives the tapped view and the open
	 * PopupWindow; closing the popup is left to the implementer.
	 */
	public interface OnShowAvatarPopupWindowListener {
		void photographClick(View linearLayoutPhotograph, PopupWindow popupWindow);
		void galleryClick(View linearLayoutGallery, PopupWindow popupWindow);
		void randomClick(View linearLayoutRandom, PopupWindow popupWindow);
	}

	/**
	 * Shows the sex chooser, marking the signed-in user's current value before the popup appears.
	 */
	public static void userInformationActivity_Edit_showSexPopupWindow(final Activity activity,
																		  View view,
																		  final View needEnableView,
																		  int destroyType,
																		  final OnShowSexPopupWindowListener onShowSexPopupWindowListener) {

		LayoutInflater inflater = activity.getLayoutInflater();
		// 一个自定义的布局，作为显示的内容
		View activity_user_information_edit_popupwindow_sex = inflater.inflate(R.layout.activity_user_information_edit_popupwindow_sex, null);

		final int activity_regist_popupWindow_country_horizontal_margin = (int) activity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_horizontal_margin);
		final int activity_regist_popupWindow_country_vertical_margin = (int) activity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_vertical_margin);

		int listViewWidth = TheApplication.getScreenWidth(activity) - activity_regist_popupWindow_country_horizontal_margin * 2;
		final ImageView imageViewBoy = (ImageView) activity_user_information_edit_popupwindow_sex.findViewById(R.id.imageViewBoy);
		final ImageView imageViewGirl = (ImageView) activity_user_information_edit_popupwindow_sex.findViewById(R.id.imageViewGirl);
		final ImageView imageViewUnknown = (ImageView) activity_user_information_edit_popupwindow_sex.findViewById(R.id.imageViewUnknown);
		// With no user, none of the three images is changed and each keeps the picture set by the
		// layout.
		User user = TheApplication.getUser(activity);
		// 初始状态
		if (user != null) {
			String sex = user.getSex();
			// A missing sex is handled as "未知" (unknown), so it marks the unknown image.
			if (sex == null) {
				sex = "未知";
			}
			// Only the exact strings "男" (male) and "女" (female) select the boy or girl image; any
			// other value, including empty, marks the unknown image. Only the chosen image gets
			// its selected picture; the other two keep the layout's.
			if (sex.equals("男")) {
				imageViewBoy.setImageResource(R.mipmap.activity_user_information_edit_popupwindow_sex_boy_select);
			} else if (sex.equals("女")) {
				imageViewGirl.setImageResource(R.mipmap.activity_user_information_edit_popupwindow_sex_girl_select);
			} else {
				imageViewUnknown.setImageResource(R.mipmap.activity_user_information_edit_popupwindow_sex_unknown_select);
			}
		}
		// 创建一个PopuWidow对象
		final PopupWindow popupWindow = new PopupWindow(activity_user_information_edit_popupwindow_sex, listViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

		// 添加pop窗口关闭事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams windowManagerLayoutParams = activity.getWindow()
																			   .getAttributes();
				windowManagerLayoutParams.alpha = 1f;
				activity.getWindow()
						.setAttributes(windowManagerLayoutParams);
				if (needEnableView != null) {
					needEnableView.setEnabled(true);
				}
			}
		});

		TextView textViewCancel = (TextView) activity_user_information_edit_popupwindow_sex.findViewById(R.id.textViewCancel);
		textViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// 男
		imageViewBoy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onShowSexPopupWindowListener != null) {
					// As with the avatar chooser, the click does not close the popup; the listener
					// gets the popup to dismiss it once the new value is handled.
					onShowSexPopupWindowListener.boyClick(imageViewBoy, popupWindow);
				}
			}
		});
		// 女
		imageViewGirl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onShowSexPopupWindowListener != null) {
					onShowSexPopupWindowListener.girlClick(imageViewGirl, popupWindow);
				}
			}
		});
		// 未知
		imageViewUnknown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onShowSexPopupWindowListener != null) {
					onShowSexPopupWindowListener.unknownClick(imageViewUnknown, popupWindow);
				}
			}
		});

		// 设置弹出窗体的背景透明
		if (destroyType == 1) {
			ColorDrawable background = new ColorDrawable(Color.argb(0, 255, 255, 255));
			popupWindow.setBackgroundDrawable(background);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.popwindowNormalAnimation);

		// 设置背景
		WindowManager.LayoutParams windowManagerLayoutParams = activity.getWindow().getAttributes();
		windowManagerLayoutParams.alpha = 0.7f;
		activity.getWindow()
				.setAttributes(windowManagerLayoutParams);
		// 显示
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Callbacks for the sex chooser, one per option, each with the tapped image and the open
	 * popup.
	 */
	public interface OnShowSexPopupWindowListener {
		void boyClick(View imageViewBoy, PopupWindow popupWindow);
		void girlClick(View imageViewGirl, PopupWindow popupWindow);
		void unknownClick(View imageViewUnknown, PopupWindow popupWindow);
	}
	
	/**
	 * Shows a date picker for the birthday, starting at the user's stored date or at a fixed
	 * default, and reports the picked date only when OK is tapped.
	 */
	public static void userInformationActivity_Edit_showBirthdayPopupWindow(final Activity activity,
																			View view,
																			final View needEnableView,
																			int destroyType,
																			final OnShowBirthdayPopupWindowListener onShowBirthdayPopupWindowListener) {

		
		LayoutInflater inflater = activity.getLayoutInflater();
		// 一个自定义的布局，作为显示的内容
		View activity_user_information_edit_popupwindow_birthday = inflater.inflate(R.layout.activity_user_information_edit_popupwindow_birthday, null);

		final int activity_regist_popupWindow_country_horizontal_margin = (int) activity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_horizontal_margin);
		final int activity_regist_popupWindow_country_vertical_margin = (int) activity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_vertical_margin);

		int listViewWidth = TheApplication.getScreenWidth(activity) - activity_regist_popupWindow_country_horizontal_margin * 2;
		final DatePicker datePicker = (DatePicker) activity_user_information_edit_popupwindow_birthday.findViewById(R.id.datePicker);
		
		// 创建一个PopuWidow对象
		final PopupWindow popupWindow = new PopupWindow(activity_user_information_edit_popupwindow_birthday, listViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

		// 添加pop窗口关闭事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams windowManagerLayoutParams = activity.getWindow()
																			   .getAttributes();
				windowManagerLayoutParams.alpha = 1f;
				activity.getWindow()
						.setAttributes(windowManagerLayoutParams);
				if (needEnableView != null) {
					needEnableView.setEnabled(true);
				}
			}
		});
		
		User user = TheApplication.getUser(activity);
		// 初始状态
		int[] day = new int[]{1970, 0, 1};
		if (user != null) {
			// The birthday is written as year-month-day and split on "-", so "1995-07-23" gives
			// the parts 1995, 07 and 23.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String birthday = simpleDateFormat.format(user.getBirthday());
			String[] ss = birthday.split("-");
			day[0] = Integer.valueOf(ss[0]);
			// Subtracting 1 turns the one-based month from the text into DatePicker's zero-based
			// month: "07" becomes 6.
			day[1] = Integer.valueOf(ss[1]) - 1;
			day[2] = Integer.valueOf(ss[2]);
		}
		// The change listener is empty, so moving the picker has no effect until OK reads the
		// picker's current value.
		datePicker.init(day[0], day[1], day[2], new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// 生日改变事件
			}
		});

		TextView textViewCancel = (TextView) activity_user_information_edit_popupwindow_birthday.findViewById(R.id.textViewCancel);
		textViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// 确定
		final TextView textViewOk = (TextView) activity_user_information_edit_popupwindow_birthday.findViewById(R.id.textViewOk);
		// OK passes the DatePicker itself, so the listener reads the chosen year, month and day
		// from it; the popup stays open unless the listener dismisses it.
		textViewOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onShowBirthdayPopupWindowListener != null) {
					onShowBirthdayPopupWindowListener.okClick(textViewOk, datePicker, popupWindow);
				}
			}
		});

		// 设置弹出窗体的背景透明
		if (destroyType == 1) {
			ColorDrawable background = new ColorDrawable(Color.argb(0, 255, 255, 255));
			popupWindow.setBackgroundDrawable(background);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.popwindowNormalAnimation);

		// 设置背景
		WindowManager.LayoutParams windowManagerLayoutParams = activity.getWindow().getAttributes();
		windowManagerLayoutParams.alpha = 0.7f;
		activity.getWindow()
				.setAttributes(windowManagerLayoutParams);
		// 显示
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		
	}
	
	/**
	 * Single callback for the birthday picker: the OK view, the picker to read the date from, and
	 * the popup to close.
	 */
	public interface OnShowBirthdayPopupWindowListener {
		void okClick(View textViewOk, DatePicker datePicker, PopupWindow popupWindow);
	}
	
	/**
	 * Shows the wallpaper category list. It reuses the country-list layout, dimensions and height
	 * cap, with an UploadActivity_ListViewAdapter over the categories.
	 */
	public static void uploadActivity_showMovieTypePopupWindow(BaseActivity baseActivity,
															   View view,
															   View needEnableView,
															   int destroyType,
															   List<MovieType> movieTypes,
															   int movieTypePosition,
															   final AdapterView.OnItemClickListener adapterViewOnItemClickListener) {
		
		// 一个自定义的布局，作为显示的内容
		View activity_regist_popupwindow_country = baseActivity.getLayoutInflater().inflate(R.layout.activity_regist_popupwindow_country, null);

		final int activity_regist_popupWindow_country_horizontal_margin = (int) baseActivity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_horizontal_margin);
		final int activity_regist_popupWindow_country_vertical_margin = (int) baseActivity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_vertical_margin);
		final int activity_regist_popupWindow_country_frameLayoutCountryTop_height = (int) baseActivity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_frameLayoutCountryTop_height);
		final int activity_regist_popupWindow_country_frameLayoutCountryBottom_height = (int) baseActivity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_frameLayoutCountryBottom_height);

		int listViewWidth = TheApplication.getScreenWidth(baseActivity) - activity_regist_popupWindow_country_horizontal_margin * 2;
		// 创建一个PopuWidow对象  
		final PopupWindow popupWindow = new PopupWindow(activity_regist_popupwindow_country, listViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);  
		  
		// 添加pop窗口关闭事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams windowManagerLayoutParams = baseActivity.getWindow()
																			 .getAttributes();
				windowManagerLayoutParams.alpha = 1f;
				baseActivity.getWindow()
							.setAttributes(windowManagerLayoutParams);
				if (needEnableView != null) {
					needEnableView.setEnabled(true);
				}
			}
		});
		
		TextView textViewTopTitle = (TextView) activity_regist_popupwindow_country.findViewById(R.id.textViewTopTitle);
		// The reused layout's title is replaced with "壁纸分类" (wallpaper category).
		textViewTopTitle.setText("壁纸分类");

		TextView textViewCancel = (TextView) activity_regist_popupwindow_country.findViewById(R.id.textViewCancel);
		textViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		ListView listView = (ListView) activity_regist_popupwindow_country.findViewById(R.id.listView);	
		// As in the country list, the caller's listener receives the chosen row first, and the
		// popup closes afterwards.
		UploadActivity_ListViewAdapter uploadActivity_ListViewAdapter = new UploadActivity_ListViewAdapter(baseActivity, movieTypePosition, movieTypes, listView, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapterViewOnItemClickListener != null) {
					adapterViewOnItemClickListener.onItemClick(parent, view, position, id);
				}
				popupWindow.dismiss();
			}
		});
		listView.setAdapter(uploadActivity_ListViewAdapter);

		int listViewMeasuredHeight = ListViewHelp.getListViewMeasuredHeight(listView);
		// Same room calculation as the country list, since both use the same layout and
		// dimensions.
		int listViewMaxVisible = TheApplication.getScreenHeight(baseActivity) - activity_regist_popupWindow_country_vertical_margin * 2 - activity_regist_popupWindow_country_frameLayoutCountryTop_height - activity_regist_popupWindow_country_frameLayoutCountryBottom_height;
		if (listViewMeasuredHeight > listViewMaxVisible) {
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = listViewMaxVisible;
			listView.setLayoutParams(params);
		}

		// 设置弹出窗体的背景透明  
		if (destroyType == 1) {
			ColorDrawable background = new ColorDrawable(Color.argb(0, 255, 255, 255));
			popupWindow.setBackgroundDrawable(background);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.popwindowNormalAnimation);

		// 设置背景
		WindowManager.LayoutParams windowManagerLayoutParams = baseActivity.getWindow().getAttributes();
		windowManagerLayoutParams.alpha = 0.7f;
		baseActivity.getWindow()
					.setAttributes(windowManagerLayoutParams);
		// 显示  
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Shows a full-window download panel. The listener starts the work once the popup is visible
	 * and is told when the user cancels.
	 */
	public static void lookDetailsActivity_showDownloadPopupWindow(final Activity activity,
																   final View view,
																   final View needEnableView,
																   int destroyType,
																   final OnShowDownloadPopupWindowListener onShowDownloadPopupWindowListener) {

		// 一个自定义的布局，作为显示的内容
		View activity_lookdetails_popupwindow_download = activity.getLayoutInflater().inflate(R.layout.activity_lookdetails_popupwindow_download, null);

		// 创建一个PopuWidow对象
		final PopupWindow popupWindow = new PopupWindow(activity_lookdetails_popupwindow_download, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		// 添加pop窗口关闭事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams windowManagerLayoutParams = activity.getWindow()
																			   .getAttributes();
				windowManagerLayoutParams.alpha = 1f;
				activity.getWindow()
						.setAttributes(windowManagerLayoutParams);
				if (needEnableView != null) {
					needEnableView.setEnabled(true);
				}
			}
		});
		
		// The progress bar and text are not updated here; they are passed to initDownload so the
		// listener can report progress into them.
		ProgressBar progressBar = (ProgressBar) activity_lookdetails_popupwindow_download.findViewById(R.id.progressBar);
		final TextView textViewProgress = (TextView) activity_lookdetails_popupwindow_download.findViewById(R.id.textViewProgress);
		TextView textViewCancel = (TextView) activity_lookdetails_popupwindow_download.findViewById(R.id.textViewCancel);
		textViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before cancelDownload, so the dismiss listener has already
				// restored the window by the time the listener stops the download.
				popupWindow.dismiss();
				if (onShowDownloadPopupWindowListener != null) {
					onShowDownloadPopupWindowListener.cancelDownload();
				}
			}
		});

		// 设置弹出窗体的背景透明
		if (destroyType == 1) {
			ColorDrawable background = new ColorDrawable(Color.argb(0, 255, 255, 255));
			popupWindow.setBackgroundDrawable(background);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.popwindowNormalAnimation);

		// 设置背景
		WindowManager.LayoutParams windowManagerLayoutParams = activity.getWindow().getAttributes();
		windowManagerLayoutParams.alpha = 0.7f;
		activity.getWindow()
				.setAttributes(windowManagerLayoutParams);
		// 显示
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		// initDownload runs after showAtLocation, so the progress views it receives are already on
		// screen. With a null listener the panel shows but nothing starts, and cancel only closes
		// it.
		if (onShowDownloadPopupWindowListener != null) {
			onShowDownloadPopupWindowListener.initDownload(progressBar, textViewProgress, popupWindow);
		}
	}
	
	/**
	 * Download callbacks: initDownload hands over the progress views and the popup when it opens,
	 * and cancelDownload follows a cancel tap.
	 */
	public interface OnShowDownloadPopupWindowListener {
		void cancelDownload();
		void initDownload(ProgressBar progressBar, TextView textViewProgress, PopupWindow popupWindow);
	}

	/**
	 * Shows a tips dialog whose title, text and advertising area are all filled in by the listener
	 * before the popup is shown.
	 */
	public static void lookDetailsActivity_showTipsPopupWindow(final Activity activity,
															   final View view,
															   final View needEnableView,
															   int destroyType,
															   final OnShowTipsPopupWindowListener onShowTipsPopupWindowListener) {

		LayoutInflater inflater = activity.getLayoutInflater();
		View activity_lookdetails_popupwindow_tips = inflater.inflate(R.layout.activity_lookdetails_popupwindow_tips, null);

		final int activity_regist_popupWindow_country_horizontal_margin = (int) activity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_horizontal_margin);
		final int activity_regist_popupWindow_country_vertical_margin = (int) activity.getResources().getDimension(R.dimen.activity_regist_popupWindow_country_vertical_margin);

		int listViewWidth = TheApplication.getScreenWidth(activity) - activity_regist_popupWindow_country_horizontal_margin * 2;
		// 创建一个PopuWidow对象
		final PopupWindow popupWindow = new PopupWindow(activity_lookdetails_popupwindow_tips, listViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

		// 添加pop窗口关闭事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams windowManagerLayoutParams = activity.getWindow()
																			   .getAttributes();
				windowManagerLayoutParams.alpha = 1f;
				activity.getWindow()
						.setAttributes(windowManagerLayoutParams);
				if (needEnableView != null) {
					needEnableView.setEnabled(true);
				}
			}
		});
		
		// With a null listener none of the three views is filled in, so they show whatever the
		// layout defines; the same null check also applies to the OK click.
		if (onShowTipsPopupWindowListener != null) {
			TextView textViewTopTitle = (TextView) activity_lookdetails_popupwindow_tips.findViewById(R.id.textViewTopTitle);
			onShowTipsPopupWindowListener.setTitle(textViewTopTitle);
			
			TextView textViewTips = (TextView) activity_lookdetails_popupwindow_tips.findViewById(R.id.textViewTips);
			onShowTipsPopupWindowListener.setTips(textViewTips);
			
			FrameLayout frameLayoutAdvertising = (FrameLayout) activity_lookdetails_popupwindow_tips.findViewById(R.id.frameLayoutAdvertising);
			// The advertising area is handed over as a FrameLayout so the listener can place its
			// own content inside it.
			onShowTipsPopupWindowListener.setAdvertising(frameLayoutAdvertising);
		}

		TextView textViewCancel = (TextView) activity_lookdetails_popupwindow_tips.findViewById(R.id.textViewCancel);
		textViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		final TextView textViewOk = (TextView) activity_lookdetails_popupwindow_tips.findViewById(R.id.textViewOk);
		// OK does not dismiss by itself; okClick receives the popup and decides whether to close
		// it.
		textViewOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onShowTipsPopupWindowListener != null) {
					onShowTipsPopupWindowListener.okClick(textViewOk, popupWindow);
				}
			}
		});

		// 设置弹出窗体的背景透明
		if (destroyType == 1) {
			ColorDrawable background = new ColorDrawable(Color.argb(0, 255, 255, 255));
			popupWindow.setBackgroundDrawable(background);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.popwindowNormalAnimation);

		// 设置背景
		WindowManager.LayoutParams windowManagerLayoutParams = activity.getWindow().getAttributes();
		windowManagerLayoutParams.alpha = 0.7f;
		activity.getWindow()
				.setAttributes(windowManagerLayoutParams);
		// 显示
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Tips callbacks: the three set methods run once, before showing, to fill in the content, and
	 * okClick runs on each OK tap.
	 */
	public interface OnShowTipsPopupWindowListener {
		void okClick(View textViewOk, PopupWindow popupWindow);
		void setTitle(TextView textViewTitle);
		void setTips(TextView textViewTips);
		void setAdvertising(FrameLayout frameLayoutAdvertising);
	}
}
