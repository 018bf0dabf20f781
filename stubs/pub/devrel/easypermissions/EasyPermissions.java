// Stand-in for EasyPermissions (pub.devrel.easypermissions): the only build a registry serves (3.0.0) is
// made for AndroidX and fails at run time beside the support library this app uses. hasPermissions
// asks the platform whether every permission is granted.
package pub.devrel.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;

public class EasyPermissions {
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
