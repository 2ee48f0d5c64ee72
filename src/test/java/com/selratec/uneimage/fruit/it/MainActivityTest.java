package com.selratec.uneimage.fruit.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The promoted apps. The tests expect the promotion to offer them in the order STREAMING, then
	 * POISSON, then ANIMAUX.
	 */
	static final String STREAMING = "watch.latest.streaming.movies.online";
	static final String POISSON = "com.selratec.uneimage.poisson.fr";
	static final String ANIMAUX = "com.selratec.uneimage.animaux.fr";

	Context app;
	PackageManager pm;
	SharedPreferences session;
	/**
	 * Set by start(), so the lifecycle calls in a test drive the activity started last; start()
	 * must run first.
	 */
	ActivityController<MainActivity> controller;

	@Before
	public void setUp() {
		// The home screen's animations restart themselves: frames only advance with the clock.
		ShadowChoreographer.setPaused(true);
		// Robolectric gives each test a fresh application, so the store is empty unless the test
		// writes to it, before or after start() depending on what it checks.
		app = RuntimeEnvironment.getApplication();
		pm = app.getPackageManager();
		session = app.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	/** Starts the app as the launcher does. */
	MainActivity start() {
		// Resolving the launcher intent checks that the manifest really makes MainActivity the
		// entry point. setup() then runs create, start, resume and the first layout.
		Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		return controller.get();
	}

	void settle(int millis) {
		// Millis is rounded up to whole frames: settle(20) idles two frames, 32 ms in all, and
		// settle(0) idles none.
		for (int t = 0; t < millis; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	void install(String pkg) throws Exception {
		// Gives pkg a launchable pkg + ".Main" activity with a MAIN/LAUNCHER filter, so launching
		// pkg resolves to that class name, which started() then returns.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, launcher);
	}

	String started(MainActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Each call consumes one started intent. It returns the data URI for store and web links,
		// otherwise the component class, and null if nothing was started.
		return next == null ? null : next.getData() != null ? next.getData().toString() : next.getComponent().getClassName();
	}

	String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	/** Leaves no store app, and a browser for the given package's web page, which it returns. */
	String onlyTheBrowserAnswers(String pkg) {
		String web = "http://play.google.com/store/apps/details?id=" + pkg;
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		return web;
	}

	static int drawableId(ImageView view) {
		// Drawables can't be compared directly, so the view is identified by the resource id its
		// drawable was created from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeScreenOpens() {
		MainActivity activity = start();
		assertTrue(activity.LetsPlay.isShown());
		assertEquals("FORTE.TTF", shadowOf(activity.LetsPlay.getTypeface()).getFontDescription().getFamilyName());
		assertTrue(activity.LetsPlay.getAnimation() != null);
		// Steps frames for up to three seconds of clock until animscale3 has started. The bound
		// ends the loop if it never starts.
		for (int t = 0; t < 3000 && !activity.animscale3.hasStarted(); t += 16) {
			settle(16);
		}
		assertTrue(activity.animscale2.hasStarted() && activity.animscale3.hasStarted());
		assertTrue(logs("Tracker").contains("screen=MainActivity {type=screenview}"));
		assertTrue(logs("FlurryAgent").contains("session started"));
	}

	@Test
	public void promotionShowsStreamingFirstAndItsButtonsWork() {
		MainActivity activity = start();
		assertTrue(activity.TryNewGame.isShowing());
		assertEquals("Film Online", activity.textLegumesAnimaux.getText().toString());
		assertEquals(R.drawable.hero_car, drawableId(activity.imagepub));
		activity.DownloadNow.performClick();
		// With nothing refused yet, the market link itself is recorded as started.
		assertEquals("market://details?id=" + STREAMING, started(activity));
		// From here the market intent fails to resolve, so the same click must land on the web
		// page.
		String web = onlyTheBrowserAnswers(STREAMING);
		activity.DownloadNow.performClick();
		assertEquals(web, started(activity));
		activity.CloseTryNewgame.performClick();
		assertFalse(activity.TryNewGame.isShowing());
	}

	@Test
	public void promotionFollowsTheOrderAndStopsWhenAllAreInstalled() throws Exception {
		// Each row gives the app to install, then the title and package the dialog must promote
		// next. Installs pile up, so the second row runs with both STREAMING and POISSON present.
		String[][] cases = { { STREAMING, "Poisson", POISSON }, { POISSON, "Animaux", ANIMAUX } };
		int[] pictures = { R.drawable.icone_pub_poisson, R.drawable.icone_animaux_pub };
		for (int i = 0; i < cases.length; i++) {
			install(cases[i][0]);
			MainActivity activity = start();
			assertEquals(cases[i][1], activity.textLegumesAnimaux.getText().toString());
			assertEquals(pictures[i], drawableId(activity.imagepub));
			activity.DownloadNow.performClick();
			// These two promotions carry &hl=fr, unlike the STREAMING one.
			assertEquals("market://details?id=" + cases[i][2] + "&hl=fr", started(activity));
		}
		install(ANIMAUX);
		assertFalse(start().TryNewGame.isShowing());
	}

	@Test
	public void playSendsTheEventStopsTheAnimationsAndOpensLevels() {
		MainActivity activity = start();
		// The animations are first allowed to run, so the check below shows that the click stopped
		// them and not that they never began.
		settle(300);
		activity.LetsPlay.performClick();
		assertTrue(logs("Tracker").contains(
				"screen=MainActivity {type=event, category=Click Jouer, action=Click button ==> Levels}"));
		for (Animation animation : new Animation[] { activity.animzoomin, activity.animscale, activity.animscale2,
				activity.animscale3 }) {
			// An animation that never started also passes; what fails is one still running.
			assertTrue(!animation.hasStarted() || animation.hasEnded());
		}
		assertEquals(Levels.class.getName(), started(activity));
	}

	@Test
	public void levelsShowsTheScoresAndCoinsThatResetWrote() {
		MainActivity activity = start();
		// Written after start, so only the reset can have brought Score2 back to "0" and Coins
		// back to 80.
		session.edit().putString("Score2", "17").putInt("Coins", 5).commit();
		activity.resButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// One frame lets anything the dialog's handler posted run before the store is read.
		settle(16);
		activity.LetsPlay.performClick();
		// Levels is built from the very intent MainActivity started, as the system would do.
		Levels levels = Robolectric.buildActivity(Levels.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
		assertEquals("Level 2 : 0", ((TextView) levels.findViewById(R.id.textScore2)).getText().toString());
		assertEquals("Coins : 80", ((TextView) levels.findViewById(R.id.textCoins)).getText().toString());
	}

	@Test
	public void rateTheAppOpensTheStoreOrFallsBackToTheWebPage() {
		MainActivity activity = start();
		activity.img_rateapp.performClick();
		assertEquals("market://details?id=" + app.getPackageName(), started(activity));

		String web = onlyTheBrowserAnswers(app.getPackageName());
		activity.img_rateapp.performClick();
		assertEquals(web, started(activity));
	}

	@Test
	public void moreAppsOpensTheMakersPage() {
		MainActivity activity = start();
		activity.GooglePlayApps.performClick();
		// The expected link is the play_more_apps resource itself, so editing that string moves
		// the expectation with it.
		assertEquals(app.getString(R.string.play_more_apps), started(activity));
	}

	@Test
	public void resetYesClearsProgressButKeepsRewardFlags() {
		MainActivity activity = start();
		// After "Yes", Coins must be 80, all four scores "0" and all four EnsembleNum sets empty,
		// while RatingOK and CandyCatcherOK keep their value 1.
		session.edit().putInt("Coins", 500).putString("Score1", "9").putString("Score4", "3")
				.putStringSet("EnsembleNum3", new HashSet<String>(Collections.singleton("7")))
				.putInt("RatingOK", 1).putInt("CandyCatcherOK", 1).commit();
		activity.resButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(16);
		assertEquals(80, session.getInt("Coins", 0));
		for (int level = 1; level <= 4; level++) {
			assertEquals("0", session.getString("Score" + level, null));
			// With a null default, isEmpty would throw if the reset removed a set instead of
			// writing an empty one.
			assertTrue(session.getStringSet("EnsembleNum" + level, null).isEmpty());
		}
		assertEquals(1, session.getInt("RatingOK", 0));
		assertEquals(1, session.getInt("CandyCatcherOK", 0));
	}

	@Test
	public void resetNoChangesNothing() {
		MainActivity activity = start();
		session.edit().putInt("Coins", 500).putString("Score1", "9").commit();
		// A separate map holds the state from before the click, for the comparison below.
		Map<String, ?> before = new HashMap<String, Object>(session.getAll());
		activity.resButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle(16);
		assertEquals(before, session.getAll());
	}

	@Test
	public void soundTogglesBetweenSoundAndMute() {
		MainActivity activity = start();
		// Nothing was stored, so start() itself must have written "sound".
		assertEquals("sound", session.getString("Sound", null));
		activity.Sound.performClick();
		assertEquals("mute", session.getString("Sound", null));
		assertEquals(R.drawable.mute, drawableId(activity.Sound));
		activity.Sound.performClick();
		assertEquals("sound", session.getString("Sound", null));
		assertEquals(R.drawable.sound, drawableId(activity.Sound));
	}

	@Test
	public void soundAtStartShowsStoredMuteAndTurnsAnythingElseIntoSound() {
		session.edit().putString("Sound", "mute").commit();
		// A stored "mute" is kept. Any other value, here "loud", is replaced by "sound".
		assertEquals(R.drawable.mute, drawableId(start().Sound));
		assertEquals("mute", session.getString("Sound", null));
		// Ends the first activity before a second one reads the store.
		controller.destroy();

		session.edit().putString("Sound", "loud").commit();
		assertEquals(R.drawable.sound, drawableId(start().Sound));
		assertEquals("sound", session.getString("Sound", null));
	}

	@Test
	public void getCoinDialogLeadsToMoreGamesRatingAndClose() {
		MainActivity activity = start();
		activity.GetCoinButton.performClick();
		assertTrue(activity.GetCoinDialog.isShowing());
		activity.linearbuttondownload.performClick();
		assertTrue(activity.GetMoreGame.isShowing());
		assertFalse(activity.GetCoinDialog.isShowing());

		activity.GetCoinButton.performClick();
		activity.linearbuttonRating.performClick();
		assertEquals("market://details?id=" + app.getPackageName(), started(activity));
		// Coins were never written before this, so 110 is the rating reward added to the unset
		// amount. The second click must not pay again.
		assertEquals(110, session.getInt("Coins", 0));
		activity.linearbuttonRating.performClick();
		assertEquals(110, session.getInt("Coins", 0));
		activity.Close.performClick();
		assertFalse(activity.GetCoinDialog.isShowing());
	}

	@Test
	public void moreGamesOpensTheStoreForMissingAppsAndLaunchesInstalledOnes() throws Exception {
		MainActivity activity = start();
		// Each game has two clickable views, its row and its image, which must act alike. The
		// packages array lines up with them pair by pair, and only the first four links carry
		// &hl=fr.
		View[] entries = { activity.linearImageCandyCatcher, activity.ImageCandyCatcher, activity.linearImageMemoryGame,
				activity.ImageMemoryGame, activity.linearImageGravityFred, activity.ImageGravityFred };
		String[] packages = { POISSON, POISSON, ANIMAUX, ANIMAUX, STREAMING, STREAMING };
		for (int i = 0; i < entries.length; i++) {
			entries[i].performClick();
			assertEquals("market://details?id=" + packages[i] + (i < 4 ? "&hl=fr" : ""), started(activity));
		}
		for (String pkg : new String[] { POISSON, ANIMAUX, STREAMING }) {
			install(pkg);
		}
		// Once the apps are installed, the same clicks open each app's launcher activity instead
		// of the store.
		for (int i = 0; i < entries.length; i++) {
			entries[i].performClick();
			assertEquals(packages[i] + ".Main", started(activity));
		}
		activity.CloseMoreGame.performClick();
		assertFalse(activity.GetMoreGame.isShowing());
	}

	@Test
	public void moreGamesChecksOnlyInstalledApps() throws Exception {
		install(ANIMAUX);
		MainActivity activity = start();
		// Only ANIMAUX is installed, and it sits behind the MemoryGame entry, as the click test
		// above maps it.
		assertEquals(View.VISIBLE, activity.imagecheckedMemoryGame.getVisibility());
		assertNotEquals(View.VISIBLE, activity.imagecheckedCandyCatcher.getVisibility());
		assertNotEquals(View.VISIBLE, activity.imagecheckedGravityFred.getVisibility());
	}

	@Test
	public void installRewardIsPaidOnceAfterAResumeSawTheAppMissing() throws Exception {
		start();
		install(POISSON);
		// start() saw POISSON missing, so this first resume pays once, giving 130, and the next
		// resume pays nothing.
		controller.pause().resume();
		assertEquals(130, session.getInt("Coins", 0));
		controller.pause().resume();
		assertEquals(130, session.getInt("Coins", 0));

		shadowOf(pm).removePackage(POISSON);
		// Resuming while POISSON is removed records it as missing again, so reinstalling pays a
		// second time: 130 + 50 = 180.
		controller.pause().resume();
		install(POISSON);
		controller.pause().resume();
		assertEquals(180, session.getInt("Coins", 0));
	}

	@Test
	public void installRewardIsNotPaidForAnAppThatWasNeverSeenMissing() throws Exception {
		install(STREAMING);
		start();
		controller.pause().resume();
		// The app was never seen missing, so Coins stays unwritten. The default -1 tells unset
		// apart from 0.
		assertEquals(-1, session.getInt("Coins", -1));
	}

	@Test
	public void backFinishesAndOtherKeysGoToTheSystem() {
		MainActivity activity = start();
		// A volume key returns false, which leaves it to the system, and does not finish the
		// activity; back returns true and finishes it.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(0, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(activity.isFinishing());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionsMenuInflatesMain() {
		MainActivity activity = start();
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(menu.findItem(R.id.action_settings) != null);
	}

	@Test
	public void interstitialIsShownOnlyOnceLoaded() {
		MainActivity activity = start();
		activity.loadadsinterstitiel();
		activity.displayInterstitial();
		// loadAd only posts the ready flag, so before the looper runs nothing may be shown. One
		// frame later the ad counts as loaded and is shown.
		assertEquals("", logs("InterstitialAd"));
		settle(16);
		activity.displayInterstitial();
		assertTrue(logs("InterstitialAd").contains("ad shown"));
	}

	@Test
	public void networkIsAvailableOnlyWhenConnected() {
		MainActivity activity = start();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only a network that reports itself connected counts: a missing one fails, and so does a
		// disconnected Wi-Fi one.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(activity.isNetworkAvailable());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(activity.isNetworkAvailable());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(activity.isNetworkAvailable());
	}

	@Test
	public void fileExistOnceTheWordsFileIsThere() throws Exception {
		MainActivity activity = start();
		assertFalse(activity.fileExist());
		// An empty thewords.dat in the app's files folder is enough.
		assertTrue(new File(activity.getFilesDir(), "thewords.dat").createNewFile());
		assertTrue(activity.fileExist());
	}

	@Test
	public void stopEndsTheFlurrySession() {
		start();
		// The Flurry session must still be open after start and must be closed once stop has run.
		assertFalse(logs("FlurryAgent").contains("session ended"));
		controller.pause().stop();
		assertTrue(logs("FlurryAgent").contains("session ended"));
	}
}
