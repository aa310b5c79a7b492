/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no served version fits and
 * whose renderer is not rebuilt here: only the members the app calls, keeping what it is given.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line through points; getPoints gives a copy and setPoints copies. */
public final class Polyline {
	private List<LatLng> points;
	private int color;
	private float width;

	public Polyline(PolylineOptions o) {
		points = new ArrayList<LatLng>(o.points);
		color = o.color;
		width = o.width;
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public void setPoints(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setWidth(float width) {
		this.width = width;
	}
}
