// Stand-in for the PIN keypad library, which no registry reached here serves: the members this app calls.
package com.andrognito.pinlockview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

/**
 * A keypad of the digits 0-9 and a delete key that builds a PIN and reports it to its listener.
 */
public class PinLockView extends GridLayout {

    private static final String DELETE = "Del";
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", DELETE};

    private String pin = "";
    private int pinLength = 4;
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (final String key : KEYS) {
            Button button = new Button(context);
            button.setText(key);
            button.setBackgroundTintList(ColorStateList.valueOf(Color.DKGRAY));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            addView(button);
        }
    }

    private void press(String key) {
        if (key.equals(DELETE)) {
            if (pin.isEmpty()) {
                return;
            }
            pin = pin.substring(0, pin.length() - 1);
        } else {
            pin += key;
        }
        update();
        if (pin.isEmpty()) {
            listener.onEmpty();
            return;
        }
        listener.onPinChange(pin.length(), pin);
        // Unlike the library, which gives a full PIN to onComplete alone and keeps it until
        // resetPinLockView, this stub also calls onPinChange for the last digit and empties the
        // PIN. It also calls the listener without the library's null check.
        if (pin.length() == pinLength) {
            String complete = pin;
            pin = "";
            update();
            listener.onComplete(complete);
        }
    }

    private void update() {
        if (indicatorDots != null) {
            indicatorDots.show(pin.length(), pinLength);
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        update();
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        update();
    }

    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            ((Button) getChildAt(i)).setTextColor(color);
        }
    }
}
