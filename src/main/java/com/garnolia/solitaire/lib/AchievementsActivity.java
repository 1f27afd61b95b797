/*
 * Builds the achievements screen from three parallel intent extras: titles, descriptions and an
 * achieved flag per entry. Each entry becomes a horizontal row holding a lock or unlock icon
 * beside a vertical title and description stack, followed by a thin grey divider. All of these
 * rows go into the achievement_list layout. Padding, icon size and divider height are all
 * fractions of one density-based scale factor.
 */
package com.garnolia.solitaire.lib;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AchievementsActivity extends AnalyticsActivity {

    /** Called when the activity is first created. */
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.achievements);

        LinearLayout scrollingContent =
             (LinearLayout)findViewById(R.id.achievement_list);

        // The arrays are read by the same index x, so titles and descriptions need at least as
        // many entries as achieved.
        String[] titles = this.getIntent().getExtras().getStringArray(
                "titles");
        String[] descriptions = this.getIntent().getExtras().getStringArray(
                "descriptions");

        boolean[] achieved = this.getIntent().getExtras().getBooleanArray(
                "achieved");

        DisplayMetrics displayMetrics =
                getApplicationContext().getResources().getDisplayMetrics();
        // Geometric mean of the horizontal and vertical dpi, times the font scaling density; for
        // example, 320 xdpi and ydpi with scaledDensity 2 give 640.
        float scaleFactor =
                (float)Math.sqrt(displayMetrics.xdpi * displayMetrics.ydpi) * displayMetrics.scaledDensity;

        // The achieved array sets the entry count, one row and one divider per element.
        for(int x=0; x < achieved.length; x++)
        {
            TextView title = new TextView(this.getApplicationContext());

            title.setText(titles[x]);
            title.setTextAppearance(getApplicationContext(),
                    android.R.style.TextAppearance_Medium);

            TextView description = new TextView(this.getApplicationContext());

            description.setText(descriptions[x]);
            description.setTextAppearance(getApplicationContext(),
                    android.R.style.TextAppearance_Small);

            LinearLayout textLayout = new LinearLayout(this.getApplicationContext());
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.addView(title);
            textLayout.addView(description);
            // Left padding only, which separates the text from the icon; with a scale of 640 this
            // is 12 px.
            textLayout.setPadding(
                    (int)(scaleFactor * 0.02),
                    0,
                    0,
                    0);



            ImageView imageView = new ImageView(this.getApplicationContext());
            // Max width and height only take effect when adjustViewBounds is on, and it keeps the
            // drawable's aspect ratio inside the box, which is 128 px square at a scale of 640.
            imageView.setAdjustViewBounds(true);
            // Pin the icon to a fixed size
            imageView.setMinimumHeight((int)(scaleFactor * 0.2));
            imageView.setMinimumWidth((int)(scaleFactor * 0.2));
            imageView.setMaxHeight((int)(scaleFactor * 0.2));
            imageView.setMaxWidth((int)(scaleFactor * 0.2));


            // The flag only picks the icon; title and description look the same either way.
            if(achieved[x])
                imageView.setImageResource(R.drawable.unlocked);
            else
                imageView.setImageResource(R.drawable.locked);


            // A LinearLayout is horizontal by default, so the icon sits to the left of the text
            // stack.
            LinearLayout master = new LinearLayout(this.getApplicationContext());
            master.addView(imageView);
            master.addView(textLayout);
            // Equal padding of 0.02 times the scale on all four sides of the row, 12 px at a scale
            // of 640.
            master.setPadding(
                    (int)(scaleFactor * 0.02),
                    (int)(scaleFactor * 0.02),
                    (int)(scaleFactor * 0.02),
                    (int)(scaleFactor * 0.02));

            scrollingContent.addView(master);

            View divider = new View(this.getApplicationContext());

            // Spans the full width and is 0.005 times the scale tall; 640 gives 3.2, which the int
            // cast truncates to 3 px.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    (int)(scaleFactor * 0.005));
            divider.setLayoutParams(lp);
            divider.setBackgroundResource(android.R.color.darker_gray);

            // A divider is added after every row, the last one included.
            scrollingContent.addView(divider);
        }
    }
}
