/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no served version fits and
 * whose renderer is not rebuilt here: only the members the app calls, keeping what it is given.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map: it keeps the markers, lines, areas and tile overlays it is given and its camera, draws
 * a plain background, and turns touches on its view into the listeners' calls: a tap is a click
 * (on a marker when one is near), a long press a long click (or the start of dragging a draggable
 * marker), a drag moves the camera.
 */
public class GoogleMap {
	public static final int MAP_TYPE_NONE = 0, MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_TERRAIN = 3, MAP_TYPE_HYBRID = 4;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);
		void onMarkerDrag(Marker marker);
		void onMarkerDragEnd(Marker marker);
	}

	public final List<Marker> markers = new ArrayList<Marker>();
	public final List<Polyline> polylines = new ArrayList<Polyline>();
	public final List<Polygon> polygons = new ArrayList<Polygon>();
	public final List<TileOverlay> tileOverlays = new ArrayList<TileOverlay>();
	private int mapType = MAP_TYPE_NORMAL;
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private final UiSettings uiSettings = new UiSettings();
	private OnCameraChangeListener onCameraChange;
	private OnMapClickListener onMapClick;
	private OnMapLongClickListener onMapLongClick;
	private OnMarkerClickListener onMarkerClick;
	private OnMarkerDragListener onMarkerDrag;
	private View view;
	private Marker dragged;

	public Polyline addPolyline(PolylineOptions options) {
		Polyline p = new Polyline(options);
		polylines.add(p);
		return p;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon p = new Polygon(options);
		polygons.add(p);
		return p;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(markers, options);
		markers.add(m);
		return m;
	}

	public TileOverlay addTileOverlay(TileOverlayOptions options) {
		TileOverlay t = new TileOverlay(options);
		tileOverlays.add(t);
		return t;
	}

	public int getMapType() {
		return mapType;
	}

	/**
	 * Only stored in this stub, where the background tells MAP_TYPE_NONE apart from the others,
	 * unlike the real map, which renders different map content for each type.
	 */
	public void setMapType(int type) {
		mapType = type;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera);
		cameraChanged();
	}

	/**
	 * In this stub the camera jumps at once, with a single camera-change call, unlike the real
	 * map, which animates the move over time.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	private void cameraChanged() {
		if (onCameraChange != null) {
			onCameraChange.onCameraChange(camera);
		}
		if (view != null) {
			view.invalidate();
		}
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return view == null ? new Projection(camera, 0, 0, 1)
				: new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChange = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClick = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		onMapLongClick = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClick = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		onMarkerDrag = listener;
	}

	/** The visible marker within 24 dp of a point, if any. */
	private Marker markerAt(MotionEvent e) {
		Projection p = getProjection();
		float near = 24 * view.getResources().getDisplayMetrics().density;
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker m = markers.get(i);
			Point s = p.toScreenLocation(m.getPosition());
			if (m.isVisible() && Math.hypot(s.x - e.getX(), s.y - e.getY()) < near) {
				return m;
			}
		}
		return null;
	}

	private LatLng at(MotionEvent e) {
		return getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY()));
	}

	View createView(Context context) {
		final GestureDetector gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Marker m = markerAt(e);
				if (m != null && onMarkerClick != null) {
					// The listener's boolean result is ignored here, unlike the real API, where a
					// false result lets the map do its default action, such as centring on the
					// marker and showing its info window.
					onMarkerClick.onMarkerClick(m);
				} else if (m == null && onMapClick != null) {
					onMapClick.onMapClick(at(e));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				Marker m = markerAt(e);
				if (m != null && m.isDraggable()) {
					dragged = m;
					if (onMarkerDrag != null) {
						onMarkerDrag.onMarkerDragStart(m);
					}
				} else if (onMapLongClick != null) {
					onMapLongClick.onMapLongClick(at(e));
				}
			}

			// This stub handles only panning, with no pinch or double-tap zoom, unlike the real
			// map, which offers those gestures by default.
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (dragged == null && uiSettings.scrollGesturesEnabled) {
					Projection p = getProjection();
					Point center = p.toScreenLocation(camera.target);
					camera = new CameraPosition(p.fromScreenLocation(new Point((int) (center.x + dx), (int) (center.y + dy))), camera.zoom);
					cameraChanged();
				}
				return true;
			}
		});
		view = new View(context) {
			@Override
			public boolean onTouchEvent(MotionEvent e) {
				if (dragged != null) {
					dragged.setPosition(at(e));
					if (onMarkerDrag != null) {
						onMarkerDrag.onMarkerDrag(dragged);
					}
					if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
						Marker m = dragged;
						dragged = null;
						if (onMarkerDrag != null) {
							onMarkerDrag.onMarkerDragEnd(m);
						}
					}
					return true;
				}
				return gestures.onTouchEvent(e);
			}

			@Override
			protected void onDraw(Canvas canvas) {
				canvas.drawColor(mapType == MAP_TYPE_NONE ? 0xff000000 : 0xffe8e4d8);
			}
		};
		return view;
	}
}
