/*
 * Stand-in for the AMap location SDK, pre-2.0 API (com.amap.api.location.AMapLocation).
 * The real SDK can't be had here. A fix from Android's LocationManager, with the
 * address parts that LocationManagerProxy looks up through Android's Geocoder
 * (empty when no address is known). The extras carry "desc" (the address line)
 * and "citycode", as AMap's do.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String province = "";
	private String city = "";
	private String district = "";
	private String cityCode = "";
	private String adCode = "";

	public AMapLocation(Location location) {
		super(location);
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}
}
