package com.prilaren.recordit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.changpeng.recordit.R;

/**
 * One star of the rating row: a filled star when selected, an empty one otherwise.
 */
public class SelectStarView extends ImageView {

    public SelectStarView(Context context) {
        this(context, null);
    }

    public SelectStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An image set in XML is kept. Only a bare star gets the selector, whose state follows
        // setSelected.
        if (getDrawable() == null) {
            setImageResource(R.drawable.selector_rate_star);
        }
    }
}
