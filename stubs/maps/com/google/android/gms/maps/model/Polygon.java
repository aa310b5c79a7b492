/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no served version fits and
 * whose renderer is not rebuilt here: only the members the app calls, keeping what it is given.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** An area; getPoints gives a copy and setPoints copies. */
public final class Polygon {
	private List<LatLng> points;
	private int strokeColor, fillColor;

	public Polygon(PolygonOptions o) {
		points = new ArrayList<LatLng>(o.points);
		strokeColor = o.strokeColor;
		fillColor = o.fillColor;
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public void setPoints(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}
}
