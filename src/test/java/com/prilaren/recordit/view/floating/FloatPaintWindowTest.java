/*
 * Tests the floating paint button and the full-screen paint window it opens. The first test opens
 * the paint window from the button and waits for the colour strip, which loads on another thread.
 * It then sets a colour and width, draws a freehand stroke, a rectangle and an eraser stroke,
 * checks the stored paths and cancels back to the button. The second test shows the paint window
 * alone and follows the undo and redo stacks, counting the toasts shown for empty stacks.
 */
package com.prilaren.recordit.view.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.prilaren.recordit.view.CanvasDrawPathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FloatPaintWindowTest extends FloatTestSupport {

    /**
     * A down, one move at the midpoint and an up, all as raw points, so each stroke has a start, a
     * middle and an end.
     */
    static void stroke(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }

    @Test
    public void paintButtonOpensThePaintWindowWhichDrawsInColourAndCloses() throws Exception {
        FloatPaintWindow button = new FloatPaintWindow(context, wm);
        button.setFloatDismissWindow(new FloatDismissWindow(context));
        button.show(wm);
        // Showing the button by itself sets the static paintOpen flag, which the support class
        // clears before each test.
        assertTrue(FloatToolKitWindow.paintOpen);
        // Tapping inside the button's content opens the paint window and hides the button.
        tap(button.controlContainer, 20, 20);
        FloatFullScreenPaintWindow paint = button.fullScreenPaintWindow;
        assertTrue(paint.isShowing());
        assertFalse(button.isShowing());

        // the colour strip loads off the main thread; its first colour becomes the pen colour
        for (int i = 0; i < 100 && paint.colorAdapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        idle(50);
        // Eight colours load, and the first, #33CCFF, becomes the pen colour.
        assertEquals(8, paint.colorAdapter.getItemCount());
        CanvasDrawPathView canvas = paint.drawPathView;
        assertEquals(Color.parseColor("#33CCFF"), canvas.penColor);

        click(paint.btnColorBoard);
        assertEquals(View.VISIBLE, paint.colorBoardBar.getVisibility());
        // The idle lets the strip lay out its rows so that position 1, #FF3B30, has a view holder
        // to click.
        idle(100);
        paint.colorBoardBar.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Color.parseColor("#FF3B30"), canvas.penColor);

        // A progress of 100 gives a pen width of 50.
        paint.pathWidthSeekBar.setProgress(100);
        assertEquals(50f, canvas.penWidth, 0.01f);

        stroke(canvas, 10, 10, 60, 80);
        click(paint.btnRectangle);
        // The rectangle is dragged from (60, 80) back to (10, 10), yet its bounds come out as (10,
        // 10, 60, 80), so drag direction does not matter.
        stroke(canvas, 60, 80, 10, 10);
        click(paint.btnEraser);
        stroke(canvas, 20, 20, 30, 30);
        // Each finished stroke adds one path, whatever the tool: freehand, rectangle and eraser
        // give three paths.
        assertEquals(3, canvas.paths.size());
        assertEquals(Color.parseColor("#FF3B30"), canvas.paths.get(0).getPenColor());
        assertEquals(50f, canvas.paths.get(0).getPenWidth(), 0.01f);
        RectF bounds = new RectF();
        canvas.paths.get(1).computeBounds(bounds, true);
        assertEquals(new RectF(10, 10, 60, 80), bounds);
        assertTrue(canvas.paths.get(2).isEraserPath());

        // Cancel closes the paint window after its 400 ms close and shows the button again.
        click(paint.btnCancel);
        idle(400);
        assertFalse(paint.isShowing());
        assertTrue(button.isShowing());
    }

    @Test
    public void undoAndRedoFollowTheStrokesAndANewStrokeClearsRedo() {
        // The paint window is shown on its own, with no button behind it.
        FloatFullScreenPaintWindow paint = new FloatFullScreenPaintWindow(context, wm);
        paint.show(wm);
        CanvasDrawPathView canvas = paint.drawPathView;

        // Both buttons show a toast when there is nothing to act on, one toast each.
        click(paint.btnRecover);
        assertEquals(1, ShadowToast.shownToastCount());
        click(paint.btnRecall);
        assertEquals(2, ShadowToast.shownToastCount());

        stroke(canvas, 10, 10, 50, 50);
        stroke(canvas, 20, 20, 70, 70);
        // btnRecover takes back strokes: two presses empty the undo stack.
        click(paint.btnRecover);
        click(paint.btnRecover);
        assertFalse(canvas.canUndo());
        // btnRecall brings back one stroke, leaving one more to redo.
        click(paint.btnRecall);
        assertEquals(1, canvas.paths.size());
        assertTrue(canvas.canRedo());

        // A new stroke clears what could be redone. The toast count stays at 2, so none of the
        // presses after the first two showed a toast.
        stroke(canvas, 30, 30, 40, 40);
        assertFalse(canvas.canRedo());
        assertEquals(2, canvas.paths.size());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
