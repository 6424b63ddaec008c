/*
 * Robolectric tests of the settings screen and of leaving the app. They cover the stored
 * auto-version-check flag, the manual version check, the download-cache line, the reset that
 * deletes stored data and kills the process, and the exit prompt on back. Several checks null
 * TheApplication's static user or setting before calling the getter, so the assertion sees what
 * was stored rather than what is held in memory. appVersionName changes the versionName the
 * package manager reports, which decides whether a check finds a different version.
 */
package com.my.lovebestapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.my.model.localgson.Setting;
import com.my.utils.FileTool;
import com.my.utils.HttpConnectTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import static com.my.lovebestapplication.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen (version check, cache, reset) and leaving the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingTest
{
	@Before
	public void setUp() throws Exception
	{
		prepareHost();
	}

	/** What the app's PackageManager reports as its versionName from now on. */
	private static void appVersionName(String versionName)
	{
		// Writes into the shadow's package info, so later package lookups in the same test see
		// this versionName.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
	}

	@Test
	public void autoVersionCheckIsSavedAndMainActivityFollowsIt() throws Exception
	{
		// 0.9 differs from the 1.0 the server offers, so the check at start shows the 版本检测 popup.
		appVersionName("0.9");
		Activity main = start(MainActivity.class).get();
		PopupWindow update = popup("版本检测", 10000);
		assertTrue("checked by default at start", update != null);
		update.getContentView().findViewById(R.id.textViewCancel).performClick();
		shadowOf(main).clickMenuItem(R.id.action_setting);
		Activity settings = startNext(main);
		CheckBox auto = (CheckBox) settings.findViewById(R.id.checkBoxAutoFindNewVersion);
		assertTrue(auto.isChecked());
		assertEquals("每次启动自动检测新版本", text(settings, R.id.textViewAutoFindNewVersionContent));
		auto.performClick();
		assertEquals("每次启动不自动检测新版本", text(settings, R.id.textViewAutoFindNewVersionContent));
		// Dropping the cached setting makes getSetting read the stored file, so this checks what
		// the click wrote.
		TheApplication.setting = null;
		assertFalse(TheApplication.getSetting(settings).isAutoDetectionVersion());
		start(MainActivity.class);
		assertNull("no check at start", popup("版本检测", 2000));

		auto.performClick();
		TheApplication.setting = null;
		assertTrue(TheApplication.getSetting(settings).isAutoDetectionVersion());
		start(MainActivity.class);
		assertTrue(popup("版本检测", 10000) != null);

		// Holding a lock on the setting file blocks the app's write of the next change.
		FileChannel reader = new RandomAccessFile(new File(FileTool.getPathSetting(), TheApplication.setting_lastFileName), "rw").getChannel();
		FileLock held = reader.lock();
		auto.performClick(); // gives up after its 23 tries
		held.release();
		reader.close();
		TheApplication.setting = null;
		// That click would have turned the check off. Reading true afterwards shows the blocked
		// write left the stored value unchanged.
		assertTrue("a write without the lock leaves the file whole", TheApplication.getSetting(settings).isAutoDetectionVersion());
	}

	@Test
	public void versionCheckSameVersionSaysSoADifferentOneOffersTheDownload() throws Exception
	{
		Activity settings = start(SettingActivity.class).get();
		// By default the app reports v1.0, the same version the server offers, so the check
		// answers with the toast below.
		assertEquals("当前版本:v1.0", text(settings, R.id.textViewDetectionVersionContent));
		settings.findViewById(R.id.relativeLayoutDetectionVersion).performClick();
		assertTrue(waitForToast("当前已是最新版本"));

		appVersionName("0.9");
		settings.findViewById(R.id.relativeLayoutDetectionVersion).performClick();
		PopupWindow update = popup("版本检测", 10000);
		assertEquals("检测到新版本,是否更新?", text(update.getContentView(), R.id.textViewTips));
		// OK starts an ACTION_VIEW for the apk under HttpConnectTool.ngnixRootUrl and closes the
		// popup.
		update.getContentView().findViewById(R.id.textViewOk).performClick();
		Intent view = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(HttpConnectTool.ngnixRootUrl + "/lovebest_1.0.apk", view.getDataString());
		assertFalse(update.isShowing());
	}

	@Test
	public void cacheLineShowsTheDownloadFolderAndClearEmptiesIt() throws Exception
	{
		FileOutputStream out = new FileOutputStream(new File(FileTool.getPathDownload(), "a.jpg"));
		// 2048 bytes in the download folder show as 2048 / 1024 = 2.00KB.
		out.write(new byte[2048]);
		out.close();
		Activity main = start(MainActivity.class).get();
		Activity settings = fromDrawer(main, R.id.navigationView_item_settingsandhelp);
		assertEquals("当前占用缓存2.00KB", text(settings, R.id.textViewCacheUseContent));

		// Clearing empties the folder. The line then reads 0MB, and the clear control changes its
		// text and is disabled.
		settings.findViewById(R.id.textViewCacheUseClear).performClick();
		assertEquals(0, FileTool.getFolderSize(FileTool.getPathDownload()));
		assertEquals("当前占用缓存0MB", text(settings, R.id.textViewCacheUseContent));
		assertEquals("无需清理", text(settings, R.id.textViewCacheUseClear));
		assertFalse(settings.findViewById(R.id.textViewCacheUseClear).isEnabled());
	}

	@Test
	public void resetDeletesTheAppsDataWithTheLoginAndClosesTheApp() throws Exception
	{
		logIn(register());
		Setting night = new Setting();
		night.setSkin(1);
		// Skin 1 is written to storage so that the reset has a setting to delete.
		TheApplication.setAndwriteSetting(RuntimeEnvironment.getApplication(), night);
		assertEquals("login true, setting true", stored());
		Activity main = start(MainActivity.class).get();
		Activity settings = fromDrawer(main, R.id.navigationView_item_settingsandhelp);
		settings.findViewById(R.id.relativeLayoutInit).performClick();
		// The 初始化 popup asks for confirmation, and its OK runs the reset.
		popup("初始化", 1000).getContentView().findViewById(R.id.textViewOk).performClick();

		assertTrue(main.isFinishing() && settings.isFinishing());
		// ShadowProcess records the kill of this process instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("login false, setting false", stored());
	}

	/** Whether a login and a setting are stored, as a new process would read them. */
	private static String stored()
	{
		// Both caches are cleared first; otherwise the getters would return the values held in
		// memory.
		TheApplication.user = null;
		TheApplication.setting = null;
		return "login " + (TheApplication.getUser(RuntimeEnvironment.getApplication()) != null) + ", setting " + (TheApplication.getSetting(RuntimeEnvironment.getApplication()) != null);
	}

	@Test
	public void backOnMainActivityAsksAndOkClosesEveryScreen() throws Exception
	{
		Activity main = start(MainActivity.class).get();
		shadowOf(main).clickMenuItem(R.id.action_setting);
		Activity settings = startNext(main);
		// Back on MainActivity first opens a prompt. Nothing finishes until OK, which also
		// finishes the settings screen started from it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		PopupWindow exit = popup("退出程序", 1000);
		assertEquals("确认退出程序吗?", text(exit.getContentView(), R.id.textViewTips));
		assertFalse(main.isFinishing());
		exit.getContentView().findViewById(R.id.textViewOk).performClick();
		assertTrue(main.isFinishing() && settings.isFinishing());
	}
}
