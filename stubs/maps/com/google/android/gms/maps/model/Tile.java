/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no served version fits and
 * whose renderer is not rebuilt here: only the members the app calls, keeping what it is given.
 */
package com.google.android.gms.maps.model;

/** A map tile: its size in pixels and its image (PNG or JPEG). */
public final class Tile {
	public final int width;
	public final int height;
	public final byte[] data;

	public Tile(int width, int height, byte[] data) {
		this.width = width;
		this.height = height;
		this.data = data;
	}
}
