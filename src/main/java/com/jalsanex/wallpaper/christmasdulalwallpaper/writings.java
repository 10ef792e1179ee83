/*
 * Runs a screen with three buttons and decides, from the "beverly" preferences and the "bloody"
 * JSON, which welcome text, rating bar and ads to show. onCreate first gates an immediate ad with
 * the competitor31 rule under rasulKey. It then picks the welcome branch, which may hide the
 * alabama button and raise the stored "membership" count. Last, it gates a preload with the
 * competitor32 rule under readinessKey. The kelley button either opens this app's own page once
 * and records "concord", or opens a URL, or starts minimum; alabama shows the preloaded ad or
 * closes the screen. The "summer" preference is shared with minimum and with this screen's own
 * listeners. From the second onResume on, it decides whether the screen stays open, and onCreate,
 * onResume and onDestroy write savedSummer back into it.
 */
package com.jalsanex.wallpaper.christmasdulalwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class writings extends Activity {
    private InterstitialAd interstitialAd;


    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * All are read from "beverly" in onCreate with an empty default. rasulKey, readinessKey and
     * berkshireKey are passed to accordance as keys, and antennasValue, earlierValue and
     * savedSummer are compared with "summer" in onResume.
     */
    String savedSummer, rasulKey, peptidesValue, highlandsValue, readinessKey, antennasValue, earlierValue,
            dependenceValue, berkshireKey, appPackage, emptyString, athensValue, companiesValue, moderateValue,
            kansasValue, chitteshValue, paginaValue, wearyValue;
    String viewUriPrefix, storeUrlPrefix, yearbookValue, divyangaValue, westernValue, confidentValue;
    /**
     * inches and bizrate are summed for the welcome branch and for the parity test in
     * MainListener; maxim and debit are summed for the welcome branch.
     */
    long inchesValue, bizrateValue, maximValue, debitValue, injusticeValue;
    /**
     * Set to 0 in onCreate and raised in onResume, so the first resume after creation counts 1 and
     * skips the "summer" check.
     */
    long resumeCount;
    /**
     * Cached copies of the stored counts; the code that raises the stored counts also raises
     * these, so later checks in the same screen see the new value.
     */
    long concordCount, membershipCount;
    creators config;
    Button kelleyButton, alabamaButton;
    /**
     * Added to the browser intent in MainListener.
     */
    int intentFlags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resumeCount = 0;

        // Setup app settings
        config = new creators();
        prefs = getSharedPreferences("beverly", MODE_PRIVATE);
        // savedSummer comes from "darren" and is what this screen writes into "summer" each time
        // it sets that marker.
        savedSummer = prefs.getString("darren", "");
        rasulKey = prefs.getString("rasul", "");
        readinessKey = prefs.getString("readiness", "");
        antennasValue = prefs.getString("antennas", "");
        earlierValue = prefs.getString("earlier", "");
        dependenceValue = prefs.getString("dependence", "");
        berkshireKey = prefs.getString("berkshire", "");
        highlandsValue = prefs.getString("highlands", "");
        peptidesValue = prefs.getString("peptides", "");
        appPackage = prefs.getString("jingle", "");
        emptyString = "";
        athensValue = prefs.getString("athens", "");
        companiesValue = prefs.getString("companies", "");
        moderateValue = prefs.getString("moderate", "");
        chitteshValue = prefs.getString("chittesh", "");
        paginaValue = prefs.getString("pagina", "");
        wearyValue = prefs.getString("weary", "");
        kansasValue = prefs.getString("kansas", "");
        viewUriPrefix = prefs.getString("gameplay", "");
        storeUrlPrefix = prefs.getString("cleared", "");
        yearbookValue = prefs.getString("yearbook", "");
        divyangaValue = prefs.getString("divyanga", "");
        westernValue = prefs.getString("western", "");
        confidentValue = prefs.getString("confident", "");

        // The "axial" string, or westernValue when "axial" is absent, must be a decimal int such
        // as "4"; otherwise Integer.parseInt throws NumberFormatException and onCreate stops here.
        intentFlags = Integer.parseInt(prefs.getString("axial", westernValue));

        SharedPreferences.Editor editor = getSharedPreferences("beverly",
                Context.MODE_PRIVATE).edit();
        // After this write, onResume's third comparison matches until another screen overwrites
        // "summer".
        editor.putString("summer", savedSummer);
        editor.apply();

        final Gson gson = new Gson();
        creators cd = gson.fromJson(prefs.getString("bloody", "{}"), creators.class);

        // Gather data for coded in threshold
        inchesValue = prefs.getLong("inches", 0);
        bizrateValue = prefs.getLong("bizrate", 0);

        maximValue = prefs.getLong("maxim", 0);
        debitValue = prefs.getLong("debit", 0);
        injusticeValue = prefs.getLong("injustice", 0);


        concordCount = prefs.getLong("concord", 0);
        membershipCount = prefs.getLong("membership", 0);
        setContentView(R.layout.tasmania);

        // Both button labels come from preferences, so the layout's own texts are replaced.
        kelleyButton = findViewById(R.id.kelley);
        kelleyButton.setText(prefs.getString("purushottam", ""));
        alabamaButton = findViewById(R.id.alabama);
        alabamaButton.setText(prefs.getString("expanding", ""));

        // MainListener reads "bloody" in its constructor, so it keeps the config as it stood when
        // onCreate ran.
        kelleyButton.setOnClickListener(new MainListener(this));
        alabamaButton.setOnClickListener(new ContinueListener(this));

        Button exitButton = findViewById(R.id.agile);
        exitButton.setOnClickListener(new FinishListener(this));

        String tempString;
        RatingBar feedback = findViewById(R.id.overhaul);
        // The rating bar stays hidden unless the welcome branch below shows it.
        feedback.setVisibility(View.GONE);

        accordance.init(this);

        // A missing competitor31 becomes an empty string, which gives a rule with shownLimit 0.
        tempString = cd.competitor31;
        if (tempString == null) tempString = emptyString;
        nonlinear rule = new nonlinear(tempString);

        // This is the competitor31 rule, keyed by rasulKey. It includes the isDue check.
        boolean goAhead = accordance.shownToday(this, rasulKey) < rule.shownLimit
                && accordance.clickedToday(this, rasulKey) < rule.clickLimit
                && prefs.getLong("concord", 0) < 1
                && prefs.getBoolean("holdings", false)
                && accordance.isDue(this, rasulKey, rule.minLaunch, rule.runDivisor, rule.maxShow);

        // Apply thresholds
        // The welcome branch runs only when the berkshire count is 0, the competitor31 gate
        // failed, no "concord" click is recorded and fewer than 5 "membership" showings have
        // happened.
        if ((accordance.shownToday(this, berkshireKey) == 0
                && !goAhead )
                && concordCount < 1 && membershipCount < 5) {

            // The welcome text comes from "pueblo" in this branch and from "limousine" in the
            // other.
            TextView welcomer = findViewById(R.id.thirumal);
            welcomer.setText(prefs.getString("pueblo", ""));
            feedback.setVisibility(View.VISIBLE);

            cd = gson.fromJson(prefs.getString("bloody", "{}"), creators.class);

            if (cd.competitor32 == null) cd.competitor32 = emptyString;
            // rule is replaced only in this branch, where goAhead is false. The setNetwork and
            // loadAndShow calls below therefore always use the competitor31 rule.
            rule = new nonlinear(cd.competitor32);

            // Either group is enough to collapse the buttons. In the first group, the berkshire
            // check was already made by the outer condition; with inches 3 and bizrate 2 the sum 5
            // must exceed cd.excludes, and cd.unions must equal confidentValue. cd.unions must be
            // non-null whenever the earlier parts hold, or equals throws NullPointerException. In
            // the second group, maxim 10 plus debit 6 gives 16, which exceeds 15, and an
            // inches-plus-bizrate sum of 5 exceeds 1, so it passes.
            if (((!prefs.getBoolean("holdings", false)
                    || accordance.shownToday(this, berkshireKey) == 0)
                    && (inchesValue + bizrateValue) > cd.excludes
                    && cd.unions.equals(confidentValue))
                    || ((maximValue + debitValue) > 15 && (inchesValue + bizrateValue) > 1)) {
                // Only kelley is left, and it is moved to the centre. Passing 0 to addRule removes
                // the earlier ALIGN_PARENT_RIGHT rule.
                alabamaButton.setVisibility(View.GONE);

                RelativeLayout.LayoutParams kelleyParams = (RelativeLayout.LayoutParams) kelleyButton.getLayoutParams();
                kelleyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                kelleyParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                kelleyButton.setLayoutParams(kelleyParams);

                //Ensure it does not happen more than 5 times total
                this.editor = prefs.edit();
                // The increment starts from the stored value, not the cached one, and the cached
                // membershipCount is raised to match just below.
                this.editor.putLong("membership", prefs.getLong("membership", 0) + 1);
                this.editor.apply();
                prefs = getSharedPreferences("beverly", MODE_PRIVATE);

                membershipCount = membershipCount + 1;
            }
        } else {
            TextView welcomer = findViewById(R.id.thirumal);
            welcomer.setText(prefs.getString("limousine", ""));
        }

        TextView lim = findViewById(R.id.laid);
        lim.setText(prefs.getString("shore", ""));
        TextView lim2 = findViewById(R.id.evyavan);
        lim2.setText(prefs.getString("operation", ""));

        if (goAhead) {

            accordance.setNetwork(rule.network);
            accordance.loadAndShow(rule.adId, this, rule.delay, rasulKey);

        }


        // The welcome branch may already have set competitor32, so this only covers the case where
        // it did not run.
        if (cd.competitor32 == null) cd.competitor32 = emptyString;
        rule = new nonlinear(cd.competitor32);

        // Second gate uses the competitor32 rule keyed by readinessKey. Unlike the first gate it
        // has no isDue check.
        goAhead = accordance.shownToday(this, readinessKey) < rule.shownLimit
                && accordance.clickedToday(this, readinessKey) < rule.clickLimit
                && prefs.getLong("concord", 0) < 1
                && prefs.getBoolean("holdings", false);

        if (goAhead) {

            accordance.setNetwork(rule.network);
            // The ad preloaded under readinessKey is the one that ContinueListener shows and that
            // onResume checks through accordance.preloadedAdKey.
            accordance.preload(rule.adId, this, readinessKey);

        }

    }


    /**
     * Handles taps on the kelley button. The first branch runs at most until "concord" reaches 1;
     * after that a tap opens a URL or the minimum screen, depending on the parity and farmhouse
     * tests.
     */
    class MainListener implements View.OnClickListener {
        final writings activity;
        creators config;

        MainListener(writings activity) {
            this.activity = activity;
            Gson gson = new Gson();
            // This prefs is the activity's field, the same object as activity.prefs at
            // construction time.
            config = gson.fromJson(prefs.getString("bloody", "{}"), creators.class);
            if (config.farmhouse == null) config.farmhouse = emptyString;
        }

        @Override
        public void onClick(View v) {
            // Example: berkshire count 0, concordCount 0 and membershipCount 2 open this app's own
            // page through captures. "concord" then becomes 1, which closes this path and every
            // gate that needs "concord" below 1.
            boolean goAhead = accordance.shownToday(activity, berkshireKey) == 0;
            goAhead &= activity.concordCount < 1;
            goAhead &= activity.membershipCount < 5;


            if (goAhead) {
                try {

                    // If captures throws ActivityNotFoundException, the count below is never
                    // written and the screen closes.
                    captures(activity, activity.getPackageName());

                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("concord", (activity.prefs.getLong("concord", 0)) + 1);
                    activity.editor.apply();
                    prefs = getSharedPreferences("beverly", MODE_PRIVATE);


                    activity.concordCount++;
                    return;
                } catch (ActivityNotFoundException anfe) {

                    activity.finish();
                    return;
                }
            }
            // With an inches-plus-bizrate sum of 4, which is even, a farmhouse matching
            // highlandsValue is enough; with a sum of 5 only a match with peptidesValue opens the
            // URL. farmhouse is lowercased before comparing, so the stored values must be
            // lowercase to match.
            if ((((activity.inchesValue + activity.bizrateValue) % 2) == 0 &&
                    config.farmhouse.toLowerCase().equals(highlandsValue))
                    || config.farmhouse.toLowerCase().equals(peptidesValue)) {
                // The URL is yearbookValue followed by the "sexual" preference, and it is started
                // with the flags parsed from "axial".
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(yearbookValue + activity.prefs.getString("sexual", "")));
                browserIntent.addFlags(intentFlags);
                try {
                    // "summer" is set to dependenceValue before leaving. On return, onResume
                    // closes the screen unless that value equals antennasValue, earlierValue or
                    // savedSummer.
                    getSharedPreferences("beverly",
                            Context.MODE_PRIVATE).edit().putString("summer", dependenceValue).apply();
                    activity.startActivity(browserIntent);
                } catch (ActivityNotFoundException anfe) {

                    activity.finish();
                }
            } else {
                // minimum writes its own "combustion" value into "summer", which onResume checks
                // when this screen resumes.
                Intent secondAct = new Intent(activity, minimum.class);
                activity.startActivity(secondAct);

            }


        }

    }

    /**
     * Handles taps on the alabama button. It rebuilds the competitor32 rule and checks the same
     * gate as onCreate, this time with isDue, and shows the ad preloaded under readinessKey when
     * the gate passes.
     */
    class ContinueListener implements View.OnClickListener {
        final writings activity;

        ContinueListener(writings activity) {
            this.activity = activity;
        }


        @Override
        public void onClick(View v) {

            // Apply thresholds
            final Gson gson = new Gson();
            // The config is read again on each tap, so changes to "bloody" since onCreate are
            // used.
            creators cd = gson.fromJson(activity.prefs.getString("bloody", "{}"), creators.class);

            if (cd.competitor32 == null) cd.competitor32 = emptyString;
            nonlinear rule = new nonlinear(cd.competitor32);

            boolean goAhead = accordance.shownToday(activity, readinessKey) < rule.shownLimit
                    && accordance.clickedToday(activity, readinessKey) < rule.clickLimit
                    && activity.prefs.getLong("concord", 0) < 1
                    && activity.prefs.getBoolean("holdings", false)
                    && accordance.isDue(
                    activity, readinessKey, rule.minLaunch, rule.runDivisor, rule.maxShow
            );

            // Any failed check, and a false isPreloaded, closes the screen.
            if (goAhead) {
                if (accordance.isPreloaded(activity)) {
                    accordance.showPreloaded(activity, rule.delay, readinessKey);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }


        }

    }

    class FinishListener implements View.OnClickListener {
        final writings activity;

        FinishListener(writings activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Puts savedSummer back into "summer" before the activity is torn down.
        SharedPreferences.Editor editor = getSharedPreferences("beverly", Context.MODE_PRIVATE).edit();
        editor.putString( "summer", savedSummer );
        editor.apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean goAhead;

        // Example: the first resume after onCreate makes resumeCount 1 and skips the check;
        // returning from minimum makes it 2 and runs the check.
        resumeCount += 1;
        goAhead = resumeCount>1;
        if (goAhead) {
            // Continue only when the stored "summer" marker matches one of the known values
            if (getSharedPreferences("beverly",
                    Context.MODE_PRIVATE).getString("summer", "").equals(antennasValue)) {
                goAhead = true;
            } else if (getSharedPreferences("beverly",
                    Context.MODE_PRIVATE).getString("summer", "").equals(earlierValue)) {
                // The earlier value lets the screen continue only when accordance.shownAdKey
                // equals rasulKey.
                if ( ! accordance.shownAdKey.equals(rasulKey) ){
                    goAhead = false;
                } else {
                    goAhead = true;
                }
            } else if (getSharedPreferences("beverly",
                    Context.MODE_PRIVATE).getString("summer", "").equals(savedSummer)) {
                goAhead = true;
            } else {
                goAhead=false;
            }

            // Reuses the competitor32 rule without the isDue check.
            if (goAhead) {

                final Gson gson = new Gson();
                creators cd = gson.fromJson(prefs.getString("bloody", "{}"), creators.class);
                if (cd.competitor32 == null) cd.competitor32 = emptyString;
                nonlinear rule = new nonlinear(cd.competitor32);

                boolean offerReady = accordance.shownToday(this, readinessKey) < rule.shownLimit
                        && accordance.clickedToday(this, readinessKey) < rule.clickLimit
                        && prefs.getLong("concord", 0) < 1
                        && prefs.getBoolean("holdings", false);

                if (offerReady) {
                    // When isPreloaded is true, release, setNetwork and preload run only if
                    // accordance.preloadedAdKey differs from readinessKey. When isPreloaded is false,
                    // setNetwork and preload run directly.
                    if (accordance.isPreloaded(this)) {
                        // A preload made for another key is released and replaced with one for
                        // readinessKey; one already for readinessKey is kept.
                        if (!accordance.preloadedAdKey.equals(readinessKey)) {
                            accordance.release(this);

                            accordance.setNetwork(rule.network);
                            accordance.preload(rule.adId, this, readinessKey);

                        }
                    } else {
                        accordance.setNetwork(rule.network);
                        accordance.preload(rule.adId, this, readinessKey);

                    }

                }

            }

            // Both branches put savedSummer back into "summer", so the next resume matches the
            // third comparison unless another screen overwrites it in between.
            if (!goAhead) {
                SharedPreferences.Editor editor = getSharedPreferences("beverly",
                        Context.MODE_PRIVATE).edit();
                editor.putString( "summer", savedSummer );
                editor.apply();
                finish();
            } else {
                SharedPreferences.Editor editor = getSharedPreferences("beverly",
                        Context.MODE_PRIVATE).edit();
                editor.putString( "summer", savedSummer );
                editor.apply();
            }


        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results from activities started here are passed on to accordance unchanged.
        accordance.handleResult(requestCode, resultCode, intent);
    }

    /**
     * Works like minimum.captures, but with this screen's viewUriPrefix, storeUrlPrefix and
     * appPackage. MainListener calls it with this app's own package name.
     */
    public void captures(Context context, String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(viewUriPrefix + packageName));
        boolean found = false;
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.applicationInfo.packageName.equals(appPackage)) {
                final ComponentName cn = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(cn);
                context.startActivity(intent);
                found = true;
                break;
            }
        }
        if (!found) {

            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(storeUrlPrefix + packageName)));

        }
    }
}
