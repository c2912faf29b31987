/*
 * Maps each broadcast to one of three states and ignores a repeat of the last state. For a change
 * it looks up a name for the saved number through StorageManager and calls one abstract method.
 * Ringing starts an incoming call, and off-hook starts an outgoing one unless it comes straight
 * from ringing. Idle ends a call as missed, incoming or outgoing.
 */
package com.sytatec.calllock.Worker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.sytatec.calllock.Helper.App;

import java.util.Date;

/**
 * Turns the phone-state and outgoing-call broadcasts into call events. A new receiver is made for
 * each broadcast, so the last state, the number and the start time are kept in static fields.
 */
public abstract class PhonecallReceiver extends BroadcastReceiver {

    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            // An outgoing-call broadcast only records the dialled number; the off-hook broadcast
            // that follows reports the call.
            savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        String stateExtra = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Any state extra other than ringing or off-hook, including a missing one, counts as idle.
        int state = TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateExtra)) {
            state = TelephonyManager.CALL_STATE_RINGING;
            savedNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateExtra)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        }
        // A repeated state fires no callback and keeps the stored time; only a repeated ringing
        // broadcast still rewrites the number above.
        if (state == lastState) {
            return;
        }
        // The lookup runs for every state change, idle included, and gets a null number when none
        // was ever recorded.
        String name = App.getInstance().getStorageManager().number(context, savedNumber);
        Date now = new Date();
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = now;
                onIncomingCallStarted(context, savedNumber, now, name);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Off the hook straight after ringing is an answered incoming call.
                isIncoming = lastState == TelephonyManager.CALL_STATE_RINGING;
                callStartTime = now;
                if (!isIncoming) {
                    onOutgoingCallStarted(context, savedNumber, now, name);
                }
                break;
            default:
                // Example: ringing then idle reports a missed call with the ringing time; ringing,
                // off-hook, idle reports an ended incoming call; off-hook from idle, then idle,
                // reports an ended outgoing call.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    onMissedCall(context, savedNumber, callStartTime, name);
                } else if (isIncoming) {
                    onIncomingCallEnded(context, savedNumber, callStartTime, now, name);
                } else {
                    onOutgoingCallEnded(context, savedNumber, callStartTime, now, name);
                }
        }
        // Updated last, because the branches above need the previous state.
        lastState = state;
    }

    protected abstract void onIncomingCallStarted(Context ctx, String number, Date start, String name);

    protected abstract void onOutgoingCallStarted(Context ctx, String number, Date start, String name);

    protected abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end, String name);

    protected abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end, String name);

    protected abstract void onMissedCall(Context ctx, String number, Date start, String name);
}
