// Stand-in for the PIN keypad library, which no registry reached here serves: the members this app calls.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot for each digit of the PIN, filled for each digit typed so far.
 */
public class IndicatorDots extends View {

    public enum IndicatorType { FILL }

    private static final int DOT_SIZE = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int length;
    private int pinLength;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }

    /**
     * FILL, the one type here, is how the dots are always drawn.
     */
    public void setIndicatorType(IndicatorType type) {
    }

    void show(int length, int pinLength) {
        this.length = length;
        this.pinLength = pinLength;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stub sizes each dot to a fixed 40 pixels and ignores the layout's attributes, where
        // the library reads dot diameter and spacing from them.
        setMeasuredDimension(pinLength * DOT_SIZE, DOT_SIZE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < pinLength; i++) {
            paint.setStyle(i < length ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(i * DOT_SIZE + DOT_SIZE / 2f, DOT_SIZE / 2f, DOT_SIZE / 3f, paint);
        }
    }
}
