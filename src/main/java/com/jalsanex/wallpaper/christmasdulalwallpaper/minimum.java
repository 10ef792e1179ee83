/*
 * Shows eight tappable entries whose texts and link targets come from the "beverly" preferences,
 * then may show an ad. Each image tap reads a package name at click time and passes it to
 * captures. captures builds a view URI from viewUriPrefix, opens it in the installed app whose
 * package equals appPackage, and otherwise opens storeUrlPrefix plus that name. onCreate also
 * copies the "combustion" value into "summer" and parses the competitor41 field of the "bloody"
 * JSON into a nonlinear rule. It calls accordance only when that rule's gate passes. The share
 * menu item sends storeUrlPrefix plus this app's package name.
 */
package com.jalsanex.wallpaper.christmasdulalwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class minimum extends Activity {
    /**
     * Each is filled in onCreate from "beverly", falling back to emptyString when the key is
     * absent; captures and the share item read viewUriPrefix, storeUrlPrefix, appPackage and
     * shareMimeType.
     */
    String emptyString, savedSummer, adKey, viewUriPrefix, storeUrlPrefix, yearbookValue, divyangaValue, appPackage;
    String shareMimeType;
    String britanicaValue;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    /**
     * Closes the screen; the View parameter gives it the signature Android needs for a handler
     * named in a layout's onClick attribute.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flag);

        // The dosage button closes the screen the same way exits does.
        Button okButton = findViewById(R.id.dosage);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // prefs is kept in a field because the click listeners below read it again each time they
        // fire.
        prefs = getSharedPreferences("beverly", MODE_PRIVATE);
        emptyString = "";
        savedSummer = prefs.getString("combustion", emptyString);
        adKey = prefs.getString("voodoo", emptyString);
        viewUriPrefix = prefs.getString("gameplay", emptyString);
        storeUrlPrefix = prefs.getString("cleared", emptyString);
        yearbookValue = prefs.getString("yearbook", emptyString);
        divyangaValue = prefs.getString("divyanga", emptyString);
        appPackage = prefs.getString("jingle", emptyString);
        shareMimeType = prefs.getString("bunny", emptyString);
        britanicaValue = prefs.getString("britannica", emptyString);

        // writings.onResume compares "summer" with its own stored values, so the "combustion"
        // value written here decides whether that screen stays open when the user comes back to
        // it.
        SharedPreferences.Editor editor = getSharedPreferences("beverly",
                Context.MODE_PRIVATE).edit();
        editor.putString("summer", savedSummer);
        editor.apply();

        // Each of the eight blocks follows one pattern: a title from its own key, a caption from
        // the shared "glass" key, and an image whose tap passes the package name stored under a
        // third key to captures.
        TextView tv3 = findViewById(R.id.opener);
        tv3.setText(prefs.getString("cancelled", emptyString));
        TextView tv4 = findViewById(R.id.sicily);
        tv4.setText(prefs.getString("bargains", emptyString));
        ImageView im = findViewById(R.id.asshole);
        TextView tv = findViewById(R.id.suspicious);
        tv.setText(prefs.getString("glass", emptyString));
        im.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The package name is read when the tap happens, not at setup, so a value changed
                // later in "beverly" is used.
                captures(minimum.this, prefs.getString("bedrooms", emptyString));
            }
        });

        TextView tv5 = findViewById(R.id.feof);
        tv5.setText(prefs.getString("drank", emptyString));
        ImageView im2 = findViewById(R.id.budhil);
        TextView tv6 = findViewById(R.id.rasbihari);
        tv6.setText(prefs.getString("glass", emptyString));
        im2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                captures(minimum.this, prefs.getString("patches", emptyString));
            }
        });

        TextView tv7 = findViewById(R.id.tumor);
        tv7.setText(prefs.getString("coyote", emptyString));
        ImageView im3 = findViewById(R.id.petersen);
        TextView tv8 = findViewById(R.id.african);
        tv8.setText(prefs.getString("glass", emptyString));
        im3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                captures(minimum.this, prefs.getString("trimmed", emptyString));
            }
        });

        TextView tv15 = findViewById(R.id.seminary);
        tv15.setText(prefs.getString("cdrw", emptyString));
        ImageView im8 = findViewById(R.id.toast);
        TextView tv16 = findViewById(R.id.nice);
        tv16.setText(prefs.getString("glass", emptyString));
        im8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                captures(minimum.this, prefs.getString("coppermine", emptyString));
            }
        });

        TextView tv9 = findViewById(R.id.hamilton);
        tv9.setText(prefs.getString("functions", emptyString));
        ImageView im4 = findViewById(R.id.chiang);
        TextView tv10 = findViewById(R.id.chow);
        tv10.setText(prefs.getString("glass", emptyString));
        im4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                captures(minimum.this, prefs.getString("rivers", emptyString));
            }
        });

        TextView tv11 = findViewById(R.id.wiring);
        tv11.setText(prefs.getString("engineers", emptyString));
        ImageView im5 = findViewById(R.id.husbands);
        TextView tv12 = findViewById(R.id.resolved);
        tv12.setText(prefs.getString("glass", emptyString));
        im5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                captures(minimum.this, prefs.getString("allowance", emptyString));
            }
        });

        TextView tv13 = findViewById(R.id.nanak);
        tv13.setText(prefs.getString("defense", emptyString));
        ImageView im6 = findViewById(R.id.pranav);
        TextView tv14 = findViewById(R.id.expiration);
        tv14.setText(prefs.getString("glass", emptyString));
        im6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                captures(minimum.this, prefs.getString("muwafaq", emptyString));
            }
        });

        TextView tv17 = findViewById(R.id.collected);
        tv17.setText(prefs.getString("instructor", emptyString));
        ImageView im9 = findViewById(R.id.unable);
        TextView tv18 = findViewById(R.id.tasty);
        tv18.setText(prefs.getString("glass", emptyString));
        im9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                captures(minimum.this, prefs.getString("sudhakar", emptyString));
            }
        });

        // The root layout gets a black background whatever the layout file sets.
        RelativeLayout mainL = findViewById(R.id.mainLL);
        mainL.setBackgroundColor(Color.BLACK);

        final Gson gson = new Gson();
        // With the "{}" default every string field comes back null and every long 0. competitor41
        // is then replaced by an empty string, because nonlinear splits its argument.
        creators cd = gson.fromJson(prefs.getString("bloody", "{}"), creators.class);
        if (cd.competitor41 == null) cd.competitor41 = emptyString;

        accordance.init(this);

        // An empty string fails nonlinear's length check, so every limit stays 0 and network and
        // adId are empty. For "2, 500, 1, 3, 0, 4, NetA, id 7" the rule gets shownLimit 2, delay
        // 500, clickLimit 1, minLaunch 3, runDivisor 1 (clamped from 0), maxShow 4, network "neta"
        // and adId "id7".
        nonlinear rule = new nonlinear(cd.competitor41);

        // The checks short-circuit left to right. clickedToday and isDue are reached only when the
        // earlier checks pass. Any stored "concord" count of 1 or more, or "holdings" unset,
        // blocks the whole branch.
        boolean goAhead = accordance.shownToday(this, adKey) < rule.shownLimit
                && accordance.clickedToday(this, adKey) < rule.clickLimit
                && prefs.getLong("concord", 0) < 1
                && prefs.getBoolean("holdings", false)
                && accordance.isDue(this, adKey, rule.minLaunch, rule.runDivisor, rule.maxShow);

        if (goAhead) {

            // The network is set from the rule before loadAndShow receives the ad id, the delay
            // and adKey.
            accordance.setNetwork(rule.network);
            accordance.loadAndShow(rule.adId, this, rule.delay, adKey);

        }

    }


    @Override
    // Hook up Menu
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater menuInflater = getMenuInflater();
        // Only action_share from this menu is handled in onOptionsItemSelected; every other item
        // goes to the superclass.
        menuInflater.inflate(R.menu.cleansing, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Share menu item
            case R.id.action_share:
                // For a storeUrlPrefix of "s:" the shared text is "s:" followed by this app's own
                // package name, sent with the MIME type read from "bunny".
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, storeUrlPrefix + getPackageName());
                shareIntent.setType(shareMimeType);
                startActivity(shareIntent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The loop starts the first resolved activity whose app package equals appPackage, as an
     * explicit component with new-task, reset-task and clear-top flags. If no match is found,
     * including when the query returns nothing, a fresh implicit intent for storeUrlPrefix plus
     * packageName is started without those flags. For viewUriPrefix "v:" and packageName "a.b" the
     * first URI is "v:a.b".
     */
    public void captures(Context context, String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(viewUriPrefix + packageName));
        boolean found = false;
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (final ResolveInfo info : matches) {

            // An appPackage that no installed app carries, such as one left at its default, never
            // matches, so the store fallback runs.
            if (info.activityInfo.applicationInfo.packageName
                    .equals(appPackage)) {
                final ComponentName cn = new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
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
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrlPrefix + packageName)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result, whatever its request code, is handed to accordance.handleResult.
        accordance.handleResult(requestCode, resultCode, intent);
    }

}
