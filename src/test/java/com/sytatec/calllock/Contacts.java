/*
 * Registers the contacts provider class under the contacts authority and inserts one row per name
 * and number pair, so code that reads contacts through the application's content resolver finds
 * them.
 */
package com.sytatec.calllock;

import android.content.ContentValues;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.contacts.ContactsProvider;

/** Puts contacts in the stand-in contacts provider, as a phone would hold them. */
class Contacts {

    static void add(String... namesAndNumbers) {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Arguments are read in pairs, name first; an odd count throws an index error at the last
        // name.
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.DISPLAY_NAME, namesAndNumbers[i]);
            values.put(ContactsContract.PhoneLookup.NUMBER, namesAndNumbers[i + 1]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
        }
    }
}
