/*
 * Stand-in for EasyPermissions 1.x/2.x (not served): runtime permissions through the Android
 * permission API. requestPermissions asks the system (after showing the rationale when the user
 * has refused before); the host forwards its onRequestPermissionsResult here, and the granted
 * and the denied permissions go to its PermissionCallbacks. Permissions already held are
 * reported as granted at once, without asking.
 */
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
import java.util.Arrays;
import java.util.List;

/**
 * Unlike EasyPermissions, this class has no RationaleCallbacks interface; when the rationale's
 * negative button is pressed it tells only a host that implements PermissionCallbacks, while the
 * library also notifies a host implementing RationaleCallbacks.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(final PermissionRequest request) {
        final Object host = request.getHost();
        final String[] perms = request.getPerms();
        if (hasPermissions(getContext(host), perms)) {
            int[] grantResults = new int[perms.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(request.getRequestCode(), perms, grantResults, host);
            return;
        }
        if (shouldShowRationale(host, perms)) {
            new AlertDialog.Builder(getContext(host))
                    .setMessage(request.getRationale())
                    .setCancelable(false)
                    .setPositiveButton(request.getPositiveButtonText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            askSystem(host, request.getRequestCode(), perms);
                        }
                    })
                    .setNegativeButton(request.getNegativeButtonText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (host instanceof PermissionCallbacks) {
                                ((PermissionCallbacks) host).onPermissionsDenied(request.getRequestCode(), new ArrayList<>(Arrays.asList(perms)));
                            }
                        }
                    })
                    .show();
        } else {
            askSystem(host, request.getRequestCode(), perms);
        }
    }

    /**
     * Splits the system's answer into granted and denied permissions and tells each receiver
     * that implements PermissionCallbacks.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // EasyPermissions, after a result where every permission is granted, also runs the
        // receivers' methods annotated @AfterPermissionGranted with this request code; this stub
        // only calls the PermissionCallbacks methods.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    /**
     * True when one of perms is refused and the system will no longer ask for it ("don't ask
     * again"), so only the app's settings page can grant it.
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        return permanentlyDenied(activity, perms);
    }

    public static boolean somePermissionPermanentlyDenied(Fragment fragment, List<String> perms) {
        return permanentlyDenied(fragment, perms);
    }

    private static boolean permanentlyDenied(Object host, List<String> perms) {
        for (String perm : perms) {
            // Here a permission counts as permanently denied only when it is not held and needs no
            // rationale; EasyPermissions checks just the missing rationale, so a permission
            // already held counts as permanently denied there but not here.
            if (!hasPermissions(getContext(host), perm) && !shouldShowRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shouldShowRationale(Object host, String... perms) {
        for (String perm : perms) {
            boolean show = host instanceof Fragment
                    ? ((Fragment) host).shouldShowRequestPermissionRationale(perm)
                    : ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
            if (show) {
                return true;
            }
        }
        return false;
    }

    private static void askSystem(Object host, int requestCode, String[] perms) {
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        }
    }

    static Context getContext(Object host) {
        return host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
    }
}
