/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no served version fits and
 * whose renderer is not rebuilt here: only the members the app calls, keeping what it is given.
 */
package com.google.android.gms.maps.model;

/** Gives the tile at x, y of a zoom level, or null when there is none. */
public interface TileProvider {
	/**
	 * The real interface also has NO_TILE for a place with no tile, and treats null as not found
	 * yet, to be asked for again.
	 */
	Tile getTile(int x, int y, int zoom);
}
