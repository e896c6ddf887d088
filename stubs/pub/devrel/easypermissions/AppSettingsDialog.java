/*
 * Stand-in for EasyPermissions 1.x/2.x (not served): the dialog shown when a permission is
 * refused for good; its 去设置 button opens this app's page in the system settings, where the
 * permission can still be granted.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {

    private final Object host;
    private final String title;
    private final String rationale;

    private AppSettingsDialog(Builder builder) {
        host = builder.host;
        title = builder.title;
        rationale = builder.rationale;
    }

    public void show() {
        final Context context = EasyPermissions.getContext(host);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The settings page is opened with a plain startActivity, so the host gets
                        // no onActivityResult when the user comes back. In the library, show()
                        // opens the page for a result with the dialog's request code, and the host
                        // receives that result.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        if (host instanceof Fragment) {
                            ((Fragment) host).startActivity(intent);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                })
                .show();
    }

    public static class Builder {
        private final Object host;
        private String title = "需要权限";
        private String rationale = "此功能需要的权限已被拒绝，请在应用设置中开启";

        public Builder(Activity activity) {
            host = activity;
        }

        public Builder(Fragment fragment) {
            host = fragment;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
