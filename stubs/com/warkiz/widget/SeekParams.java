// Stand-in for com.warkiz.widget.SeekParams of the IndicatorSeekBar library (not served by any
// registry here): what a seek bar reports while it moves.
package com.warkiz.widget;

/**
 * Only progress here; the library's also has fromUser.
 */
public class SeekParams {
    public int progress;
}
