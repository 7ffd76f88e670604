// Stand-in for the map SDK's route Segment: one step of a route, its length in metres.
package com.amap.mapapi.route;

public class Segment {
	private final int length;

	public Segment(int length) {
		this.length = length;
	}

	public int getLength() {
		return length;
	}
}
