/*
 * Keeps every finger stroke as a BrushPath and redraws them all, in list order, on each frame. A
 * touch-down starts a path with the current pen settings and appends it to the undo list. Each
 * move then either extends that path or rebuilds its rectangle or oval from the down point, and
 * lifting the finger ends it. undo and redo shift the last path between the two lists, and the
 * stroke preview draws a filled dot of the pen colour in the centre, above all strokes.
 */
package com.prilaren.recordit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prilaren.recordit.bean.BrushPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent drawing surface of the paint window. Path types: 0 freehand, 1 rectangle, 2 circle
 * (oval spanned from the down point to the finger), 3 eraser. Strokes are BrushPaths kept in an
 * undo list; undone ones wait in the redo list until a new stroke clears it.
 */
public class CanvasDrawPathView extends View {

    /**
     * Drawn in order, so later strokes cover earlier ones, and an eraser path only clears what
     * lies before it in the list. Undo and redo take from the end.
     */
    public final List<BrushPath> paths = new ArrayList<>();
    public final List<BrushPath> undonePaths = new ArrayList<>();
    /**
     * Null between gestures, so a MOVE or UP that arrives without a DOWN is ignored.
     */
    public BrushPath currentPath;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * CLEAR makes the stroked pixels transparent, whatever the paint colour.
     */
    public final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public int penColor = Color.RED;
    public float penWidth = 10;
    /**
     * Read at DOWN to pick eraser or brush, and again at every move to pick shape or line, so a
     * change during a gesture affects the rest of that gesture.
     */
    public int pathType = 0;
    /**
     * Fixed corner of the rectangle or oval while the finger moves.
     */
    public float downX;
    public float downY;

    public boolean previewShowing = false;
    /**
     * A diameter: onDraw uses half of it as the radius.
     */
    public float previewWidth;

    public CanvasDrawPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onDraw sets STROKE again before the strokes, because the preview leaves the paint in
        // FILL.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public void setPenStrokeWidth(float width) {
        penWidth = width;
    }

    public void setPathType(int type) {
        pathType = type;
    }

    public boolean canUndo() {
        return !paths.isEmpty();
    }

    public boolean canRedo() {
        return !undonePaths.isEmpty();
    }

    /**
     * Example: with paths [A,B,C], two undos leave [A] and undone [C,B], and a redo gives [A,B]
     * with [C] still waiting.
     */
    public void undo() {
        if (canUndo()) {
            undonePaths.add(paths.remove(paths.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (canRedo()) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            invalidate();
        }
    }

    public void showStrokePreview(float width) {
        previewShowing = true;
        previewWidth = width;
        invalidate();
    }

    public void updateStrokePreview(float width) {
        previewWidth = width;
        invalidate();
    }

    public void hideStrokePreview() {
        previewShowing = false;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Width and colour are copied into the path here, so later calls to
                // setPenStrokeWidth or setPenColor leave finished strokes unchanged.
                currentPath = new BrushPath(pathType == 3 ? BrushPath.ERASER_PATH : BrushPath.BRUSH_PATH, penWidth);
                currentPath.setPenColor(penColor);
                currentPath.moveTo(x, y);
                // Added at DOWN so the stroke shows while it is drawn. A plain tap leaves a path
                // that holds only its moveTo.
                paths.add(currentPath);
                // Any new stroke drops the redo history.
                undonePaths.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (currentPath == null) {
                    return true;
                }
                if (pathType == 1 || pathType == 2) {
                    // The reset discards the previous move's shape so the shape follows the
                    // finger, and min/max normalise the corners. Example: down at (100,200) and
                    // finger at (40,260) give left 40, top 200, right 100, bottom 260.
                    currentPath.reset();
                    float left = Math.min(downX, x);
                    float top = Math.min(downY, y);
                    float right = Math.max(downX, x);
                    float bottom = Math.max(downY, y);
                    if (pathType == 1) {
                        currentPath.addRect(left, top, right, bottom, Path.Direction.CW);
                    } else {
                        currentPath.addOval(left, top, right, bottom, Path.Direction.CW);
                    }
                } else {
                    // Freehand and eraser paths add a straight segment to each reported point.
                    currentPath.lineTo(x, y);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Ends the gesture; the finished path stays in paths.
                    currentPath = null;
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The eraser clears pixels of this layer only, so the screen below stays visible.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // Restores STROKE after the FILL left by the preview.
        paint.setStyle(Paint.Style.STROKE);
        for (BrushPath path : paths) {
            // Each path uses its own width. An eraser path skips the colour because CLEAR ignores
            // it.
            paint.setStrokeWidth(path.getPenWidth());
            if (path.isEraserPath()) {
                paint.setXfermode(clearMode);
            } else {
                paint.setXfermode(null);
                paint.setColor(path.getPenColor());
            }
            canvas.drawPath(path, paint);
        }
        // Resets the mode so the preview below is not drawn in CLEAR.
        paint.setXfermode(null);
        // Composites the layer, with its erased holes, onto the canvas.
        canvas.restoreToCount(layer);

        // Drawn after the layer is restored, so eraser paths never clear the preview.
        if (previewShowing) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(penColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, previewWidth / 2f, paint);
        }
    }
}
