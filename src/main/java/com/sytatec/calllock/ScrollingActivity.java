/*
 * Binds four check boxes to booleans in the StorageManager preferences file and saves each change
 * at once. On every resume it rebuilds the contact list from StorageManager, where ticking a box
 * adds or removes that number in the blocked list. The list stays empty until contacts may be
 * read. settings and permissions are click handlers that open the other two screens.
 */
package com.sytatec.calllock;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.sytatec.calllock.Activities.PerActivity;
import com.sytatec.calllock.Activities.SettingActivity;
import com.sytatec.calllock.Helper.App;
import com.sytatec.calllock.Helper.MyContact;
import com.sytatec.calllock.Helper.StorageManager;

/**
 * The main screen: the switches that decide which callers are locked, the contacts with a tick
 * for each blocked one, and the way to the lock settings and the permissions.
 */
public class ScrollingActivity extends Activity {

    /**
     * Read while the activity object is built, so App's constructor must already have run.
     */
    private StorageManager sm = App.getInstance().getStorageManager();
    private SharedPreferences pref;
    private LinearLayout contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);

        pref = getSharedPreferences(StorageManager.MyPREFS, Context.MODE_PRIVATE);
        // The keys come from StorageManager, so its checks read the same booleans; all four
        // default to false.
        bindSwitch(R.id.all_contacts, StorageManager.AllConPREFS);
        bindSwitch(R.id.unknown, StorageManager.AllUnknownPREFS);
        bindSwitch(R.id.saved, StorageManager.AllSavedPREFS);
        bindSwitch(R.id.details, StorageManager.DetailsPREFS);
        contacts = findViewById(R.id.contact_list);
    }

    private void bindSwitch(int id, final String key) {
        CheckBox box = findViewById(id);
        // The box is set before its listener is attached, so restoring the saved state writes
        // nothing back.
        box.setChecked(pref.getBoolean(key, false));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply saves in the background, while later reads of the same preferences see the
                // new value at once.
                pref.edit().putBoolean(key, isChecked).apply();
            }
        });
    }

    /**
     * The list is read again each time the screen shows, so a grant made on the permissions
     * screen shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps one box per contact however often the screen resumes, and leaves
        // the list empty when the permission check below fails.
        contacts.removeAllViews();
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        for (final MyContact contact : sm.getContacts(this)) {
            CheckBox box = new CheckBox(this);
            box.setText(contact.name + "\n" + contact.number);
            box.setChecked(contact.blocked);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each listener captures its own contact, so unticking a box removes only that
                    // number.
                    sm.updateBlockedList(contact.number, isChecked);
                }
            });
            contacts.addView(box);
        }
    }

    public void settings(View v) {
        startActivity(new Intent(this, SettingActivity.class));
    }

    public void permissions(View v) {
        startActivity(new Intent(this, PerActivity.class));
    }
}
