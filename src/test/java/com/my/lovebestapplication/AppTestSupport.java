package com.my.lovebestapplication;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.model.User;
import com.my.modelhttpfunctions.httpthread.UploadFileTool;
import com.my.utils.ActivityManager;
import com.my.utils.HttpConnectTool;
import com.my.utils.VolleyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import lovebestserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the app in tests and the launcher: the stub server (one per JVM, as
 * HttpConnectTool reads its roots once), a mounted SD card, a fresh start of the app, waits on the
 * paused main looper, and the helpers that more than one test class uses.
 */
public final class AppTestSupport
{
	static final String PASSWORD = "pw2468";
	/**
	 * Unique phones and names, counted on from the clock: each Robolectric sandbox loads its own
	 * copy of this class, while the stub server keeps the users of the whole JVM.
	 */
	private static final AtomicLong unique = new AtomicLong(System.currentTimeMillis());
	private static StubServer server;

	private AppTestSupport()
	{
	}

	/**
	 * Starts the stub server once, points the app at it, mounts external storage, and forgets what
	 * the app keeps in statics, which survive from test to test in a JVM as they would not in a new
	 * process: the login and setting, the registered screens of earlier tests, and the Volley queue
	 * (a reply left undelivered holds back later requests to the same URL; the cancel drops the
	 * auto login that TheApplication.onCreate sent for a user an earlier test left).
	 */
	public static void prepareHost() throws Exception
	{
		if (System.getProperty("lovebest.nodejsRootUrl") == null)
		{
			server = StubServer.start(0);
			System.setProperty("lovebest.nodejsRootUrl", server.nodejsRootUrl());
			System.setProperty("lovebest.ngnixRootUrl", server.ngnixRootUrl());
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TheApplication.user = null;
		TheApplication.setting = null;
		ActivityManager.getInstance().killAllActivity(false);
		Field field = VolleyManager.class.getDeclaredField("volleyManager");
		field.setAccessible(true);
		VolleyManager volley = (VolleyManager) field.get(null);
		if (volley != null)
		{
			volley.getRequestQueue().cancelAll(request -> true);
			volley.getRequestQueue().stop();
			field.set(null, null);
		}
	}

	/** Runs the main looper until the condition holds; false once the deadline has passed. */
	public static boolean waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception
	{
		long deadline = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < deadline)
		{
			shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
			if (condition.call())
			{
				return true;
			}
			Thread.sleep(5);
		}
		return false;
	}

	/** waitFor with the default timeout of 10 s. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception
	{
		return waitFor(condition, 10000);
	}

	public static boolean waitForToast(String text) throws Exception
	{
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static boolean waitForText(TextView view, String text) throws Exception
	{
		return waitFor(() -> text.equals(view.getText().toString()));
	}

	/** Starts the activity with the plain Intent the app uses for it. */
	public static <T extends Activity> ActivityController<T> start(Class<T> type)
	{
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup();
	}

	/** Starts, as the system would, the activity that the given activity asked for last. */
	@SuppressWarnings("unchecked")
	public static Activity startNext(Activity from) throws Exception
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
		{
			return null;
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps an item of MainActivity's drawer menu. */
	public static void drawerItem(Activity main, int item)
	{
		((NavigationView) main.findViewById(R.id.navigationview)).getMenu().performIdentifierAction(item, 0);
	}

	/** Taps the drawer item of MainActivity and starts what it asked for. */
	public static Activity fromDrawer(Activity main, int item) throws Exception
	{
		drawerItem(main, item);
		return startNext(main);
	}

	/** A view of MainActivity's drawer header. */
	public static View header(Activity main, int id)
	{
		return ((NavigationView) main.findViewById(R.id.navigationview)).getHeaderView(0).findViewById(id);
	}

	public static PopupWindow popup()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The showing popup whose title is the given text, after waiting up to the given time; null when none shows. */
	public static PopupWindow popup(String title, long millis) throws Exception
	{
		final PopupWindow[] found = new PopupWindow[1];
		waitFor(() -> {
			PopupWindow p = popup();
			if (p != null && p.isShowing() && title.equals(text(p.getContentView(), R.id.textViewTopTitle)))
			{
				found[0] = p;
			}
			return found[0] != null;
		}, millis);
		return found[0];
	}

	public static String text(View view)
	{
		return ((TextView) view).getText().toString();
	}

	public static String text(View parent, int id)
	{
		return text(parent.findViewById(id));
	}

	public static String text(Activity activity, int id)
	{
		return text(activity.findViewById(id));
	}

	/** A form POST to the stub server as the given user (null: a visitor); the JSON reply. */
	public static JsonObject post(User as, String path, String... keysAndValues) throws Exception
	{
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2)
		{
			form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(HttpConnectTool.nodejsRootUrl + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("loginuserid", as == null ? "visitor" : as.get_id());
		c.setRequestProperty("loginkey", as == null ? "visitor" : as.getLoginKey());
		OutputStream out = c.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		Reader in = new InputStreamReader(c.getInputStream(), "UTF-8");
		try
		{
			return JsonParser.parseReader(in).getAsJsonObject();
		}
		finally
		{
			in.close();
		}
	}

	/** The user as the server shows it to others. */
	public static JsonObject userOnServer(User u) throws Exception
	{
		return post(null, HttpConnectTool.otherUserInformationActivity_getUserInformation, "user_id", u.get_id()).getAsJsonObject("user");
	}

	public static String newPhone()
	{
		return String.format("139%08d", unique.incrementAndGet() % 100000000);
	}

	public static String newName()
	{
		return String.format("测试%06d", unique.incrementAndGet() % 1000000);
	}

	/** A new user on the server (0 gold), registered by phone with a unique number and name. */
	public static User register() throws Exception
	{
		return register(newPhone());
	}

	public static User register(String phone) throws Exception
	{
		JsonObject reply = post(null, HttpConnectTool.registActivity_registByPhone, "countryPhoneCode", "+86", "phoneNumber", phone,
				"password", PASSWORD, "userName", newName(), "machineInformation", "test");
		return new Gson().fromJson(reply.get("user"), User.class);
	}

	/** Stores the login as the app does; returns the user. */
	public static User logIn(User user)
	{
		TheApplication.setAndwriteUser(RuntimeEnvironment.getApplication(), user);
		return user;
	}

	/** Uploads a seed picture as the user with the app's UploadFileTool (the server gives +20 gold, +10 experience). */
	public static void upload(User as) throws Exception
	{
		File png = File.createTempFile("wallpaper", ".png");
		png.deleteOnExit();
		InputStream in = AppTestSupport.class.getResourceAsStream("/lovebestserver/files/tall_1.png");
		Files.copy(in, png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		String reply = UploadFileTool.uploadFiles(as.get_id(), as.getLoginKey(),
				new String[] { "movieType_id", "name", "needGold", "feature", "describe", "previewWidth", "previewHeight" },
				new String[] { "t1", "测试上传", "0", "测试", "测试", "400", "800" },
				new String[] { "filePreview", "fileMovie" }, new String[] { png.getPath(), png.getPath() },
				(HttpURLConnection) new URL(HttpConnectTool.nodejsRootUrl + HttpConnectTool.uploadActivity_uploadMovie).openConnection());
		assertTrue(reply, reply != null && reply.contains("\"movie\""));
	}

	/** A picked document whose provider, as document pickers do, has no file path column. */
	public static Uri documentWithoutPath()
	{
		Robolectric.setupContentProvider(Documents.class, "com.example.documents");
		return Uri.parse("content://com.example.documents/document/7");
	}

	public static class Documents extends ContentProvider
	{
		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
			cursor.addRow(new Object[] { "picked.png" });
			return cursor;
		}

		@Override
		public String getType(Uri uri)
		{
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}

	/** Draws the activity's window into target/screens/name.png and returns the file. */
	public static File snapshot(Activity activity, String name) throws Exception
	{
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png").getAbsoluteFile();
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		finally
		{
			out.close();
		}
		return file;
	}
}
