// Stand-in for the Baidu location SDK: the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps, needAddress;
	String coorType = "gcj02", prodName;
	int scanSpan;

	public void setOpenGps(boolean v) { openGps = v; }
	public void setCoorType(String v) { coorType = v; }
	public String getCoorType() { return coorType; }
	public void setScanSpan(int v) { scanSpan = v; }
	public int getScanSpan() { return scanSpan; }
	public void setProdName(String v) { prodName = v; }
	public void setIsNeedAddress(boolean v) { needAddress = v; }
}
