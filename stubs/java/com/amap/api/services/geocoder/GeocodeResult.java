// Stand-in for AMap search GeocodeResult (only named by the listener; never produced here), written for this project.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
