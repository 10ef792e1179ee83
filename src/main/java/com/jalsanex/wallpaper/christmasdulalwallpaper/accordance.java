/*
 * Decides when an interstitial is due and shows it through AdMob, Facebook Audience Network or
 * Unity Ads, and counts shows and clicks per day in one shared-preferences file. There are two
 * paths: loadAndShow() loads and shows as soon as the ad is ready, while preload() loads quietly
 * and a later isPreloaded() and showPreloaded() pair shows the ad. Either show path can first open
 * the cook screen for a delay. The result of that screen must reach handleResult(), which then
 * calls showLoadedAd(). The fromLoadAndShow flag and the static ad, key and activity fields carry
 * state from one call to the next.
 */
package com.jalsanex.wallpaper.christmasdulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static holder for one ad network at a time, chosen by setNetwork(). All state is shared across
 * callers, so each new load overwrites the activity, keys and ad objects that earlier listeners
 * read when their callbacks fire. init() and setNetwork() must run first, because the network, the
 * type strings, dateSeparator and empty are read by nearly every method.
 */
public class accordance {
    /**
     * setNetwork() lowercases this value. Each method then compares it with equals() against
     * admobType, facebookType and unityType in that order. A stored type string with capital
     * letters therefore never matches, and the first equal string wins.
     */
    private static String network;

    /**
     * Holds the activity of the latest loadAndShow() or preload() call. Listeners, Unity shows and
     * isPreloaded() read this field when they run, not when they were registered.
     */
    private static Activity adActivity;
    /**
     * Holds the activity passed to the latest showPreloaded(). On that path it starts the timed
     * screen, while showAfterLoad() uses adActivity instead.
     */
    private static Activity activityRef;
    /**
     * Both load methods set this together with adActivity. It is used for their error toasts and
     * for the intent built in showAfterLoad().
     */
    private static Context toastContext;
    /**
     * Only showPreloaded() assigns this, so it stays null until that method has run.
     * isPreloaded(), showLoadedAd() and showPreloaded() toast with it.
     */
    private static Context appContext;

    /**
     * Holds the ad objects from loadAndShow(). showLoadedAd() uses this pair when fromLoadAndShow
     * is true.
     */
    private static com.google.android.gms.ads.InterstitialAd admobAd;
    private static InterstitialAd facebookAd;
    /**
     * Holds the ad pair from preload(). isPreloaded() checks it, and showLoadedAd() shows it when
     * fromLoadAndShow is false.
     */
    public static com.google.android.gms.ads.InterstitialAd preloadedAdmobAd;
    private static InterstitialAd preloadedFacebookAd;
    /**
     * Holds the Unity ids of loadAndShow(). Each Unity loadAndShow() and each Unity isPreloaded()
     * call resets them to empty.
     */
    public static String unityPlacementId = "";
    public static String unityGameId = "";
    /**
     * Holds the Unity ids of preload(). Only preload() writes them.
     */
    public static String preloadedUnityPlacementId = "";
    public static String preloadedUnityGameId = "";
    /**
     * Holds the key of whichever of loadAndShow() or preload() ran last.
     */
    public static String lastAdKey;
    /**
     * Holds the key of the latest preload(). The AdMob and Facebook click counters of preload()
     * use it.
     */
    public static String preloadedAdKey;
    /**
     * Holds the bundle key of the latest showPreloaded() or showAfterLoad().
     */
    public static String shownAdKey;
    /**
     * Holds the key of the latest loadAndShow(). The Unity finish counters of both load paths use
     * it too.
     */
    public static String loadedAdKey;
    /**
     * Set to true by showAfterLoad() and to false by showPreloaded(). showLoadedAd() reads it to
     * choose between the two ad pairs.
     */
    private static boolean fromLoadAndShow;
    /**
     * Only the first run of init() sets this to 0. After that, both load methods only raise it.
     */
    private static int requestCount;
    /**
     * The request code for the timed screen, parsed in init(). handleResult() ignores results that
     * carry any other code.
     */
    private static int requestCode;

    private static AdRequest adRequest;

    /**
     * Nearly every method and listener reassigns this field, always to the same file name.
     * Callbacks therefore read whichever activity's handle was stored last.
     */
    private static SharedPreferences prefs;
    /**
     * Network type names read from preferences. The value given to setNetwork() is matched against
     * these.
     */
    private static String admobType;
    private static String facebookType;
    private static String unityType;
    /**
     * Appended to AdMob error codes, and to some error messages, before they are logged or
     * toasted.
     */
    private static String errorSuffix;
    private static String dateSeparator;
    private static String empty;
    /**
     * The fallback string used when parsing requestCode if its own key is absent.
     */
    private static String countDefault;

    /**
     * A null argument throws NullPointerException from toLowerCase(). Nothing else is checked.
     */
    public static void setNetwork(String net){
        network= net.toLowerCase();
    }

    /**
     * The body runs only while facebookType is null, so only the first call reads the stored
     * settings. The stored strings default to empty, which keeps facebookType non-null after that
     * run, and later calls with other activities change nothing.
     */
    public static void init(Activity activity){
        if(facebookType==null){
            prefs= activity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
            requestCount=0;
            empty="";
            errorSuffix=prefs.getString("athens",empty);
            countDefault= prefs.getString("chevy",empty);
            facebookType=prefs.getString("sweeping",empty);
            admobType=prefs.getString("abhyudaya",empty);
            unityType=prefs.getString("carole",empty);
            // This needs an integer string, either stored under its own key or taken from
            // countDefault. Otherwise NumberFormatException leaves this call before dateSeparator
            // is set.
            requestCode= Integer.parseInt(prefs.getString("jill",countDefault));
            // java.sql.Date.toString() prints the date as yyyy-mm-dd. Removing this separator
            // makes every day key carry yyyymmdd.
            dateSeparator="-";
        }
    }

    /**
     * Returns today's count under "bundles", then the date, then bundleKey. showPreloaded() and
     * showAfterLoad() raise this counter, and a key never counted gives 0. init() must run first,
     * because replace() throws on a null dateSeparator.
     */
    public static long  shownToday(Activity bundleActivity, String bundleKey){
        String key="bundles"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty) +bundleKey;
        prefs= bundleActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
        return prefs.getLong(key,0);
    }

    /**
     * Returns today's "regimen" count for the key. The AdMob leave-application, Facebook click and
     * Unity completed or error callbacks raise it. The day key and the init() requirement are the
     * same as in shownToday().
     */
    public static long  clickedToday(Activity regimenActivity, String regimenKey){
        String key="regimen"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty) +regimenKey;
        prefs= regimenActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
        return prefs.getLong(key,0);
    }

    // Counts this run and tells whether an ad is due: after minLaunch runs, every runDivisor-th run, while fewer than maxShow were shown
    public static Boolean isDue(Activity appActivity,String adKey,Long minLaunch,Long runDivisor,Long maxShow){
        prefs= appActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=prefs.edit();
        String runKey="trendy"+adKey;
        // The run count is stored before the decision, so every call counts one run even when it
        // returns false. The first call for a key gives runCount 1.
        Long runCount=prefs.getLong(runKey,0)+1;
        edit.putLong(runKey,runCount);
        edit.apply();
        prefs= appActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
        // The number already shown for adKey, read from its own key; an absent key gives 0.
        Long adShown=prefs.getLong("couples"+adKey,0);
        Long adsPerRun;
        // Counts runs since the first eligible one, starting from 0. With minLaunch 2, run 3 gives
        // 0.
        adsPerRun=runCount-minLaunch-1;
        // Example with minLaunch 2 and runDivisor 3: runs 1 and 2 fail the first test, and run 3
        // gives 0 and is due. Runs 4 and 5 give 1 and 2, and run 6 gives 3 and is due again,
        // provided the shown count stays below maxShow. Once runCount passes minLaunch, a
        // runDivisor of 0 makes % throw ArithmeticException. Null arguments throw when unboxed.
        if(runCount>minLaunch && (adsPerRun%runDivisor)==0 && adShown<maxShow) {
            return true;
        }
        return false;
    }

    // Loads an interstitial and shows it as soon as it is ready
    public static void loadAndShow(final String adId, final Activity appActivity, final Long delay, final String adKey){
        // Assigned outside the try so the catch can read the toast flag. This handle replaces
        // whatever handle the listeners stored.
        prefs= appActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
        try{
            adActivity=appActivity;
            toastContext=appActivity;
            // The click and finish counters below read loadedAdKey. preload() also writes
            // lastAdKey.
            loadedAdKey=adKey;
            lastAdKey=adKey;
            requestCount++;
            // network is compared with the type strings loaded by init(). If setNetwork() was never
            // called, equals throws and the catch below reports it.
            if(network.equals(admobType)) {
                // Replaces admobAd on every call. The listeners test the field, not the object
                // they were attached to.
                admobAd = new com.google.android.gms.ads.InterstitialAd(appActivity);
                admobAd.setAdUnitId(adId);

                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {

                    public void onAdLoaded() {
                        // Goes through showAfterLoad so the day's bundle count is bumped and the
                        // optional timed screen runs before showing. adActivity is read at
                        // callback time, so it is the activity of the latest load, not necessarily
                        // this one.
                        if(admobAd!=null){
                            showAfterLoad(adActivity, delay,adKey);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Counts the event twice for today: once under the key in loadedAdKey,
                        // which a later loadAndShow() call may already have replaced, and once
                        // under the key stored at "berkshire", which adds up across all keys.
                        SharedPreferences.Editor edit=prefs.edit();
                        // The date string is taken once, so both counters use the same day even
                        // across midnight.
                        String today=new Date(System.currentTimeMillis()).toString();
                        String key="regimen"+today.replace(dateSeparator,empty) +loadedAdKey;
                        // A missing counter starts from 0, so the first event writes 1.
                        long count=1 +prefs.getLong(key,0);
                        edit.putLong(key, count);
                        key="regimen"+today.replace(dateSeparator,empty) +prefs.getString("berkshire",empty);
                        count=1 +prefs.getLong(key,0);
                        edit.putLong(key, count);
                        // A single apply() commits both increments together.
                        edit.apply();
                        // Reopens the same file through adActivity, the activity of the latest
                        // load.
                        prefs= adActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // errorCode is an int, so + joins it to errorSuffix as text: code 3 prints
                        // as "3" followed by the suffix.
                        System.out.println(errorCode + errorSuffix);
                        // The boolean stored at this key gates every toast in this class and
                        // defaults to false. The Unity branches also pass it to
                        // UnityAds.initialize() as the test-mode argument.
                        if(prefs.getBoolean("expression",false))
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
                admobAd.loadAd(adRequest);
            }
            else if (network.equals(facebookType)) {
                // loadAndShow() and preload() keep separate ad objects, so an ad shown at once
                // does not replace a preloaded one.
                facebookAd = new com.facebook.ads.InterstitialAd(appActivity, adId);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("expression",false))
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if(facebookAd!=null){
                            // Unlike the AdMob branch, this shows straight away without
                            // showAfterLoad, so there is no bundle count and no timed screen.
                            facebookAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Uses the same two-counter increment as the AdMob leave-application
                        // handler, triggered here by a click.
                        SharedPreferences.Editor edit=prefs.edit();
                        String today=new Date(System.currentTimeMillis()).toString();
                        String key="regimen"+today.replace(dateSeparator,empty) +loadedAdKey;
                        long count=1 +prefs.getLong(key,0);
                        edit.putLong(key, count);
                        key="regimen"+today.replace(dateSeparator,empty) +prefs.getString("berkshire",empty);
                        count=1 +prefs.getLong(key,0);
                        edit.putLong(key, count);
                        edit.apply();
                        prefs= adActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });
                facebookAd.loadAd();
            }
            else if(network.equals(unityType)){
                // Unity ids come as "gameId#placementId"
                String[] tokens = adId.split("#");
                // Both ids are cleared first, so an id without exactly one "#" leaves them empty.
                // "a#b" splits into two tokens, while "a", "a#" and "a#b#c" give 1, 1 and 3 tokens
                // and take the else branch.
                unityGameId="";
                unityPlacementId="";
                if(tokens.length==2) {
                    unityGameId = tokens[0];
                    unityPlacementId = tokens[1];
                    // When the placement already reports ready, this branch neither initializes
                    // nor shows.
                    if(!UnityAds.isReady(unityPlacementId)) {
                        // Here adActivity is the activity set at the start of this call. The last
                        // argument passes the toast flag as test mode.
                        UnityAds.initialize(adActivity, unityGameId, new IUnityAdsListener() {

                            @Override
                            public void onUnityAdsReady(final String placementId) {
                                // Compares against the static id, so a placement from an earlier
                                // call is ignored once a later call has changed unityPlacementId.
                                if (placementId.equals(unityPlacementId)) {
                                    UnityAds.show(adActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("expression",false))
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {}


                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both add to today's two counters, while
                                // SKIPPED adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor edit=prefs.edit();
                                    String today=new Date(System.currentTimeMillis()).toString();
                                    String key="regimen"+today.replace(dateSeparator,empty) +loadedAdKey;
                                    long count=1 +prefs.getLong(key,0);
                                    edit.putLong(key, count);
                                    key="regimen"+today.replace(dateSeparator,empty) +prefs.getString("berkshire",empty);
                                    count=1 +prefs.getLong(key,0);
                                    edit.putLong(key, count);
                                    edit.apply();
                                    prefs= adActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);


                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor edit=prefs.edit();
                                    String today=new Date(System.currentTimeMillis()).toString();
                                    String key="regimen"+today.replace(dateSeparator,empty) +loadedAdKey;
                                    long count=1 +prefs.getLong(key,0);
                                    edit.putLong(key, count);
                                    key="regimen"+today.replace(dateSeparator,empty) +prefs.getString("berkshire",empty);
                                    count=1 +prefs.getLong(key,0);
                                    edit.putLong(key, count);
                                    edit.apply();
                                    prefs= adActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);

                                }
                            }
                        },prefs.getBoolean("expression",false));
                    }
                }
                else if (prefs.getBoolean("expression",false))
                    Toast.makeText(toastContext, prefs.getString("tapomay",empty), Toast.LENGTH_LONG).show();

            }
        }
        catch(Exception e){
            // The message goes to stdout and, if the flag is on, to a toast on this call's
            // activity.
            System.out.println(e.getMessage());
            if(prefs.getBoolean("expression",false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Preloads an interstitial that showPreloaded() shows later
    public static void preload(final String adId, final Activity appActivity, String adKey){
        // Works like loadAndShow() but writes preloadedAdKey and the preloaded ad fields, so the
        // ad from loadAndShow() stays in place. If no type matches, the stored message is toasted
        // when the flag is on.
        prefs= appActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
        try{
            adActivity=appActivity;
            toastContext=appActivity;
            preloadedAdKey=adKey;
            lastAdKey=adKey;
            requestCount++;
            if(network.equals(admobType)) {
                // A second preload() replaces the first preloaded ad before it is shown.
                preloadedAdmobAd = new com.google.android.gms.ads.InterstitialAd(appActivity);
                preloadedAdmobAd.setAdUnitId(adId);

                adRequest = new AdRequest.Builder().build();
                preloadedAdmobAd.setAdListener(new AdListener() {

                    // Nothing is shown here; the ad waits until showPreloaded() or
                    // handleResult() calls showLoadedAd().
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor edit=prefs.edit();
                        String today=new Date(System.currentTimeMillis()).toString();
                        // Counts under preloadedAdKey, the key given to the latest preload() call,
                        // and again under the combined key at "berkshire".
                        String key="regimen"+today.replace(dateSeparator,empty) +preloadedAdKey;
                        long count=1 +prefs.getLong(key,0);
                        edit.putLong(key, count);
                        key="regimen"+today.replace(dateSeparator,empty) +prefs.getString("berkshire",empty);
                        count=1 +prefs.getLong(key,0);
                        edit.putLong(key, count);
                        edit.apply();
                        prefs= adActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Logged under the "recharge" tag, while the matching loadAndShow()
                        // handler prints to stdout.
                        Log.e("recharge",errorCode + errorSuffix);
                        if(prefs.getBoolean("expression",false))
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
                preloadedAdmobAd.loadAd(adRequest);
            }
            else if (network.equals(facebookType)) {
                preloadedFacebookAd = new com.facebook.ads.InterstitialAd(appActivity, adId);
                preloadedFacebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("recharge",adError.getErrorMessage() + errorSuffix);
                        if(prefs.getBoolean("expression",false))
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    // The loaded state is not acted on here; isPreloaded() polls it later through
                    // isAdLoaded().
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // This counter uses preloadedAdKey, the key of the latest preload().
                        SharedPreferences.Editor edit=prefs.edit();
                        String today=new Date(System.currentTimeMillis()).toString();
                        String key="regimen"+today.replace(dateSeparator,empty) +preloadedAdKey;
                        long count=1 +prefs.getLong(key,0);
                        edit.putLong(key, count);
                        key="regimen"+today.replace(dateSeparator,empty) +prefs.getString("berkshire",empty);
                        count=1 +prefs.getLong(key,0);
                        edit.putLong(key, count);
                        edit.apply();
                        prefs= adActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });

                preloadedFacebookAd.loadAd();
            }
            else if(network.equals(unityType)){
                // Unity ids come as "gameId#placementId"
                String[] tokens = adId.split("#");
                // These ids are separate from loadAndShow()'s, so a preload does not change which
                // placement a pending loadAndShow() waits for.
                preloadedUnityGameId="";
                preloadedUnityPlacementId="";
                if(tokens.length==2) {
                    preloadedUnityGameId = tokens[0];
                    preloadedUnityPlacementId = tokens[1];
                    if(!UnityAds.isReady(preloadedUnityPlacementId)) {
                        UnityAds.initialize(adActivity, preloadedUnityGameId, new IUnityAdsListener() {

                            // Nothing happens on ready; isPreloaded() checks readiness later with
                            // UnityAds.isReady().
                            @Override
                            public void onUnityAdsReady(final String placementId) {
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("expression",false))
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }


                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Counts under loadedAdKey, the key of the latest loadAndShow(),
                                // not under preloadedAdKey as the AdMob and Facebook preload
                                // listeners do.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor edit=prefs.edit();
                                    String today=new Date(System.currentTimeMillis()).toString();
                                    String key="regimen"+today.replace(dateSeparator,empty) +loadedAdKey;
                                    long count=1 +prefs.getLong(key,0);
                                    edit.putLong(key, count);
                                    key="regimen"+today.replace(dateSeparator,empty) +prefs.getString("berkshire",empty);
                                    count=1 +prefs.getLong(key,0);
                                    edit.putLong(key, count);
                                    edit.apply();
                                    prefs= adActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor edit=prefs.edit();
                                    String today=new Date(System.currentTimeMillis()).toString();
                                    String key="regimen"+today.replace(dateSeparator,empty) +loadedAdKey;
                                    long count=1 +prefs.getLong(key,0);
                                    edit.putLong(key, count);
                                    key="regimen"+today.replace(dateSeparator,empty) +prefs.getString("berkshire",empty);
                                    count=1 +prefs.getLong(key,0);
                                    edit.putLong(key, count);
                                    edit.apply();
                                    prefs= adActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);

                                }
                            }
                        },prefs.getBoolean("expression",false));
                    }
                }
            }
            else if (prefs.getBoolean("expression",false))
                Toast.makeText(toastContext, toastContext.getSharedPreferences("beverly",Context.MODE_PRIVATE).getString("tapomay",empty), Toast.LENGTH_LONG).show();
        }
        catch(Exception e){
            // Besides stdout, the message is logged with errorSuffix under the "recharge" tag.
            System.out.println(e.getMessage());
            Log.e("recharge",e.getMessage() + errorSuffix);
            if(prefs.getBoolean("expression",false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Tells whether the ad that preload() loaded for this activity is ready
    public static boolean isPreloaded(Activity appActivity){
        // A null adActivity means neither load method has run since startup, so nothing can be
        // ready.
        if(adActivity==null){
            return false;
        }
        if(appActivity==null){
            return false;
        }
        prefs= appActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
        // getLocalClassName() compares activity classes, not instances. A new instance of the same
        // screen still matches. An ad whose latest load came from another screen does not, and
        // that includes a later loadAndShow() there.
        if(!adActivity.getLocalClassName().equals(appActivity.getLocalClassName())){
            return false;
        }

        try{
            // requestCount rises on every loadAndShow() or preload() call, so 0 means nothing was
            // requested yet.
            if(requestCount==0){
                return false;
            }
            // Each network asks its own SDK about the preloaded object, so a preload that failed
            // or is still loading gives false.
            if(network.equals(admobType)) {
                if(preloadedAdmobAd==null){
                    return false;
                }
                return preloadedAdmobAd.isLoaded();
            }
            else if(network.equals(facebookType)) {
                if(preloadedFacebookAd==null){
                    return false;
                }
                return preloadedFacebookAd.isAdLoaded();
            }
            else if(network.equals(unityType)) {
                // Clears the ids kept by loadAndShow() and checks only the placement kept by
                // preload().
                unityGameId="";
                unityPlacementId="";
                return UnityAds.isReady(preloadedUnityPlacementId);
            }
            else if(prefs.getBoolean("expression",false))
                Toast.makeText(appContext, prefs.getString("tapomay",empty), Toast.LENGTH_LONG).show();
            // Reached when no network type matches.
            return false;
        }
        catch(Exception e){
            Log.e("recharge",e.getMessage() + errorSuffix);
            if(prefs.getBoolean("expression",false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            // Any exception, including one from a null network, counts as not preloaded.
            return false;
        }
    }

    // Shows the ad that preload() loaded, optionally after a timed message screen
    public static void showPreloaded(Activity appActivity, long delay,String bundleKey){
        prefs= appActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
        // Set before the try so that showLoadedAd(), even when reached later through
        // handleResult(), picks the preload() ad pair.
        fromLoadAndShow=false;
        try{
            // Kept for startActivityForResult() below, so the timed screen's result returns to
            // this activity.
            activityRef=appActivity;

            appContext = appActivity.getApplicationContext();
            // Refuses when the latest load came from a different activity class, and returns
            // before any count is made. A null adActivity throws into the catch.
            if(!adActivity.getLocalClassName().equals(activityRef.getLocalClassName())){
                if(prefs.getBoolean("expression",false))
                    Toast.makeText(appContext, prefs.getString("typepad",empty), Toast.LENGTH_LONG).show();
                return;
            }
            accordance.shownAdKey=bundleKey;
            SharedPreferences.Editor edit=prefs.edit();
            String today=new Date(System.currentTimeMillis()).toString();
            // Raises today's counter for bundleKey and the shared total under the key stored at
            // "berkshire". shownToday() reads the first of these.
            String key="bundles"+today.replace(dateSeparator,empty) +bundleKey;
            long count=1 +prefs.getLong(key,0);
            edit.putLong(key, count);
            key="bundles"+today.replace(dateSeparator,empty) +prefs.getString("berkshire",empty);
            count=1 +prefs.getLong(key,0);
            edit.putLong(key, count);
            edit.apply();
            prefs= appActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
            // A delay of 0 shows the ad at once. Any other value, negative included, opens cook,
            // but cook starts its timer only for positive delays, so a negative delay never
            // returns RESULT_OK.
            if(delay!=0) {
                Intent dialogBoxIntent = new Intent(appContext,cook.class);
                dialogBoxIntent.putExtra("backwards", delay);
                dialogBoxIntent.putExtra("illustrate",prefs.getString("illustrate",empty));
                // The result arrives in activityRef's onActivityResult. The ad is shown only if
                // that result is passed on to handleResult().
                activityRef.startActivityForResult(dialogBoxIntent, requestCode);
            }
            else{
                showLoadedAd();
            }
        }
        catch(Exception e){
            Log.e("recharge",e.getMessage() + errorSuffix);
            if(prefs.getBoolean("expression",false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    // Shows the ad loaded by loadAndShow(), optionally after a timed message screen
    public static void showAfterLoad(Activity appActivity, long delay,String bundleKey){
        prefs= appActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
        // Makes showLoadedAd() pick the loadAndShow() ad pair.
        fromLoadAndShow=true;
        try{
            accordance.shownAdKey=bundleKey;
            SharedPreferences.Editor edit=prefs.edit();
            String today=new Date(System.currentTimeMillis()).toString();
            // Uses the same pair of per-day counters as showPreloaded().
            String key="bundles"+today.replace(dateSeparator,empty) +bundleKey;
            long count=1 +prefs.getLong(key,0);
            edit.putLong(key, count);
            key="bundles"+today.replace(dateSeparator,empty) +prefs.getString("berkshire",empty);
            count=1 +prefs.getLong(key,0);
            edit.putLong(key, count);
            edit.apply();
            prefs= appActivity.getSharedPreferences("beverly",Context.MODE_PRIVATE);
            if(delay!=0) {
                // Copied before the screen opens; cook.onCreate() repeats the same copy.
                prefs.edit().putString("summer",prefs.getString("antennas",empty)).apply();
                // Unlike showPreloaded(), this intent uses toastContext and adActivity from the
                // latest load, not the activity argument, and there is no class check.
                Intent dialogBoxIntent = new Intent(toastContext,cook.class);
                dialogBoxIntent.putExtra("backwards", delay);
                dialogBoxIntent.putExtra("illustrate",prefs.getString("illustrate",empty));
                adActivity.startActivityForResult(dialogBoxIntent,requestCode);
            }
            else{
                showLoadedAd();
            }
        }
        catch(Exception e){
            if(prefs.getBoolean("expression",false))
            Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Acts only on the ads of the current network, and does nothing when network is null. AdMob
     * objects are dropped by nulling the fields. Facebook objects get destroy() but keep their
     * field values. Unity needs nothing here, and appActivity serves only the toasts.
     */
    public static void release(Activity appActivity){
        try{
            if(network!=null) {
                if (network.equals(admobType)) {
                    if (preloadedAdmobAd != null)
                        preloadedAdmobAd = null;
                    if (admobAd != null)
                        admobAd = null;
                } else if (network.equals(facebookType)) {
                    if (preloadedFacebookAd != null)
                    {
                        preloadedFacebookAd.destroy();
                    }
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                }
                else if(network.equals(unityType)) {
                }
                else if(prefs.getBoolean("expression",false))
                    Toast.makeText(appActivity, prefs.getString("tapomay",empty), Toast.LENGTH_LONG).show();
            }
        }
        catch(Exception e){
            Log.e("recharge",e.getMessage());
            if(prefs.getBoolean("expression",false))
                Toast.makeText(appActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes the values from an activity's onActivityResult. It shows the ad only when the code
     * matches requestCode and cook ended with RESULT_OK. Leaving the screen early with Back gives
     * RESULT_CANCELED, which skips the ad.
     */
    static void handleResult(int requestCodeIn, int resultCode,Intent data){
        if (requestCodeIn == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }

    /**
     * Shows whichever ad pair fromLoadAndShow selects for the current network. For AdMob and
     * Facebook the only check is for null. It reads prefs, network and the ad fields as the last
     * callers left them.
     */
    static void showLoadedAd()
    {
        try{
            // Its value is written to "summer" just before each show.
            String pendingState= prefs.getString("earlier",empty);
            if(network.equals(admobType)) {
                // fromLoadAndShow is whatever the last showPreloaded() or showAfterLoad() call
                // set, so starting the other kind between the timed screen and its result switches
                // which ad is shown.
                if(fromLoadAndShow){
                    if(admobAd!=null) {
                        prefs.edit().putString("summer",pendingState).apply();
                        admobAd.show();
                    }
                }
                else {
                    if(preloadedAdmobAd!=null) {
                        prefs.edit().putString("summer",pendingState).apply();
                        preloadedAdmobAd.show();
                    }
                }
            }
            else if(network.equals(facebookType)) {
                if(fromLoadAndShow){
                    if(facebookAd!=null) {
                        prefs.edit().putString("summer",pendingState).apply();
                        facebookAd.show();
                    }
                }
                else{
                    if(preloadedFacebookAd!=null) {
                        prefs.edit().putString("summer",pendingState).apply();
                        preloadedFacebookAd.show();
                    }
                }
            }
            else if(network.equals(unityType)) {
                // Unity shows without a readiness check; the placement id may be empty if
                // isPreloaded() cleared it or the id had no "#".
                if(fromLoadAndShow){
                    prefs.edit().putString("summer",pendingState).apply();
                    UnityAds.show(adActivity, unityPlacementId);
                }
                else{
                    prefs.edit().putString("summer",pendingState).apply();
                    UnityAds.show(adActivity, preloadedUnityPlacementId);
                }
            }
            else if(prefs.getBoolean("expression",false))
                Toast.makeText(appContext, prefs.getString("tapomay",empty), Toast.LENGTH_LONG).show();
        }
        catch(Exception e){
            // Failures, including a null prefs or network, are logged under "recharge" without
            // errorSuffix.
            Log.e("recharge",e.getMessage());
            if(prefs.getBoolean("expression",false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


}
