/*
 * Checks the rules beneath the screens. These are how nonlinear parses a rule string, how
 * accordance.isDue spaces its answers, and how day counts for shows and clicks cap ads. It also
 * checks which activity results lead to an ad. Screens are started through ScreensTest's helpers,
 * and ad shows are read back from the log. Ad listeners are reached by reflection so that clicks
 * can be fired without a user.
 */
package com.jalsanex.wallpaper.christmasdulalwallpaper;

import static com.jalsanex.wallpaper.christmasdulalwallpaper.ScreensTest.launch;
import static com.jalsanex.wallpaper.christmasdulalwallpaper.ScreensTest.prefs;
import static com.jalsanex.wallpaper.christmasdulalwallpaper.ScreensTest.shows;
import static com.jalsanex.wallpaper.christmasdulalwallpaper.ScreensTest.start;
import static com.jalsanex.wallpaper.christmasdulalwallpaper.ScreensTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;

/** The rules that the app's jobs rest on: ad rules, their schedule, day counters and results. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void ruleParsing() {
        // The string has eight comma-separated fields. The expected values show that spaces inside
        // fields are dropped ("1 0" becomes 10, "ca app" becomes "caapp") and that the network is
        // lower-cased.
        nonlinear rule = new nonlinear(" 1 0,2000,3,1,0,4, AdMob ,ca app");
        assertEquals(10, rule.shownLimit);
        assertEquals(2000, rule.delay);
        assertEquals(3, rule.clickLimit);
        assertEquals(1, rule.minLaunch);
        assertEquals(1, rule.runDivisor);
        assertEquals(4, rule.maxShow);
        assertEquals("admob", rule.network);
        assertEquals("caapp", rule.adId);

        // An empty eighth field leaves the whole rule at zero and empty values.
        nonlinear tooShort = new nonlinear("1,2,3,4,5,6,admob,");
        assertEquals(0, tooShort.shownLimit);
        assertEquals("", tooShort.network);
        // The same holds for a word or an empty value in a numeric field: here the first field,
        // and below the fifth and sixth.
        nonlinear notNumber = new nonlinear("three,2,3,4,5,6,admob,id");
        assertEquals(0, notNumber.shownLimit);
        assertEquals("", notNumber.adId);
        assertEquals(0, new nonlinear("3,0,3,1,one,1,admob,id").shownLimit);
        assertEquals(0, new nonlinear("3,0,3,1,1,,admob,id").shownLimit);
    }

    @Test
    public void isDueSchedule() {
        writings screen = start();
        // Six calls with the same key "every third" and arguments 2, 3, 1 are expected to answer
        // due only on calls three and six.
        boolean[] due = new boolean[6];
        for (int run = 0; run < due.length; run++) {
            due[run] = accordance.isDue(screen, "every third", 2L, 3L, 1L);
        }
        assertArrayEquals(new boolean[] {false, false, true, false, false, true}, due);
        assertTrue(accordance.isDue(screen, "open", 0L, 1L, 1L));
        // With the last argument 0, even a first call is expected to be not due.
        assertFalse(accordance.isDue(screen, "capped", 0L, 1L, 0L));
    }

    @Test
    public void dayCountsCapTheStartAd() {
        // shows() collects across all five starts. Only three entries are expected, because the
        // first start shows no ad.
        for (int run = 0; run < 5; run++) {
            start();
        }
        // Starts 2 to 4 show it; the fifth finds the day's limit of 3 reached.
        assertEquals(List.of("start-ad", "start-ad", "start-ad"), shows("AdMob"));
    }

    @Test
    public void adClicksAndLeavesCountAndCapTheContinueAd() throws Exception {
        writings screen = start();
        ((AdListener) field(accordance.preloadedAdmobAd, com.google.android.gms.ads.InterstitialAd.class, "listener"))
                .onAdLeftApplication();
        assertEquals(1, accordance.clickedToday(screen, "next"));
        assertEquals(1, accordance.clickedToday(screen, "total"));

        // The continue rule (competitor32) moves to audience, with its third field, the click
        // limit, at 3.
        prefs().edit().putString("bloody", "{\"unions\":\"on\",\"farmhouse\":\"tiles\","
                + "\"competitor32\":\"3,3000,3,0,1,1,audience,next-ad\"}").commit();
        writings audience = start();
        // The field is static, so field() is passed a null owner.
        Object ad = field(null, accordance.class, "preloadedFacebookAd");
        InterstitialAdListener listener =
                (InterstitialAdListener) field(ad, com.facebook.ads.InterstitialAd.class, "listener");
        // These two clicks, added to the earlier AdMob one, bring the day's "next" clicks to 3,
        // which is the limit.
        listener.onAdClicked((Ad) ad);
        listener.onAdClicked((Ad) ad);
        assertEquals(3, accordance.clickedToday(audience, "next"));

        // Three counted today: Continue no longer shows the ad and closes the screen.
        tap(audience, R.id.alabama);
        assertTrue(audience.isFinishing());
        assertEquals(null, shadowOf(audience).getNextStartedActivityForResult());
    }

    @Test
    public void resultShowsAdOnlyForItsRequestCodeWhenOk() {
        writings screen = start();
        tap(screen, R.id.alabama);
        ShadowActivity.IntentForResult message = shadowOf(screen).getNextStartedActivityForResult();
        // A wrong request code, then the right code with RESULT_CANCELED: neither call should show
        // the ad.
        accordance.handleResult(message.requestCode + 1, Activity.RESULT_OK, null);
        accordance.handleResult(message.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(shows("AdMob").isEmpty());
        accordance.handleResult(message.requestCode, Activity.RESULT_OK, null);
        assertEquals(List.of("continue-ad"), shows("AdMob"));
    }

    @Test
    public void isPreloadedFalseBranches() {
        writings screen = start();
        assertTrue(accordance.isPreloaded(screen));
        assertFalse(accordance.isPreloaded(null));
        // An unknown network makes isPreloaded false. The network is then put back so that only
        // the next case is tested.
        accordance.setNetwork("elsewhere");
        assertFalse(accordance.isPreloaded(screen));
        accordance.setNetwork("admob");
        // The tile screen loads its own ad, so the latest loader is of another class.
        launch(minimum.class, null);
        assertFalse(accordance.isPreloaded(screen));
    }

    /**
     * Reads a field by reflection, with a null owner for static fields. getDeclaredField only
     * looks in the given class, and a renamed field throws NoSuchFieldException.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
