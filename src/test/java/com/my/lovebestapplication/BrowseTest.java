/*
 * Robolectric tests that drive the app's browse screens against the stub server and compare what
 * each list shows with what the server returns when asked directly. A test starts an activity,
 * selects a home tab with tab(), waits in list() for the first load to end, then scrolls every row
 * with titles(), so the footer row makes the app fetch further pages. pages() fetches the same
 * feed through post() (Init, then Next after the last _id) to get the expected items in order. All
 * waiting runs the paused main looper through waitFor, so each callable checks state after a slice
 * of looper time.
 */
package com.my.lovebestapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.my.lovebestapplication.fragment.MainActivity_Fragment_AiYou;
import com.my.lovebestapplication.fragment.MainActivity_Fragment_MostHot;
import com.my.lovebestapplication.fragment.MainActivity_Fragment_Recommend;
import com.my.lovebestapplication.fragment.MainActivity_Fragment_ScreenNumber_More;
import com.my.lovebestapplication.fragment.MainActivity_Fragment_ScreenNumber_One;
import com.my.lovebestapplication.fragment.MainActivity_Fragment_Type;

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
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.my.lovebestapplication.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing (the six home tabs, a type, search, one user's uploads) against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseTest
{
	/**
	 * prepareHost runs before every test so that a login, setting, open screens or queued Volley
	 * requests left by an earlier test in this JVM do not change what these screens load.
	 */
	@Before
	public void setUp() throws Exception
	{
		prepareHost();
	}

	// ---- jobs ----

	@Test
	public void aiYouTabShowsNewestCardsAndOpensDetailsAndUploader() throws Exception
	{
		// Built without an Intent; MainActivity's first tab is its AiYou page.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = list(tab(main, 0, MainActivity_Fragment_AiYou.class));
		// The expected first page, fetched as a visitor (null user), independent of what the app
		// requested.
		JsonArray page = post(null, "/mainActivity_fragment_aiYou_getMoviesInitForAiYou").getAsJsonArray("movies");
		// Compares each neighbouring pair from index 1 on, so a page of zero or one item passes
		// without a check.
		for (int i = 1; i < page.size(); i++)
		{
			assertTrue("newest first", at(page, i - 1).get("uploadTimestamp").getAsLong() >= at(page, i).get("uploadTimestamp").getAsLong());
		}
		// Assumes the feed has at least one movie: list() only ensures a bound holder at position
		// 0 when the adapter is not empty.
		View card = list.findViewHolderForAdapterPosition(0).itemView;
		JsonObject first = at(page, 0);
		assertEquals(first.get("name").getAsString(), text(card, R.id.textViewTitle));
		assertEquals(first.get("clickCounts").getAsString(), text(card, R.id.textViewHot));
		ViewGroup.LayoutParams preview = card.findViewById(R.id.volleyImageView).getLayoutParams();
		// The preview view keeps the picture's shape: for a 400 wide, 800 tall preview the ratio
		// is 2.0, so a view 300 px wide must be 600 px tall, give or take 0.02 of the ratio (6 px
		// here).
		assertEquals(first.get("previewHeight").getAsDouble() / first.get("previewWidth").getAsDouble(), preview.height / (double) preview.width, 0.02);
		snapshot(main, "issue3-aiyou");

		// getNextStartedActivity consumes the recorded Intent, so the avatar tap below is read on
		// its own.
		card.findViewById(R.id.volleyImageView).performClick();
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(LookDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(first.get("_id").getAsString(), details.getStringExtra("movie_id"));
		assertEquals(first.get("name").getAsString(), details.getStringExtra("movie_name"));
		// The avatar opens the uploader's profile, keyed by the movie's uploadUser_id.
		card.findViewById(R.id.roundedVolleyImageViewAvatar).performClick();
		Intent uploader = shadowOf(main).getNextStartedActivity();
		assertEquals(OtherUserInformationActivity.class.getName(), uploader.getComponent().getClassName());
		assertEquals(first.get("uploadUser_id").getAsString(), uploader.getStringExtra("user_id"));
	}

	@Test
	public void mostHotTabOrdersByClickCounts() throws Exception
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = list(tab(main, 1, MainActivity_Fragment_MostHot.class));
		// Collects every page of the feed, so the order check below also covers the joins between
		// pages.
		List<JsonObject> all = pages("/mainActivity_fragment_mostHot_getMoviesInitForMostHot", "/mainActivity_fragment_mostHot_getMoviesNextForMostHot");
		for (int i = 1; i < all.size(); i++)
		{
			assertTrue(all.get(i - 1).get("clickCounts").getAsLong() >= all.get(i).get("clickCounts").getAsLong());
		}
		// titles() scrolls to the end, letting the footer fetch each Next page; equal lists mean
		// the same order and the same final page as the direct fetch.
		assertEquals(names(all), titles(list));
	}

	@Test
	public void recommendTabShowsBannerAndTypeGroups() throws Exception
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = list(tab(main, 2, MainActivity_Fragment_Recommend.class));
		// One reply carries both the banner items (specifys) and the type groups
		// (movieTypeMovies).
		JsonObject reply = post(null, "/mainActivity_fragment_recommend_getMoviesInitForRecommend");
		List<String> expected = new ArrayList<String>();
		// Row 0 is the banner, which has no textViewTitle, so titles() reports null for it.
		expected.add(null);
		// Each group adds a header row with the type name, then one row per movie of that group.
		for (JsonElement group : reply.getAsJsonArray("movieTypeMovies"))
		{
			expected.add(group.getAsJsonObject().get("movieType_name").getAsString());
			expected.addAll(names(group.getAsJsonObject().getAsJsonArray("movies")));
		}
		assertEquals(expected, titles(list));

		// titles() left the list scrolled to its end; scrolling back makes the banner row's holder
		// exist again.
		list.scrollToPosition(0);
		waitFor(holderAt(list, 0), 5000);
		snapshot(main, "issue3-recommend");
		ViewPager banner = (ViewPager) ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
		JsonArray specifys = reply.getAsJsonArray("specifys");
		assertEquals(specifys.size(), banner.getAdapter().getCount());
		// Up to 30 steps of 100 ms (3 s of looper time) for the banner to move on by itself,
		// stopping as soon as it leaves item 0.
		for (int i = 0; i < 30 && banner.getCurrentItem() == 0; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		}
		// Exactly one step forward: landing on 2 or later would also fail.
		assertEquals("auto-advances", 1, banner.getCurrentItem());
		// ViewPager lays page n at n times its width, so the child whose left edge equals the
		// pager's width is page 1, the one now showing.
		for (int i = 0; i < banner.getChildCount(); i++)
		{
			if (banner.getChildAt(i).getLeft() == banner.getWidth())
			{
				((ViewGroup) banner.getChildAt(i)).getChildAt(0).performClick();
			}
		}
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchDetailsActivity.class.getName(), search.getComponent().getClassName());
		// A banner page opens a search for its content, here that of item 1.
		assertEquals(at(specifys, 1).get("content").getAsString(), search.getStringExtra("featureName"));

		// Position 1 is the first group's header row, right after the banner; its button opens
		// that type.
		JsonObject group = at(reply.getAsJsonArray("movieTypeMovies"), 0);
		list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.buttonGoToLook).performClick();
		Intent type = shadowOf(main).getNextStartedActivity();
		assertEquals(TypeActivity.class.getName(), type.getComponent().getClassName());
		assertEquals(group.get("movieType_id").getAsString(), type.getStringExtra("movieType_id"));
		assertEquals(group.get("movieType_name").getAsString(), type.getStringExtra("movieType_name"));
	}

	@Test
	public void typeTabShowsEveryTypeWithItsCountAndOpensIt() throws Exception
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = list(tab(main, 3, MainActivity_Fragment_Type.class));
		List<String> expected = new ArrayList<String>();
		for (JsonElement t : post(null, "/mainActivity_fragment_type_getMovieTypes").getAsJsonArray("movieTypes"))
		{
			String id = t.getAsJsonObject().get("_id").getAsString();
			// The expected label counts the type's movies by paging its whole feed, as the app's
			// row shows name(count).
			int count = pages("/typeActivity_getMoviesInitForMovieType", "/typeActivity_getMoviesNextForMovieType", "movieType_id", id).size();
			expected.add(t.getAsJsonObject().get("name").getAsString() + "(" + count + ")");
		}
		assertEquals(expected, titles(list));

		list.scrollToPosition(0);
		waitFor(holderAt(list, 0), 5000);
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.volleyImageView).performClick();
		Intent type = shadowOf(main).getNextStartedActivity();
		assertEquals(TypeActivity.class.getName(), type.getComponent().getClassName());
		// Rebuilds the label from the opened Intent's name and a fresh count for its movieType_id,
		// so this holds only if the first row opened its own type.
		assertEquals(expected.get(0), type.getStringExtra("movieType_name") + "(" + pages("/typeActivity_getMoviesInitForMovieType",
				"/typeActivity_getMoviesNextForMovieType", "movieType_id", type.getStringExtra("movieType_id")).size() + ")");
	}

	@Test
	public void screenNumberTabsSplitTallFromWideInThreeAndTwoColumns() throws Exception
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int screen = 1; screen <= 2; screen++)
		{
			// Tab 4 holds screen number 1 and tab 5 screen number 2.
			RecyclerView list = list(tab(main, 3 + screen, screen == 1 ? MainActivity_Fragment_ScreenNumber_One.class : MainActivity_Fragment_ScreenNumber_More.class));
			List<JsonObject> all = pages("/mainActivity_fragment_screenNumber_getMoviesInitForScreenNumber",
					"/mainActivity_fragment_screenNumber_getMoviesNextForScreenNumber", "screenNumber", String.valueOf(screen));
			for (JsonObject m : all)
			{
				// Screen 1 holds only items no wider than tall (width ≤ height); screen 2 only
				// items wider than tall.
				assertEquals(screen == 1, m.get("previewWidth").getAsDouble() <= m.get("previewHeight").getAsDouble());
			}
			// 4 - screen gives three columns for screen 1 and two for screen 2.
			assertEquals(4 - screen, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
			assertEquals(names(all), titles(list));
			list.scrollToPosition(0);
			waitFor(holderAt(list, 0), 5000);
			snapshot(main, "issue3-screen" + screen);
		}
	}

	@Test
	public void typeActivityShowsThatTypesWallpapers() throws Exception
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeActivity.class);
		// Both extras are read by TypeActivity; the title shown must be the name passed here.
		intent.putExtra("movieType_id", "t2");
		intent.putExtra("movieType_name", "动漫");
		Activity type = Robolectric.buildActivity(TypeActivity.class, intent).setup().get();
		assertEquals("动漫", text(type.getWindow().getDecorView(), R.id.textViewTitle));
		List<JsonObject> all = pages("/typeActivity_getMoviesInitForMovieType", "/typeActivity_getMoviesNextForMovieType", "movieType_id", "t2");
		for (JsonObject m : all)
		{
			// Every item of the feed must belong to the requested type.
			assertEquals("t2", m.get("movieType_id").getAsString());
		}
		assertEquals(names(all), titles(list(type.getWindow().getDecorView())));
	}

	@Test
	public void searchFillsLabelsSwitchesBatchAndOpensDetails() throws Exception
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// clickMenuItem returns whether the menu item was handled.
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_search));
		final Activity search = startNext(main);
		assertTrue(search instanceof SearchActivity);
		final int[] ids = {R.id.textViewFeature1, R.id.textViewFeature2, R.id.textViewFeature3, R.id.textViewFeature4,
				R.id.textViewFeature5, R.id.textViewFeature6, R.id.textViewFeature7, R.id.textViewFeature8};
		// A freshly inflated layout gives the labels as written in the XML; the wait below ends
		// once the activity's labels differ, that is, once the server's batch has been filled in.
		final List<String> layout = labels(android.view.LayoutInflater.from(search).inflate(R.layout.activity_search, null), ids);
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return !labels(search, ids).equals(layout);
			}
		}, 5000));
		final List<String> first = labels(search, ids);
		TextView change = (TextView) search.findViewById(R.id.textViewSwitch);
		assertEquals("换一批", change.getText().toString());
		change.performClick();
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return !labels(search, ids).equals(first);
			}
		}, 5000));
		List<String> second = labels(search, ids);
		// The new batch has 8 distinct, non-empty labels, and removeAll returning false means none
		// of them was in the first batch.
		assertTrue(new HashSet<String>(second).size() == 8 && !second.contains("") && !second.removeAll(first));
		snapshot(search, "issue3-search");

		// Tapping the third label opens search details titled with that label.
		search.findViewById(ids[2]).performClick();
		Activity byLabel = startNext(search);
		assertTrue(byLabel instanceof SearchDetailsActivity);
		assertEquals(labels(search, ids).get(2), text(byLabel.getWindow().getDecorView(), R.id.textViewTitle));
		((EditText) search.findViewById(R.id.editTextSearch)).setText("日落");
		search.findViewById(R.id.imageViewSearch).performClick();
		// A typed query opens the same details screen with the text as featureName.
		Intent typed = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchDetailsActivity.class.getName(), typed.getComponent().getClassName());
		assertEquals("日落", typed.getStringExtra("featureName"));
	}

	@Test
	public void searchDetailsShowsMatchesOrSaysNothingFound() throws Exception
	{
		Activity details = searchDetails("海边");
		assertEquals("海边", text(details.getWindow().getDecorView(), R.id.textViewTitle));
		List<JsonObject> all = pages("/searchDetalisActivity_getFeatureMoviesInit", "/searchDetalisActivity_getFeatureMoviesNext", "featureName", "海边");
		// Records, for each match, whether it matched by feature; a set of size 2 proves both
		// kinds of match are present.
		HashSet<Boolean> byFeature = new HashSet<Boolean>();
		for (JsonObject m : all)
		{
			boolean feature = m.get("feature").getAsString().equals("海边");
			assertTrue(feature || m.get("name").getAsString().contains("海边"));
			byFeature.add(feature);
		}
		assertEquals("matches by feature and by name", 2, byFeature.size());
		assertEquals(names(all), titles(list(details.getWindow().getDecorView())));

		// A text no movie matches: the list stays empty and the app shows the nothing-found toast.
		Activity none = searchDetails("没有这种壁纸zz");
		assertTrue(titles(list(none.getWindow().getDecorView())).isEmpty());
		assertEquals("什么也没有搜索到...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherUserDetailsShowsThatUsersUploads() throws Exception
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserInformationActivity.class);
		intent.putExtra("user_id", "u1");
		// The expected title is the user name as the server shows it to others.
		final String name = post(null, "/otherUserInformationActivity_getUserInformation", "user_id", "u1").getAsJsonObject("user").get("userName").getAsString();
		final Activity profile = Robolectric.buildActivity(OtherUserInformationActivity.class, intent).setup().get();
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				profile.findViewById(R.id.buttonGoToLook).performClick(); // opens nothing until the profile has loaded
				// peekNextStartedActivity leaves the Intent in place, so startNext below can still
				// take it.
				return shadowOf(profile).peekNextStartedActivity() != null;
			}
		}, 5000));
		Activity uploads = startNext(profile);
		assertTrue(uploads instanceof OtherUserDetailsActivity);
		assertEquals(name, text(uploads.getWindow().getDecorView(), R.id.textViewTitle));
		List<JsonObject> all = pages("/otherUserDetailsActivity_getMoviesInitForUser", "/otherUserDetailsActivity_getMoviesNextForUser", "user_id", "u1");
		for (JsonObject m : all)
		{
			assertEquals("u1", m.get("uploadUser_id").getAsString());
		}
		assertEquals(names(all), titles(list(uploads.getWindow().getDecorView())));
		// Saved to target/screens/issue3-useruploads.png.
		snapshot(uploads, "issue3-useruploads");
	}

	// ---- rules ----

	@Test
	public void fullPageAsksForTheNextAndShortPageEndsPaging() throws Exception
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = list(tab(main, 0, MainActivity_Fragment_AiYou.class));
		// The first load alone gives 25 movies plus the footer row that asks for the next page.
		assertEquals("a full page and the footer", 26, list.getAdapter().getItemCount());
		List<JsonObject> all = pages("/mainActivity_fragment_aiYou_getMoviesInitForAiYou", "/mainActivity_fragment_aiYou_getMoviesNextForAiYou");
		// More than 25 means at least one Next page had to be fetched.
		assertTrue(all.size() > 25);
		assertEquals(names(all), titles(list));
		// After the last, short page the footer row is gone, so the count equals the items.
		assertEquals("no footer after the short page", all.size(), list.getAdapter().getItemCount());
	}

	@Test
	public void nextPageContinuesAfterTheLastIdWithoutRepeats() throws Exception
	{
		// Each feed lists its Init path, its Next path, then the key/value pairs both requests
		// need.
		String[][] feeds = {{"/mainActivity_fragment_mostHot_getMoviesInitForMostHot", "/mainActivity_fragment_mostHot_getMoviesNextForMostHot"},
				{"/mainActivity_fragment_screenNumber_getMoviesInitForScreenNumber", "/mainActivity_fragment_screenNumber_getMoviesNextForScreenNumber", "screenNumber", "1"},
				{"/otherUserDetailsActivity_getMoviesInitForUser", "/otherUserDetailsActivity_getMoviesNextForUser", "user_id", "u1"}};
		for (String[] feed : feeds)
		{
			String[] kv = java.util.Arrays.copyOfRange(feed, 2, feed.length);
			JsonArray first = post(null, feed[0], kv).getAsJsonArray("movies");
			// The same pairs plus movie_id set to the fifth item's _id (index 4).
			String[] after = java.util.Arrays.copyOf(kv, kv.length + 2);
			after[kv.length] = "movie_id";
			after[kv.length + 1] = at(first, 4).get("_id").getAsString();
			JsonArray next = post(null, feed[1], after).getAsJsonArray("movies");
			// Next after item 4 must start with item 5: next[0] is first[5], next[1] is first[6],
			// and so on to the end of the first page; the feed needs at least five items.
			for (int i = 5; i < first.size(); i++)
			{
				assertEquals(at(first, i).get("_id"), at(next, i - 5).get("_id"));
			}
			HashSet<String> ids = new HashSet<String>();
			// Walking the whole feed, Set.add returns false on a repeated _id.
			for (JsonObject m : pages(feed[0], feed[1], kv))
			{
				assertTrue("no repeats", ids.add(m.get("_id").getAsString()));
			}
		}
	}

	@Test
	public void emptySearchShowsAToastAndOpensNothing() throws Exception
	{
		// Built directly with the search box left empty.
		Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search.findViewById(R.id.imageViewSearch).performClick();
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		// null means the tap started no activity.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	// ---- helpers ----

	private static Activity searchDetails(String text) throws Exception
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailsActivity.class);
		intent.putExtra("featureName", text);
		return Robolectric.buildActivity(SearchDetailsActivity.class, intent).setup().get();
	}

	/** Selects the tab as a user would and returns the page's view once its fragment is shown. */
	private static View tab(final MainActivity main, int position, final Class<? extends Fragment> type) throws Exception
	{
		((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(position).select();
		// A one-element array lets the callable hand the found view back.
		final View[] page = new View[1];
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				// The fragment manager may hold several fragments at once; the one of the wanted
				// class that has a view is taken, the last match winning.
				for (Fragment f : main.getSupportFragmentManager().getFragments())
				{
					if (type.isInstance(f) && f.getView() != null)
					{
						page[0] = f.getView();
					}
				}
				return page[0] != null;
			}
		}, 5000));
		return page[0];
	}

	/** The list inside the screen's BaseRecyclerViewFromFrameLayout, once its first load has ended. */
	private static RecyclerView list(View root) throws Exception
	{
		// The frame layout's first child is the SwipeRefreshLayout; the loop keeps the last
		// RecyclerView among its children, since it may hold other views as well.
		final SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((ViewGroup) root.findViewById(R.id.baseRecyclerViewFromFrameLayout)).getChildAt(0);
		RecyclerView found = null;
		for (int i = 0; i < swipe.getChildCount(); i++)
		{
			found = swipe.getChildAt(i) instanceof RecyclerView ? (RecyclerView) swipe.getChildAt(i) : found;
		}
		final RecyclerView list = found;
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				// Ready when an adapter is set, refreshing has ended, and either the list is empty
				// or row 0 is bound.
				return list.getAdapter() != null && !swipe.isRefreshing() && (list.getAdapter().getItemCount() == 0 || list.findViewHolderForAdapterPosition(0) != null);
			}
		}, 10000));
		return list;
	}

	/**
	 * Scrolls through the whole list as a user would, letting the footer load further pages, and
	 * returns each row's title (null for a row without one, e.g. the banner).
	 */
	private static List<String> titles(final RecyclerView list) throws Exception
	{
		List<String> out = new ArrayList<String>();
		// The bound is read anew each pass, as the item count grows when a page arrives; p
		// advances only on real rows.
		for (int p = 0; p < list.getAdapter().getItemCount(); )
		{
			final int position = p;
			list.scrollToPosition(position);
			assertTrue(waitFor(holderAt(list, position), 5000));
			// View type -1 is the footer row; showing it makes the app fetch the next page.
			if (list.getAdapter().getItemViewType(position) == -1)
			{
				assertTrue("the next page arrives", waitFor(new Callable<Boolean>()
				{
					@Override
					public Boolean call()
					{
						// Done once the footer's position holds a real row or lies past the end,
						// when no more rows came; the loop then retries the same position.
						return position >= list.getAdapter().getItemCount() || list.getAdapter().getItemViewType(position) != -1;
					}
				}, 5000));
				continue;
			}
			TextView title = (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textViewTitle);
			// null for a row without a title view, such as the banner.
			out.add(title == null ? null : title.getText().toString());
			p++;
		}
		return out;
	}

	private static Callable<Boolean> holderAt(final RecyclerView list, final int position)
	{
		return new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				// A position past the end also counts as done, so a wait on a shorter list returns
				// instead of running to the deadline.
				return position >= list.getAdapter().getItemCount() || list.findViewHolderForAdapterPosition(position) != null;
			}
		};
	}

	private static List<String> labels(Activity search, int[] ids)
	{
		return labels(search.getWindow().getDecorView(), ids);
	}

	private static List<String> labels(View root, int[] ids)
	{
		List<String> out = new ArrayList<String>();
		for (int id : ids)
		{
			// Each id must name a TextView, as text() casts the view.
			out.add(text(root, id));
		}
		return out;
	}

	private static JsonObject at(JsonArray array, int i)
	{
		// Throws if the element at i is not a JSON object.
		return array.get(i).getAsJsonObject();
	}

	private static List<String> names(Iterable<? extends JsonElement> movies)
	{
		List<String> out = new ArrayList<String>();
		for (JsonElement m : movies)
		{
			// Only the name field is kept, in feed order.
			out.add(m.getAsJsonObject().get("name").getAsString());
		}
		return out;
	}

	/** Every item of a paged feed, asked of the server directly: Init, then Next after the last _id until a short page. */
	private static List<JsonObject> pages(String init, String next, String... kv) throws Exception
	{
		List<JsonObject> out = new ArrayList<JsonObject>();
		JsonArray page = post(null, init, kv).getAsJsonArray("movies");
		while (true)
		{
			// A page never holds more than 25 items.
			assertTrue(page.size() <= 25);
			for (JsonElement m : page)
			{
				out.add(m.getAsJsonObject());
			}
			// A page under 25 ends paging: 60 items come as 25, 25, 10; with exactly 50 the third
			// request returns an empty page, which also ends it.
			if (page.size() < 25)
			{
				return out;
			}
			// Copies the caller's pairs with two spare slots for movie_id and the last _id
			// collected.
			String[] after = java.util.Arrays.copyOf(kv, kv.length + 2);
			after[kv.length] = "movie_id";
			after[kv.length + 1] = out.get(out.size() - 1).get("_id").getAsString();
			page = post(null, next, after).getAsJsonArray("movies");
		}
	}
}
