package com.prilaren.recordit.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lxj.xpopup.XPopup;
import com.prilaren.recordit.widget.SituationRateDialog;

/**
 * A see-through host for the rate dialog when the service asks for it while the app is in the
 * background; it closes with the dialog.
 */
public class PopRateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity has no content of its own. Finishing it in onDismiss keeps an invisible
        // activity from staying on top after the dialog closes.
        new XPopup.Builder(this).asCustom(new SituationRateDialog(this) {
            @Override
            public void onDismiss() {
                super.onDismiss();
                finish();
            }
        }).show();
    }
}
