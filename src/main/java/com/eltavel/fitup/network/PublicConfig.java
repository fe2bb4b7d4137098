/*
 * Holds the latest-version data that callers read through GetConfigResult.getPublicConfig.
 */
package com.eltavel.fitup.network;

/**
 * The public configuration the server hands out.
 */
public class PublicConfig {
    private LastVersion latestVersions;

    public LastVersion getLatestVersions() {
        return latestVersions;
    }
}
