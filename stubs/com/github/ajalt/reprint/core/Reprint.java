// Stand-in for the fingerprint library: the sensor is a device, so none is present unless a test
// declares one, and a test delivers the result to the listener that authenticate holds.
package com.github.ajalt.reprint.core;

public class Reprint {

    /** Set by a test that declares a fingerprint sensor. */
    public static boolean hardwarePresent;
    /** The listener of the last authenticate call, for a test to deliver a result to. */
    public static AuthenticationListener listener;

    public static boolean isHardwarePresent() {
        return hardwarePresent;
    }

    public static void authenticate(AuthenticationListener listener) {
        Reprint.listener = listener;
    }
}
