// Stand-in for the Play Core in-app update API (com.google.android.play.core), which this
// project's package registries do not serve. Here the store is not asked: the version code it
// offers is set only by the test hook setAvailableVersionCode (default 0, nothing newer), and is
// compared with the installed versionCode from the PackageManager.
package com.google.android.play.core.appupdate;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {

    // Test-only hook: the version code the store offers.
    private static int Available_Version_Code = 0;

    private final Context App_Context;

    AppUpdateManager(Context context) {
        App_Context = context;
    }

    public static void setAvailableVersionCode(int versionCode) {
        Available_Version_Code = versionCode;
    }

    @SuppressWarnings("deprecation")
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        int availability;
        try {
            int installed = App_Context.getPackageManager().getPackageInfo(App_Context.getPackageName(), 0).versionCode;
            availability = Available_Version_Code > installed
                    ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
        } catch (PackageManager.NameNotFoundException e) {
            availability = UpdateAvailability.UNKNOWN;
        }
        return new Task<>(new AppUpdateInfo(availability, Available_Version_Code));
    }
}
