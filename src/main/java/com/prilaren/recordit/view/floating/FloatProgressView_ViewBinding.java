/*
 * Wires a FloatProgressView to its inflated layout. Each required id is looked up and cast into
 * the matching field, and a missing id fails with the quoted field name. Taps on the progress
 * content reach onProgressContentClick through a debouncing listener. unbind reverses all of this
 * and may run only once.
 */
package com.prilaren.recordit.view.floating;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

public class FloatProgressView_ViewBinding implements Unbinder {
    public FloatProgressView target;

    public View viewProgressContent;

    public FloatProgressView_ViewBinding(final FloatProgressView target, View source) {
        this.target = target;

        View view;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.progress_content, "field 'progressContent' and method 'onProgressContentClick'");
        target.progressContent = Utils.castView(view, R.id.progress_content, "field 'progressContent'", ConstraintLayout.class);
        // The view is kept here so unbind can detach its listener after the target's field has
        // been cleared.
        viewProgressContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProgressContentClick();
            }
        });
        target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    }

    @Override
    public void unbind() {
        FloatProgressView target = this.target;
        // A second unbind fails here, because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.progressContent = null;
        target.infoText = null;

        viewProgressContent.setOnClickListener(null);
        viewProgressContent = null;
    }
}
