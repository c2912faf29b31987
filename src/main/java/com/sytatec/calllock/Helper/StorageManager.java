/*
 * Backs the call-lock decision. It keeps a user-picked block list in LocalDB, reads the contacts
 * provider to list contacts and to test or name a number, and reads lock switches from the MyPrefs
 * preference file. getContacts marks each listed contact with isBlocked, and updateBlockedList
 * adds a number to the list or removes it. finalBlocked combines the preference switches with
 * contactExists and isBlocked to decide whether a call is locked. The pref and boolean fields are
 * overwritten by each call that reads preferences, so they hold only the last values read.
 */
package com.sytatec.calllock.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StorageManager {

    private Context ctx;
    /**
     * MyPREFS names the preference file, and the four constants below are keys of boolean switches
     * stored inside that file, not file names.
     */
    public static final String MyPREFS = "MyPrefs";   //preference which will store all boolean value from setting activity
    public static final String AllConPREFS = "AllConPrefs";
    public static final String AllUnknownPREFS = "AllUnknownPrefs";
    public static final String AllSavedPREFS = "AllSavedPrefs";
    public static final String DetailsPREFS = "DetailsPrefs";
    private SharedPreferences pref;
    Boolean Apref, Mpref, Upref, Spref, Dpref, Lpref, Cpref;
    private String data;

    private  LocalDB localDB ;
    public StorageManager(Context ctx){

        localDB = new LocalDB(ctx);
    }

    /**
     * Reads the whole block list from LocalDB on every call; nothing is cached in this class.
     */
    public List<String> getMyBlockedList(){
        return localDB.getAll();
    }
    public boolean isBlocked(String phNumber){

        // The match is exact String equality, so the same number written with spaces or a country
        // prefix counts as a different entry.
        if (getMyBlockedList().contains(phNumber)){
            return true;
        }
        return false;
    }
    public void updateBlockedList(String phNumber, boolean isChecked) {

        // Checked adds the number to LocalDB and unchecked removes it; a duplicate insert or a
        // missing number is handled however LocalDB handles it.
        if (isChecked){
            localDB.insert(phNumber);
        }else {

            localDB.remove(phNumber);
        }
    }
    /**
     * Lists contacts sorted by display name, each with one phone number and its block state, by
     * running a second query for each contact row to fetch that contact's phone rows.
     */
    public List<MyContact> getContacts(Activity activity){

        String[] projection = {ContactsContract.CommonDataKinds.Phone._ID ,ContactsContract.Contacts.DISPLAY_NAME };

        String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC";

        List<MyContact> myContacts = new  ArrayList<>();

        Cursor cc = activity.managedQuery(ContactsContract.Contacts.CONTENT_URI, projection, null, null, sortOrder);

        while(cc.moveToNext())  {

            String _ID = cc.getString(cc.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

            String NAME = cc.getString(cc.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            // The contact ID is joined into the selection text, so a contact whose ID is 42 gives
            // the filter CONTACT_ID = 42.
            Cursor pc = activity.managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,  null,   ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + _ID,  null,  null);

            //Each contacts can have multiple phone numbers. So , used WHILE Loop
            String _MoreCheckTag = "";
            while (pc.moveToNext())
            {
                String phoneNo = pc.getString(pc.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                // After the first number of a contact, _MoreCheckTag holds that contact's name, so
                // its later numbers fail this test; each contact yields at most one entry carrying
                // its first number, and a contact with no phone rows yields none.
                if(!_MoreCheckTag.contains(NAME))
                {
                    _MoreCheckTag = NAME;
                    myContacts.add(new  MyContact(NAME, phoneNo, isBlocked(phoneNo)));
                }
            }
            // Each per-contact cursor is closed before the next contact row is read.
            pc.close();
        }
        cc.close();

         return  myContacts;
    }

    /**
     * True when the PhoneLookup filter for the URI-encoded number returns at least one row,
     * meaning the number matches a saved contact; the cursor is closed in finally on both paths.
     */
    public   boolean contactExists(Context context, String number) {
        Uri lookupUri = Uri.withAppendedPath( ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] mPhoneNumberProjection = {
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME
        };

        Cursor cur = context.getContentResolver().query(
                lookupUri,
                mPhoneNumberProjection,
                null, null, null);
        try {
            if (cur.moveToFirst()) {
                return true;
            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return false;
    }

    /**
     * Reads only the DetailsPrefs switch from MyPrefs, giving false when it was never saved.
     */
    public  boolean detailsHidden(final Context context, String number){

    pref = context.getSharedPreferences(MyPREFS, Context.MODE_PRIVATE);
    Dpref = pref.getBoolean(DetailsPREFS, false);
    return  Dpref;
}

    /**
     * Returns the contact's display name when the number is saved, and otherwise returns the
     * number unchanged; the name passes through the data field before it replaces the argument.
     */
    public  String number (final Context ctx, String number){
                if (contactExists(ctx, number)) {
                    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                    String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
                    Cursor cur = ctx.getContentResolver().query(uri, projection, null, null, null);
                    if (cur.moveToFirst())
                    {
                        data = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        Log.d("DATA" ,data);
                    }
                    cur.close();
                    number = data;
                }
                else
                {
                    Log.d("DATA" ,number);
                }
             return  number;
    }
    /**
     * Decision order: AllConPrefs locks every call. Unknown and Saved together also lock every
     * call. Unknown alone locks unsaved numbers plus saved ones on the block list. Saved alone
     * locks saved numbers. With none set, only block-list numbers are locked.
     */
    public  boolean finalBlocked(final Context ctx, String number){

        boolean isLocked = false;
        pref = ctx.getSharedPreferences(MyPREFS, Context.MODE_PRIVATE);
        Apref = pref.getBoolean(AllConPREFS, false);
        Spref = pref.getBoolean(AllSavedPREFS, false);
        Upref = pref.getBoolean(AllUnknownPREFS, false);

        if(Apref)
        {
            isLocked = true;
        }
        else {
            if (Upref && Spref) {

                Log.d("Locked = ", "Unknown + Saved");
                isLocked = true;
            }
            else {
                // Example: with Unknown on and Saved off, a saved number not on the block list
                // gives false, and the same number after updateBlockedList(number, true) gives
                // true.
                if (Upref && !Spref) {
                    if (!contactExists(ctx, number)) {
                        Log.d("Locked = ", "Unknown");
                        isLocked = true;
                    } else {
                        if (isBlocked (number)){
                            Log.d("Locked = ", "Unknown + Selected");
                            isLocked = true;
                        }
                    }

                } else {

                    // In this branch an unsaved number stays unlocked even when it is on the block
                    // list, because isBlocked is not consulted here.
                    if(Spref && !Upref){
                        if (contactExists(ctx, number)){
                            Log.d("Locked = ", "Saved");
                            isLocked = true;
                        }
                    }
                    else {
                        if(isBlocked (number)){
                            Log.d("Locked = ", "Some selected");
                            isLocked = true;
                        }
                    }
                }
            }
        }
        return isLocked;
    }

}
