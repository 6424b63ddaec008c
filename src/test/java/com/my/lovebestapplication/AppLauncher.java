/*
 * Runs the app the way a launcher would. It asks the package manager for the launch intent, builds
 * that activity, waits for its network image and snapshots it. It then lets the splash screen's
 * delay pass and follows to the main screen. There it waits for a card image and snapshots the
 * screen with the drawer closed and open. Each waitFor result is ignored, so a slow image yields
 * an earlier snapshot, not a failure.
 */
package com.my.lovebestapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on its host, Robolectric, as a phone's launcher would:
 * {@code mvn -q test -Dtest=AppLauncher}. It runs against the stub server in stubs/server and
 * writes a PNG of each screen it reaches under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher
{
	@Test
	public void launch() throws Exception
	{
		AppTestSupport.prepareHost();
		Context context = RuntimeEnvironment.getApplication();
		// The launch activity comes from the manifest's launcher entry rather than being named
		// here.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(type, launch).setup().get();
		final ImageView image = (ImageView) splash.findViewById(R.id.volleyImageView);
		AppTestSupport.waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return image.getDrawable() instanceof BitmapDrawable;
			}
		}, 10000);
		System.out.println("screen: " + AppTestSupport.snapshot(splash, "1-splash"));
		// Advances the main looper 3 s, so work the splash screen posted with a delay runs before
		// startNext follows it.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		final Activity main = AppTestSupport.startNext(splash);
		AppTestSupport.waitFor(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				View card = main.findViewById(R.id.textViewHot);
				// Climbs two parents from the hot label to the card holding its image, and waits
				// until that image has loaded.
				return card != null && ((ImageView) ((View) card.getParent().getParent()).findViewById(R.id.volleyImageView)).getDrawable() instanceof BitmapDrawable;
			}
		}, 10000);
		System.out.println("screen: " + AppTestSupport.snapshot(main, "2-main"));
		((DrawerLayout) main.findViewById(R.id.drawerlayout)).openDrawer(GravityCompat.START);
		// One second lets the drawer finish opening before the snapshot.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		System.out.println("screen: " + AppTestSupport.snapshot(main, "3-drawer"));
	}
}
