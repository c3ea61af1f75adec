/*
 * Connects SituationRateDialog's three view fields to the views in the given root by id, and nulls
 * them on unbind.
 */
package com.prilaren.recordit.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

public class SituationRateDialog_ViewBinding implements Unbinder {
    public SituationRateDialog target;

    public SituationRateDialog_ViewBinding(SituationRateDialog target, View view) {
        this.target = target;

        target.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.btnClose = Utils.findRequiredViewAsType(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
        // The star row is required as a LinearLayout; the dialog walks its children as the stars.
        target.btnGiveStar = Utils.findRequiredViewAsType(view, R.id.btn_give_star, "field 'btnGiveStar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SituationRateDialog target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.btnClose = null;
        target.btnGiveStar = null;
    }
}
