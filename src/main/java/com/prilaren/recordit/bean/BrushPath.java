/*
 * A drawable Path that also remembers how it should be painted: a type marking it as a brush or
 * eraser stroke, plus a pen width and color that callers read back when drawing.
 */
package com.prilaren.recordit.bean;

import android.graphics.Path;

public class BrushPath extends Path {

    public static final int BRUSH_PATH = 0;
    public static final int ERASER_PATH = 1;

    public int type;
    public int penColor;
    public float penWidth;

    /**
     * Pen color isn't set here and stays 0 until setPenColor is called.
     */
    public BrushPath(int type, float penWidth){
        this.type = type;
        this.penWidth = penWidth;
    }

    public int getPenColor() {
        return penColor;
    }

    public float getPenWidth() {
        return penWidth;
    }

    public int getType() {
        return type;
    }

    public boolean isEraserPath() {
        return type == ERASER_PATH;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public void setPenWidth(float penWidth) {
        this.penWidth = penWidth;
    }

    public void setType(int type) {
        this.type = type;
    }

}
