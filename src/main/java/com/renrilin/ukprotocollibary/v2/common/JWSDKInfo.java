/*
 * Describes the SDK's maker, version and platform in public, mutable, preset fields.
 */
package com.renrilin.ukprotocollibary.v2.common;

public class JWSDKInfo {

    public String manufacturerInformation = "Acme Devices";

    public String version = "1.2.13";

    public String platform = "Android";
}
