/*
 * Stand-in for the AMap location SDK, pre-2.0 API (com.amap.api.location.LocationManagerProxy).
 * The real SDK can't be had here. It hands the requests on to Android's
 * LocationManager: AMap's "lbs" provider (network positioning) becomes Android's
 * network provider. Each fix is passed to the listener as an AMapLocation whose
 * address parts come from Android's Geocoder when it knows the place.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LocationManagerProxy {
	private final Context context;
	private final LocationManager locationManager;
	private final HashMap<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		String androidProvider = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		LocationListener bridge = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(toAMapLocation(location));
			}

			@Override
			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			@Override
			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			@Override
			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		listeners.put(listener, bridge);
		locationManager.requestLocationUpdates(androidProvider, minTime, minDistance, bridge);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener bridge = listeners.remove(listener);
		if (bridge != null) {
			locationManager.removeUpdates(bridge);
		}
	}

	private AMapLocation toAMapLocation(Location location) {
		AMapLocation aMapLocation = new AMapLocation(location);
		Bundle extras = new Bundle();
		try {
			List<Address> addresses = new Geocoder(context, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				aMapLocation.setProvince(nonNull(address.getAdminArea()));
				aMapLocation.setCity(nonNull(address.getLocality()));
				aMapLocation.setDistrict(nonNull(address.getSubLocality()));
				aMapLocation.setAdCode(nonNull(address.getPostalCode()));
				extras.putString("desc", nonNull(address.getAddressLine(0)));
			}
		} catch (Exception e) {
			// no geocoder here: the fix goes on without an address
		}
		extras.putString("citycode", aMapLocation.getCityCode());
		aMapLocation.setExtras(extras);
		return aMapLocation;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
