// Stand-in for AMap search RegeocodeAddress (the address found for a point), written for this project.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    public RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
