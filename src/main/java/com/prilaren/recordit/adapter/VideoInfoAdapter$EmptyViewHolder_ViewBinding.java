/*
 * Binds an EmptyViewHolder's viewEmpty field to the view_empty LinearLayout found in the row's
 * view, and clears that field on unbind. Like the content binding, it throws if the view is
 * missing or if unbind is called twice.
 */
package com.prilaren.recordit.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

public class VideoInfoAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
    public VideoInfoAdapter.EmptyViewHolder target;

    public VideoInfoAdapter$EmptyViewHolder_ViewBinding(VideoInfoAdapter.EmptyViewHolder target, View source) {
        this.target = target;

        target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'viewEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VideoInfoAdapter.EmptyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewEmpty = null;
    }
}
