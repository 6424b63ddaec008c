/*
 * Robolectric tests of the skin screen: free night/day switching, buying a skin for gold, a skin
 * bought earlier being unlocked, and refusals for a visitor or a user without gold. The night/day
 * switch in the drawer header is tested as well. Skins are numbered 1 to 7, matching BUTTONS and
 * the relativeLayout_N rows. Button texts show each state: 使用中 for the skin in use, 使用 for one
 * that may be chosen and 5优币 for one still for sale. Results are checked in three places: the skin
 * saved in the setting file, the theme's colorPrimary on the live activity, and the server's gold
 * and consumption statuses.
 */
package com.my.lovebestapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.my.model.User;
import com.my.model.localgson.Setting;
import com.my.utils.HttpConnectTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.my.lovebestapplication.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Switching skins, buying one, night / day, and the purchase rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SkinTest
{
	/**
	 * Button ids in skin order: skin n is at index n − 1, as button() reads it.
	 */
	private static final int[] BUTTONS = { R.id.button_1_night, R.id.button_2_day, R.id.button_3_girl, R.id.button_4_aunt, R.id.button_5_seedling, R.id.button_6_fatso, R.id.button_7_gay };

	@Before
	public void setUp() throws Exception
	{
		prepareHost();
	}

	/** Starts the activity the given one asked for, keeping its controller (recreate() needs it). */
	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> startNext(Activity from) throws Exception
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Builds whatever class the intent names, hence the unchecked cast. Because this private
		// method hides AppTestSupport.startNext, tests that only need an Activity call that one by
		// its full name.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	private static ActivityController<Activity> openSkinsFromDrawer() throws Exception
	{
		Activity main = start(MainActivity.class).get();
		drawerItem(main, R.id.navigationView_item_theme);
		return startNext(main);
	}

	private static int colorPrimary(Activity activity)
	{
		// Resolved from the activity's current theme, so it follows the applied skin. It is 0 if
		// the attribute is missing.
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { R.attr.colorPrimary });
		int color = a.getColor(0, 0);
		a.recycle();
		return color;
	}

	/** The skin saved in the setting file (0: none saved). */
	private static int savedSkin()
	{
		TheApplication.setting = null;
		Setting setting = TheApplication.getSetting(RuntimeEnvironment.getApplication());
		return setting == null ? 0 : setting.getSkin();
	}

	private static String button(Activity skins, int skin)
	{
		return text(skins, BUTTONS[skin - 1]);
	}

	/** The user's gold and consumptions as the server holds them. */
	private static String serverGoldAndConsumptions(User user) throws Exception
	{
		// Builds strings such as "15 少女": the gold, then each consumption's status in the server's
		// order.
		String gold = userOnServer(user).get("gold").getAsString();
		JsonArray list = post(user, HttpConnectTool.consumptionActivity_getConsumptionInit).getAsJsonArray("consumptions");
		for (int i = 0; i < list.size(); i++)
		{
			gold += " " + list.get(i).getAsJsonObject().get("status").getAsString();
		}
		return gold;
	}

	@Test
	public void freeSkinIsSavedAndEveryScreenTakesItsColours() throws Exception
	{
		logIn(register());
		ActivityController<Activity> skins = openSkinsFromDrawer();
		// By default day (2) is in use, night (1) may be chosen freely, and skins 3 to 7 cost 5
		// each.
		assertEquals("使用中", button(skins.get(), 2));
		assertEquals("使用", button(skins.get(), 1));
		for (int skin = 3; skin <= 7; skin++)
		{
			assertEquals("5优币", button(skins.get(), skin));
		}

		skins.get().findViewById(R.id.relativeLayout_1_night).performClick();
		// Runs the work the click posted to the main looper, so the saved setting and the applied
		// theme can be checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, savedSkin());
		assertEquals("使用中", button(skins.get(), 1));
		assertEquals("使用", button(skins.get(), 2));
		int night = skins.get().getResources().getColor(R.color.skin1_primary);
		assertEquals(night, colorPrimary(skins.get()));

		// Back starts MainActivity, which must take the night colour as well.
		skins.get().findViewById(R.id.imageViewBack).performClick();
		Activity main = AppTestSupport.startNext(skins.get());
		assertEquals(night, colorPrimary(main));
	}

	@Test
	public void buyingASkinChargesFiveGoldAndUnlocksIt() throws Exception
	{
		User user = logIn(register());
		// The upload leaves 20 gold, so buying skin 3 for 5 should leave 15.
		upload(user);
		ActivityController<Activity> skins = openSkinsFromDrawer();
		skins.get().findViewById(R.id.relativeLayout_3_girl).performClick();
		assertTrue(waitForText((TextView) skins.get().findViewById(R.id.button_3_girl), "使用"));
		// The row's tag records the purchase state: 已购买 after buying, 未购买 before.
		assertEquals("已购买", skins.get().findViewById(R.id.relativeLayout_3_girl).getTag());
		assertTrue("the app logs in again for the new gold", waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return TheApplication.user.getGold() == 15;
			}
		}));
		// The server holds 15 gold and one consumption whose status is the bought skin.
		assertEquals("15 少女", serverGoldAndConsumptions(TheApplication.user));

		skins.get().findViewById(R.id.imageViewBack).performClick();
		Activity main = AppTestSupport.startNext(skins.get());
		// The new MainActivity's header must show the reduced gold.
		assertEquals("the gold shown drops", "15", text(header(main, R.id.textViewGoldCount)));
	}

	@Test
	public void aSkinBoughtOnceIsUnlockedLaterAndNotChargedAgain() throws Exception
	{
		User user = logIn(register());
		upload(user);
		// Bought through the server directly, so the screen can only learn of it from the server
		// when it loads.
		assertEquals("#购买成功#", post(user, HttpConnectTool.switchSkinActivity_skinConsumption, "status", "早苗").get("result").getAsString());
		ActivityController<SwitchSkinActivity> skins = start(SwitchSkinActivity.class);
		assertTrue("unlocked by switchSkinActivity_getSkin", waitForText((TextView) skins.get().findViewById(R.id.button_5_seedling), "使用"));

		skins.get().findViewById(R.id.relativeLayout_5_seedling).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing the bought skin saves 5 and applies its primary colour.
		assertEquals(5, savedSkin());
		assertTrue(waitForText((TextView) skins.get().findViewById(R.id.button_5_seedling), "使用中"));
		assertEquals(skins.get().getResources().getColor(R.color.skin5_primary), colorPrimary(skins.get()));
		assertEquals("15 早苗", serverGoldAndConsumptions(user));
		// A second purchase is refused with its own message, and gold and consumptions read the
		// same before and after it.
		assertEquals("您已购买过该皮肤", post(user, HttpConnectTool.switchSkinActivity_skinConsumption, "status", "早苗").get("result").getAsString());
		assertEquals("15 早苗", serverGoldAndConsumptions(user));
	}

	/** Opens the skin screen, waits for its purchase list, taps the locked 姨妈 row and checks it stays locked. */
	private static void tapLockedSkin(String toast) throws Exception
	{
		final SwitchSkinActivity skins = start(SwitchSkinActivity.class).get();
		assertTrue(waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				// The progress dialog hiding is taken as the end of loading the purchase list, so
				// the tap meets a loaded screen.
				return !skins.progressDialog.isShowing();
			}
		}));
		// Earlier toasts are cleared so the wait sees only the one from this tap.
		ShadowToast.reset();
		skins.findViewById(R.id.relativeLayout_4_aunt).performClick();
		assertTrue(waitForToast(toast));
		assertEquals("5优币", button(skins, 4));
		assertEquals("未购买", skins.findViewById(R.id.relativeLayout_4_aunt).getTag());
		// A refusal leaves the row unbought and no skin saved.
		assertEquals(0, savedSkin());
	}

	@Test
	public void aVisitorOrAUserShortOfGoldGetsTheServersTextAndNothingIsCharged() throws Exception
	{
		// Run first as a visitor, then as a registered user who holds no gold because nothing was
		// uploaded.
		tapLockedSkin("请先登录");
		User user = logIn(register());
		tapLockedSkin("优币不足,购买皮肤需要5优币");
		// Just "0": no gold and no consumption records.
		assertEquals("0", serverGoldAndConsumptions(user));
	}

	@Test
	public void nightDaySwitchInTheDrawerHeader() throws Exception
	{
		ActivityController<MainActivity> main = start(MainActivity.class);
		int[] colors = { R.color.skin1_primary, R.color.skin2_primary };
		// With no skin saved, the first tap saves night (1) and the second day (2). Each tap
		// applies that skin's primary colour to the live MainActivity.
		for (int skin = 1; skin <= 2; skin++)
		{
			header(main.get(), R.id.imageViewSwitchSkin).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(skin, savedSkin());
			assertEquals(main.get().getResources().getColor(colors[skin - 1]), colorPrimary(main.get()));
		}
	}
}
