/*
 * Holds the parsed reply of the config request, whose only content is the public configuration.
 */
package com.eltavel.fitup.network;

/**
 * Reply of FitupHttpUtil.getConfig.
 */
public class GetConfigResult {
    private PublicConfig publicConfig;

    public PublicConfig getPublicConfig() {
        return publicConfig;
    }
}
