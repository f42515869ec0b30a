/*
 * Base screen class that hands every permission answer the system delivers to PermissionUtils. A
 * request made from any screen that extends it therefore reaches the callback waiting under its
 * request code.
 */
package br.com.belvotor;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import br.com.belvotor.permission.PermissionUtils;

/**
 * Base of every screen. The system answers a permission request through the activity that made
 * it, so each answer is handed on to PermissionUtils, which waits for it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
