/*
 * Reacts to phone call events delivered through the PhonecallReceiver callbacks by opening a lock
 * screen for incoming and missed calls from numbers that the StorageManager reports as blocked.
 * The incoming and missed handlers both read the same "lock" integer from the "MyPrefs"
 * preferences to pick the screen: 1 opens PatternLock, 2 opens PinLock, and any other value opens
 * nothing. Each handler overwrites the data and value fields before it uses them. Outgoing calls
 * and ended calls only show a toast.
 */
package com.sytatec.calllock.Worker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.sytatec.calllock.Helper.App;
import com.sytatec.calllock.Helper.StorageManager;
import com.sytatec.calllock.Lock.PatternLock;
import com.sytatec.calllock.Lock.PinLock;

import java.util.Date;

public class Callreceiver extends PhonecallReceiver {

    /**
     * Fetched from the App singleton when the receiver object is constructed, not on each call
     * event.
     */
    private StorageManager sm = App.getInstance().getStorageManager();
    int value = 0;
    private String noData = "Unknown";
    private String data;
    private SharedPreferences sharedPreferences;

    public static final String MyPREFS = "MyPrefs";

    @Override

    protected void onIncomingCallStarted(Context ctx, String number, Date start, String name) {

        Log.d("Calling :", number);

        if (sm.finalBlocked(ctx, number)) {
            sharedPreferences = ctx.getSharedPreferences(MyPREFS, Context.MODE_PRIVATE);
            // A missing key yields 0, which matches neither branch below, so no lock screen opens
            // until a lock type has been saved.
            value = sharedPreferences.getInt("lock", 0);

            // When details are hidden, the lock screen gets "Unknown" instead of the caller's name.
            if (sm.detailsHidden(ctx, number)) {
                data = noData;
            } else {
                data = name;
            }

            //For pattern lock
            if (value == 1) {
                Intent i = new Intent(ctx, PatternLock.class);
                // Despite the key name, this extra carries the caller name or "Unknown", not the
                // phone number.
                i.putExtra("number", data);
                // Needed because the activity is started from a receiver context rather than from
                // an activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Toast.makeText(ctx, "Pattern + " + data, Toast.LENGTH_SHORT).show();
                ctx.startActivity(i);
            }
            //For pin lock
            if (value == 2) {
                Intent i = new Intent(ctx, PinLock.class);
                i.putExtra("number", data);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Toast.makeText(ctx, "Pin " + data, Toast.LENGTH_SHORT).show();
                ctx.startActivity(i);
            }

        } else {
            Toast.makeText(ctx, " This number is\n   not blocked ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start, String name) {
        Toast.makeText(ctx, " Dialed", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end, String name) {
        Toast.makeText(ctx, " Incoming Ended", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end, String name) {
        Toast.makeText(ctx, " Outgoing Ended", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start, String name) {

        // This applies the same name masking as for incoming calls, but it runs before the block
        // check, so the toast shows the masked name for every missed call.
        if (sm.detailsHidden(ctx, number)) {
            data = noData;
        } else {
            data = name;
        }
        Toast.makeText(ctx, " Missed call " + data, Toast.LENGTH_SHORT).show();

        if (sm.finalBlocked(ctx, number)) {

            sharedPreferences = ctx.getSharedPreferences(MyPREFS, Context.MODE_PRIVATE);
            value = sharedPreferences.getInt("lock", 0);

            if (value == 1) {
                Intent i = new Intent(ctx, PatternLock.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Unlike the incoming case, the lock screen here gets this flag instead of a
                // caller extra.
                i.putExtra("close_activity", true);
                ctx.startActivity(i);
            }
            if (value == 2) {
                Intent i = new Intent(ctx, PinLock.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("close_activity", true);
                ctx.startActivity(i);
            }
            Toast.makeText(ctx, number + "Missed", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(ctx, number + " Missed", Toast.LENGTH_SHORT).show();

        }

    }

}
