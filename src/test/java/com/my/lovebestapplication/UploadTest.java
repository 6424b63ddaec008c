package com.my.lovebestapplication;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.my.model.User;
import com.my.utils.HttpConnectTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.my.lovebestapplication.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uploading a wallpaper from the drawer, and the upload's field checks. Legacy
 * graphics (the default): NATIVE's BitmapFactory.decodeFile needs the JVM flag
 * --add-opens java.base/java.io=ALL-UNNAMED.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UploadTest
{
	@Before
	public void setUp() throws Exception
	{
		prepareHost();
	}

	static byte[] read(InputStream in) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// With a non-empty buffer, InputStream.read returns at least one byte or -1 at end of
		// stream, so the > 0 test stops exactly at the end.
		for (int n; (n = in.read(buf)) > 0; )
		{
			out.write(buf, 0, n);
		}
		// Closes the stream it was given, so callers must not use it afterwards.
		in.close();
		return out.toByteArray();
	}

	/** A real picture on the SD card, as a gallery app hands it back. */
	static Uri pictureOnSdcard(String seedFile) throws Exception
	{
		// The copy keeps the seed's name under DCIM, so picking the same seed twice overwrites one
		// file; Uri.fromFile gives a Uri with a real file path.
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + seedFile);
		// The result of mkdirs is not checked; FileOutputStream throws if the folder still does
		// not exist.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		// A seed missing from the test classpath gives a null stream, and read then throws
		// NullPointerException.
		out.write(read(UploadTest.class.getResourceAsStream("/lovebestserver/files/" + seedFile)));
		out.close();
		return Uri.fromFile(file);
	}

	/** Taps a row, checks it asked the gallery for an image and gives back the picture's Uri. */
	private static void pick(Activity upload, int rowId, String seedFile) throws Exception
	{
		upload.findViewById(rowId).performClick();
		// Takes the oldest start-for-result request not yet consumed, so the tap must be the only
		// pending one. The result is delivered with that same intent, so Robolectric can match it
		// to its request code.
		ShadowActivity.IntentForResult asked = shadowOf(upload).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
		assertEquals("image/*", asked.intent.getType());
		shadowOf(upload).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(pictureOnSdcard(seedFile)));
	}

	/** Taps a row and gives back a document without a file path. */
	private static void pickDocument(Activity upload, int rowId)
	{
		upload.findViewById(rowId).performClick();
		// Unlike pick, this does not check the request's action or type.
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(documentWithoutPath()));
	}

	/** Taps the type row and picks the type at that place in the "壁纸分类" popup. */
	private static void pickType(Activity upload, int index, String name) throws Exception
	{
		upload.findViewById(R.id.relativeLayoutType).performClick();
		// Takes the list child at the given index, so the row must already be laid out. The name
		// check fails the test if the types come back in another order.
		View row = ((ListView) popup("壁纸分类", 10000).getContentView().findViewById(R.id.listView)).getChildAt(index);
		assertEquals(name, text(row, R.id.textViewName));
		row.performClick();
	}

	@Test
	public void uploadStoresTheWallpaperInItsTypeAndRewardsTheUploader() throws Exception
	{
		// A freshly registered user, so the drawer gold starts at 0.
		User user = logIn(register());
		Activity main = start(MainActivity.class).get();
		TextView gold = (TextView) header(main, R.id.textViewGoldCount);
		assertEquals("0", gold.getText().toString());
		Activity upload = fromDrawer(main, R.id.navigationView_item_upload);
		assertTrue(upload instanceof UploadActivity);

		pickType(upload, 1, "动漫");
		// nanoTime makes the name unique per run, which the listing and search checks below depend
		// on.
		String name = "上传" + System.nanoTime();
		((EditText) upload.findViewById(R.id.editTextNameContent)).setText(name);
		((EditText) upload.findViewById(R.id.editTextFeatureContent)).setText("星空");
		((EditText) upload.findViewById(R.id.editTextDescribeContent)).setText("夜里的天空");
		((EditText) upload.findViewById(R.id.editTextNeedGoldContent)).setText("3");
		// The button stays hidden until both pictures are picked as well.
		assertEquals(View.INVISIBLE, upload.findViewById(R.id.frameLayoutUpload).getVisibility());
		// The preview is the wide picture and the wallpaper file the tall one. The
		// width-over-height check and the byte comparison below rely on this pairing.
		pick(upload, R.id.relativeLayoutPreview, "wide_1.png");
		pick(upload, R.id.relativeLayoutMovie, "tall_2.png");
		for (int id : new int[] { R.id.imageViewTypeOk, R.id.imageViewNameOk, R.id.imageViewFeatureOk, R.id.imageViewDescribeOk, R.id.imageViewNeedGoldOk, R.id.imageViewMovieOk, R.id.frameLayoutUpload })
		{
			assertEquals(View.VISIBLE, upload.findViewById(id).getVisibility());
		}

		upload.findViewById(R.id.frameLayoutUpload).performClick();
		// The toast carries the reward of 20 gold and 10 experience, which is then checked through
		// the drawer and the stored user.
		assertTrue(waitForToast("上传成功,获得20优币,10经验值"));
		assertTrue("drawer gold follows", waitForText(gold, "20"));
		assertEquals(10, TheApplication.getUser(main).getUserLevel());

		// Read as a visitor, this relies on the type listing putting the newest upload first.
		JsonObject movie = post(null, HttpConnectTool.typeActivity_getMoviesInitForMovieType, "movieType_id", "t2").getAsJsonArray("movies").get(0).getAsJsonObject();
		// One string checks name, price and uploader together. needGold is left a JSON number, so
		// it prints as 3 without quotes, while the other values use getAsString.
		assertEquals(name + " 3 " + user.get_id(), movie.get("name").getAsString() + " " + movie.get("needGold") + " " + movie.get("uploadUser_id").getAsString());
		assertTrue("the preview's own shape", movie.get("previewWidth").getAsDouble() > movie.get("previewHeight").getAsDouble());
		// The same wallpaper must also head the first page of the main feed.
		assertEquals("first in the feeds", movie.get("_id"), post(null, HttpConnectTool.mainActivity_fragment_aiYou_getMoviesInitForAiYou).getAsJsonArray("movies").get(0).getAsJsonObject().get("_id"));
		assertEquals(200, ((HttpURLConnection) new URL(HttpConnectTool.ngnixRootUrl + movie.get("previewUrl").getAsString()).openConnection()).getResponseCode());
		// Downloading as the uploader gives the stored file's path. Matching its bytes with
		// tall_2.png shows the movie file, not the preview, was stored as the wallpaper.
		String file = post(TheApplication.user, HttpConnectTool.lookDetailsActivity_doDownload, "target_id", movie.get("_id").getAsString()).get("downloadUrl").getAsString();
		assertArrayEquals("the wallpaper file as the uploader downloads it", read(UploadTest.class.getResourceAsStream("/lovebestserver/files/tall_2.png")), read(new URL(HttpConnectTool.ngnixRootUrl + file).openStream()));
	}

	@Test
	public void theButtonNeedsAllSevenFieldsNeedGoldOverTenIsNotSentAndAVisitorGetsTheServersText() throws Exception
	{
		// No user logs in here, so the last send gets the reply a visitor gets.
		UploadActivity upload = start(UploadActivity.class).get();
		View button = upload.findViewById(R.id.frameLayoutUpload);
		EditText name = (EditText) upload.findViewById(R.id.editTextNameContent);
		EditText describe = (EditText) upload.findViewById(R.id.editTextDescribeContent);
		EditText needGold = (EditText) upload.findViewById(R.id.editTextNeedGoldContent);
		// needGold starts as "0", which already counts as filled, so its tick shows before any
		// typing.
		assertEquals("0", needGold.getText().toString());
		assertEquals(View.VISIBLE, upload.findViewById(R.id.imageViewNeedGoldOk).getVisibility());
		name.setText("x");
		assertEquals(View.VISIBLE, upload.findViewById(R.id.imageViewNameOk).getVisibility());
		// Clearing the text hides the tick again, so ticks follow every change, not only the first
		// input.
		name.setText("");
		assertEquals(View.INVISIBLE, upload.findViewById(R.id.imageViewNameOk).getVisibility());

		String wallpaper = "超价" + System.nanoTime();
		pickType(upload, 0, "风景");
		name.setText(wallpaper);
		((EditText) upload.findViewById(R.id.editTextFeatureContent)).setText("风景");
		pick(upload, R.id.relativeLayoutPreview, "wide_1.png");
		String preview = ((TextView) upload.findViewById(R.id.textViewPreviewContent)).getText().toString();
		// A Uri without a file path must leave the earlier preview in place.
		pickDocument(upload, R.id.relativeLayoutPreview);
		assertEquals("a picker without a file path keeps the preview", preview, ((TextView) upload.findViewById(R.id.textViewPreviewContent)).getText().toString());
		pickDocument(upload, R.id.relativeLayoutMovie);
		assertEquals("nor gives a movie", View.INVISIBLE, upload.findViewById(R.id.imageViewMovieOk).getVisibility());
		pick(upload, R.id.relativeLayoutMovie, "wide_1.png");
		// Six fields are filled at this point, and describe is the seventh, so the button stays
		// hidden until it is set.
		assertEquals("describe still empty", View.INVISIBLE, button.getVisibility());
		describe.setText("d");
		assertEquals(View.VISIBLE, button.getVisibility());
		// An empty needGold counts as unfilled and hides both the button and its tick.
		needGold.setText("");
		assertEquals(View.INVISIBLE, button.getVisibility());
		assertEquals(View.INVISIBLE, upload.findViewById(R.id.imageViewNeedGoldOk).getVisibility());

		// A value of 11 fills the field but is stopped by the 10-gold cap before any request, so
		// no progress dialog is created and the button stays enabled.
		needGold.setText("11");
		button.performClick();
		assertEquals("售价不能超过10优币", ShadowToast.getTextOfLatestToast());
		assertTrue("nothing sent", upload.progressDialog == null && button.isEnabled());

		// A value of 10 is the highest price the cap lets through, so this time the request is
		// sent.
		needGold.setText("10");
		button.performClick();
		assertTrue(waitForToast("请先登录"));
		// Searching for the unique name must find nothing, which shows the refused upload stored
		// no wallpaper.
		assertEquals(0, post(null, HttpConnectTool.searchDetalisActivity_getFeatureMoviesInit, "featureName", wallpaper).getAsJsonArray("movies").size());
	}
}
