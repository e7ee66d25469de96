/*
 * Each test gets a fresh ApiServer whose address is saved as apiUrl before any activity starts,
 * because every sync reads that setting when it runs; the server is stopped afterwards. The
 * helpers share one technique: Robolectric's main looper is run by hand, so posted work only
 * happens when a helper idles it.
 */
package com.mivinex.bridalmakeups;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the API server replacement, points apiUrl at it and launches the app as Android does.
 */
public abstract class AppTestBase {
	protected ApiServer server;
	protected Config config;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
		config = new Config(RuntimeEnvironment.getApplication());
		config.setLocal("apiUrl", server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Takes the device off the network. */
	protected static void noNetwork() {
		// With no active network, isNetworkAvailable is false, so syncServer returns before
		// fetching.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/** Launches the activity and lets the first sync finish. */
	protected VideoMainActivity launch() {
		VideoMainActivity activity = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
		// setup runs the activity through resume; the fetch callback is delivered on the main
		// looper, which waitFor pumps.
		waitFor(() -> !activity.getDownLoadProgress());
		return activity;
	}

	/** Runs the main looper until the condition holds, for five seconds at most. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// A timeout returns quietly and leaves the caller's next assertion to fail; waitFor(()
			// -> true) simply drains the looper once.
			if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets the drawer's slide run to its end: the clock moves on, then one frame settles it. */
	protected static void settle(DrawerLayout drawer) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list that page position shows. */
	protected static ListView list(VideoMainActivity activity, int position) {
		// Both page fragments return a ListView from onCreateView, so the cast holds.
		return (ListView) activity.mSectionsPagerAdapter.getItem(position).getView();
	}
}
