/*
 * Turns Android's two-step permission request into a single callback. checkPermission stores the
 * callback and refusal text under the request code before asking. onRequestPermissionsResult,
 * reached from BaseActivity, removes both and reports the answer. The two static maps are the
 * state shared between these calls, so a request code must be unique among requests still waiting.
 */
package br.com.belvotor.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class PermissionUtils {

    public interface ReqPermissionCallback {
        void onResult(boolean bResult);
    }

    /**
     * Requests waiting for the system's answer, by request code, with the text shown on a denial.
     */
    private static final Map<Integer, ReqPermissionCallback> pendingCallbacks = new HashMap<>();
    private static final Map<Integer, String> pendingRefusals = new HashMap<>();

    /**
     * A granted permission answers true at once. Otherwise the system is asked, after the reason
     * is shown where Android says a rationale is due, and the answer arrives later through
     * onRequestPermissionsResult.
     */
    public static void checkPermission(Activity activity, String permission, int requestCode,
                                       String reason, String refusal, ReqPermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Toast.makeText(activity, reason, Toast.LENGTH_LONG).show();
        }
        // A second request with the same code, made before the first is answered, replaces the
        // first callback, which then never runs.
        pendingCallbacks.put(requestCode, callback);
        pendingRefusals.put(requestCode, refusal);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Called by BaseActivity with the system's answer. A denial shows the refusal text; a code
     * that no request here made is ignored.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        // Both entries are removed together, so a repeated answer for the same code finds no
        // callback and is ignored.
        ReqPermissionCallback callback = pendingCallbacks.remove(requestCode);
        String refusal = pendingRefusals.remove(requestCode);
        if (callback == null) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as denied; only the
        // first entry is read, because each request asks for one permission.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            Toast.makeText(activity, refusal, Toast.LENGTH_LONG).show();
        }
        callback.onResult(granted);
    }
}
