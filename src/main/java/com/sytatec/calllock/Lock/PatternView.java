/*
 * Maps each touch point to a grid cell and appends that cell's index when the point lies near the
 * dot's centre and the dot is not yet used. Used dots are redrawn in cyan. When the finger lifts,
 * the string goes to the listener and is reset. The view is kept square, so rows and columns share
 * one cell size.
 */
package com.sytatec.calllock.Lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 grid of dots drawn with one finger. Each dot the finger crosses joins the pattern once;
 * lifting the finger reports the dots' indices 0-8 in order and clears the grid.
 */
public class PatternView extends View {

    public interface OnPatternListener {
        void onPattern(String pattern);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String pattern = "";
    private OnPatternListener listener;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Taking the smaller side keeps the view square, so the width divided by 3 is the cell
        // size on both axes.
        int size = Math.min(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with a width of 300 the cell is 100, so a touch at (250, 150) falls in column
        // 2, row 1, which is dot 5, exactly at that dot's centre.
        float cell = getWidth() / 3f;
        int column = (int) (event.getX() / cell);
        int row = (int) (event.getY() / cell);
        // A dot joins only when the finger is near its centre, so a line passing between two dots
        // takes neither.
        boolean onDot = Math.hypot(event.getX() - (column + 0.5f) * cell, event.getY() - (row + 0.5f) * cell) < cell / 3;
        String dot = String.valueOf(row * 3 + column);
        // Touches past the right or bottom edge give column or row 3 and are ignored; contains
        // works because every index is a single digit.
        if (onDot && column < 3 && row < 3 && !pattern.contains(dot)) {
            pattern += dot;
        }
        // The lift point itself is added before the report, and a drawing that crossed no dot is
        // dropped without calling the listener.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            String drawn = pattern;
            pattern = "";
            if (!drawn.isEmpty()) {
                listener.onPattern(drawn);
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 3f;
        for (int i = 0; i < 9; i++) {
            paint.setColor(pattern.contains(String.valueOf(i)) ? Color.CYAN : Color.GRAY);
            canvas.drawCircle((i % 3 + 0.5f) * cell, (i / 3 + 0.5f) * cell, cell / 6, paint);
        }
    }
}
