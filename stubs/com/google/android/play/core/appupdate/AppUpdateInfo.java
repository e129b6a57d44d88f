// Stand-in for the Play Core in-app update API (com.google.android.play.core), which this
// project's package registries do not serve. Here it carries the availability worked out by
// AppUpdateManager and the store's version code.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {

    private final int Update_Availability;
    private final int Available_Version_Code;

    AppUpdateInfo(int updateAvailability, int availableVersionCode) {
        Update_Availability = updateAvailability;
        Available_Version_Code = availableVersionCode;
    }

    public int updateAvailability() {
        return Update_Availability;
    }

    public int availableVersionCode() {
        return Available_Version_Code;
    }
}
