/*
 * Robolectric tests of paying gold to download a wallpaper from the details screen, setting it as
 * the wallpaper, getting it again without a charge, and the downloads list. Each test registers
 * and logs in a user, opens LookDetailsActivity through LookDetailsTest.open and taps its download
 * or set-wallpaper control. The results are then checked in two places. On the server, the static
 * helpers here read gold, downloadCounts and consumption records. On the device, downloaded()
 * reads the stored download record and its file. tapAndWaitForWallpaperPopup is the shared wait
 * for a download to finish.
 */
package com.my.lovebestapplication;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.my.model.User;
import com.my.model.localgson.DownloadMovie;
import com.my.model.localgson.LookDetailsActivity_DownloadMovie_LocalGsonModel;
import com.my.utils.HttpConnectTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static com.my.lovebestapplication.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloading a wallpaper for gold, setting it, and the downloads list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadTest
{
	@Before
	public void setUp() throws Exception
	{
		prepareHost();
	}

	/** Taps the view and waits for the "设置壁纸" popup that the finished download opens. */
	static PopupWindow tapAndWaitForWallpaperPopup(View view) throws Exception
	{
		// Kept so the wait can tell a newly opened popup from one that was already showing, since
		// popup() is compared by identity, not by content.
		final PopupWindow before = popup();
		view.performClick();
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				PopupWindow popup = popup();
				// Holds only when a different popup instance is showing and one of the TextViews
				// in its tree, as collected by LookDetailsTest.texts, reads "设置壁纸".
				return popup != before && popup.isShowing() && LookDetailsTest.texts(popup.getContentView()).contains("设置壁纸");
			}
		}));
		// Read again after the wait, so the caller gets the popup that satisfied the condition.
		return popup();
	}

	static long gold(User user) throws Exception
	{
		// Read from the server's user JSON on each call, so a charge made through the app shows
		// here at once.
		return userOnServer(user).get("gold").getAsLong();
	}

	static long downloadCounts(String movieId) throws Exception
	{
		// Goes through LookDetailsTest.movie, whose request also counts a click, so only
		// downloadCounts is taken from it.
		return LookDetailsTest.movie(movieId).get("downloadCounts").getAsLong();
	}

	static int consumptions(User user) throws Exception
	{
		// Counts the user's consumption records on the server; a paid download is expected to add
		// exactly one.
		return post(user, HttpConnectTool.consumptionActivity_getConsumptionInit).getAsJsonArray("consumptions").size();
	}

	static DownloadMovie downloaded(String movieId)
	{
		List<DownloadMovie> all = LookDetailsActivity_DownloadMovie_LocalGsonModel.getDownloadMovies(RuntimeEnvironment.getApplication());
		// A null list from getDownloadMovies falls through to null, as does a list without the id;
		// the first record with a matching movie_id wins.
		for (int i = 0; all != null && i < all.size(); i++)
		{
			if (all.get(i).getMovie_id().equals(movieId))
			{
				return all.get(i);
			}
		}
		return null;
	}

	@Test
	public void downloadChargesOnceAndSetsTheWallpaper() throws Exception
	{
		User user = logIn(register());
		upload(user);
		// The uploaded account holds 20 gold and m04 asks for 9, so one paid download should leave
		// 20 − 9 = 11.
		assertEquals(20, gold(user));
		JsonObject movie = LookDetailsTest.movie("m04");
		long downloads = movie.get("downloadCounts").getAsLong();
		LookDetailsActivity activity = LookDetailsTest.open("m04", "海边日落");
		assertEquals("9", text(activity, R.id.textViewNeedGold));

		PopupWindow popup = tapAndWaitForWallpaperPopup(activity.findViewById(R.id.imageViewDownload));
		System.out.println("screen: " + snapshot(activity, "4-set-wallpaper"));
		DownloadMovie record = downloaded("m04");
		assertEquals("海边日落", record.getMovie_name());
		// The record must point under the external storage's LoveBest/Download folder, and its
		// file must be non-empty.
		assertTrue(record.getFilePath().startsWith(new File(android.os.Environment.getExternalStorageDirectory(), "LoveBest/Download").getPath()));
		assertTrue(new File(record.getFilePath()).length() > 0);
		// Confirming the popup sets the wallpaper; the shadow WallpaperManager then holds a bitmap
		// as wide as the server's previewWidth.
		popup.getContentView().findViewById(R.id.textViewOk).performClick();
		assertTrue(ShadowToast.showedToast("壁纸设置成功"));
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(movie.get("previewWidth").getAsInt(), wallpaper.getWidth());
		// Charged once: gold at 11, downloadCounts up by one and a single consumption record.
		assertEquals(11, gold(user));
		assertEquals(downloads + 1, downloadCounts("m04"));
		assertEquals(1, consumptions(user));

		// Downloaded before: the popup opens at once, without a request.
		PopupWindow before = popup();
		// On an already downloaded wallpaper the set-wallpaper button's popup is checked straight
		// after performClick, with no wait, and neither gold nor downloadCounts moves.
		activity.findViewById(R.id.buttonSetWallpaper).performClick();
		assertTrue(popup() != before && popup().isShowing());
		assertEquals("设置壁纸", text(popup().getContentView(), R.id.textViewTopTitle));
		assertEquals(11, gold(user));
		assertEquals(downloads + 1, downloadCounts("m04"));
	}

	@Test
	public void shortOfGoldNothingIsChargedOrDownloaded() throws Exception
	{
		User user = logIn(register());
		long downloads = downloadCounts("m08");
		LookDetailsActivity activity = LookDetailsTest.open("m08", "樱花少女");
		activity.findViewById(R.id.imageViewDownload).performClick();
		// A registered user without an upload holds 0 gold (asserted below), short of the 10 this
		// wallpaper needs.
		assertTrue(waitForToast("优币不足,下载需要10优币"));
		// No popup, no local record and unchanged server counts show the refusal left no trace.
		assertNull(popup());
		assertNull(downloaded("m08"));
		assertEquals(0, gold(user));
		assertEquals(0, consumptions(user));
		assertEquals(downloads, downloadCounts("m08"));
	}

	@Test
	public void aSecondDownloadIsFree() throws Exception
	{
		User user = logIn(register());
		upload(user);
		LookDetailsActivity activity = LookDetailsTest.open("m03", "林间小路");
		// The first download is paid: 20 − 14 = 6 gold for m03. The popup is dismissed so the next
		// wait needs a new one.
		tapAndWaitForWallpaperPopup(activity.findViewById(R.id.imageViewDownload)).dismiss();
		assertEquals(14, gold(user));
		// Read after the paid download, so it already includes that download's increment.
		long downloads = downloadCounts("m03");

		// The file is gone (cleared by hand): the app asks the server again, which charges nothing.
		assertTrue(new File(downloaded("m03").getFilePath()).delete());
		// The local record survives the deletion, but its file does not, so this tap fetches again
		// and a file reappears at the recorded path.
		tapAndWaitForWallpaperPopup(activity.findViewById(R.id.buttonSetWallpaper));
		assertTrue(new File(downloaded("m03").getFilePath()).exists());
		// Unchanged gold, consumptions and downloadCounts show the second fetch was not counted as
		// a new purchase.
		assertEquals(14, gold(user));
		assertEquals(1, consumptions(user));
		assertEquals(downloads, downloadCounts("m03"));
	}

	@Test
	public void theDownloadsListShowsTheNewestFirstAndOpensItsDetails() throws Exception
	{
		User user = logIn(register());
		tapAndWaitForWallpaperPopup(LookDetailsTest.open("m01", "晨雾山谷").findViewById(R.id.imageViewDownload)).dismiss();
		tapAndWaitForWallpaperPopup(LookDetailsTest.open("m12", "魔法书屋").findViewById(R.id.imageViewDownload)).dismiss();
		assertEquals(2, consumptions(user));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The toolbar's cache item and the drawer's download item must both start
		// DownloadActivity.
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_cache));
		assertTrue(startNext(main) instanceof DownloadActivity);
		final Activity downloads = fromDrawer(main, R.id.navigationView_item_download);
		assertTrue(downloads instanceof DownloadActivity);
		final ListView list = (ListView) downloads.findViewById(R.id.loadMoreListView);
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				// Rows 1 and 2 are read below, so the wait needs an adapter and more than three
				// laid-out children.
				return list.getAdapter() != null && list.getChildCount() > 3;
			}
		}));
		System.out.println("screen: " + snapshot(downloads, "4-downloads"));
		// Newest first: m12, downloaded last, sits at child 1 and m01 at child 2.
		assertEquals("魔法书屋", text(list.getChildAt(1), R.id.textViewName));
		assertEquals("晨雾山谷", text(list.getChildAt(2), R.id.textViewName));

		// Tapping the row's layout opens that row's wallpaper, passed as the movie_id extra.
		list.getChildAt(1).findViewById(R.id.relativeLayout).performClick();
		Activity details = startNext(downloads);
		assertTrue(details instanceof LookDetailsActivity);
		assertEquals("m12", details.getIntent().getStringExtra("movie_id"));
	}
}
