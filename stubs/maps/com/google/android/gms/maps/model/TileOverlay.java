/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no served version fits and
 * whose renderer is not rebuilt here: only the members the app calls, keeping what it is given.
 */
package com.google.android.gms.maps.model;

/** Tiles drawn over the map, from a provider. */
public final class TileOverlay {
	public final TileProvider tileProvider;
	public final float zIndex;

	public TileOverlay(TileOverlayOptions o) {
		tileProvider = o.tileProvider;
		zIndex = o.zIndex;
	}
}
