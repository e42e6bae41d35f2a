/*
 * Asks the user to confirm before device-admin activation is requested. Confirm opens
 * LockScreenAssistActivity, which requests activation and then locks the screen; cancel just
 * closes this dialog.
 */
package com.sollazo.volumeunlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

public class DeviceAdminDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_admin_dialog);
        AppCompatButton btnConfirm = findViewById(R.id.btnConfirm);
        AppCompatButton btnCancel = findViewById(R.id.btnCancel);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentLock = new Intent(getApplicationContext(), LockScreenAssistActivity.class);
                intentLock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This activity is not finished here, so it stays underneath the activation screen
                // that opens next.
                startActivity(intentLock);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
