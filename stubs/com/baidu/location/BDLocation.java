// Stand-in for the Baidu location SDK: one location fix.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private int locType = TypeGpsLocation;
	private String addrStr, province, city, district, street;

	public double getLatitude() { return latitude; }
	public void setLatitude(double v) { latitude = v; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double v) { longitude = v; }
	public int getLocType() { return locType; }
	public void setLocType(int v) { locType = v; }
	public String getAddrStr() { return addrStr; }
	public void setAddrStr(String v) { addrStr = v; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public void setCity(String v) { city = v; }
	public String getDistrict() { return district; }
	public void setDistrict(String v) { district = v; }
	public String getStreet() { return street; }
	public void setStreet(String v) { street = v; }
}
