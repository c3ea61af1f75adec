package com.prilaren.recordit.bean;

import android.graphics.Color;

/**
 * One entry of the asset config/color_config.json: a pen colour as "#RRGGBB".
 */
public class ColorBean {

    public String color;

    public ColorBean() {
    }

    public int getColorInt() {
        return Color.parseColor(color);
    }
}
