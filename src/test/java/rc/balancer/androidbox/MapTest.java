package rc.balancer.androidbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rc.balancer.androidbox.AppDriver.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Point;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Tile;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rc.balancer.androidbox.standin.StandInBox;

/** The map screen: the plane from the GPS sensors, the markers and the offline tiles. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private StandInBox box;

    @Before
    public void setUp() {
        box = box();
    }

    /**
     * A demo map gets an empty address; neither kind replays a recorded file.
     */
    private static ActivityController<MapsV2> map(boolean demo) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MapsV2.class)
                .putExtra("address", demo ? "" : ADDRESS).putExtra("use_file", false).putExtra("demo", demo);
        return Robolectric.buildActivity(MapsV2.class, i).setup();
    }

    /**
     * Waits until the private planeLatLng is within 0.0015 degrees of the given point in both
     * latitude and longitude.
     */
    private static void planeNear(MapsV2 map, double latitude, double longitude) {
        waitFor("the plane", () -> {
            LatLng plane = field(map, "planeLatLng");
            return Math.abs(plane.latitude - latitude) < 0.0015 && Math.abs(plane.longitude - longitude) < 0.0015;
        });
    }

    @Test
    public void planeFollowsTheGpsInDemoAndOnTheBox() {
        ActivityController<MapsV2> demo = map(true);
        acceptNewModel();
        // the demo's first fixes, 0.003 degrees east of where the plane starts
        planeNear(demo.get(), 50.0159619, 14.5380292);
        demo.pause().stop().destroy();

        // With only the EX stream in use, the position must come from the GPS device placed at
        // index 0 below, at 49.5 north, 15.25 west.
        prefs().edit().putBoolean("jeti_use_only_exstream", true).commit();
        box.exDevices.set(0, StandInBox.ExDevice.gps(0x0B0B0001, 49.5, -15.25));
        ActivityController<MapsV2> live = map(false);
        acceptNewModel();
        planeNear(live.get(), 49.5, -15.25);
        live.pause().stop().destroy();
    }

    /**
     * The main looper is idled 800 ms between down and up, past Android's default long-press
     * timeout, so the press counts as long; the last idle runs what the release posted.
     */
    private static void longPress(View map, float x, float y) {
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Copies marker positions out so lists from two map instances can be compared by value.
     */
    private static List<LatLng> markers(MapsV2 map) {
        List<LatLng> places = new ArrayList<>();
        for (Marker m : AppDriver.<List<Marker>>field(map, "markers")) places.add(m.getPosition());
        return places;
    }

    /** The view of a demo map whose new model is named, once the plane shows. */
    private static View shown(ActivityController<MapsV2> c) {
        acceptNewModel();
        // The map view is only returned once mapItems holds something, i.e. the plane is on the
        // map.
        waitFor("the plane", () -> !AppDriver.<List<?>>field(c.get(), "mapItems").isEmpty());
        return c.get().getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    @Test
    public void markersAreSetSavedAndLoadedBack() {
        ActivityController<MapsV2> first = map(true);
        View view = shown(first);
        longPress(view, 100, 100);
        longPress(view, 200, 150);
        List<LatLng> set = markers(first.get());
        assertEquals(2, set.size());
        // Each long press also writes a row, so two presses give two rows.
        assertEquals(2, DatabaseUtils.queryNumEntries(communicator(first.get()).jeti.db, "MODEL_MAP_POINT"));
        // Device 999, 999 is the distance sensor; it must get at least one value once a marker
        // exists.
        DroidBoxSensor distance = communicator(first.get()).getDevice(999, 999);
        waitFor("the distance to the marker", () -> distance.valueCounter > 0);
        first.pause().stop().destroy();

        // the model's markers come back from the database
        ActivityController<MapsV2> again = map(true);
        // Reopening a demo map reloads the model's markers, and they must come back in the same
        // order and place.
        waitFor("the markers", () -> markers(again.get()).size() == 2);
        assertEquals(set, markers(again.get()));

        // saved to a file, deleted, and loaded from the file
        shadowOf(again.get()).clickMenuItem(R.id.save_markers);
        ((EditText) latestDialog().findViewById(R.id.markers_file)).setText("field");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "rcdroidbox/marker/field.marker").exists());
        // Deleting clears both the map and the table, so the load below can only come from the
        // file.
        shadowOf(again.get()).clickMenuItem(R.id.delete_markers);
        assertTrue(markers(again.get()).isEmpty());
        assertEquals(0, DatabaseUtils.queryNumEntries(communicator(again.get()).jeti.db, "MODEL_MAP_POINT"));
        shadowOf(again.get()).clickMenuItem(R.id.load_markers);
        pick("field");
        assertEquals(set, markers(again.get()));
        again.pause().stop().destroy();
    }

    @Test
    public void deletingTheMiddleMarkerTwiceLeavesTheFirstAlsoInTheDatabase() {
        ActivityController<MapsV2> first = map(true);
        View view = shown(first);
        longPress(view, 100, 100);
        longPress(view, 200, 150);
        longPress(view, 300, 200);
        List<LatLng> set = markers(first.get());
        // Each pass taps the current second marker at its screen position and deletes the
        // selection: with markers A, B, C, the first pass removes B and the second removes C,
        // leaving A.
        for (int i = 0; i < 2; i++) {
            Point at = AppDriver.<GoogleMap>field(first.get(), "map").getProjection().toScreenLocation(markers(first.get()).get(1));
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
            // The up comes 50 ms after the down, a tap rather than a long press, so it selects
            // instead of adding a marker.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
            shadowOf(first.get()).clickMenuItem(R.id.delete_selected_marker);
        }
        assertEquals(set.subList(0, 1), markers(first.get()));
        first.pause().stop().destroy();

        // A fresh map reads the database, so the rows must match the single marker left on screen.
        ActivityController<MapsV2> again = map(true);
        waitFor("the markers", () -> !markers(again.get()).isEmpty());
        assertEquals(set.subList(0, 1), markers(again.get()));
        again.pause().stop().destroy();
    }

    @Test
    public void offlineTilesComeFromTheCacheAndFromTheAddressWhenMissing() throws Exception {
        // Port 0 lets the system pick a free port, read back below for the tile URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        AtomicInteger fetched = new AtomicInteger();
        // The server echoes the request path as the body for paths under /16/ and counts those
        // fetches; other paths get a 404, and the length of -1 sends no body.
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            boolean known = exchange.getRequestURI().getPath().startsWith("/16/");
            if (known) fetched.incrementAndGet();
            exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
            if (known) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            int port = server.getAddress().getPort();
            CachingUrlTileProvider tiles = new CachingUrlTileProvider(RuntimeEnvironment.getApplication(), 256, 256) {
                @Override
                public String getTileUrl(int x, int y, int z) {
                    return String.format("http://localhost:%d/%d/%d/%d.png", port, z, x, y);
                }
            };
            // Tile 35, 22 at zoom 16 asks for /16/35/22.png, so its data is that path; width is
            // the 256 given to the constructor and there is exactly one fetch.
            Tile tile = tiles.getTile(35, 22, 16);
            assertEquals("/16/35/22.png", new String(tile.data));
            assertEquals(256, tile.width);
            assertEquals(1, fetched.get());
            // The second request is answered without a fetch, so the count stays at 1, and the
            // tile is found on disk at rcdroidbox/tiles/16/35/22.
            assertEquals("/16/35/22.png", new String(tiles.getTile(35, 22, 16).data));
            assertEquals(1, fetched.get());
            assertTrue(new File(Environment.getExternalStorageDirectory(), "rcdroidbox/tiles/16/35/22").exists());
            // Zoom 3 asks for /3/1/2.png, which gets a 404, and the provider gives null.
            assertNull(tiles.getTile(1, 2, 3));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
