// Stand-in for the com.nornera SDK's PermissionsListener: told which of the asked permissions the app holds.
package com.nornera.android.core.permissions;

import java.util.Map;

public interface PermissionsListener {

    void onPermissionRequestCompleted(Map<String, Boolean> grantedByPermission);
}
