package com.my.lovebestapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.my.model.User;
import com.my.modelhttpfunctions.httpthread.UploadFileTool;
import com.my.utils.ActivityManager;
import com.my.utils.UserLevelTool;
import com.my.utils.VolleyManager;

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
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.smssdk.SmsSdkManager;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: accounts and people, run from their screens against the stub server and the SMS stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountsTest
{
	static final String PASSWORD = "pw2468";
	private static final Random RANDOM = new Random();
	private final Gson gson = new Gson();
	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.prepareHost();
		// A fresh process: no screens of earlier tests, and no auto login that this test's
		// TheApplication.onCreate sent for the user an earlier test left in the static field.
		ActivityManager.getInstance().killAllActivity(false);
		VolleyManager.getInstance(RuntimeEnvironment.getApplication()).cancelPendingRequests("TheApplication");
	}

	@After
	public void tearDown()
	{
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
		SmsSdkManager.getInstance(RuntimeEnvironment.getApplication()).destroySms();
		TheApplication.user = null;
	}

	// ---- jobs ----

	@Test
	public void logInFromTheDrawerShowsTheUserInMainActivity() throws Exception
	{
		User u = register();
		Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		assertEquals("未登录", text(main, R.id.textViewHomeUser));
		header(main, R.id.roundedVolleyImageViewAvatar).performClick();
		final Activity login = next(main);
		assertTrue(login instanceof LoginActivity);
		type(login, R.id.editTextLoginName, u.getUserName());
		type(login, R.id.editTextPassword, PASSWORD);
		login.findViewById(R.id.buttonLogin).performClick();
		assertTrue(waitFor(() -> login.isFinishing()));
		User stored = TheApplication.getUser(main);
		assertEquals(u.get_id(), stored.get_id());
		assertNotEquals("a new loginKey", u.getLoginKey(), stored.getLoginKey());
		assertEquals(shown(u.getUserName()), text(main, R.id.textViewHomeUser));
		assertEquals(shown(u.getUserName()), ((TextView) header(main, R.id.textViewUser)).getText().toString());
		assertEquals("LV0", ((TextView) header(main, R.id.textViewVip)).getText().toString());
		assertEquals("0", ((TextView) header(main, R.id.textViewGoldCount)).getText().toString());
		assertEquals(R.mipmap.activity_main_navigationview_sex_unknown, resId((ImageView) header(main, R.id.imageViewSex)));
		openDrawerAndSnap(main, "accounts-1-login");
	}

	@Test
	public void registerByPhoneOverFourScreensReturnsToMainWithTheNewUser() throws Exception
	{
		Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Activity login = start(new Intent(main, LoginActivity.class));
		login.findViewById(R.id.buttonRigist).performClick();
		Activity getCode = next(login);
		assertTrue(login.isFinishing());
		getCode.findViewById(R.id.relativeLayoutCountry).performClick();
		assertTrue(waitFor(() -> popup() != null && popup().isShowing()));
		ListView countries = (ListView) popup().getContentView().findViewById(R.id.listView);
		View hongKong = countries.getAdapter().getView(1, null, countries);
		assertEquals("中国香港", ((TextView) hongKong.findViewById(R.id.textViewCountryName)).getText().toString());
		hongKong.performClick();
		assertFalse(popup().isShowing());
		assertEquals("中国香港", text(getCode, R.id.textViewCountry));
		assertEquals("+852", text(getCode, R.id.textViewCountryPhoneCode));

		String phone = newPhone();
		Activity validate = validateScreen(getCode, phone);
		assertEquals("+852" + phone, text(validate, R.id.textViewPhone));
		type(validate, R.id.editTextPhoneVerificationCode, smsCode("+852", phone));
		validate.findViewById(R.id.buttonNext).performClick();
		Activity setPassword = nextWhenStarted(validate);
		assertTrue(setPassword instanceof RegistActivity_SetPassword);

		String name = newName();
		type(setPassword, R.id.editTextPassword, PASSWORD);
		type(setPassword, R.id.editTextConfirmPassword, PASSWORD);
		type(setPassword, R.id.editTextUserName, name);
		setPassword.findViewById(R.id.buttonRegistrationCompleted).performClick();
		Activity done = nextWhenStarted(setPassword);
		assertTrue(done instanceof RegistActivity_CompletedTips);
		AppTestSupport.snapshot(done, "accounts-2-registered");
		assertEquals(name, TheApplication.getUser(done).getUserName());
		done.findViewById(R.id.buttonOk).performClick();
		assertTrue(done.isFinishing());
		assertEquals(shown(name), text(main, R.id.textViewHomeUser));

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
		final Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		assertTrue(waitFor(() -> "20".equals(((TextView) header(main, R.id.textViewGoldCount)).getText().toString())));
		assertEquals("LV" + UserLevelTool.getUserLevel(10), ((TextView) header(main, R.id.textViewVip)).getText().toString());
		assertEquals(20, TheApplication.getUser(main).getGold());
		assertEquals(shown(u.getUserName()), text(main, R.id.textViewHomeUser));
	}

	@Test
	public void ownProfileShowsTheStoredUserAndOpensTheCollection() throws Exception
	{
		User u = register();
		post(u, "/userInformationActivity_updateUserInformation", "objectType", "signature", "updateValue", "今天也要开心");
		logIn(gson.fromJson(post(u, "/userInformationActivity_updateUserInformation", "objectType", "sex", "updateValue", "男").get("user"), User.class));
		Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		header(main, R.id.roundedVolleyImageViewAvatar).performClick();
		Activity profile = next(main);
		assertTrue(profile instanceof UserInformationActivity);
		assertEquals(shown(u.getUserName()), text(profile, R.id.textViewUserName));
		assertEquals("今天也要开心", text(profile, R.id.textViewSignature));
		assertEquals("0", text(profile, R.id.textViewLvNumber));
		assertEquals("0/100", text(profile, R.id.textViewLevelExp));
		assertEquals("0", text(profile, R.id.textViewFollowCount));
		assertEquals("0", text(profile, R.id.textViewFansCount));
		assertEquals(R.mipmap.activity_main_navigationview_sex_boy, resId((ImageView) profile.findViewById(R.id.imageViewSex)));
		AppTestSupport.snapshot(profile, "accounts-4-profile");
		profile.findViewById(R.id.cardViewCollection).performClick();
		assertTrue(next(profile) instanceof CollectionActivity);
		profile.findViewById(R.id.buttonGoToLook).performClick();
		assertTrue(next(profile) instanceof CollectionActivity);
	}

	// ---- helpers ----

	private Activity start(Intent intent) throws Exception
	{
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.add(controller);
		return controller.get();
	}

	/** Starts, as the system would, what the activity asked for last. */
	private Activity next(Activity from) throws Exception
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		return start(intent);
	}

	private Activity nextWhenStarted(final Activity from) throws Exception
	{
		assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
		return next(from);
	}

	/** From the first screen of the registration to the code screen, for this number. */
	private Activity validateScreen(Activity getCode, String phone) throws Exception
	{
		type(getCode, R.id.editTextPhone, phone);
		getCode.findViewById(R.id.buttonGetVerificationCode).performClick();
		Activity validate = nextWhenStarted(getCode);
		assertTrue(validate instanceof RegistActivity_ValidatePhoneVerificationCode);
		return validate;
	}

	static boolean waitFor(Callable<Boolean> condition) throws Exception
	{
		return AppTestSupport.waitFor(condition, 10000);
	}

	static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text)
	{
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** A view of MainActivity's drawer header. */
	static View header(Activity main, int id)
	{
		return ((NavigationView) main.findViewById(R.id.navigationview)).getHeaderView(0).findViewById(id);
	}

	static int resId(ImageView view)
	{
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static PopupWindow popup()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void openDrawerAndSnap(Activity main, String name) throws Exception
	{
		((DrawerLayout) main.findViewById(R.id.drawerlayout)).openDrawer(GravityCompat.START);
		AppTestSupport.waitFor(() -> false, 500);
		AppTestSupport.snapshot(main, name);
	}

	/** A user name as the screens show it: five characters, then "...". */
	static String shown(String name)
	{
		return name.length() > 5 ? name.substring(0, 5) + "..." : name;
	}

	static String newPhone()
	{
		return "139" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	static String newName()
	{
		return "测试" + String.format("%06d", RANDOM.nextInt(1000000));
	}

	/** The code the SMS stand-in logged last for this number. */
	static String smsCode(String countryPhoneCode, String phone)
	{
		String code = null;
		Pattern line = Pattern.compile("验证码 (\\d+) 已发送到 " + Pattern.quote(countryPhoneCode + " " + phone));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK"))
		{
			Matcher m = line.matcher(item.msg);
			if (m.matches())
			{
				code = m.group(1);
			}
		}
		return code;
	}

	/** A new user on the server, registered by phone with unique number and name. */
	User register() throws Exception
	{
		JsonObject reply = post(null, "/registActivity_registByPhone", "countryPhoneCode", "+86", "phoneNumber", newPhone(),
				"password", PASSWORD, "userName", newName(), "machineInformation", "test");
		return gson.fromJson(reply.get("user"), User.class);
	}

	/** Stores the login as the app does. */
	static void logIn(User user)
	{
		TheApplication.setAndwriteUser(RuntimeEnvironment.getApplication(), user);
	}

	/** Uploads a seed picture as the user with the app's UploadFileTool (the server gives +20 gold). */
	static void upload(User as) throws Exception
	{
		File png = File.createTempFile("wallpaper", ".png");
		InputStream in = AccountsTest.class.getResourceAsStream("/lovebestserver/files/tall_1.png");
		Files.copy(in, png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("lovebest.nodejsRootUrl") + "/uploadActivity_uploadMovie").openConnection();
		String reply = UploadFileTool.uploadFiles(as.get_id(), as.getLoginKey(),
				new String[]{"movieType_id", "name", "needGold", "feature", "describe", "previewWidth", "previewHeight"},
				new String[]{"t1", "测试上传", "0", "测试", "测试", "400", "800"},
				new String[]{"filePreview", "fileMovie"}, new String[]{png.getPath(), png.getPath()}, c);
		assertTrue(reply, reply != null && reply.contains("\"movie\""));
	}

	/** A form POST to the stub server as the given user (null: a visitor). */
	static JsonObject post(User as, String path, String... keysAndValues) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("lovebest.nodejsRootUrl") + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("loginuserid", as == null ? "visitor" : as.get_id());
		c.setRequestProperty("loginkey", as == null ? "visitor" : as.getLoginKey());
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2)
		{
			form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		c.getOutputStream().write(form.toString().getBytes(UTF_8));
		InputStreamReader reader = new InputStreamReader(c.getInputStream(), UTF_8);
		try
		{
			return new Gson().fromJson(reader, JsonObject.class);
		}
		finally
		{
			reader.close();
		}
	}
}
