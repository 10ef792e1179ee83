/*
 * Drives each screen as a user would and checks what it shows, starts and logs. The shared helpers
 * launch a screen and drain the main looper, tap views, and read the next started intent. They
 * also collect ad shows from the "show <id>" lines that the ad classes log. Tests change the
 * stored "beverly" settings before a start to pick the ad rules (the "bloody" JSON) and the
 * counters. ShadowLog collects across a whole test, so each shows() list counts every start made
 * so far in that test.
 */
package com.jalsanex.wallpaper.christmasdulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The app's jobs, from its screens, with the settings it ships and stores at start. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Prefix of the web store page; the package name is appended to it.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    /**
     * Uses the same file name and mode that preface passes to setDefaultValues, so tests see and
     * change the app's stored settings.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("beverly", Activity.MODE_PRIVATE);
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Ad loads report on the main thread only after loadAd returns. Without this drain, the
        // ads would not be loaded when the test looks.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static writings start() {
        return launch(writings.class, null).get();
    }

    /**
     * Keeps only log lines that begin with "show ", and substring(5) strips that prefix, so "show
     * start-ad" yields "start-ad". The list comes back in log order.
     */
    static List<String> shows(String tag) {
        List<String> shows = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith("show ")) shows.add(item.msg.substring(5));
        }
        return shows;
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs anything the click posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    static Intent next(Activity activity) {
        // Robolectric removes the intent it returns, so each call gives the next one started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startAsksForRatingThenShowsStartAdThenGreets() {
        // The first start shows the rating prompt and no ad.
        writings first = start();
        assertEquals("Do you like these wallpapers? Rate them!", text(first, R.id.thirumal));
        assertEquals(View.VISIBLE, first.findViewById(R.id.overhaul).getVisibility());
        assertEquals("Christmas wallpapers", text(first, R.id.laid));
        assertEquals("Rate", text(first, R.id.kelley));
        assertTrue(shows("AdMob").isEmpty());

        // The second start shows the start ad through showAfterLoad, which counts it for the day.
        writings second = start();
        assertEquals(List.of("start-ad"), shows("AdMob"));
        assertEquals(1, accordance.shownToday(second, "start"));
        assertEquals(1, accordance.shownToday(second, "total"));

        writings third = start();
        assertEquals("Merry Christmas!", text(third, R.id.thirumal));
        assertEquals(View.GONE, third.findViewById(R.id.overhaul).getVisibility());
    }

    @Test
    public void startAdOnAudienceNetworkAndUnity() {
        // Both rules are set on the audience network with the fourth field at 0. Here the very
        // first start is expected to show first-ad. "Audience" in capitals still matches, because
        // the network is lower-cased.
        prefs().edit().putString("bloody", "{\"unions\":\"on\",\"farmhouse\":\"tiles\","
                + "\"competitor31\":\"3,0,3,0,1,1,Audience,first-ad\","
                + "\"competitor32\":\"3,3000,3,0,1,1,audience,next-ad\"}").commit();
        start();
        assertEquals(List.of("first-ad"), shows("AudienceNetwork"));

        prefs().edit().putString("bloody", "{\"unions\":\"on\",\"farmhouse\":\"tiles\","
                + "\"competitor31\":\"3,0,3,0,1,1,unity,game#start-place\","
                + "\"competitor32\":\"3,3000,3,0,1,1,unity,game#next-place\"}").commit();
        writings unity = start();
        assertEquals(List.of("start-place"), shows("UnityAds"));
        // A finished Unity play counts toward the day's regimen.
        assertEquals(1, accordance.clickedToday(unity, "start"));
        assertEquals(1, accordance.clickedToday(unity, "total"));
    }

    @Test
    public void emptyAdIdIsReportedAndNothingShows() {
        // The id " " loses its space and ends up empty, so the load fails. With "expression" true,
        // the failure is expected as a toast.
        prefs().edit().putBoolean("expression", true)
                .putString("bloody", "{\"unions\":\"on\",\"farmhouse\":\"tiles\","
                        + "\"competitor31\":\"3,0,3,0,1,1,admob, \","
                        + "\"competitor32\":\"3,3000,3,0,1,1,admob,next-ad\"}").commit();
        start();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" ad failed to load"));
        assertTrue(shows("AdMob").isEmpty());
    }

    @Test
    public void rateFirstTapOpensStorePageThenTiles() {
        writings screen = start();
        String page = screen.getPackageName();
        tap(screen, R.id.kelley);
        // The first tap opens the web store page through an implicit intent and sets "concord" to
        // 1.
        Intent store = next(screen);
        assertEquals(Uri.parse(STORE + page), store.getData());
        assertNull(store.getComponent());
        assertEquals(1, prefs().getLong("concord", 0));
        tap(screen, R.id.kelley);
        assertEquals(minimum.class.getName(), next(screen).getComponent().getClassName());

        // With a store app that resolves the store URI, the page opens in it. Ads are off, so this
        // second start shows none and the first-tap rule holds again.
        prefs().edit().putLong("concord", 0).putBoolean("holdings", false).commit();
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.name = "StoreActivity";
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        storeApp.activityInfo.applicationInfo.packageName = "com.android.vending";
        // Once something resolves the market URI, the first tap is expected to target that app's
        // package instead of the web page.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + page)), storeApp);
        writings again = start();
        tap(again, R.id.kelley);
        Intent app = next(again);
        assertEquals("com.android.vending", app.getComponent().getPackageName());
        assertEquals(Uri.parse("market://details?id=" + page), app.getData());
    }

    @Test
    public void rateLaterTapsOpenTilesOrWebPage() {
        // With "concord" at 1, the first-tap path is skipped and a tap opens the tiles.
        prefs().edit().putLong("concord", 1).commit();
        writings screen = start();
        tap(screen, R.id.kelley);
        assertEquals(minimum.class.getName(), next(screen).getComponent().getClassName());

        // With "peptides" set to "tiles", a tap opens a web search page, and
        // FLAG_ACTIVITY_NEW_TASK is its only flag.
        prefs().edit().putString("peptides", "tiles").commit();
        writings web = start();
        tap(web, R.id.kelley);
        Intent page = next(web);
        assertEquals(Uri.parse("https://play.google.com/store/search?q=christmas%20wallpaper"), page.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, page.getFlags());

        // Without the "bloody" setting the screen still opens, and a tap opens the tiles.
        prefs().edit().remove("bloody").commit();
        writings unset = start();
        tap(unset, R.id.kelley);
        assertEquals(minimum.class.getName(), next(unset).getComponent().getClassName());
    }

    @Test
    public void continueShowsPreloadedAdAfterTimedMessageOrCloses() {
        writings screen = start();
        tap(screen, R.id.alabama);
        // Continue starts cook for a result, with a 3000 ms delay in "backwards".
        Intent message = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(cook.class.getName(), message.getComponent().getClassName());
        assertEquals(3000, message.getLongExtra("backwards", 0));
        cook timed = launch(cook.class, message).get();
        // cook finishes after its delay, but no ad shows until its result is handed back on the
        // next line.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertTrue(timed.isFinishing());
        assertTrue(shows("AdMob").isEmpty());
        shadowOf(screen).receiveResult(message, shadowOf(timed).getResultCode(), shadowOf(timed).getResultIntent());
        assertEquals(List.of("continue-ad"), shows("AdMob"));

        // With no ad ready, Continue closes the screen.
        prefs().edit().putString("bloody", "{\"unions\":\"on\",\"farmhouse\":\"tiles\","
                + "\"competitor32\":\"3,3000,3,0,1,1,admob, \"}").commit();
        writings none = start();
        tap(none, R.id.alabama);
        assertTrue(none.isFinishing());
    }

    @Test
    public void exitClosesTheScreen() {
        writings screen = start();
        tap(screen, R.id.agile);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void returnKeepsScreenAfterStartAdAndClosesAfterWebPage() {
        start();
        // This is the second start, so it shows the start ad. Coming back to the screen afterwards
        // leaves it open.
        ActivityController<writings> shown = launch(writings.class, null);
        assertEquals(List.of("start-ad"), shows("AdMob"));
        shown.pause().stop().restart().start().resume();
        assertFalse(shown.get().isFinishing());

        // After the web page opened by a later tap, coming back finishes the screen instead.
        prefs().edit().putLong("concord", 1).putString("peptides", "tiles").commit();
        ActivityController<writings> web = launch(writings.class, null);
        tap(web.get(), R.id.kelley);
        web.pause().stop().restart().start().resume();
        assertTrue(web.get().isFinishing());
    }

    @Test
    public void centredRateButtonAtMostFiveTimes() {
        // "membership" starts at 4 and is expected to be 5 after this start. The other four values
        // are set alongside it.
        prefs().edit().putLong("membership", 4).putLong("inches", 1).putLong("bizrate", 1)
                .putLong("maxim", 10).putLong("debit", 6).commit();
        writings screen = start();
        assertEquals(View.GONE, screen.findViewById(R.id.alabama).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.kelley).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(5, prefs().getLong("membership", 0));

        // The next start is the sixth, so Continue shows again.
        writings sixth = start();
        assertEquals(View.VISIBLE, sixth.findViewById(R.id.alabama).getVisibility());
    }

    @Test
    public void tileScreenShowsTextsOpensTilePagesAndCloses() {
        minimum tiles = launch(minimum.class, null).get();
        assertEquals("More apps", text(tiles, R.id.opener));
        assertEquals("Snow", text(tiles, R.id.feof));
        assertEquals("Free", text(tiles, R.id.suspicious));
        // The tile's own store page opens, and the dosage view closes the screen.
        tap(tiles, R.id.budhil);
        assertEquals(Uri.parse(STORE + "com.example.snow"), next(tiles).getData());
        tap(tiles, R.id.dosage);
        assertTrue(tiles.isFinishing());
    }

    @Test
    public void shareSendsThisAppsStoreLink() {
        minimum tiles = launch(minimum.class, null).get();
        // clickMenuItem returns true only when the menu item was handled.
        assertTrue(shadowOf(tiles).clickMenuItem(R.id.action_share));
        Intent share = next(tiles);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE + tiles.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tileScreenShowsItsAd() {
        launch(minimum.class, null);
        // The tile screen shows its own audience ad and stores "tiles" under "summer".
        assertEquals(List.of("tiles-ad"), shows("AudienceNetwork"));
        assertEquals("tiles", prefs().getString("summer", ""));

        // The list still holds a single entry, so this second launch without "bloody" is expected
        // to show no further ad.
        prefs().edit().remove("bloody").commit();
        launch(minimum.class, null);
        assertEquals(List.of("tiles-ad"), shows("AudienceNetwork"));
    }

    @Test
    public void timedMessageFinishesWithOkAfterItsDelayOnly() {
        // A 3000 ms delay and a message text are given in the extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cook.class)
                .putExtra("backwards", 3000L).putExtra("illustrate", "An ad follows");
        cook timed = launch(cook.class, intent).get();
        // At 2900 ms the screen is still open, and 100 ms later it closes with RESULT_OK.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(timed.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(timed.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(timed).getResultCode());
        assertTrue(shadowOf(timed).getResultIntent().hasExtra("shown"));

        // Without an intent there is no delay extra, and the screen is expected to stay open for
        // at least a minute.
        cook still = launch(cook.class, null).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertFalse(still.isFinishing());
    }
}
