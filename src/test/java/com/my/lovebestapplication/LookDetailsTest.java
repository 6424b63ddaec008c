/*
 * Robolectric tests of the wallpaper details screen: its fields and click counting, the comment
 * list with its header row, and writing, praising and paging comments. They also cover collecting
 * and the refusals a visitor gets. Server state is seeded or read directly through post() with the
 * HttpConnectTool endpoints. The screen itself is driven through open(), which builds
 * LookDetailsActivity from an intent and waits for its description. The list helpers read comments
 * through a HeaderViewListAdapter, where list position 0 is the header and comment i sits at
 * position i + 1. movie, open and texts are reused by DownloadTest.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.my.model.User;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.my.lovebestapplication.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A wallpaper's details, its comments, praise and collection, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LookDetailsTest
{
	@Before
	public void setUp() throws Exception
	{
		prepareHost();
	}

	/** What the server now says about a wallpaper (opening it counts a click). */
	static JsonObject movie(String movieId) throws Exception
	{
		// Sent with a null user, so reading a wallpaper needs no login.
		return post(null, HttpConnectTool.lookDetailsActivity_getMovieByIdWithAddClickCounts, "movie_id", movieId).getAsJsonObject("movie");
	}

	/** Opens a wallpaper's details as the feeds do and waits for them. */
	static LookDetailsActivity open(String movieId, String movieName) throws Exception
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookDetailsActivity.class);
		intent.putExtra("movie_id", movieId);
		intent.putExtra("movie_name", movieName);
		// setup() runs create, start and resume. The description field gaining text is then taken
		// as the sign that the details arrived.
		final LookDetailsActivity activity = Robolectric.buildActivity(LookDetailsActivity.class, intent).setup().get();
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return ((TextView) activity.findViewById(R.id.textViewDescribe)).length() > 0;
			}
		}));
		return activity;
	}

	/** Every text shown in a view tree, in order. */
	static List<String> texts(View view)
	{
		List<String> out = new ArrayList<String>();
		// Pre-order walk: a view's own text comes before its children's. For example, a layout
		// holding a title TextView and then a Button yields [title, button text].
		if (view instanceof TextView)
		{
			out.add(((TextView) view).getText().toString());
		}
		// The instanceof test in the loop condition lets leaf views skip the loop.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}

	static ListView comments(LookDetailsActivity activity)
	{
		return (ListView) activity.findViewById(R.id.loadMoreListView);
	}

	/** How many comments the list holds. */
	static int commentCount(LookDetailsActivity activity)
	{
		// The list carries a header, so its adapter is a HeaderViewListAdapter once set. The
		// wrapped adapter's count leaves out header and footer views.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) comments(activity).getAdapter();
		// No adapter yet, or no wrapped one, counts as zero, so waits can poll before the first
		// load.
		return adapter == null || adapter.getWrappedAdapter() == null ? 0 : adapter.getWrappedAdapter().getCount();
	}

	/** The on-screen row of the comment at index i (the header is list position 0), or null. */
	static View row(LookDetailsActivity activity, int i)
	{
		ListView list = comments(activity);
		// Comment i is at list position i + 1, and subtracting the first visible position turns
		// that into a child index. For example, first visible 2 and i = 1 give child 0. getChildAt
		// returns null outside the laid-out children, so a row scrolled out of view is null as
		// well.
		return i >= commentCount(activity) ? null : list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	static void comment(User user, String movieId, String content) throws Exception
	{
		// Posts straight to the server as the given user and requires the "#评论成功#" result, so
		// tests can seed comments without the UI.
		assertEquals("#评论成功#", post(user, HttpConnectTool.lookDetailsActivity_sendComment, "target_id", movieId, "content", content).get("result").getAsString());
	}

	@Test
	public void detailsShowTheWallpaperAndCountTheClick() throws Exception
	{
		long before = movie("m05").get("clickCounts").getAsLong();
		LookDetailsActivity activity = open("m05", "蓝色海湾");
		System.out.println("screen: " + snapshot(activity, "4-details"));
		assertEquals("蓝色海湾", text(activity, R.id.textViewTitle));
		assertEquals("清澈的海湾", text(activity, R.id.textViewDescribe));
		assertEquals("1", text(activity, R.id.textViewNeedGold));
		assertTrue(text(activity, R.id.textViewSize).startsWith("大小:"));
		assertEquals("收藏", text(activity, R.id.textViewCollection));
		// There are two clicks between the readings: the activity's load and one of the two
		// movie() requests. This holds whether the server reports the count before or after adding
		// that request's own click.
		assertEquals(before + 2, movie("m05").get("clickCounts").getAsLong());
	}

	@Test
	public void commentsShowNewestFirstAndTheAvatarOpensTheWriter() throws Exception
	{
		User writer = logIn(register());
		comment(writer, "m13", "第一条评论");
		comment(writer, "m13", "第二条评论");
		// Written first then second, so newest-first ordering should put 第二条评论 at row 0.
		final LookDetailsActivity activity = open("m13", "橘猫午睡");
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				// Needs both data and a laid-out first row, since row() returns null before
				// either.
				return commentCount(activity) > 0 && row(activity, 0) != null;
			}
		}));
		System.out.println("screen: " + snapshot(activity, "4-comments"));
		View first = row(activity, 0);
		assertEquals("第二条评论", text(first, R.id.textViewContent));
		assertEquals(writer.getUserName(), text(first, R.id.textViewUserName));
		assertEquals("0", text(first, R.id.textViewPraiseCounts));
		// The time must have the shape yyyy-MM-dd HH:mm:ss.
		assertTrue(text(first, R.id.textViewTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("第一条评论", text(row(activity, 1), R.id.textViewContent));

		// The avatar opens OtherUserInformationActivity with the writer's id as the user_id extra.
		first.findViewById(R.id.roundedVolleyImageViewAvatar).performClick();
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(OtherUserInformationActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(writer.get_id(), profile.getStringExtra("user_id"));
	}

	@Test
	public void aWrittenCommentIsListedFirst() throws Exception
	{
		logIn(register());
		final LookDetailsActivity activity = open("m16", "兔子草地");
		// The comment button shows the send panel; after a successful send it becomes INVISIBLE.
		activity.findViewById(R.id.buttonComment).performClick();
		final View panel = activity.findViewById(R.id.relativeLayoutSendComment);
		assertEquals(View.VISIBLE, panel.getVisibility());
		((TextView) activity.findViewById(R.id.editTextComment)).setText("小兔子真可爱");
		activity.findViewById(R.id.textViewSend).performClick();
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				// The hidden panel and the new text at row 0 must both hold, so the list was
				// refreshed after the send.
				return panel.getVisibility() == View.INVISIBLE && row(activity, 0) != null
						&& "小兔子真可爱".equals(text(row(activity, 0), R.id.textViewContent));
			}
		}));
		// The server keeps the new comment first too, at index 0 of the comments it returns.
		JsonArray stored = post(null, HttpConnectTool.lookDetailsActivity_getCommentInit, "movie_id", "m16").getAsJsonArray("comments");
		assertEquals("小兔子真可爱", stored.get(0).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void aPraiseShowsTheNewCountOnARowWhileTheHeaderIsScrolledAway() throws Exception
	{
		User writer = logIn(register());
		// Ten comments, 站台评论0 to 站台评论9. Newest first puts 9 at index 0 and 8 at index 1.
		for (int i = 0; i < 10; i++)
		{
			comment(writer, "m24", "站台评论" + i);
		}
		final LookDetailsActivity activity = open("m24", "地铁站台");
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return commentCount(activity) == 10;
			}
		}));
		// Position 2 is comment index 1, so making it the first visible item scrolls the header
		// (position 0) and comment index 0 out of view.
		comments(activity).setSelection(2);
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return comments(activity).getFirstVisiblePosition() == 2;
			}
		}));
		// With position 2 first visible, row(activity, 1) is child 0. This checks that row()'s
		// offset stays right while the header is off screen.
		final View top = row(activity, 1);
		assertEquals("站台评论8", text(top, R.id.textViewContent));
		top.findViewById(R.id.imageViewPraise).performClick();
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				// Read off the view kept from before the tap, so the praised row itself must show
				// the new count.
				return "1".equals(text(top, R.id.textViewPraiseCounts));
			}
		}));
		JsonArray stored = post(null, HttpConnectTool.lookDetailsActivity_getCommentInit, "movie_id", "m24").getAsJsonArray("comments");
		// Index 1 on the server is the same comment, so its praiseCounts is 1.
		assertEquals(1, stored.get(1).getAsJsonObject().get("praiseCounts").getAsLong());
	}

	@Test
	public void collectTogglesAndTheDrawerListsTheCollection() throws Exception
	{
		User user = logIn(register());
		final LookDetailsActivity activity = open("m21", "摩天大楼");
		// The first tap collects; the label turning to 已收藏 marks success.
		activity.findViewById(R.id.imageViewCollection).performClick();
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return "已收藏".equals(text(activity, R.id.textViewCollection));
			}
		}));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The drawer's collection item must open CollectionActivity, whose recycler view should
		// list this wallpaper's name.
		final android.app.Activity collection = fromDrawer(main, R.id.navigationView_item_collection);
		assertTrue(collection instanceof CollectionActivity);
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return texts(collection.findViewById(R.id.baseRecyclerViewFromFrameLayout)).contains("摩天大楼");
			}
		}));
		System.out.println("screen: " + snapshot(collection, "4-collection"));

		// A second tap on the same icon removes the wallpaper again. The server then returns no
		// collected movies for the user.
		activity.findViewById(R.id.imageViewCollection).performClick();
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return "收藏".equals(text(activity, R.id.textViewCollection));
			}
		}));
		assertEquals(0, post(user, HttpConnectTool.collectionActivity_getCollectionInit).getAsJsonArray("movies").size());
	}

	@Test
	public void commentPagingContinuesAfterTheLastId() throws Exception
	{
		User writer = logIn(register());
		// 27 comments: the first load is expected to bring 25, and reaching the end of the list
		// the remaining 2.
		for (int i = 0; i < 27; i++)
		{
			comment(writer, "m20", "街道评论" + i);
		}
		final LookDetailsActivity activity = open("m20", "雨后街道");
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return commentCount(activity) == 25;
			}
		}));
		final ListView list = comments(activity);
		// Scrolling to the last position reaches the list's end, which is expected to fetch the
		// next page.
		list.smoothScrollToPosition(list.getCount() - 1);
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return commentCount(activity) == 27;
			}
		}));
		// Rows must be laid out before row() can return them, so the list jumps to its end.
		list.setSelection(list.getCount() - 1);
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return row(activity, 26) != null;
			}
		}));
		// Newest first, so the two oldest, 街道评论1 and 街道评论0, end the list at indexes 25 and 26.
		assertEquals("街道评论1", text(row(activity, 25), R.id.textViewContent));
		assertEquals("街道评论0", text(row(activity, 26), R.id.textViewContent));
	}

	@Test
	public void aVisitorsCommentCollectAndDownloadAreRefused() throws Exception
	{
		// There is no logIn here, so the screen runs as a visitor.
		final LookDetailsActivity activity = open("m23", "老城屋檐");
		activity.findViewById(R.id.buttonComment).performClick();
		((TextView) activity.findViewById(R.id.editTextComment)).setText("游客评论");
		activity.findViewById(R.id.textViewSend).performClick();
		assertTrue(waitForToast("请先登录"));
		// On refusal the send panel stays visible and the server holds no comment.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutSendComment).getVisibility());
		assertEquals(0, post(null, HttpConnectTool.lookDetailsActivity_getCommentInit, "movie_id", "m23").getAsJsonArray("comments").size());

		// Cleared so the next wait cannot be met by the toast already shown with the same text.
		ShadowToast.reset();
		activity.findViewById(R.id.imageViewCollection).performClick();
		assertTrue(waitForToast("请先登录"));
		assertEquals("收藏", text(activity, R.id.textViewCollection));

		ShadowToast.reset();
		long downloads = movie("m23").get("downloadCounts").getAsLong();
		activity.findViewById(R.id.imageViewDownload).performClick();
		assertTrue(waitForToast("请先登录"));
		// A refused download opens no popup and leaves downloadCounts as it was.
		assertNull(popup());
		assertEquals(downloads, movie("m23").get("downloadCounts").getAsLong());
	}
}
