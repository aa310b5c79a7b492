/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no served version fits and
 * whose renderer is not rebuilt here: only the members the app calls, keeping what it is given.
 */
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
	TileProvider tileProvider;
	float zIndex;

	public TileOverlayOptions zIndex(float zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public TileOverlayOptions tileProvider(TileProvider provider) {
		tileProvider = provider;
		return this;
	}
}
