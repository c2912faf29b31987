// Stand-in for the PIN keypad library, which no registry reached here serves: the members this app calls.
package com.andrognito.pinlockview;

/**
 * Told by PinLockView of each key, of a PIN that reached its length and of a PIN deleted to nothing.
 */
public interface PinLockListener {

    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
