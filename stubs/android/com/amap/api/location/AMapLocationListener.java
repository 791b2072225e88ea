/*
 * Stand-in for the AMap location SDK, pre-2.0 API (com.amap.api.location.AMapLocationListener).
 * The real SDK can't be had here. An Android LocationListener that also receives
 * AMapLocation fixes.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
