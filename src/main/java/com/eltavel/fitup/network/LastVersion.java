/*
 * Wraps the list of newest app versions, reached through PublicConfig.getLatestVersions.
 */
package com.eltavel.fitup.network;

import java.util.List;

/**
 * The newest versions of the apps.
 */
public class LastVersion {
    private List<AppVersion> appVersions;

    public List<AppVersion> getAppVersions() {
        return appVersions;
    }
}
