/*
 * Wraps runtime permission requests for an Activity or a Fragment and reports the outcome through
 * PermissionListener. requestPermissionsWithMode filters out granted permissions. It then reports
 * success at once, shows a rationale for one permission, or asks the system for all missing ones
 * under the NORMAL request code. The host must forward its onRequestPermissionsResult here. That
 * method uses the permissions and caller request code saved during the request to pick between a
 * settings snackbar, a retry dialog or the listener. Set the listener before requesting, because
 * callbacks are skipped while it is null.
 */
package xyz.be.customer.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import xyz.be.customer.R;

public final class PermissionCommon {

    private Activity activity;
    /**
     * Non-null only when built from a Fragment; it then routes requests and rationale checks
     * through the fragment, so results arrive in the fragment's callback.
     */
    private Fragment fragment;
    private View rootView;
    private Snackbar rationaleSnackbar;
    private PermissionListener listener;

    public interface PermissionListener {
        /**
         * @param requestCode the request code given to the request
         * @param forever     forever=true，引导用户到设置页面打开;forever=false，用户拒绝了一次权限，但没选择不再提醒&是否永远不再提醒
         * @return when forever is true, whether to show the snackbar that opens the app settings
         */
        boolean onPermissionDenied(int requestCode, boolean forever);

        void onAllPermissionsGranted(int requestCode);

        void onPermissionRationale(int requestCode);
    }

    /**
     * Snackbars attach to the activity's content view, which is looked up once here.
     */
    public PermissionCommon(Activity activity) {
        this.activity = activity;
        rootView = activity.findViewById(android.R.id.content);
    }

    public PermissionCommon(Fragment fragment) {
        this.fragment = fragment;
        // The fragment must already be attached; a null activity makes the next line throw.
        this.activity = fragment.getActivity();
        rootView = activity.findViewById(android.R.id.content);
    }

    /**
     * Returns the system's display label for the permission, or null when the system doesn't know
     * the permission name.
     */
    private CharSequence getPermissionLabel(String permission) {
        CharSequence permissionLabel = null;
        try {
            PermissionInfo permissionInfo = activity.getPackageManager().getPermissionInfo(permission, 0);
            permissionLabel = permissionInfo.loadLabel(activity.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return permissionLabel;
    }

    private String appLabel;

    /**
     * Picks a permission-specific explanation that names the app. Fine and coarse location share
     * one message, and any other permission gets the generic one. The app name is loaded on first
     * use and cached.
     */
    private String getPermissionMessage(String permission) {
        if (appLabel == null) {
            appLabel = activity.getString(R.string.app_name);
        }

        String message;
        switch (permission) {
            case Manifest.permission.CAMERA:
                message = activity.getString(R.string.need_permission_camera_format, appLabel);
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                message = activity.getString(R.string.need_permission_location_format, appLabel);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                message = activity.getString(R.string.need_permission_location_format, appLabel);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                message = activity.getString(R.string.need_permission_storage_format, appLabel);
                break;
            case Manifest.permission.READ_CONTACTS:
                message = activity.getString(R.string.need_permission_contact_format, appLabel);
                break;
            case Manifest.permission.READ_PHONE_STATE:
                message = activity.getString(R.string.need_permission_phone_state_format, appLabel);
                break;
            case Manifest.permission.RECEIVE_SMS:
                message = activity.getString(R.string.need_permission_sms_format, appLabel);
                break;
            default:
                message = activity.getString(R.string.need_permission_format, appLabel);
        }
        return message;
    }

    /**
     * Builds one rationale snackbar on first use and reuses it, only changing its text. Callers
     * set its action each time before showing it.
     */
    private Snackbar getRationaleSnackbar(String message) {
        if (rationaleSnackbar == null) {
            rationaleSnackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
            rationaleSnackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.theme_color));
            TextView snackbarTextView = rationaleSnackbar.getView().findViewById(R.id.snackbar_text);
            snackbarTextView.setMaxLines(5);
        }
        rationaleSnackbar.setText(message);
        return rationaleSnackbar;
    }

    public static boolean hasPermission(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    private void requestPermissionsCompat(String[] permissions, int requestCode) {
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    private boolean shouldShowRationale(String permission) {
        if (fragment != null) {
            return fragment.shouldShowRequestPermissionRationale(permission);
        } else {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
    }

    private Snackbar permissionSnackbar;

    /**
     * One indefinite snackbar is reused across denials. Its action dismisses it and opens this
     * app's system settings page, the only place a permission blocked from asking again can still
     * be granted.
     */
    private void showDeniedSnackbar(String message) {
        if (permissionSnackbar == null) {
            rootView.setVisibility(View.VISIBLE);
            permissionSnackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_INDEFINITE);
            permissionSnackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.theme_color));
            TextView snackbarTextView = permissionSnackbar.getView().findViewById(R.id.snackbar_text);
            snackbarTextView.setMaxLines(5);
            permissionSnackbar.setAction(activity.getString(R.string.grant), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissionSnackbar.dismiss();
                    openAppSettings(activity);
                }
            });
        }
        permissionSnackbar.setText(message);
        permissionSnackbar.show();
    }

    private String[] permissions;
    private int requestCode;

    /**
     * Requests the permissions that are not granted yet. Unless the mode is RETRY, a permission
     * that needs a rationale is explained first (or reported to the listener in mode TWO_FICKLE).
     */
    public void requestPermissionsWithMode(
            final int requestCode,
            int mode,
            boolean showWarning,
            String... permissions) {

        this.showRationaleDialog = showWarning;

        ArrayList<String> requestPermissions = new ArrayList<>();
        if (permissions != null) {
            for (String item : permissions) {
                if (!hasPermission(item, activity)) {
                    requestPermissions.add(item);
                }
            }
        }

        if (requestPermissions.size() < 1) {
            if (listener != null) {
                listener.onAllPermissionsGranted(requestCode);
            }
            return;
        }

        // The full array is saved, granted entries included, so the later retry or restart checks
        // every permission again.
        this.permissions = permissions;
        this.requestCode = requestCode;

        // RETRY skips rationales. Otherwise the first missing permission that needs one stops the
        // flow. TWO_FICKLE hands it to the listener, and any other mode shows the snackbar. Its OK
        // asks for that single permission under MASTER, so each rationale is handled one at a
        // time.
        if (mode != PermissionMode.RETRY) {
            for (String item : requestPermissions) {
                if (shouldShowRationale(item)) {
                    if (mode == PermissionMode.TWO_FICKLE) {
                        if (listener != null) {
                            listener.onPermissionRationale(this.requestCode);
                        }
                        return;
                    }
                    getRationaleSnackbar(getPermissionMessage(item))
                            .setAction(activity.getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestPermissionsCompat(new String[]{item}, PermissionMode.MASTER);
                                }
                            }).show();
                    return;// if request mode is normal,request one by one
                }
            }
        }

        // The system sees NORMAL, not the caller's code; the caller's code is kept in the
        // requestCode field and passed back in callbacks.
        requestPermissionsCompat(requestPermissions.toArray(new String[requestPermissions.size()]), PermissionMode.NORMAL);
    }

    /**
     * REQUEST mode with showWarning false: a denial that can still be asked is reported to the
     * listener, with no retry dialog.
     */
    public void requestPermissions(
            final int requestCode,
            String... permissions
    ) {
        requestPermissionsWithMode(requestCode, PermissionMode.REQUEST, false, permissions);
    }

    /**
     * Set from showWarning on every request. Only when true does a NORMAL denial that can still be
     * asked open the retry dialog.
     */
    private boolean showRationaleDialog = false;

    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionMode.MASTER:
                // A grant restarts the whole saved request in REQUEST mode. That reports success
                // if nothing is left, or moves on to the next permission that needs a rationale.
                // An empty result array counts as denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(this.requestCode, this.permissions);// Retry request
                } else {
                    // An interrupted request, or a rationale still being available, means the system may ask again, so forever
                    // is false. Otherwise further requests won't show a prompt, and the settings
                    // snackbar is offered when there is no listener or the listener returns true.
                    if (permissions.length == 0 || shouldShowRationale(permissions[0])) {
                        if (this.listener != null) {
                            this.listener.onPermissionDenied(this.requestCode, false);
                        }
                    } else {
                        String message = activity.getString(R.string.you_have_disabled_permission_format, getPermissionLabel(permissions[0]));
                        if (this.listener != null) {
                            if (this.listener.onPermissionDenied(this.requestCode, true)) {
                                showDeniedSnackbar(message);
                            }
                        } else {
                            showDeniedSnackbar(message);
                        }
                    }
                }
                break;

            case PermissionMode.NORMAL:
                // Success only when every result is granted; an empty result array counts as
                // denial.
                int grantedCount = 0;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        grantedCount++;
                    }
                }
                if (grantResults.length > 0 && grantResults.length == grantedCount) {
                    if (listener != null) {
                        listener.onAllPermissionsGranted(this.requestCode);
                    }
                } else {
                    String exceptionPermission = (this.permissions != null && this.permissions.length > 0) ? this.permissions[0] : "";
                    // The first returned permission that is still missing and can no longer be
                    // asked gets the settings path, and the method ends. If the loop finishes
                    // without that, exceptionPermission is the last missing permission seen, or
                    // the first saved one by default. The dialog message is built from it.
                    for (String permission : permissions) {
                        if (!hasPermission(permission, activity)) {
                            exceptionPermission = permission;
                            if (!shouldShowRationale(permission)) {
                                // show settings alert
                                String message = activity.getString(R.string.you_have_disabled_permission_format, getPermissionLabel(exceptionPermission));
                                if (this.listener != null) {
                                    if (this.listener.onPermissionDenied(this.requestCode, true)) {
                                        showDeniedSnackbar(message);
                                    }
                                } else {
                                    showDeniedSnackbar(message);
                                }
                                return;
                            }
                        }
                    }

                    if (!this.showRationaleDialog) {
                        if (listener != null) {
                            listener.onPermissionDenied(this.requestCode, false);
                        }
                        return;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(getPermissionMessage(exceptionPermission) + " " +
                            activity.getString(R.string.are_you_sure))
                            .setNegativeButton(activity.getString(R.string.i_am_sure), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (listener != null) {
                                        listener.onPermissionDenied(PermissionCommon.this.requestCode, false);
                                    }
                                }
                            })
                            .setPositiveButton(activity.getString(R.string.retry), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Retry skips the rationale snackbar, and passing false turns
                                    // the dialog off. A second denial therefore goes to the
                                    // listener with no further dialog.
                                    requestPermissionsWithMode(PermissionCommon.this.requestCode, PermissionMode.RETRY, false, PermissionCommon.this.permissions);
                                }
                            });
                    builder.show();
                }
                break;
        }
    }

    public PermissionCommon setListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * REQUEST, TWO_FICKLE and RETRY are modes chosen by callers. NORMAL and MASTER are the request
     * codes handed to the system, and onRequestPermissionsResult tells the two flows apart by
     * them. They must stay distinct, and results carrying any other code are ignored.
     */
    public static class PermissionMode {
        /**
         * Normal permission requests
         */
        static final int REQUEST = 1;
        /**
         * Request code for requesting all missing permissions at once
         */
        static final int NORMAL = 8;
        /**
         * Request code for a single permission requested again from the rationale snackbar
         */
        static final int MASTER = 9;
        /**
         * Reports a needed rationale to the listener instead of showing it.
         */
        static final int TWO_FICKLE = 3;
        /**
         * Requests the missing permissions again without showing a rationale
         */
        static final int RETRY = 2;
    }
}
