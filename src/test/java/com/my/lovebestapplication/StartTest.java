/*
 * Checks the start-up path under Robolectric. The launcher intent must name LoadingActivity, and
 * its image view must get a bitmap through AppTestSupport.waitFor. After three seconds of
 * main-looper time, the splash must finish and start MainActivity with six tabs.
 */
package com.my.lovebestapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.prepareHost();
	}

	@Test
	public void splashShowsTheServersImageThenMainActivityWithSixTabs() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails unless the launcher entry is LoadingActivity, so the splash starts the way the
		// home screen would start it.
		assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
		final ImageView image = (ImageView) splash.findViewById(R.id.volleyImageView);
		assertTrue("splash image from the server", AppTestSupport.waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				// Only a BitmapDrawable counts, so a drawable of another class already on the view
				// does not end the wait.
				return image.getDrawable() instanceof BitmapDrawable;
			}
		}, 10000));

		// Advances the main looper's clock so tasks posted with a delay of up to three seconds run
		// before the next activity is looked for.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		Activity main = AppTestSupport.startNext(splash);
		assertTrue(main instanceof MainActivity);
		assertTrue(splash.isFinishing());
		assertEquals(6, ((TabLayout) main.findViewById(R.id.tablayout)).getTabCount());
	}
}
