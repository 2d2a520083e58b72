/*
 * Requests storage and phone-state permissions through Permissions as soon as it is created, and
 * records each callback it receives in outcome. For example, a refusal followed by a refusal on
 * the settings page leaves "denied;settings denied;". A refusal opens the Permissions settings
 * dialog under SETTINGS_CODE. Both the request results and the activity results are handed on to
 * Permissions.
 */
package com.brimelor.community.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A plain screen that uses Permissions the way SplashActivity does: asks for storage and phone state on create,
 * offers the settings page when refused, and forwards both kinds of results to Permissions.
 */
public class PermissionHostActivity extends Activity {

    /**
     * The two codes differ so the permission-request result and the settings-page result cannot be
     * confused.
     */
    static final int REQUEST_CODE = 7;
    static final int SETTINGS_CODE = 8;
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Tests read this field directly. It starts empty and is appended to in the order the
     * callbacks fire.
     */
    String outcome = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Permissions.requestPermissions(this, PERMISSIONS, REQUEST_CODE, new Permissions.PermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                outcome += "granted;";
            }

            @Override
            public void onPermissionDenied() {
                outcome += "denied;";
                // The settings dialog is offered only from the denial callback, so a grant never
                // shows it.
                Permissions.showPermissionDialog(PermissionHostActivity.this, "需要存储和电话权限", new Permissions.PermissionSettingsListener() {
                    @Override
                    public void onSettingsGranted() {
                        outcome += "settings granted;";
                    }

                    @Override
                    public void onSettingsDenied() {
                        outcome += "settings denied;";
                    }
                }, SETTINGS_CODE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, Permissions never sees the request result.
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is passed, not the result code. Whether permissions were granted
        // in settings has to be judged by Permissions from the activity itself.
        Permissions.onSettingsResult(requestCode, this);
    }
}
