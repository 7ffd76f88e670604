// Stand-in for the map SDK's BusSegment: a ride on one bus line, from the on station to the off station;
// the stop number counts both of them.
package com.amap.mapapi.route;

public class BusSegment extends Segment {
	private final String lineName, onStationName, offStationName;
	private final int stopNumber;

	public BusSegment(String lineName, String onStationName, String offStationName, int stopNumber, int length) {
		super(length);
		this.lineName = lineName;
		this.onStationName = onStationName;
		this.offStationName = offStationName;
		this.stopNumber = stopNumber;
	}

	public String getLineName() {
		return lineName;
	}

	public String getOnStationName() {
		return onStationName;
	}

	public String getOffStationName() {
		return offStationName;
	}

	public int getStopNumber() {
		return stopNumber;
	}
}
