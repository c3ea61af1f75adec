/*
 * Connects a ContentViewHolder to its row layout. The constructor looks up seven child views by id
 * through ButterKnife's Utils and stores them in the holder's fields, and unbind later clears
 * them. The holder is kept in target between the two calls, and unbind may run only once.
 */
package com.prilaren.recordit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

public class VideoInfoAdapter$ContentViewHolder_ViewBinding implements Unbinder {
    public VideoInfoAdapter.ContentViewHolder target;

    public VideoInfoAdapter$ContentViewHolder_ViewBinding(VideoInfoAdapter.ContentViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class, and the quoted field name appears in that error.
        target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", ImageView.class);
        target.textVideoDuration = Utils.findRequiredViewAsType(source, R.id.text_video_duration, "field 'textVideoDuration'", TextView.class);
        target.btnChoose = Utils.findRequiredViewAsType(source, R.id.btn_choose, "field 'btnChoose'", ImageView.class);
        target.btnOption = Utils.findRequiredViewAsType(source, R.id.btn_option, "field 'btnOption'", ImageView.class);
        target.textVideoName = Utils.findRequiredViewAsType(source, R.id.text_video_name, "field 'textVideoName'", TextView.class);
        target.textVideoTime = Utils.findRequiredViewAsType(source, R.id.text_video_time, "field 'textVideoTime'", TextView.class);
        target.textVideoSize = Utils.findRequiredViewAsType(source, R.id.text_video_size, "field 'textVideoSize'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoInfoAdapter.ContentViewHolder target = this.target;
        // A second call finds target null and throws, so each binding is released exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoCover = null;
        target.textVideoDuration = null;
        target.btnChoose = null;
        target.btnOption = null;
        target.textVideoName = null;
        target.textVideoTime = null;
        target.textVideoSize = null;
    }
}
