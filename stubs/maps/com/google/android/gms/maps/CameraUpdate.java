/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no served version fits and
 * whose renderer is not rebuilt here: only the members the app calls, keeping what it is given.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A change of the camera: to a whole position, or to a new target at the same zoom. */
public final class CameraUpdate {
	private final CameraPosition position;
	private final boolean keepZoom;

	CameraUpdate(CameraPosition position, boolean keepZoom) {
		this.position = position;
		this.keepZoom = keepZoom;
	}

	CameraPosition apply(CameraPosition current) {
		return keepZoom ? new CameraPosition(position.target, current.zoom) : position;
	}
}
