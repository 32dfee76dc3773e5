/*
 * Stand-in for the Zebra EMDK ProfileManager (com.symbol.emdk). Only an opened EMDKManager hands
 * one out, which never happens without the EMDK service; with no device to apply a profile to,
 * processProfile answers FAILURE.
 */
package com.symbol.emdk;

public class ProfileManager {

    public enum PROFILE_FLAG {
        SET
    }

    ProfileManager() {
    }

    public EMDKResults processProfile(String profileName, PROFILE_FLAG flag, ProfileConfig config) {
        return new EMDKResults(EMDKResults.STATUS_CODE.FAILURE);
    }
}
