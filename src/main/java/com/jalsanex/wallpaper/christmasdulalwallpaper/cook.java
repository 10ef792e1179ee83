/*
 * Provides the countdown screen that accordance.showPreloaded() and showAfterLoad() open with
 * startActivityForResult(). onCreate reads the delay from the "backwards" extra and the text from
 * "illustrate", then centres that text in white at 20sp. It then starts a one-step CountDownTimer
 * whose finish returns the result and closes the screen. Before drawing, it copies one stored
 * preference value to another key, as showAfterLoad() also does.
 */
package com.jalsanex.wallpaper.christmasdulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
Full-screen message shown before an interstitial.
Finishes with RESULT_OK once the given delay has passed.
 */
public class cook extends Activity {
    /**
     * Milliseconds until RESULT_OK. A value of 0 or less means the screen never finishes on its
     * own.
     */
    long durationMs;
    String text;
    SharedPreferences prefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Started without extras, the screen shows no text and, with a 0 delay, waits for the user
        // to leave.
        if(extras ==null) {
            durationMs = 0;
            text="";
        }
        else {
            // A missing "backwards" extra reads as 0.
            durationMs = extras.getLong("backwards");
            text = extras.getString("illustrate");
        }
        prefs= getSharedPreferences("beverly",Context.MODE_PRIVATE);
        // Read before the timer starts, so the finish callback can use it as the name of the
        // returned extra.
        final String extraKey=prefs.getString("gibraltar","");
        prefs.edit().putString("summer",prefs.getString("antennas","")).apply();

        // Must run before setContentView(), because Android accepts window features only before
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout layout = new RelativeLayout(this);
        TextView textView = new TextView(this);

        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(textView, layoutParams);
        setContentView(layout);

        if(durationMs>0){
            // The interval equals the total, so a 3000 ms delay fires onFinish after about 3 s and
            // onTick does nothing.
            new CountDownTimer(durationMs, durationMs) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    Intent data=new Intent();
                    data.putExtra(extraKey, "");
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }.start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
