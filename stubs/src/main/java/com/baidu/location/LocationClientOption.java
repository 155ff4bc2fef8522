/*
 * Stand-in for the Baidu location SDK: how a LocationClient locates. The stand-in client has only
 * one way (a single fix from the location settings), so the choices are not kept.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationNotify(boolean locationNotify) {
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
	}

	public enum LocationMode {
		Hight_Accuracy
	}
}
