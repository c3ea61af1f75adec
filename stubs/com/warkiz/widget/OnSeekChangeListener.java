// Stand-in for com.warkiz.widget.OnSeekChangeListener of the IndicatorSeekBar library (not served
// by any registry here): the three callbacks the settings screen implements.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
