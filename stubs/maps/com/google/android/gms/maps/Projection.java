/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no served version fits and
 * whose renderer is not rebuilt here: only the members the app calls, keeping what it is given.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Screen points and places, by the Mercator projection around the camera's target, which is in
 * the middle of the map's view.
 */
public final class Projection {
	private final CameraPosition camera;
	private final int width, height;
	private final double world;

	Projection(CameraPosition camera, int width, int height, float density) {
		this.camera = camera;
		this.width = width;
		this.height = height;
		world = 256 * Math.pow(2, camera.zoom) * density;
	}

	private double x(double longitude) {
		return (longitude + 180) / 360 * world;
	}

	private double y(double latitude) {
		double s = Math.sin(Math.toRadians(latitude));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world;
	}

	public LatLng fromScreenLocation(Point point) {
		double x = point.x - width / 2.0 + x(camera.target.longitude);
		double y = point.y - height / 2.0 + y(camera.target.latitude);
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world)))), x / world * 360 - 180);
	}

	public Point toScreenLocation(LatLng place) {
		return new Point((int) Math.round(x(place.longitude) - x(camera.target.longitude) + width / 2.0),
				(int) Math.round(y(place.latitude) - y(camera.target.latitude) + height / 2.0));
	}
}
