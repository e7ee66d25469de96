/*
 * Drives VideoMainActivity through its drawer rows, home button, back key, ads, push registration
 * and static helpers, then checks what Robolectric recorded: started intents, toasts, dialogs,
 * logs, broadcasts and the server's registration list. Country and device id are set on the
 * shadows before launch when a test depends on them. Expected urls are built from the same
 * settings the app reads.
 */
package com.mivinex.bridalmakeups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/** The drawer and its screens, the back key, ads, push registration and the helpers. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndServicesTest extends AppTestBase {
	/**
	 * Serves as the app id in the market link and in tracking urls, and as the package logged in
	 * clicks.
	 */
	private static final String PACKAGE = "com.mivinex.bridalmakeups";
	private static final String MARKET = "market://details?id=" + PACKAGE;

	private static ShadowTelephonyManager telephony() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
	}

	private static void androidId(String id) {
		// The device id ends up in the store url's utm_term and in the push registration path, for
		// example a1b2c3.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
	}

	private static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idles the main looper once, so the button's handler has run before the caller checks.
		waitFor(() -> true);
	}

	/** Taps drawer row position and gives the activity that it started, if any. */
	private static Intent tapDrawerRow(VideoMainActivity activity, int position) {
		ListView drawer = activity.findViewById(R.id.left_drawer);
		// A row view is built from the adapter because performItemClick passes it on; the position
		// doubles as the id.
		drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
		// Gives null when the tap started nothing; reading consumes the intent, so each tap is
		// checked on its own.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void drawerRowsSwitchTabsRateAndShare() {
		VideoMainActivity activity = launch();
		// Row 2 starts nothing and switches to the favourites tab instead.
		assertNull(tapDrawerRow(activity, 2));
		assertEquals(2, activity.actionBar.getSelectedNavigationIndex());
		assertEquals(MARKET, tapDrawerRow(activity, 3).getDataString());
		Intent share = tapDrawerRow(activity, 4);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Sharing also logs exactly one click, with type "5", for this package.
		assertEquals(1, DatabaseUtils.queryNumEntries(activity.dbHandler.getReadableDatabase(), "clicks",
				"package = ? AND type = ?", new String[]{PACKAGE, "5"}));
	}

	@Test
	public void drawerOpensTermsAndMoreAppsWhichNeedsANetwork() {
		VideoMainActivity activity = launch();
		// Feeding the tapped intent to a new controller proves that it starts TermsActivity
		// showing the terms string.
		Activity terms = Robolectric.buildActivity(TermsActivity.class, tapDrawerRow(activity, 5)).setup().get();
		assertEquals(activity.getString(R.string.terms), ((TextView) content(terms)).getText().toString());
		Intent more = tapDrawerRow(activity, 6);
		assertEquals(appsternetworkActivity.class.getName(), more.getComponent().getClassName());
		Activity moreApps = Robolectric.buildActivity(appsternetworkActivity.class, more).setup().get();
		assertEquals(config.getLocal("moreurl"), shadowOf((WebView) content(moreApps)).getLastLoadedUrl());
		// Offline, the same row starts nothing and shows a toast instead.
		noNetwork();
		assertNull(tapDrawerRow(activity, 6));
		assertEquals("Sorry, Internet is required.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storeRowOpensTheShopWithTrackingForPakistanOnly() {
		// getUserCountry lower-cases the code, so PK still counts as Pakistan.
		telephony().setSimCountryIso("PK");
		androidId("a1b2c3");
		VideoMainActivity activity = launch();
		assertEquals("Shop With Us", ((ListView) activity.findViewById(R.id.left_drawer)).getItemAtPosition(7));
		Intent store = tapDrawerRow(activity, 7);
		// utm_campaign carries the package and utm_term carries the device id set above.
		String url = config.getLocal("shopurl") + "?utm_source=sampleads&utm_medium=inapp&utm_campaign=" + PACKAGE + "&utm_term=a1b2c3";
		assertEquals(url, store.getStringExtra("url"));
		Activity site = Robolectric.buildActivity(StoreSite.class, store).setup().get();
		assertEquals(url, shadowOf((WebView) content(site)).getLastLoadedUrl());
		noNetwork();
		assertNull(tapDrawerRow(activity, 7));
		assertEquals("Sorry, Internet is required.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storeRowDoesNothingElsewhere() {
		telephony().setSimCountryIso("in");
		VideoMainActivity activity = launch();
		assertEquals("Store", ((ListView) activity.findViewById(R.id.left_drawer)).getItemAtPosition(7));
		assertNull(tapDrawerRow(activity, 7));
	}

	@Test
	public void homeButtonOpensAndClosesTheDrawer() {
		VideoMainActivity activity = launch();
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		// settle completes the slide, so isDrawerOpen reports the final state.
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
	}

	@Test
	public void backReturnsToTheFirstTabThenAsksToQuit() {
		VideoMainActivity activity = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.switchTab(2);
		// From another tab, back is consumed and only returns to tab 0, with no dialog.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(0, activity.actionBar.getSelectedNavigationIndex());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// On tab 0, back shows the quit dialog each time; neutral opens the market page, negative
		// dismisses the dialog and keeps the activity, and positive finishes it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(activity.getString(R.string.really_quit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerLoadsInTheFooterAndInterstitialShowsOrLogsItsFailure() {
		VideoMainActivity activity = launch();
		AdView banner = (AdView) ((ViewGroup) activity.findViewById(R.id.ad)).getChildAt(0);
		assertEquals(config.getLocal("admobFooter"), banner.getAdUnitId());
		assertEquals("Ad", banner.getText().toString());
		activity.showInterstitial();
		// There is one InterstitialAd entry per shown ad when the shipped fullscreen unit id is
		// used.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		// Clearing the unit id makes the next load fail: no new interstitial entry appears, and
		// the activity's listener logs the failure under its own tag.
		config.setLocal("admobFullscreen", "");
		activity.showInterstitial();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertTrue(ShadowLog.getLogsForTag("VideoMainActivity").stream()
				.anyMatch(log -> log.msg.equals("onAdFailedToLoad (Invalid request)")));
	}

	@Test
	public void pushRegistrationReportsTheIdOrTheErrorToTheServer() {
		telephony().setSimCountryIso("pk");
		androidId("a1b2c3");
		VideoMainActivity activity = launch();
		// Registration finishes in the background after launch, so the test waits for the server
		// to record it.
		waitFor(() -> server.registrations.size() == 1);
		assertEquals("YOUR_API_KEY/a1b2c3/pk/000000000000-" + PACKAGE + "/", server.registrations.get(0));
		// With the sender id cleared, registration fails and the error text takes the place of the
		// id-and-package segment.
		config.setLocal("GCMProjectId", "");
		// Can be called again at any time, and each call reports to the server once more.
		activity.getGCMRegId();
		waitFor(() -> server.registrations.size() == 2);
		assertEquals("YOUR_API_KEY/a1b2c3/pk/Error :empty sender id/", server.registrations.get(1));
	}

	@Test
	public void galleryRepopulateBroadcastsAMediaScan() {
		VideoMainActivity activity = launch();
		activity.galleryRepopulate("/sdcard/look.jpg");
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("file:///sdcard/look.jpg", scan.getDataString());
	}

	@Test
	public void userCountryComesFromTheSimElseANonCdmaNetwork() {
		telephony().setSimCountryIso("PK");
		telephony().setNetworkCountryIso("IN");
		// The SIM country wins over the network country and comes back lower-cased.
		assertEquals("pk", VideoMainActivity.getUserCountry(RuntimeEnvironment.getApplication()));
		telephony().setSimCountryIso("");
		// With no SIM country, a GSM phone falls back to the network country, while a CDMA phone
		// gives null.
		telephony().setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		assertEquals("in", VideoMainActivity.getUserCountry(RuntimeEnvironment.getApplication()));
		telephony().setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		assertNull(VideoMainActivity.getUserCountry(RuntimeEnvironment.getApplication()));
	}
}
