// Stand-in for the map SDK's exception: a search or route request that failed, with its message.
package com.amap.mapapi.core;

public class AMapException extends Exception {
	public AMapException(String message) {
		super(message);
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
