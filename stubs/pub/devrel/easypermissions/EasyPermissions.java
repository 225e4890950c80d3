// Stand-in for EasyPermissions (its served version needs AndroidX; the app is on the support library).
// Checks and requests runtime permissions, asks first where the system says a reason should be shown, and hands the
// result to the callbacks.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public interface RationaleCallbacks {
        void onRationaleAccepted(int requestCode);

        void onRationaleDenied(int requestCode);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermissions(final PermissionRequest request) {
        final Activity activity = request.activity != null ? request.activity : request.fragment.getActivity();
        if (hasPermissions(activity, request.perms)) {
            int[] granted = new int[request.perms.length];
            onRequestPermissionsResult(request.requestCode, request.perms, granted, request.activity != null ? request.activity : request.fragment);
            return;
        }
        boolean explain = false;
        for (String perm : request.perms) explain |= shouldShowRationale(request, perm);
        if (!explain) {
            ask(request);
            return;
        }
        final Object host = request.activity != null ? request.activity : request.fragment;
        // The library shows the request's rationale text in a dialog fragment, but this stub's
        // plain dialog has no message, only the two buttons.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setPositiveButton(request.positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (host instanceof RationaleCallbacks) ((RationaleCallbacks) host).onRationaleAccepted(request.requestCode);
                        ask(request);
                    }
                })
                .setNegativeButton(request.negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the library, which after onRationaleDenied also reports every
                        // requested permission to onPermissionsDenied, this stub calls nothing
                        // more, so the host gets no denial result.
                        if (host instanceof RationaleCallbacks) ((RationaleCallbacks) host).onRationaleDenied(request.requestCode);
                    }
                })
                .show();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) continue;
            if (!granted.isEmpty()) ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            if (!denied.isEmpty()) ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
        }
    }

    /** Denied, and the system no longer shows its dialog for it ("don't ask again"). */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) return true;
        }
        return false;
    }

    public static boolean somePermissionPermanentlyDenied(Fragment fragment, List<String> perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(), perm) != PackageManager.PERMISSION_GRANTED
                    && !fragment.shouldShowRequestPermissionRationale(perm)) return true;
        }
        return false;
    }

    private static boolean shouldShowRationale(PermissionRequest request, String perm) {
        return request.activity != null ? ActivityCompat.shouldShowRequestPermissionRationale(request.activity, perm)
                : request.fragment.shouldShowRequestPermissionRationale(perm);
    }

    private static void ask(PermissionRequest request) {
        if (request.activity != null) ActivityCompat.requestPermissions(request.activity, request.perms, request.requestCode);
        else request.fragment.requestPermissions(request.perms, request.requestCode);
    }
}
