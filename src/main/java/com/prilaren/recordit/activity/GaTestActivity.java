package com.prilaren.recordit.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stacked above MainActivity by the notification's home button; it shows nothing and closes at
 * once, leaving the main screen.
 */
public class GaTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() in onCreate means no window is ever shown, so the activity below comes straight
        // back into view.
        finish();
    }
}
