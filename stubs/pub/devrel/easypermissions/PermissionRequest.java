/*
 * Stand-in for EasyPermissions 1.x/2.x (not served): what to ask for, by whom (an Activity or a
 * support Fragment) and under which request code, with the rationale shown first when the user
 * has already refused once. Made with the Builder, passed to EasyPermissions.requestPermissions.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class PermissionRequest {

    private final Object host;
    private final int requestCode;
    private final String[] perms;
    private final String rationale;
    private final String positiveButtonText;
    private final String negativeButtonText;

    private PermissionRequest(Builder builder) {
        host = builder.host;
        requestCode = builder.requestCode;
        perms = builder.perms;
        rationale = builder.rationale;
        positiveButtonText = builder.positiveButtonText;
        negativeButtonText = builder.negativeButtonText;
    }

    Object getHost() {
        return host;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPerms() {
        return perms.clone();
    }

    public String getRationale() {
        return rationale;
    }

    String getPositiveButtonText() {
        return positiveButtonText;
    }

    String getNegativeButtonText() {
        return negativeButtonText;
    }

    public static class Builder {
        private final Object host;
        private final int requestCode;
        private final String[] perms;
        private String rationale = "此功能需要相关权限，是否允许权限申请？";
        /**
         * The library's Builder also has setPositiveButtonText, setNegativeButtonText and
         * setTheme, and takes its default texts from resources; here both button labels are fixed
         * literals with no setter.
         */
        private String positiveButtonText = "确定";
        private String negativeButtonText = "取消";

        public Builder(Activity activity, int requestCode, String... perms) {
            this.host = activity;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder(Fragment fragment, int requestCode, String... perms) {
            this.host = fragment;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
