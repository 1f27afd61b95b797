/*
 * Base activity that reports each resume and pause to EventLogger under the runtime subclass's
 * simple name, such as HighScoresActivity.
 */
package com.garnolia.solitaire.lib;

import android.app.Activity;

public class AnalyticsActivity extends Activity {

    @Override
    public void onResume() {
        super.onResume();

        EventLogger.Get().onResume(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();

        EventLogger.Get().onPause(getClass().getSimpleName());
    }
}
