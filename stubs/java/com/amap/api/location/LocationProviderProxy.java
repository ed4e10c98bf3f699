// Stand-in for AMap location 1.x LocationProviderProxy (provider names), written for this project.
package com.amap.api.location;

public class LocationProviderProxy {
    public static final String AMapNetwork = "lbs";
}
