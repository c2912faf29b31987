/*
 * Shows a setup screen where the user grants contacts access, phone-state access and drawing over
 * other apps, plus an auto-start setting on two device makers. Each permission has a check method,
 * a public click handler and a request method, and the handler requests only when the check fails.
 * checkState reads every check, dims granted rows and hides the auto-launch row elsewhere; it runs
 * at creation and again after each grant. Runtime grants come back through
 * onRequestPermissionsResult and the overlay grant through onActivityResult, matched by the three
 * request codes.
 */
package com.sytatec.calllock.Activities;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytatec.calllock.R;
import com.sytatec.calllock.ScrollingActivity;

public class PerActivity extends AppCompatActivity{
    /**
     * Each code ties a request to its callback: the overlay code to onActivityResult, the other
     * two to the switch in onRequestPermissionsResult, so the values must stay distinct.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1234;
    private static final int READ_PHONE_REQ_CODE=2345;
    private static final int READ_CONTACT_REQ_CODE=3456;

    TextView contact;
    TextView phone;
    TextView overlay;
    TextView launch;

    /**
     * Status labels beside the rows; after a grant the matching one is set to done, made
     * non-clickable and greyed.
     */
    TextView contactA;
    TextView phoneA;
    TextView overlayA;
    TextView launchA;

    /**
     * Compared case-insensitively against Build.MANUFACTURER by isXi and isLe.
     */
    String mi="xiaomi";
    String le="Letv";
    String done="Allowed";
    /**
     * alpha dims a row whose permission is already granted, beta keeps full opacity for one still
     * needed; disable is what setClickable receives after a grant.
     */
    private float alpha = 0.5F;
    private float beta = 1.0F;
    private boolean enable = true;
    private boolean disable = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_per);

        contact = findViewById(R.id.contacts);
        phone=findViewById(R.id.phone);
        overlay=findViewById(R.id.overlay);
        launch=findViewById(R.id.launch);
        contactA=findViewById(R.id.contactss);
        phoneA=findViewById(R.id.phones);
        overlayA=findViewById(R.id.overlays);
        launchA=findViewById(R.id.launchs);

        // Runs after every findViewById above, because it sets alpha and visibility on those
        // views.
        checkState();
    }

    //Auto-Launch Permission
    private boolean isLaunch(){
        // True only when isLe or isXi matches; on any other maker the row is hidden and the click
        // handler just shows a toast.
        return isLe()||isXi();
    }
    public void launch(View view){
        if(isLaunch()){
            reqLaunch();
        }else{
            Toast.makeText(getApplicationContext(),"Permission Not needed",Toast.LENGTH_LONG).show();
        }
    }
    private void reqLaunch() {
        // Because launch calls this only when isLaunch is true, one of the two vendor branches in
        // checkmanufacturer is taken, not its ScrollingActivity fallback.
        checkmanufacturer();
    }


    //overlay Permission
    private boolean isoverlay(){
        // Queried live on each call, so changes the user makes in system settings while away are
        // seen on return.
        return Settings.canDrawOverlays(this);
    }
    public void overlay(View view){
        if (!isoverlay()){
            reqOverlay();
        }else
            Toast.makeText(getApplicationContext(),"Permission already granted",Toast.LENGTH_LONG).show();
    }
    private void reqOverlay() {
        // The package: URI opens the overlay page for this app alone; the outcome returns to
        // onActivityResult under OVERLAY_PERMISSION_REQ_CODE.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
    }


    //Phone Permission
    private boolean isphone(){
        // Only PERMISSION_GRANTED counts; any other result means the request button is still
        // needed.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }
    public void phone(View view){
        if (!isphone()){
            reqPhone();
        }else
            Toast.makeText(getApplicationContext(),"Permission already granted",Toast.LENGTH_LONG).show();
    }
    private void reqPhone() {
        // The system dialog answers asynchronously through onRequestPermissionsResult with
        // READ_PHONE_REQ_CODE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_REQ_CODE);
    }


    //Contact Permission
    private boolean iscontact(){
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }
    public void contact(View view){
        if (!iscontact()){
            reqContact();
        }else
            Toast.makeText(getApplicationContext(),"Permission already granted",Toast.LENGTH_LONG).show();
    }
    private void reqContact() {
        // Answered through onRequestPermissionsResult with READ_CONTACT_REQ_CODE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACT_REQ_CODE);
    }


    //isset State
    private void checkState(){
        // Granted rows go to 0.5 alpha and missing ones to 1.0; for example, contacts granted and
        // phone not gives contact 0.5 and phone 1.0.
        if(iscontact()){
            contact.setAlpha(alpha);
        } else{
            contact.setAlpha(beta);
        }
        if(isphone()){
            phone.setAlpha(alpha);
        } else{
            phone.setAlpha(beta);
        }
        if(isoverlay()){
            overlay.setAlpha(alpha);
        } else{
            overlay.setAlpha(beta);
        }
        // Uses GONE rather than dimming, so on other devices the auto-launch row takes no space in
        // the layout.
        if(isLaunch()){
            launch.setVisibility(View.VISIBLE);
        } else{
            launch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // A request code not listed falls through the switch and does nothing.
        switch (requestCode) {
            case READ_PHONE_REQ_CODE:{// If request is cancelled, the result arrays are empty.
                // Only the first entry is read because each request asks for exactly one
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Refreshes the row alphas, then marks the phone label as allowed.
                    checkState();
                    phoneA.setText(done);
                    phoneA.setClickable(disable);
                    phoneA.setTextColor(Color.parseColor("#D3D3D3"));
                    Log.d("Phone Permission", "Granted");
                } else if (ActivityCompat.shouldShowRequestPermissionRationale
                        (this, Manifest.permission.READ_PHONE_STATE)) {
                    // Reached when the user denied but the system still allows an explanation;
                    // Grant repeats the same request, so its answer re-enters this method.
                    AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
                    alert_box.setTitle("Need Storage Permission");
                    alert_box.setMessage("This app needs storage permission");
                    alert_box.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(PerActivity.this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_REQ_CODE);
                        }
                    });
                    alert_box.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alert_box.show();
                } else {
                    // Denied and no explanation is allowed, which on Android usually means the
                    // user chose not to be asked again.
                    Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case READ_CONTACT_REQ_CODE:{// If request is cancelled, the result arrays are empty.
                // Same flow as the phone case, for contacts and its own label.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkState();
                    contactA.setText(done);
                    contactA.setClickable(disable);
                    contactA.setTextColor(Color.parseColor("#D3D3D3"));
                    Log.d("Phone Permission", "Granted");
                } else if (ActivityCompat.shouldShowRequestPermissionRationale
                        (this, Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
                    alert_box.setTitle("Need Storage Permission");
                    alert_box.setMessage("This app needs storage permission");
                    alert_box.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(PerActivity.this,
                                    new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACT_REQ_CODE);
                        }
                    });
                    alert_box.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alert_box.show();
                } else {
                    Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    // Auto launch for manufacturers

    private boolean isXi(){
        // Calling equalsIgnoreCase on the constant means a null manufacturer string gives false
        // instead of throwing.
        return mi.equalsIgnoreCase(Build.MANUFACTURER);
    }
    private boolean isLe(){
        return le.equalsIgnoreCase(Build.MANUFACTURER);
    }
    private void  checkmanufacturer()
    {
        // Opens the vendor's auto-start management screen by explicit component name, then asks
        // the user by toast to allow the app.
        if (isXi()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            startActivity(intent);
            Toast.makeText(this, "Allow Autostart App", Toast.LENGTH_LONG).show();

        } else if (isLe()){
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.HomeActivity"));
            startActivity(intent);
            Toast.makeText(this, "Allow Autostart App", Toast.LENGTH_LONG).show();
        } else{
            // Fallback for other makers: goes to ScrollingActivity and finishes, taking this
            // screen off the back stack.
            startActivity(new Intent(PerActivity.this, ScrollingActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted; the grant is re-read through isoverlay instead.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            // While still not granted, the settings page is reopened, so the user keeps returning
            // to it until overlay drawing is allowed.
            if (!isoverlay()) {
                Toast.makeText(this,
                        "Allow ScreenOverlay \n to protect incoming calls", Toast.LENGTH_LONG).show();
                reqOverlay();
            }else {
                checkState();
                // Once granted, the overlay label is shown as allowed, made non-clickable and
                // greyed like the runtime permissions.
                overlayA.setText(done);
                overlayA.setClickable(disable);
                overlayA.setTextColor(Color.parseColor("#D3D3D3"));
            }
        }
    }

}
