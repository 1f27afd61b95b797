/*
 * Displays two int extras: "standard" followed by " points" and "vegas" after a dollar sign, so
 * 250 shows "$250". A missing key reads as 0.
 */
package com.garnolia.solitaire.lib;

import android.os.Bundle;
import android.widget.TextView;

public class HighScoresActivity extends AnalyticsActivity {

    /** Called when the activity is first created. */
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.high_scores);

        ((TextView)findViewById(R.id.standard_score_label)).setText(
                this.getIntent().getExtras().getInt("standard") + " points");
        ((TextView)findViewById(R.id.vegas_score_label)).setText("$" +
                this.getIntent().getExtras().getInt("vegas"));
    }

}
