/*
 * Runs a form for uploading a resource to the server: a type picked from a server-fetched list,
 * name, feature, description, a price in gold, a preview image and a second picked file. Each of
 * those inputs owns one slot in the validate array, and every text change, type choice or pick
 * result sets its slot and calls isCanUpload, which shows the upload button only when all seven
 * slots are true. Picked images come back through onActivityResult, where getPathFromGallery turns
 * the returned Uri into a file path. The preview is recompressed and saved to a new file, and that
 * saved copy is what uploadMovie sends alongside the form values.
 */
package com.my.lovebestapplication;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.lovebestapplication.uihelp.PopupWindowHelp;
import com.my.lovebestapplication.uihelp.ProgressDialogHelp;
import com.my.model.Movie;
import com.my.model.MovieType;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.UploadActivityHttpFunction;
import com.my.utils.ActivityManager;
import com.my.utils.FileTool;

import java.util.ArrayList;
import java.util.List;

public class UploadActivity extends BaseActivity {
	// 上传资源的Ui
	private ImageView imageViewBack;
	private RelativeLayout relativeLayoutType;

	private TextView textViewTypeContent;
	private ImageView imageViewTypeOk;

	private EditText editTextNameContent;
	private ImageView imageViewNameOk;

	private EditText editTextFeatureContent;
	private ImageView imageViewFeatureOk;

	private EditText editTextDescribeContent;
	private ImageView imageViewDescribeOk;

	private EditText editTextNeedGoldContent;
	private ImageView imageViewNeedGoldOk;

	private RelativeLayout relativeLayoutPreview;
	private ImageView imageViewPreview;
	private TextView textViewPreviewContent;

	private RelativeLayout relativeLayoutMovie;
	private TextView textViewMovieContent;
	private ImageView imageViewMovieOk;

	private FrameLayout frameLayoutUpload;

	private View.OnClickListener onClickListener;

	/**
	 * Request codes that let onActivityResult tell the preview pick apart from the second file
	 * pick.
	 */
	private final int PREVIEW_INTENT_REQUEST = 1;
	private final int MOVIE_INTENT_REQUEST = 2;

	private RelativeLayout relativeLayout;
	/**
	 * Slots by index: 0 type, 1 name, 2 feature, 3 describe, 4 needGold, 5 preview, 6 movie file;
	 * all start false.
	 */
	private boolean[] validate = new boolean[7];
	/**
	 * Stays "error" until a type is chosen; validate[0] keeps the upload button hidden while it
	 * does.
	 */
	private String movieType_id = "error";
	/**
	 * -1 means no type chosen yet; it is handed to the popup so a reopened list can show the
	 * current choice.
	 */
	private int movieTypePosition = -1;

	/**
	 * After a preview pick this holds the path of the saved compressed copy, not the gallery
	 * original.
	 */
	private String uploadPreviewPath = "error";
	private String uploadMoviePath = "error";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The findViewById lookups in initUi can only find views once this layout is set.
		setContentView(R.layout.activity_upload);

		initAll();
	}

	@Override
	protected void initHandler() {

	}

	@Override
	protected void initUi() {
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		relativeLayoutType = (RelativeLayout) findViewById(R.id.relativeLayoutType);
		frameLayoutUpload = (FrameLayout) findViewById(R.id.frameLayoutUpload);

		textViewTypeContent = (TextView) findViewById(R.id.textViewTypeContent);
		imageViewTypeOk = (ImageView) findViewById(R.id.imageViewTypeOk);

		editTextNameContent = (EditText) findViewById(R.id.editTextNameContent);
		imageViewNameOk = (ImageView) findViewById(R.id.imageViewNameOk);

		editTextFeatureContent = (EditText) findViewById(R.id.editTextFeatureContent);
		imageViewFeatureOk = (ImageView) findViewById(R.id.imageViewFeatureOk);

		editTextDescribeContent = (EditText) findViewById(R.id.editTextDescribeContent);
		imageViewDescribeOk = (ImageView) findViewById(R.id.imageViewDescribeOk);

		editTextNeedGoldContent = (EditText) findViewById(R.id.editTextNeedGoldContent);
		imageViewNeedGoldOk = (ImageView) findViewById(R.id.imageViewNeedGoldOk);

		relativeLayoutPreview = (RelativeLayout) findViewById(R.id.relativeLayoutPreview);
		imageViewPreview = (ImageView) findViewById(R.id.imageViewPreview);
		textViewPreviewContent = (TextView) findViewById(R.id.textViewPreviewContent);

		relativeLayoutMovie = (RelativeLayout) findViewById(R.id.relativeLayoutMovie);
		imageViewMovieOk = (ImageView) findViewById(R.id.imageViewMovieOk);
		textViewMovieContent = (TextView) findViewById(R.id.textViewMovieContent);

		// Listeners go on last because they register on the view fields looked up above.
		onClickListener();
		onTextChangedListener();
	}

	@Override
	protected void initConfigUi() {
		// Price starts at 0 with its slot already true, so a fresh form waits only on the other
		// six inputs.
		editTextNeedGoldContent.setText("0");
		validate[4] = true;
	}

	@Override
	protected void initHttp() {

	}

	@Override
	protected void initOther() {

	}

	private void onClickListener() {
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// One listener serves all five clickable views, dispatching on the clicked view's
				// id.
				switch (view.getId()) {
				case R.id.imageViewBack:
					doBack();
					break;
				case R.id.relativeLayoutPreview:
					Intent intentPreview = new Intent();
					/* 开启Pictures画面Type设定为image */
					intentPreview.setType("image/*");
					/* 使用Intent.ACTION_GET_CONTENT这个Action */
					intentPreview.setAction(Intent.ACTION_GET_CONTENT);
					/* 取得相片后返回本画面 */
					startActivityForResult(intentPreview, PREVIEW_INTENT_REQUEST);
					break;
				case R.id.relativeLayoutMovie:
					// The second pick is also filtered to images, so the file stored as the movie
					// path comes from an image picker.
					Intent intentMovie = new Intent();
					/* 开启Pictures画面Type设定为image */
					intentMovie.setType("image/*");
					/* 使用Intent.ACTION_GET_CONTENT这个Action */
					intentMovie.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intentMovie, MOVIE_INTENT_REQUEST);
					// 调用系统相册选择
					break;
				case R.id.frameLayoutUpload:
					String name = editTextNameContent.getText().toString();
					String feature = editTextFeatureContent.getText().toString();
					String describe = editTextDescribeContent.getText().toString();
					String needGold = editTextNeedGoldContent.getText().toString();
					int gold = 0;
					try {
						// The raw text needGold is what gets sent, not gold.
						gold = Integer.parseInt(needGold);
					} catch (Exception e) {
						// Digits too many for an int are over the limit too.
						gold = Integer.MAX_VALUE;
					}
					// Worked: "7" passes, while "15", "abc" or "99999999999" is refused with a
					// toast and no request is sent; a negative such as "-3" passes.
					if (gold > 10) {
						Toast.makeText(UploadActivity.this, "售价不能超过10优币", Toast.LENGTH_LONG).show();
					} else {
						// previewWidth and previewHeight are read from the saved preview copy.
						int[] res = FileTool.getBitmapWidthAndHeight(uploadPreviewPath);
						// names and values pair by index, so both arrays must keep the same order
						// and length (seven fields).
						String[] names = new String[] { "movieType_id", "name", "feature", "describe", "needGold", "previewWidth", "previewHeight" };
						String[] values = new String[] { movieType_id, name, feature, describe, needGold, String.valueOf(res[0]), String.valueOf(res[1]) };
						// File part names pair by index with filePaths: the saved preview copy,
						// then the picked movie path.
						String[] fileNames = new String[] { "filePreview", "fileMovie" };
						String[] filePaths = new String[] { uploadPreviewPath, uploadMoviePath };
						uploadMovie(names, values, fileNames, filePaths, frameLayoutUpload);
					}
					break;
				case R.id.relativeLayoutType:
					// Disabled so a second tap cannot start another type request; the error,
					// result and empty-list callbacks turn it back on.
					relativeLayoutType.setEnabled(false);
					// Both Volley listeners are left empty; the outcome is handled through the
					// BaseGsonModel callbacks below.
					UploadActivityHttpFunction.uploadActivity_getMovieTypes(activityKey, UploadActivity.this, new Response.Listener<String>() {
						@Override
						public void onResponse(String arg0) {
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
					}, new BaseGsonModel.OnBaseGsonModelListener() {
						@Override
						public void haveHttpDataError(String error) {
							Toast.makeText(UploadActivity.this, error, Toast.LENGTH_LONG).show();
							relativeLayoutType.setEnabled(true);
						}

						@Override
						public void haveResult(String result) {
							Toast.makeText(UploadActivity.this, result, Toast.LENGTH_LONG).show();
							relativeLayoutType.setEnabled(true);
						}

						@Override
						public void haveData(Object object) {
							@SuppressWarnings("unchecked")
							final List<MovieType> movieTypes = (List<MovieType>) object;
							if (movieTypes != null && movieTypes.size() > 0) {
								// The popup is anchored on relativeLayoutType and given
								// movieTypePosition so the previous choice can be shown.
								PopupWindowHelp.uploadActivity_showMovieTypePopupWindow(UploadActivity.this, relativeLayout, relativeLayoutType, 1, movieTypes, movieTypePosition,
										new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
												textViewTypeContent.setText(movieTypes.get(position).getName());
												imageViewTypeOk.setVisibility(View.VISIBLE);
												// The chosen type's id is what the upload sends as
												// movieType_id.
												movieType_id = movieTypes.get(position).get_id();
												validate[0] = true;
												isCanUpload();
												// Saved so the next opening of the popup can start
												// from this position.
												movieTypePosition = position;
											}

										});
							} else {
								Toast.makeText(UploadActivity.this, "系统异常:获得分区信息为空", Toast.LENGTH_LONG).show();
								relativeLayoutType.setEnabled(true);
							}
						}
					});
					break;
				}
			}
		};
		imageViewBack.setOnClickListener(onClickListener);
		relativeLayoutType.setOnClickListener(onClickListener);
		relativeLayoutPreview.setOnClickListener(onClickListener);
		relativeLayoutMovie.setOnClickListener(onClickListener);
		frameLayoutUpload.setOnClickListener(onClickListener);
	}

	private void onTextChangedListener() {
		editTextNameContent.addTextChangedListener(new MyTextWatcher(editTextNameContent, "name"));
		editTextFeatureContent.addTextChangedListener(new MyTextWatcher(editTextFeatureContent, "feature"));
		editTextDescribeContent.addTextChangedListener(new MyTextWatcher(editTextDescribeContent, "describe"));
		editTextNeedGoldContent.addTextChangedListener(new MyTextWatcher(editTextNeedGoldContent, "needGold"));
	}

	/**
	 * Scans all seven slots and stops at the first false one; INVISIBLE keeps the button's layout
	 * space so the form does not shift.
	 */
	private void isCanUpload() {
		boolean pass = true;
		for (int i = 0; i < validate.length; i++) {
			if (validate[i] == false) {
				pass = false;
				break;
			}
		}
		if (pass == true) {
			frameLayoutUpload.setVisibility(View.VISIBLE);
		} else {
			frameLayoutUpload.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * One watcher class serves the four text fields; the type string picks which validate slot and
	 * tick icon it updates.
	 */
	public class MyTextWatcher implements TextWatcher {
		EditText editText;
		String type;

		public MyTextWatcher(EditText editText, String type) {
			this.editText = editText;
			this.type = type;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads the whole current text from the field rather than the change range, so each
			// call judges the full value.
			String ss = editText.getEditableText().toString();
			if (type.equals("name")) {
				// Only emptiness is checked here, so spaces count as filled; the price limit is
				// checked later, on upload.
				if (ss.equals("")) {
					validate[1] = false;
					imageViewNameOk.setVisibility(View.INVISIBLE);
				} else {
					validate[1] = true;
					imageViewNameOk.setVisibility(View.VISIBLE);
				}
			} else if (type.equals("feature")) {
				if (ss.equals("")) {
					validate[2] = false;
					imageViewFeatureOk.setVisibility(View.INVISIBLE);
				} else {
					validate[2] = true;
					imageViewFeatureOk.setVisibility(View.VISIBLE);
				}
			} else if (type.equals("describe")) {
				if (ss.equals("")) {
					validate[3] = false;
					imageViewDescribeOk.setVisibility(View.INVISIBLE);
				} else {
					validate[3] = true;
					imageViewDescribeOk.setVisibility(View.VISIBLE);
				}
			} else if (type.equals("needGold")) {
				if (ss.equals("")) {
					validate[4] = false;
					imageViewNeedGoldOk.setVisibility(View.INVISIBLE);
				} else {
					validate[4] = true;
					imageViewNeedGoldOk.setVisibility(View.VISIBLE);
				}
			}
			isCanUpload();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/* 取得相片后返回本画面 */
		if (requestCode == PREVIEW_INTENT_REQUEST && resultCode == RESULT_OK && data != null) {
			// Returns null when the Uri has no usable file path, a case the next lines handle.
			String theUploadPreviewPath = getPathFromGallery(data.getData());
			// A picker that gives no file path leaves the preview as it was.
			if (theUploadPreviewPath == null) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			// 得到了引用的路径，获取图片，加载到预览的地方，并用压缩后的图片上传
			int activity_upload_imageViewPreview_width = (int) getResources().getDimension(R.dimen.activity_upload_imageViewPreview_width);
			int activity_upload_imageViewPreview_height = (int) getResources().getDimension(R.dimen.activity_upload_imageViewPreview_height);
			Bitmap bitmap = FileTool.getCompressBitmapFromSdcard(theUploadPreviewPath, activity_upload_imageViewPreview_width, activity_upload_imageViewPreview_height);
			imageViewPreview.setImageBitmap(bitmap);

			Bitmap bitmapUploadPreview = FileTool.getCompressBitmapFromSdcard(theUploadPreviewPath, 540, 480);
			// The saved copy replaces the original path, so the width and height read at upload
			// time are those of this compressed copy.
			uploadPreviewPath = FileTool.saveBitmapWithJPG(this, "uploadPreview.jpg", bitmapUploadPreview);
			textViewPreviewContent.setText(uploadPreviewPath);
			validate[5] = true;
		} else if (requestCode == MOVIE_INTENT_REQUEST && resultCode == RESULT_OK && data != null) {
			// May be null, in which case the text view is given null and slot 6 goes false.
			uploadMoviePath = getPathFromGallery(data.getData());
			textViewMovieContent.setText(uploadMoviePath);
			// A picker that gives no file path leaves no movie to upload.
			validate[6] = uploadMoviePath != null;
			imageViewMovieOk.setVisibility(validate[6] ? View.VISIBLE : View.INVISIBLE);
		}
		// Runs for every result but a preview without a file path, including a cancelled pick. A
		// cancel leaves the earlier path and flag as they were.
		isCanUpload();
		super.onActivityResult(requestCode, resultCode, data);
	}

	public String getPathFromGallery(Uri uri) {
		Cursor cursor = null;
		String path = null;
		try {
			String[] qufen = uri.toString().split(":");
			if (!qufen[0].equals("content")) {
				if (qufen[0].equals("file")) {
					path = qufen[1];
				}
				return path;
			}
			ContentResolver cr = getContentResolver();
			// If the query or the column lookup throws, the catch below leaves path null, so
			// callers receive null rather than an exception.
			cursor = cr.query(uri, null, null, null, null);
			cursor.moveToFirst();
			int ii = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			path = cursor.getString(ii);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// For non-content schemes the cursor is still null here; the exception this throws
				// is swallowed.
				cursor.close();
			} catch (Exception e) {
			}
		}
		return path;
	}

	/**
	 * The progress dialog disables the given view for the whole request, and each callback
	 * re-enables it once it has finished, whether the request succeeded or failed.
	 */
	private void uploadMovie(String[] names, String[] values, String[] fileNames, String[] filePaths, final View view) {
		progressDialog = ProgressDialogHelp.unEnabledView(this, view);
		UploadActivityHttpFunction.uploadActivity_uploadMovie(activityKey, UploadActivity.this, names, values, fileNames, filePaths, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ProgressDialogHelp.enabledView(view, progressDialog);
			}
		}, new BaseGsonModel.OnBaseGsonModelListener() {
			@Override
			public void haveHttpDataError(String error) {
				Toast.makeText(UploadActivity.this, error, Toast.LENGTH_SHORT).show();
				ProgressDialogHelp.enabledView(view, progressDialog);
			}

			@Override
			public void haveResult(String result) {
				Toast.makeText(UploadActivity.this, result, Toast.LENGTH_LONG).show();
				ProgressDialogHelp.enabledView(view, progressDialog);
			}

			@Override
			public void haveData(Object object) {
				// A null movie in the data callback is treated as a server failure and only shown
				// as a toast.
				Movie movie = (Movie) object;
				if (movie != null) {
					Toast.makeText(UploadActivity.this, "上传成功,获得20优币,10经验值", Toast.LENGTH_LONG).show();
					// 得到新的存储优币后，需改资料，赋值到Application
					TheApplication theApplication = (TheApplication) getApplication();
					// autoLogin is called after the success toast, which reports a reward of gold
					// and experience.
					theApplication.autoLogin();
				} else {
					Toast.makeText(UploadActivity.this, "服务器异常请稍后再试!", Toast.LENGTH_LONG).show();
				}
				ProgressDialogHelp.enabledView(view, progressDialog);
			}
		});
	}

	@Override
	protected void doBack() {
		super.doBack();
		// Looks up whether a MainActivity instance is still tracked; if none is, one is started so
		// closing this screen does not leave the task empty.
		ArrayList<Object[]> arrayListActivitys = ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
		if (arrayListActivitys != null && arrayListActivitys.size() > 0) {
			finish();
		} else {
			Intent intent = new Intent(UploadActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
