// Stand-in for the map SDK's DriveWalkSegment: a driving or walking step, its action and road name.
package com.amap.mapapi.route;

public class DriveWalkSegment extends Segment {
	private final String actionDescription, roadName;

	public DriveWalkSegment(String actionDescription, String roadName, int length) {
		super(length);
		this.actionDescription = actionDescription;
		this.roadName = roadName;
	}

	public String getActionDescription() {
		return actionDescription;
	}

	public String getRoadName() {
		return roadName;
	}
}
