package com.my.lovebestapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import lovebestserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the app in tests and the launcher: the stub server (one per JVM, as
 * HttpConnectTool reads its roots once), a mounted SD card, and waits on the paused main looper.
 */
public final class AppTestSupport
{
	private static StubServer server;

	private AppTestSupport()
	{
	}

	/** Starts the stub server once, points the app at it, mounts external storage and forgets any stored login. */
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
