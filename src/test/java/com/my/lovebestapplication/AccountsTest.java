/*
 * Drives account features end to end through real screens under Robolectric. Each test registers
 * or logs in users through AppTestSupport's server calls, then starts activities with start or
 * follows what a screen launched with next. It types and clicks, then checks both the widgets and
 * the server's copy of the user. Every started activity is kept in controllers so tearDown can
 * destroy them. The helpers wait on asynchronous server replies instead of assuming them. The
 * tests are split into end-to-end jobs and single validation rules.
 */
package com.my.lovebestapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.my.model.User;
import com.my.utils.UserLevelTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import cn.smssdk.SmsSdkManager;

import static com.my.lovebestapplication.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts and people, run from their screens against the stub server and the SMS stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountsTest
{
	/**
	 * Converts between User objects and JsonObject, used to rebuild a user from a server reply or
	 * to alter one field before storing it.
	 */
	private final Gson gson = new Gson();
	/**
	 * Every controller created by start, in creation order, so tearDown can destroy the activities
	 * a test left open.
	 */
	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();

	@Before
	public void setUp() throws Exception
	{
		// Readies the host environment before each test; AppLauncher makes the same call.
		prepareHost();
	}

	@After
	public void tearDown()
	{
		// Destroys newest first, so a screen goes before the one that launched it. An activity
		// that is already destroyed can throw, and that is ignored so the rest are still cleaned
		// up.
		for (int i = controllers.size() - 1; i >= 0; i--)
		{
			try
			{
				controllers.get(i).destroy();
			}
			catch (RuntimeException e)
			{
				// already gone
			}
		}
		// Runs only after the activities are gone and releases the application-wide SMS manager
		// that the registration screens send through.
		SmsSdkManager.getInstance(RuntimeEnvironment.getApplication()).destroySms();
	}

	// ---- jobs ----

	@Test
	public void logInFromTheDrawerShowsTheUserInMainActivity() throws Exception
	{
		// register creates the account on the server without logging in, so MainActivity starts as
		// a visitor.
		User u = register();
		Activity main = start(MainActivity.class);
		assertEquals("未登录", text(main, R.id.textViewHomeUser));
		// With no user stored, tapping the drawer avatar launches LoginActivity rather than the
		// profile.
		header(main, R.id.roundedVolleyImageViewAvatar).performClick();
		final Activity login = next(main);
		assertTrue(login instanceof LoginActivity);
		type(login, R.id.editTextLoginName, u.getUserName());
		type(login, R.id.editTextPassword, PASSWORD);
		click(login, R.id.buttonLogin);
		// Login replies asynchronously; the screen finishing is the sign that it succeeded and
		// stored the user.
		assertTrue(waitFor(() -> login.isFinishing()));
		User stored = TheApplication.getUser(main);
		assertEquals(u.get_id(), stored.get_id());
		// Each login issues a fresh key, so the stored key must differ from the one register
		// returned.
		assertNotEquals("a new loginKey", u.getLoginKey(), stored.getLoginKey());
		assertEquals(shown(u.getUserName()), text(main, R.id.textViewHomeUser));
		assertEquals(shown(u.getUserName()), text(header(main, R.id.textViewUser)));
		// A fresh account has level 0, no gold and no sex set, hence LV0, 0 and the unknown-sex
		// icon.
		assertEquals("LV0", text(header(main, R.id.textViewVip)));
		assertEquals("0", text(header(main, R.id.textViewGoldCount)));
		assertEquals(R.mipmap.activity_main_navigationview_sex_unknown, resId((ImageView) header(main, R.id.imageViewSex)));
		openDrawerAndSnap(main, "accounts-1-login");
	}

	@Test
	public void registerByPhoneOverFourScreensReturnsToMainWithTheNewUser() throws Exception
	{
		Activity main = start(MainActivity.class);
		Activity login = start(new Intent(main, LoginActivity.class));
		// The register button finishes LoginActivity as it opens the phone-code screen.
		click(login, R.id.buttonRigist);
		Activity getCode = next(login);
		assertTrue(login.isFinishing());
		click(getCode, R.id.relativeLayoutCountry);
		assertTrue(waitFor(() -> popup() != null && popup().isShowing()));
		ListView countries = (ListView) popup().getContentView().findViewById(R.id.listView);
		// Row 1 of the country list is obtained without scrolling by asking the adapter for its
		// view directly; it must be 中国香港, with code +852.
		View hongKong = countries.getAdapter().getView(1, null, countries);
		assertEquals("中国香港", text(hongKong, R.id.textViewCountryName));
		hongKong.performClick();
		// Choosing a country dismisses the popup at once and copies its name and code onto the
		// screen.
		assertFalse(popup().isShowing());
		assertEquals("中国香港", text(getCode, R.id.textViewCountry));
		assertEquals("+852", text(getCode, R.id.textViewCountryPhoneCode));

		String phone = newPhone();
		Activity validate = validateScreen(getCode, phone);
		assertEquals("+852" + phone, text(validate, R.id.textViewPhone));
		// smsCode is looked up under +852, which proves the code went out with the chosen country
		// code rather than the default one.
		type(validate, R.id.editTextPhoneVerificationCode, smsCode("+852", phone));
		click(validate, R.id.buttonNext);
		// The next screen starts only after the code check replies, so nextWhenStarted waits for
		// it.
		Activity setPassword = nextWhenStarted(validate);
		assertTrue(setPassword instanceof RegistActivity_SetPassword);

		String name = newName();
		type(setPassword, R.id.editTextPassword, PASSWORD);
		type(setPassword, R.id.editTextConfirmPassword, PASSWORD);
		type(setPassword, R.id.editTextUserName, name);
		click(setPassword, R.id.buttonRegistrationCompleted);
		Activity done = nextWhenStarted(setPassword);
		assertTrue(done instanceof RegistActivity_CompletedTips);
		snapshot(done, "accounts-2-registered");
		// The completed-tips screen appears only once the new user has been stored locally.
		assertEquals(name, TheApplication.getUser(done).getUserName());
		click(done, R.id.buttonOk);
		assertTrue(done.isFinishing());
		assertEquals(shown(name), text(main, R.id.textViewHomeUser));

		// Logging in directly with the phone number and password must reach the same account,
		// which shows that registration bound the number to it.
		JsonObject again = post(null, "/loginActivity_login", "loginName", phone, "password", PASSWORD, "machineInformation", "test");
		assertEquals(TheApplication.getUser(main).get_id(), again.getAsJsonObject("user").get("_id").getAsString());
	}

	@Test
	public void storedUserIsLoggedInAgainAtStartAndRefreshed() throws Exception
	{
		User u = register();
		logIn(u);
		upload(u); // +20 gold, +10 experience on the server only
		TheApplication.user = null; // a new process: only the stored file is left
		((TheApplication) RuntimeEnvironment.getApplication()).autoLogin();
		final Activity main = start(MainActivity.class);
		// The stored user still holds 0 gold, so seeing 20 proves autoLogin fetched the server's
		// copy; that copy arrives asynchronously, hence the wait.
		assertTrue(waitFor(() -> "20".equals(text(header(main, R.id.textViewGoldCount)))));
		// The expected level is derived from the 10 experience points by the same UserLevelTool,
		// so no level threshold is hard-coded here.
		assertEquals("LV" + UserLevelTool.getUserLevel(10), text(header(main, R.id.textViewVip)));
		assertEquals(20, TheApplication.getUser(main).getGold());
		assertEquals(shown(u.getUserName()), text(main, R.id.textViewHomeUser));
	}

	@Test
	public void ownProfileShowsTheStoredUserAndOpensTheCollection() throws Exception
	{
		User u = register();
		// Both updates go straight to the server. The second reply already carries the signature
		// set by the first, so storing that reply logs in a user with both fields.
		update(u, "signature", "今天也要开心");
		logIn(gson.fromJson(update(u, "sex", "男").get("user"), User.class));
		Activity main = start(MainActivity.class);
		// With a user stored, the same avatar tap opens the user's own profile instead of
		// LoginActivity.
		header(main, R.id.roundedVolleyImageViewAvatar).performClick();
		Activity profile = next(main);
		assertTrue(profile instanceof UserInformationActivity);
		assertEquals(shown(u.getUserName()), text(profile, R.id.textViewUserName));
		assertEquals("今天也要开心", text(profile, R.id.textViewSignature));
		assertEquals("0", text(profile, R.id.textViewLvNumber));
		// Experience is shown as current/limit; a new account shows 0/100.
		assertEquals("0/100", text(profile, R.id.textViewLevelExp));
		assertEquals("0", text(profile, R.id.textViewFollowCount));
		assertEquals("0", text(profile, R.id.textViewFansCount));
		assertEquals(R.mipmap.activity_main_navigationview_sex_boy, resId((ImageView) profile.findViewById(R.id.imageViewSex)));
		snapshot(profile, "accounts-4-profile");
		click(profile, R.id.cardViewCollection);
		// next consumes each started intent, so the second check sees only the one the go-to-look
		// button started.
		assertTrue(next(profile) instanceof CollectionActivity);
		click(profile, R.id.buttonGoToLook);
		assertTrue(next(profile) instanceof CollectionActivity);
	}

	@Test
	public void editSexBirthdayAndRandomAvatarStoresTheReturnedUserAndMainActivityShowsIt() throws Exception
	{
		User u = register();
		logIn(u);
		Activity main = start(MainActivity.class);
		header(main, R.id.roundedVolleyImageViewAvatar).performClick();
		Activity profile = next(main);
		click(profile, R.id.buttonEditUserInformation);
		final Activity edit = next(profile);
		assertTrue(edit instanceof UserInformationActivity_Edit);

		// Sex, birthday and avatar are each chosen in a popup; each change goes to the server and
		// the stored user is replaced by the reply.
		click(edit, R.id.frameLayoutSex);
		click(popup().getContentView(), R.id.imageViewGirl);
		assertTrue(waitFor(() -> "女".equals(text(edit, R.id.textViewSex))));
		assertFalse(popup().isShowing());
		// MainActivity, still open underneath, reflects the new sex without being restarted.
		assertEquals(R.mipmap.activity_main_navigationview_sex_girl, resId((ImageView) header(main, R.id.imageViewSex)));

		click(edit, R.id.frameLayoutBirthday);
		((DatePicker) popup().getContentView().findViewById(R.id.datePicker)).updateDate(1995, 0, 7);
		// DatePicker months are zero-based, so month 0 is January and the screen shows 1995-01-07.
		click(popup().getContentView(), R.id.textViewOk);
		assertTrue(waitFor(() -> "1995-01-07".equals(text(edit, R.id.textViewBirthday))));

		click(edit, R.id.cardViewAvatar);
		click(popup().getContentView(), R.id.linearLayoutRandom);
		// The random choice picks one of the numbered default avatars, so only the URL's pattern
		// is checked.
		assertTrue(waitFor(() -> TheApplication.user.getAvatarUrl().matches("/avatar_\\d\\.png")));
		// avatarShown stays null until the drawer has a bitmap loaded over the network, so this
		// waits for that image.
		assertTrue(waitFor(() -> avatarShown(main) != null));

		JsonObject held = userOnServer(u);
		assertEquals("女", held.get("sex").getAsString());
		// The server holds the birthday as epoch milliseconds; the expected value is local
		// midnight of that date in the JVM's default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1995-01-07").getTime(), held.get("birthday").getAsLong());
		assertEquals(TheApplication.user.getAvatarUrl(), held.get("avatarUrl").getAsString());
		snapshot(edit, "accounts-5-edit");
	}

	@Test
	public void avatarFromTheGalleryIsUploadedStoredAndServed() throws Exception
	{
		final User u = register();
		logIn(u);
		Activity main = start(MainActivity.class);
		Activity edit = start(new Intent(main, UserInformationActivity_Edit.class));
		// The avatar URL before any gallery pick, kept to prove below that an unusable pick
		// changes nothing.
		String avatarUrl = TheApplication.user.getAvatarUrl();
		click(edit, R.id.cardViewAvatar);
		click(popup().getContentView(), R.id.linearLayoutGallery);
		// The picker is started for a result, and the test answers it itself through the shadow's
		// receiveResult.
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(documentWithoutPath()));
		// This waitFor must time out after 1000 ms, meaning the URL stayed unchanged for the whole
		// second; String.valueOf lets a null URL compare as text.
		assertFalse("a picker without a file path uploads nothing", waitFor(() -> !String.valueOf(avatarUrl).equals(String.valueOf(TheApplication.user.getAvatarUrl())), 1000));

		click(edit, R.id.cardViewAvatar);
		click(popup().getContentView(), R.id.linearLayoutGallery);
		pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A 200x200 solid red PNG is written to external storage so the second pick has a real
		// file path.
		File picture = new File(Environment.getExternalStorageDirectory(), "picked.png");
		Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(picture);
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// Uploaded avatars are named after the user's id, unlike the numbered random ones.
		assertTrue(waitFor(() -> TheApplication.user.getAvatarUrl().startsWith("/avatar_" + u.get_id())));
		assertEquals(TheApplication.user.getAvatarUrl(), userOnServer(u).get("avatarUrl").getAsString());
		// The lovebest.ngnixRootUrl system property gives the image root. Reading the file back
		// checks the uploaded pixels, not just the URL.
		InputStream served = new URL(System.getProperty("lovebest.ngnixRootUrl") + TheApplication.user.getAvatarUrl()).openStream();
		Bitmap avatar = BitmapFactory.decodeStream(served);
		served.close();
		// Checking the centre pixel still works if the image was rescaled, and it tells the red
		// picture apart from any default avatar.
		assertEquals(Color.RED, avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2));
		assertTrue(waitFor(() -> avatarShown(main) != null));
		Bitmap shown = avatarShown(main);
		// The drawer's bitmap must be the same red picture, which shows MainActivity loaded the
		// new URL.
		assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		openDrawerAndSnap(main, "accounts-5-gallery-avatar");
	}

	@Test
	public void editSignatureAndUserNameScreensRefuseEmptyInputAndStoreTheUser() throws Exception
	{
		User u = register();
		logIn(u);
		Activity main = start(MainActivity.class);
		Activity edit = start(new Intent(main, UserInformationActivity_Edit.class));
		click(edit, R.id.cardViewSignature);
		final Activity signature = next(edit);
		// Saving an empty signature only shows the tip and leaves the screen open.
		click(signature, R.id.textViewSave);
		assertEquals("签名不能为空", text(signature, R.id.textViewTips));
		type(signature, R.id.editTextSignature, "一句新的签名");
		click(signature, R.id.textViewSave);
		// A valid save finishes the screen once the server replies, and the stored user then
		// carries the new signature.
		assertTrue(waitFor(() -> signature.isFinishing()));
		assertEquals("一句新的签名", TheApplication.getUser(main).getSignature());

		edit = start(new Intent(main, UserInformationActivity_Edit.class));
		click(edit, R.id.frameLayoutUserName);
		final Activity userName = next(edit);
		click(userName, R.id.textViewSave);
		assertEquals("用户名不能为空", text(userName, R.id.textViewTips));
		String name = newName();
		type(userName, R.id.editTextLoginName, name);
		click(userName, R.id.textViewSave);
		assertTrue(waitFor(() -> userName.isFinishing()));
		// MainActivity shows the new name cut by shown, because generated names may be longer than
		// five characters.
		assertEquals(shown(name), text(main, R.id.textViewHomeUser));

		// Both edits must also be on the server, not only in the stored user.
		JsonObject held = userOnServer(u);
		assertEquals("一句新的签名", held.get("signature").getAsString());
		assertEquals(name, held.get("userName").getAsString());
	}

	@Test
	public void logOutRemovesTheStoredUserAndMainActivityShowsNotLoggedIn() throws Exception
	{
		User u = register();
		logIn(u);
		Activity main = start(MainActivity.class);
		assertEquals(shown(u.getUserName()), text(main, R.id.textViewHomeUser));
		Activity edit = start(new Intent(main, UserInformationActivity_Edit.class));
		click(edit, R.id.cardViewLoginExit);
		// Logging out needs no server reply: the edit screen finishes and the stored user is gone
		// at once, so there is no waitFor.
		assertTrue(edit.isFinishing());
		assertNull(TheApplication.getUser(main));
		assertEquals("未登录", text(main, R.id.textViewHomeUser));
	}

	@Test
	public void otherUsersProfileFollowThenUnfollowRestoresBothCounts() throws Exception
	{
		// b is prepared entirely through server calls and never logs in; only a is stored as the
		// current user.
		User b = register();
		update(b, "signature", "我是被关注的人");
		update(b, "sex", "女");
		User a = register();
		logIn(a);
		// The screen loads the profile named by the user_id extra, so its fields fill in only
		// after the reply, hence the wait.
		final Activity other = start(new Intent(RuntimeEnvironment.getApplication(), OtherUserInformationActivity.class).putExtra("user_id", b.get_id()));
		assertTrue(waitFor(() -> shown(b.getUserName()).equals(text(other, R.id.textViewUserName))));
		assertEquals("我是被关注的人", text(other, R.id.textViewSignature));
		assertEquals("0", text(other, R.id.textViewLvNumber));
		assertEquals(R.mipmap.activity_main_navigationview_sex_girl, resId((ImageView) other.findViewById(R.id.imageViewSex)));
		assertEquals("0", text(other, R.id.textViewFollowCount));
		assertEquals("0", text(other, R.id.textViewFansCount));
		assertEquals("+关注", text(other, R.id.buttonFollow));

		click(other, R.id.buttonFollow);
		assertTrue(waitFor(() -> "已关注".equals(text(other, R.id.buttonFollow))));
		// Following raises b's fan count on screen and on the server, and a's follow count on the
		// server.
		assertEquals("1", text(other, R.id.textViewFansCount));
		assertEquals(1, userOnServer(b).get("fansCount").getAsInt());
		assertEquals(1, userOnServer(a).get("followCount").getAsInt());
		snapshot(other, "accounts-7-other-user");

		// A second click on the same button unfollows, and every count returns to 0.
		click(other, R.id.buttonFollow);
		assertTrue(waitFor(() -> "+关注".equals(text(other, R.id.buttonFollow))));
		assertEquals("0", text(other, R.id.textViewFansCount));
		assertEquals(0, userOnServer(b).get("fansCount").getAsInt());
		assertEquals(0, userOnServer(a).get("followCount").getAsInt());

		click(other, R.id.buttonGoToLook);
		Activity uploads = next(other);
		assertTrue(uploads instanceof OtherUserDetailsActivity);
		// The go-to-look button passes b's id on, not the logged-in user's.
		assertEquals(b.get_id(), uploads.getIntent().getStringExtra("user_id"));
	}

	@Test
	public void followedUsersAreListedNewestFirstAndARowOpensTheProfile() throws Exception
	{
		User b = register();
		User c = register();
		update(c, "signature", "后关注的人");
		User a = register();
		logIn(a);
		// The follows are made through the server in a fixed order, b then c, so c is the newer
		// one.
		post(a, "/otherUserInformationActivity_doFollow", "target_id", b.get_id());
		post(a, "/otherUserInformationActivity_doFollow", "target_id", c.get_id());
		Activity main = start(MainActivity.class);
		drawerItem(main, R.id.navigationview_item_follow);
		Activity follows = next(main);
		assertTrue(follows instanceof FollowUserActivity);
		// Newest first: c's row comes before b's.
		List<View> rows = rows(follows, 2);
		assertEquals(c.getUserName(), text(rows.get(0), R.id.textViewUserName));
		assertEquals("后关注的人", text(rows.get(0), R.id.textViewSignature));
		assertEquals(b.getUserName(), text(rows.get(1), R.id.textViewUserName));
		snapshot(follows, "accounts-8-follows");
		rows.get(0).findViewById(R.id.relativeLayout).performClick();
		Activity profile = next(follows);
		assertTrue(profile instanceof OtherUserInformationActivity);
		assertEquals(c.get_id(), profile.getIntent().getStringExtra("user_id"));
		ListView list = (ListView) follows.findViewById(R.id.loadMoreListView);
		// Rebinding row 0's view for b's position imitates recycling. b has no signature, so the
		// adapter has to clear the old text rather than keep c's.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, rows.get(0), list);
		assertEquals("a recycled row keeps no other user's signature", "", text(rows.get(0), R.id.textViewSignature));
	}

	@Test
	public void purchasesListSkinsAndPaidDownloadsNewestFirst() throws Exception
	{
		User a = register();
		logIn(a);
		// upload gives a the gold that the two purchases below spend.
		upload(a);
		// The skin is bought first and the download made second, so the download is the newer
		// entry.
		assertEquals("#购买成功#", post(a, "/switchSkinActivity_skinConsumption", "status", "少女").get("result").getAsString());
		assertNotNull(post(a, "/lookDetailsActivity_doDownload", "target_id", "m02").get("downloadUrl"));
		Activity main = start(MainActivity.class);
		drawerItem(main, R.id.navigationview_item_consumption);
		Activity purchases = next(main);
		assertTrue(purchases instanceof ConsumptionActivity);
		List<View> rows = rows(purchases, 2);
		// Item m02 is listed as 雪山之巅 for 3 coins and the skin as 少女 for 5, newest first.
		assertEquals("雪山之巅", text(rows.get(0), R.id.textViewName));
		assertEquals("3优币", text(rows.get(0), R.id.textViewGold));
		assertEquals("少女", text(rows.get(1), R.id.textViewName));
		assertEquals("5优币", text(rows.get(1), R.id.textViewGold));
		// Purchase times are shown as yyyy-MM-dd HH:mm:ss.
		assertTrue(text(rows.get(1), R.id.textViewTime).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		snapshot(purchases, "accounts-9-purchases");
	}

	// ---- rules ----

	@Test
	public void loginChecksEmptyFieldsThenThePasswordInTheCodesOrder() throws Exception
	{
		String phone = newPhone();
		// register(phone) ties the account to this number, which the login below uses as its login
		// name.
		User u = register(phone);
		final Activity login = start(LoginActivity.class);
		// Both fields empty, and only the name filled, give the same tip; the button staying
		// enabled shows the check ran before any request.
		click(login, R.id.buttonLogin);
		assertEquals("用户名和密码不能为空", text(login, R.id.textViewTips));
		type(login, R.id.editTextLoginName, phone);
		click(login, R.id.buttonLogin);
		assertEquals("用户名和密码不能为空", text(login, R.id.textViewTips));
		assertTrue("no request was sent", login.findViewById(R.id.buttonLogin).isEnabled());
		type(login, R.id.editTextPassword, PASSWORD + "x");
		click(login, R.id.buttonLogin);
		// A wrong password reaches the server, whose refusal is shown as the tip, and no user is
		// stored.
		assertTrue(waitFor(() -> "密码错误".equals(text(login, R.id.textViewTips))));
		assertNull(TheApplication.getUser(login));
		type(login, R.id.editTextPassword, PASSWORD);
		click(login, R.id.buttonLogin);
		assertTrue(waitFor(() -> login.isFinishing()));
		assertEquals(u.get_id(), TheApplication.getUser(login).get_id());
		// Started on its own, LoginActivity opens MainActivity after a successful login.
		assertTrue(next(login) instanceof MainActivity);
	}

	@Test
	public void registrationChecksInTheCodesOrderAndATakenPhoneOrName() throws Exception
	{
		String takenPhone = newPhone();
		User taken = register(takenPhone);
		final Activity getCode = start(RegistActivity_GetPhoneVerificationCode.class);
		type(getCode, R.id.editTextPhone, takenPhone);
		click(getCode, R.id.buttonGetVerificationCode);
		// The number is checked with the server before any SMS goes out: the tip appears, no code
		// is logged for the number and no next screen starts.
		assertTrue(waitFor(() -> "该手机号已注册".equals(text(getCode, R.id.textViewTips))));
		assertNull(smsCode("+86", takenPhone));
		assertNull(shadowOf(getCode).peekNextStartedActivity());

		// SetPassword is started directly with the extras the code screen would pass, skipping the
		// SMS step.
		final Activity setPassword = start(new Intent(RuntimeEnvironment.getApplication(), RegistActivity_SetPassword.class)
				.putExtra("countryPhoneCode", "+86").putExtra("phoneNumber", newPhone()));
		click(setPassword, R.id.buttonRegistrationCompleted);
		// The local checks run one at a time in this order: empty password, passwords that differ,
		// empty user name. Each click shows only the first check that fails.
		assertEquals("密码不能为空", text(setPassword, R.id.textViewTips));
		type(setPassword, R.id.editTextPassword, PASSWORD);
		type(setPassword, R.id.editTextConfirmPassword, PASSWORD + "x");
		click(setPassword, R.id.buttonRegistrationCompleted);
		assertEquals("俩次输入密码不相同", text(setPassword, R.id.textViewTips));
		type(setPassword, R.id.editTextConfirmPassword, PASSWORD);
		click(setPassword, R.id.buttonRegistrationCompleted);
		assertEquals("用户名不能为空", text(setPassword, R.id.textViewTips));
		type(setPassword, R.id.editTextUserName, taken.getUserName());
		click(setPassword, R.id.buttonRegistrationCompleted);
		// A taken user name is caught only by the server, hence the wait.
		assertTrue(waitFor(() -> "用户名已存在".equals(text(setPassword, R.id.textViewTips))));

		// Reaching SetPassword with an already registered number is refused at completion too, so
		// no user is stored and nothing starts.
		final Activity takenNumber = start(new Intent(RuntimeEnvironment.getApplication(), RegistActivity_SetPassword.class)
				.putExtra("countryPhoneCode", "+86").putExtra("phoneNumber", takenPhone));
		type(takenNumber, R.id.editTextPassword, PASSWORD);
		type(takenNumber, R.id.editTextConfirmPassword, PASSWORD);
		type(takenNumber, R.id.editTextUserName, newName());
		click(takenNumber, R.id.buttonRegistrationCompleted);
		assertTrue(waitFor(() -> "该手机号已注册".equals(text(takenNumber, R.id.textViewTips))));
		assertNull(TheApplication.getUser(takenNumber));
		assertNull(shadowOf(takenNumber).peekNextStartedActivity());
	}

	@Test
	public void wrongSmsCodeKeepsTheUserThereAndResendWorksAfterTheCountdown() throws Exception
	{
		Activity getCode = start(RegistActivity_GetPhoneVerificationCode.class);
		// The default country code is read off the screen, so smsCode matches whatever code the
		// screen sent with.
		String countryPhoneCode = text(getCode, R.id.textViewCountryPhoneCode);
		String phone = newPhone();
		final Activity validate = validateScreen(getCode, phone);
		// Taken just after the code screen opened, so a countdown of about 60 s ends below the
		// 61500 ms checked later.
		long sentAt = System.currentTimeMillis();
		final Button next = (Button) validate.findViewById(R.id.buttonNext);
		final Button resend = (Button) validate.findViewById(R.id.buttonResendPhoneVerificationCode);
		type(validate, R.id.editTextPhoneVerificationCode, "0000"); // the stand-in's codes are 1000..9999
		next.performClick();
		// A wrong code shows a toast and re-enables Next for a retry; the screen stays open and
		// starts nothing.
		assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) && next.isEnabled()));
		assertFalse(validate.isFinishing());
		assertNull(shadowOf(validate).peekNextStartedActivity());

		assertFalse(resend.isEnabled());
		// The resend button stays disabled during the countdown; 180000 ms is only an upper bound
		// for the wait.
		assertTrue("countdown over", waitFor(() -> resend.isEnabled(), 180000));
		// The countdown is allowed 60 s plus 1.5 s of slack for test overhead.
		assertTrue("60 seconds on the clock", System.currentTimeMillis() - sentAt < 61500);
		assertEquals("重发验证码", resend.getText().toString());
		// Counts the SMS log lines before resending. Exactly one more must appear, and the button
		// text must return to the countdown form.
		int sent = ShadowLog.getLogsForTag("SMSSDK").size();
		resend.performClick();
		assertTrue(waitFor(() -> ShadowLog.getLogsForTag("SMSSDK").size() == sent + 1 && resend.getText().toString().endsWith("秒后可重发")));
		// smsCode returns the last code logged for the number, which is the resent one.
		type(validate, R.id.editTextPhoneVerificationCode, smsCode(countryPhoneCode, phone));
		next.performClick();
		assertTrue(nextWhenStarted(validate) instanceof RegistActivity_SetPassword);
	}

	@Test
	public void visitorOrWrongLoginKeyGetsTheServersTextForPerUserLists() throws Exception
	{
		Activity main = start(MainActivity.class);
		// As a visitor, the purchases screen still starts, and the server's refusal text comes
		// back as a toast.
		drawerItem(main, R.id.navigationview_item_consumption);
		next(main);
		assertTrue(waitForToast("请先登录"));

		// Clears the first toast so the second wait cannot match it.
		ShadowToast.reset();
		// A real registered user with only loginKey replaced is stored as logged in, so the
		// request headers carry a wrong key.
		JsonObject wrongKey = gson.toJsonTree(register()).getAsJsonObject();
		wrongKey.addProperty("loginKey", "wrong-key");
		logIn(gson.fromJson(wrongKey, User.class));
		drawerItem(main, R.id.navigationview_item_follow);
		next(main);
		assertTrue(waitForToast("请先登录"));
	}

	// ---- helpers ----

	private Activity start(Class<? extends Activity> type) throws Exception
	{
		// Builds an explicit intent for the class from the application context.
		return start(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	private Activity start(Intent intent) throws Exception
	{
		// The class is read from the intent's component, so only explicit intents work here.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup drives the activity through create, start, resume and visible, as a real launch
		// would; the controller is kept for tearDown.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.add(controller);
		return controller.get();
	}

	/** Starts, as the system would, what the activity asked for last. */
	private Activity next(Activity from) throws Exception
	{
		// getNextStartedActivity removes the intent it returns, so each launch is handed out once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		return start(intent);
	}

	private Activity nextWhenStarted(final Activity from) throws Exception
	{
		// Peeking leaves the intent in place while waiting for an asynchronous start, so next can
		// still take it.
		assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
		return next(from);
	}

	/** From the first screen of the registration to the code screen, for this number. */
	private Activity validateScreen(Activity getCode, String phone) throws Exception
	{
		type(getCode, R.id.editTextPhone, phone);
		click(getCode, R.id.buttonGetVerificationCode);
		// The code screen starts only after the number is accepted, hence the wait.
		Activity validate = nextWhenStarted(getCode);
		assertTrue(validate instanceof RegistActivity_ValidatePhoneVerificationCode);
		return validate;
	}

	static void click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
	}

	static void click(View parent, int id)
	{
		parent.findViewById(id).performClick();
	}

	static void type(Activity activity, int id, String text)
	{
		((EditText) activity.findViewById(id)).setText(text);
	}

	static int resId(ImageView view)
	{
		// Robolectric records the resource a drawable was created from; 0 means it did not come
		// from a resource.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static void openDrawerAndSnap(Activity main, String name) throws Exception
	{
		((DrawerLayout) main.findViewById(R.id.drawerlayout)).openDrawer(GravityCompat.START);
		// The condition never holds, so this only lets 500 ms pass for the drawer to open before
		// the snapshot; the result is ignored.
		waitFor(() -> false, 500);
		snapshot(main, name);
	}

	/** The drawer's avatar picture once one came from the server (not the default), else null. */
	static Bitmap avatarShown(Activity main)
	{
		ImageView avatar = (ImageView) header(main, R.id.roundedVolleyImageViewAvatar);
		// A default avatar comes from a resource and has a resId, while a loaded image has none,
		// so only a loaded image counts.
		return avatar.getDrawable() instanceof BitmapDrawable && resId(avatar) == 0 ? ((BitmapDrawable) avatar.getDrawable()).getBitmap() : null;
	}

	/** The first n rows of the screen's list (below its header) once they are shown. */
	static List<View> rows(Activity activity, final int n) throws Exception
	{
		final ListView list = (ListView) activity.findViewById(R.id.loadMoreListView);
		// n + 1 leaves room for the header row. Counting children as well waits until the rows are
		// laid out, not only present in the adapter; it assumes an unscrolled list.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n + 1 && list.getChildCount() >= n + 1));
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < n; i++)
		{
			// The rows are live child views after the headers, and the list may rebind them later.
			rows.add(list.getChildAt(list.getHeaderViewsCount() + i));
		}
		return rows;
	}

	/** A user name as the screens show it: five characters, then "...". */
	static String shown(String name)
	{
		// For example, "abcdefg" becomes "abcde...", while a name of five characters or fewer is
		// unchanged.
		return name.length() > 5 ? name.substring(0, 5) + "..." : name;
	}

	/** The code the SMS stand-in logged last for this number. */
	static String smsCode(String countryPhoneCode, String phone)
	{
		String code = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK"))
		{
			// A line counts when it ends with " 已发送到 " followed by the code and number, and its
			// second space-separated word is the code. Later matches overwrite earlier ones, so
			// the newest wins; the result is null if none match.
			code = item.msg.endsWith(" 已发送到 " + countryPhoneCode + " " + phone) ? item.msg.split(" ")[1] : code;
		}
		return code;
	}

	static JsonObject update(User as, String objectType, String value) throws Exception
	{
		// Sets one profile field on the server as that user; the reply's user field holds the
		// updated user.
		return post(as, "/userInformationActivity_updateUserInformation", "objectType", objectType, "updateValue", value);
	}
}
