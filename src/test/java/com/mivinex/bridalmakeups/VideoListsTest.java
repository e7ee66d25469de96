/*
 * Runs the lists against the server's feed, which the first sync loads: six videos, the newest
 * being Walima Evening Look with url 6.mp4. Tests reach into the activity's pager adapter and
 * database, seed or wipe rows, and wait on the download-progress flag to know when a sync has
 * ended.
 */
package com.mivinex.bridalmakeups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** The lists, their sync and favourites, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest extends AppTestBase {

	private static String title(ListView list, int row) {
		// Items are the row maps built by DatabaseHandler.getVideos.
		return (String) ((Map<?, ?>) list.getItemAtPosition(row)).get("title");
	}

	private static long favourites(VideoMainActivity activity) {
		// Counts marks in the table itself, independent of any list.
		return DatabaseUtils.queryNumEntries(activity.dbHandler.getReadableDatabase(), "videos", "favourite = 1");
	}

	@Test
	public void launchShowsTabsPagerDrawerBannerAndScreenView() {
		VideoMainActivity activity = launch();
		assertEquals(3, activity.actionBar.getTabCount());
		assertEquals("LATEST", activity.actionBar.getTabAt(0).getText());
		assertEquals("ALL VIDEOS", activity.actionBar.getTabAt(1).getText());
		assertEquals("MY FAVOURITES", activity.actionBar.getTabAt(2).getText());
		assertEquals(0, activity.mViewPager.getCurrentItem());
		assertEquals(8, ((ListView) activity.findViewById(R.id.left_drawer)).getCount());
		assertTrue(((ViewGroup) activity.findViewById(R.id.ad)).getChildAt(0) instanceof AdView);
		// The first Tracker log entry carries the screen name sent at launch.
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("Index Page"));
	}

	@Test
	public void selectingAVideosTabSyncsTheFeedIntoTheShownList() {
		VideoMainActivity activity = launch();
		// Wiping the table first proves that the six rows come from this sync, not the launch one.
		activity.dbHandler.getWritableDatabase().delete("videos", null, null);
		activity.switchTab(1);
		// The flag is up as soon as the tab is selected, before any response arrives.
		assertTrue(activity.getDownLoadProgress());
		waitFor(() -> !activity.getDownLoadProgress());
		assertEquals(6, list(activity, 1).getCount());
	}

	@Test
	public void withoutANetworkNothingIsFetched() throws Exception {
		// The network is cut before launch, so even the first sync is skipped.
		noNetwork();
		VideoMainActivity activity = launch();
		assertFalse(activity.getDownLoadProgress());
		// The pause gives any stray background fetch time to land before the rows are counted.
		Thread.sleep(300);
		waitFor(() -> true);
		assertEquals(0, DatabaseUtils.queryNumEntries(activity.dbHandler.getReadableDatabase(), "videos"));
	}

	@Test
	public void latestListShowsNewestFirstUpToTheLimit() throws Exception {
		VideoMainActivity activity = launch();
		assertEquals("Walima Evening Look", title(list(activity, 0), 0));
		JSONArray feed = new JSONArray();
		// Ids 1 to 25 overwrite the feed's six and outnumber them, so newest first, capped at 20,
		// shows Video 25 down to Video 6.
		for (int id = 1; id <= 25; id++) {
			feed.put(new JSONObject().put("id", id).put("title", "Video " + id).put("category", 1));
		}
		activity.dbHandler.storeVideos(feed);
		((FragmentVideos) activity.mSectionsPagerAdapter.getItem(0)).refreshListView();
		assertEquals(20, list(activity, 0).getCount());
		assertEquals("Video 25", title(list(activity, 0), 0));
	}

	@Test
	public void changeTabShowsOneCategoryOnceAndReselectShowsAll() {
		VideoMainActivity activity = launch();
		// Opens tab 1 filtered to category 2, where 2 rows match; afterwards the pending query
		// reads "0", so reselecting the tab lists all 6 again.
		activity.changeTab(1, "2");
		waitFor(() -> !activity.getDownLoadProgress());
		assertEquals(1, activity.actionBar.getSelectedNavigationIndex());
		ListView all = list(activity, 1);
		assertEquals(2, all.getCount());
		assertEquals("Golden Eyeliner Tutorial", title(all, 0));
		assertEquals("0", activity.GetQuery());
		activity.switchTab(1);
		assertEquals(6, all.getCount());
	}

	@Test
	public void swipingSelectsTheTabAndSelectingATabShowsItsPageAndClosesTheDrawer() {
		VideoMainActivity activity = launch();
		// The action bar follows a page change made on the pager.
		activity.mViewPager.setCurrentItem(2);
		assertEquals(2, activity.actionBar.getSelectedNavigationIndex());
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		// The drawer is opened without animation, so only the close needs settling.
		drawer.openDrawer(GravityCompat.START, false);
		activity.switchTab(1);
		settle(drawer);
		assertEquals(1, activity.mViewPager.getCurrentItem());
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
	}

	@Test
	public void longPressTogglesFavouriteAndFavouritesTabRefreshesOnce() {
		VideoMainActivity activity = launch();
		activity.switchTab(1);
		waitFor(() -> !activity.getDownLoadProgress());
		ListView all = list(activity, 1);
		ListView favs = list(activity, 2);
		assertEquals(0, favs.getCount());
		// Calls the listener directly on row 1, the second newest video.
		all.getOnItemLongClickListener().onItemLongClick(all, null, 1, 1);
		assertEquals(1, favourites(activity));
		assertEquals("1", config.getLocal("updateFav"));
		// Selecting favourites reloads that page because updateFav is "1", then resets the flag to
		// "0".
		activity.switchTab(2);
		assertEquals(1, favs.getCount());
		assertEquals(title(all, 1), title(favs, 0));
		assertEquals("0", config.getLocal("updateFav"));
		// A second long press flips the same mark back to 0.
		all.getOnItemLongClickListener().onItemLongClick(all, null, 1, 1);
		assertEquals(0, favourites(activity));
	}

	@Test
	public void tapOnARowShowsTheInterstitialAndOpensTheVideo() {
		VideoMainActivity activity = launch();
		ListView latest = list(activity, 0);
		latest.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://videos.sampleads.example/6.mp4", intent.getDataString());
		// The tap asked for one interstitial before starting the viewer.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void resyncKeepsFavouritesAndAFailedFetchReleasesTheSyncFlag() {
		VideoMainActivity activity = launch();
		FragmentVideos latest = (FragmentVideos) activity.mSectionsPagerAdapter.getItem(0);
		// Video 3 is marked before the resync, which updates rows in place and so keeps the mark.
		activity.dbHandler.toggleFavourite("3");
		latest.syncServer();
		waitFor(() -> !activity.getDownLoadProgress());
		assertEquals(1, favourites(activity));
		// With the server gone the fetch fails, yet the flag still rises and then falls, and the
		// six stored rows remain.
		server.stop();
		latest.syncServer();
		assertTrue(activity.getDownLoadProgress());
		waitFor(() -> !activity.getDownLoadProgress());
		assertFalse(activity.getDownLoadProgress());
		assertEquals(6, latest.getRecordsCount());
	}
}
