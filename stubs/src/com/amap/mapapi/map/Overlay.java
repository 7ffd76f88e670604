// Stand-in for the map SDK's Overlay: something a MapView shows over the map (drawing is the renderer's work).
package com.amap.mapapi.map;

public class Overlay {
}
