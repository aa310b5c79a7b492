/*
 * Shows a live map of a model aircraft's telemetry position, draws its flight trail, and lets the
 * user place markers that form either a two-line band or a polygon boundary with distance alarms.
 * Communicator delivers every sensor value to addValueListener. Each new longitude value, read
 * together with the matching latitude, altitude, speed and course devices, becomes a MapItem in a
 * ring buffer, and the trail, plane marker and maxima markers are redrawn from that buffer.
 * calculateMarkers then feeds the nearest-marker and boundary distances back into Communicator as
 * two automatic sensors. Touch callbacks from TouchableWrapper (onTouchDown, onMove, onTouchUp)
 * drag markers, lines or the whole polygon. Marker positions are saved in the MODEL_MAP_POINT
 * table per model and can also be exported to or imported from XML files.
 */
package rc.balancer.androidbox;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.ContextMenu;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.ui.IconGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Full-screen telemetry map screen. It receives phone accelerometer events, click events from
 * widgets and the menu button, and touch and interaction callbacks from the map's
 * TouchableWrapper.
 */
public class MapsV2 extends FragmentActivity implements SensorEventListener,  View.OnClickListener, TouchableWrapper.UpdateMapAfterUserInterection {
	private static final String TAG = "maps";
	private GoogleMap map;
	private LocationManager locationManager;
	private DroidBoxSensor deviceLat, deviceAltitude, deviceSpeed, deviceCourse,deviceClosestMarker,devicePolyDistance;
	private SensorManager mSensorManager;
    private Sensor mSensor;
	private DigitalDisplay jb=null;
	/**
	 * The widget arrays are sized by Constants and filled in onCreate by looking up generated view
	 * ids, so any entry may stay null when the layout lacks that id.
	 */
	private DigitalChart [] charts=new DigitalChart[Constants.MAX_CHART_ELEMENTS];
	private DigitalText [] textBoxes=new DigitalText[Constants.MAX_TEXT_ELEMENTS];
	private Thermometer [] gauges=new Thermometer[Constants.MAX_GAUGE_ELEMENTS];
	private BluetoothDevice device=null;
	private BluetoothAdapter btAdapter=null;
	private CommonCode cc;
	private String btAddress;
	private boolean demo;
	private Vibrator vibrator=null;
	private Bitmap bmp;
	private boolean playUp=false, playDown=false, propagateJetiAlarms=false;
	private AudioManager am;
	/**
	 * Ring buffer of track points. It grows up to MAX_MAP_ITEMS, after which the oldest slot is
	 * overwritten. mapItemIndex points at the newest item and lastMapItemIndex at the one before
	 * it.
	 */
	private ArrayList<MapItem> mapItems=new ArrayList<MapItem>();
	/**
	 * The sensor index fields stay -1 until addValueListener finds the matching quantity for the
	 * longitude sensor's serial number.
	 */
	private int mapItemIndex=0,lastMapItemIndex=0, latitudeIndex=-1,altitudeIndex=-1,speedIndex=-1,courseIndex=-1;
	private StatusBar status;
	private ImageButton menu;
	private DisplayMetrics metrics;
	private SharedPreferences pref;
	/**
	 * Double.MAX_VALUE marks "no altitude minimum seen yet". It is replaced by the altitude
	 * device's minimum on first use.
	 */
	private double altitudeMin=Double.MAX_VALUE;
	private String jetiboxSize, mapType, markType;
	private int telemetryType;
	private boolean telemetryUseFile,logCommunication,useErrorLog,telemetryUseOnlyExStream,telemetryScanUseJetibox,useAvailable, lineStyle, transparentOldData, speedLineColor, altitudeLineWidth, disablePhoneSensors, centerToPlane=true, displayDistance, displayDebugData;
	private float maxAltitude, minAltitude, maxSpeed;
	private int course, maxNoOfLines, lineWidthMax, statusIndex,connectedIndex, noTransparentTime, transparentTime;
	private Polyline line,polyline;
	private IconGenerator iconFactory;
	private Communicator communicator;
	/**
	 * These limits are static, so the values onCreate writes from preferences apply to every
	 * instance of this activity.
	 */
	private static final int FADEOUT_TIME = 600;
	private static int FADEOUT_TIME_START_MS=30000,FADEOUT_TIME_FINISH_MS=60000;
	private static int MAX_POLYLINE=900,MAX_MAP_ITEMS=900;
	private int resumeCounter=0,yCorrection;
	private boolean resumed=false;
	private Handler h=new Handler();
	private SQLiteDatabase db;
	private Bitmap rotatedBmp;
	private ColorScheme.Scheme scheme;
	private Integer axisFontSize;
	private Fragment f;
	private View selectedView;
	private Marker planeMarker, maximalAltitudeMarker, maximalSpeedMarker, info2Marker, infoMarker;
	/**
	 * Two dots that mark where the plane's current track crosses the baseline and the offset line
	 * of a two-marker band. They are set by computeEdgeTime.
	 */
	private Marker [] intersectMarker=new Marker[2];
	private MediaPlayer mp;
	private ArrayList<Marker> markers=new ArrayList<Marker>();
	private ArrayList<Polyline> polylines=new ArrayList<Polyline>();
	/**
	 * polylineIndex is the slot of the newest trail segment in the polylines ring, which advances
	 * in step with mapItemIndex once both are full.
	 */
	private int polylineIndex=0,polylineCount=0;
	private LatLng planeLatLng, llOld=new LatLng(0,0);
	/**
	 * Degrees of latitude and longitude per meter near the first fix, filled once by
	 * computeMinDistances.
	 */
	private float oneMeterInLat, oneMeterInLng;
	/**
	 * circuitDistance is the band width in meters between the baseline and its parallel line.
	 * alertDistance is the distance from the boundary, in meters, that triggers the near-edge
	 * alarm.
	 */
	private double circuitDistance,alertDistance;
	/**
	 * Positions in mapItems of the highest altitude and the highest speed. They are -1 until
	 * computeMaximals finds a value above its running extreme.
	 */
	private int altitudeMaxIndex=-1, speedMaxIndex=-1;
	private boolean useBluetooth=true;
	/**
	 * linePlane holds three track extension lines drawn from the plane back through its last three
	 * points. lines[0] is the band baseline through both markers and lines[1] is the parallel line
	 * offset by circuitDistance.
	 */
	private Polyline [] linePlane=new Polyline[3], lines=new Polyline[2];
	/**
	 * Previous plane positions and the previous distances to both band lines. computeEdgeTime
	 * compares against them to decide whether the plane is closing in on a line.
	 */
	private LatLng [] lastPlaneLatLng=new LatLng[3];
	private double lastPlaneDistance1, lastPlaneDistance2;
	/**
	 * One polygon reused for the marker area. It holds either the markers themselves or the four
	 * corners of the two-line band.
	 */
	private Polygon markerLines;
	private long lastPlaneTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    // Get the location manager
	    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location==null){
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);                
		}
		if (location==null){
			location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);              
		}
		LatLng llCamera = null;
		if (location!=null){
			llCamera = new LatLng(location.getLatitude(), location.getLongitude());
		}
	    Log.d(TAG, String.format("mapy last known location: %s ",location));
	    yCorrection=0;
		metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		setContentView(R.layout.gps);
		// The on-screen menu button is shown only on devices that have neither a hardware menu key
		// nor a back key.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			menu=(ImageButton)findViewById(R.id.menu);
			boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();        	
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);        	
			if (menu!=null && !hasMenuKey && !hasBackKey){
				menu.setVisibility(View.VISIBLE);
				menu.setOnClickListener(this);
			}
		}
		pref=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String colorScheme=pref.getString("color_scheme", "Gray");
		jetiboxSize=pref.getString("jetibox_size", "Medium");
		String tt=pref.getString("telemetry_type", "jeti");
		// Anything but hitec and frsky is jeti.
		if (tt.equals("hitec")){
			telemetryType=Communicator.MODE_HITEC;
		} else if (tt.equals("frsky")){
			telemetryType=Communicator.MODE_FRSKY;
		} else {
			telemetryType=Communicator.MODE_JETI;
		}
		logCommunication=pref.getBoolean("telemetry_log_to_file", false);
		useErrorLog=pref.getBoolean("use_error_log", true);
		telemetryUseOnlyExStream=pref.getBoolean("jeti_use_only_exstream", false);
		telemetryScanUseJetibox=pref.getBoolean("scan_use_jetibox", true);
		useAvailable=pref.getBoolean("use_available", true);
		mapType=pref.getString("map_type", "normal");
		lineStyle=pref.getBoolean("line_style", true);
		transparentOldData=pref.getBoolean("transparent_old_data", true);
		speedLineColor=pref.getBoolean("speed_line_color", true);
		// Numeric preferences are stored as strings. Integer.valueOf throws NumberFormatException
		// if a stored value is not a whole number.
		lineWidthMax=Integer.valueOf(pref.getString("line_width_max", "10"));
		altitudeLineWidth=pref.getBoolean("altitude_line_width", true);
		noTransparentTime=Integer.valueOf(pref.getString("no_transparent_time", "120"));
		transparentTime=Integer.valueOf(pref.getString("transparent_time", "180"));
		maxNoOfLines=Integer.valueOf(pref.getString("max_no_of_lines", "3000"));
		markType=pref.getString("mark_type","light");
		disablePhoneSensors=pref.getBoolean("disable_phone_sensors", true);
		circuitDistance=Integer.valueOf(pref.getString("circuit_distance", "150"));
		alertDistance=Integer.valueOf(pref.getString("alert_distance", "10"));
		displayDistance=pref.getBoolean("display_distance", false);
		displayDebugData=pref.getBoolean("display_debug_data", false);
		
		iconFactory = new IconGenerator(this);
		// getMap can return null when the map is not ready or Play services are missing. All
		// overlay setup and every map listener below are guarded by that check.
		map = ((SupportMapFragment) getSupportFragmentManager()
	            .findFragmentById(R.id.map)).getMap();
		if (map!=null){
			//toSet:=#AARRGGBB         
			line = map.addPolyline(new PolylineOptions().width(metrics.density)
					.color(0xFFFF0000).add(new LatLng(0,0)).add(new LatLng(0,0)));
			// Each helper line starts with exactly two placeholder points at (0,0). Later code
			// relies on getPoints().set(0) and set(1), which fail on a list with fewer than two
			// points.
			linePlane[0] = map.addPolyline(new PolylineOptions().width(metrics.density)
					.color(0xFFFF00FF).add(new LatLng(0,0)).add(new LatLng(0,0)));
			linePlane[1] = map.addPolyline(new PolylineOptions().width(metrics.density)
					.color(0xFFFFFF00).add(new LatLng(0,0)).add(new LatLng(0,0)));
			linePlane[2] = map.addPolyline(new PolylineOptions().width(metrics.density)
					.color(0xFF00FFFF).add(new LatLng(0,0)).add(new LatLng(0,0)));
			lines[0] = map.addPolyline(new PolylineOptions().width(metrics.density*3)
					.color(0xFFFF00FF).add(new LatLng(0,0)).add(new LatLng(0,0)));
			lines[1] = map.addPolyline(new PolylineOptions().width(metrics.density*3)
					.color(0xFFFF00FF).add(new LatLng(0,0)).add(new LatLng(0,0)));
			// The marker polygon starts with a single placeholder point and is rebuilt by
			// recalculateMarkerLine or recalculateMarkerPoly once two or more markers exist.
			markerLines = map.addPolygon(new PolygonOptions().strokeWidth(metrics.density*3)
					.strokeColor(0x88FF00FF).fillColor(0x22FF00FF).add(new LatLng(0,0)));
		  // An unrecognised map_type value leaves the map's default type in place.
		  if (mapType.equals("normal")){
		    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		  } else if (mapType.equals("hybrid")){
		    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		  } else if (mapType.equals("satellite")){
		    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		  } else if (mapType.equals("terrain")){
		    map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
		  } else if (mapType.equals("none")){
		    map.setMapType(GoogleMap.MAP_TYPE_NONE);
		    // "none" hides the base map and draws tiles from the app assets beneath every other
		    // overlay, through zIndex -1.
		    map.addTileOverlay(new TileOverlayOptions()
		    .zIndex(-1)
		    .tileProvider(new CustomMapTileProvider(getResources().getAssets())));
		  } else if (mapType.equals("offline")){
			map.setMapType(GoogleMap.MAP_TYPE_NONE);
			// "offline" draws cached 256-pixel OpenStreetMap tiles. The format indices put zoom
			// first, then x, then y, in the usual z/x/y path order.
			map.addTileOverlay(
			    new TileOverlayOptions().zIndex(-1).tileProvider(new CachingUrlTileProvider(this, 256, 256) {
			    @Override
			    public String getTileUrl(int x, int y, int z) {
			        return String.format("http://a.tile.openstreetmap.org/%3$s/%1$s/%2$s.png", x, y, z);
			    }}));
		  }
  		  // When no provider has a last known fix, the camera falls back to one fixed coordinate.
  		  if (llCamera==null){
		    llCamera = new LatLng(50.0159619, 14.5350292);
		  }
		  CameraPosition cp = new CameraPosition.Builder()
		   .target(llCamera).zoom(16.0f).build();
		  map.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
		  planeLatLng=llCamera;
	      int marker=R.drawable.plane;
	      if (markType.equals("dark")){
	    	marker=R.drawable.plane_dark;
	      }
		  // The plane icon is anchored at its centre, so setRotation in setPlanePosition turns it
		  // about the plane's own position.
		  planeMarker=map.addMarker(new MarkerOptions()
	        .position(llCamera)
	        .icon(BitmapDescriptorFactory.fromResource(marker))
	        .title("Plane position").anchor(0.5f, 0.5f));
	      // Both maxima markers are hidden until addValueListener has a valid index for them. They
	      // share the same icon and differ only by title.
	      maximalAltitudeMarker = map.addMarker(new MarkerOptions().position(llCamera)
	    	.visible(false).title("")
	    	.icon(BitmapDescriptorFactory.fromResource(R.drawable.max_altitude)));
	      maximalSpeedMarker = map.addMarker(new MarkerOptions().position(llCamera)
		    	.visible(false).title("")
		    	.icon(BitmapDescriptorFactory.fromResource(R.drawable.max_altitude)));
	      // The projection is taken at creation time, so this screen point maps to wherever the
	      // camera is now. computeEdgeTime moves the marker again before showing it.
	      info2Marker=map.addMarker(new MarkerOptions()
	            .position(map.getProjection().fromScreenLocation(new Point(0,(int)(200*metrics.density))))
	            .visible(false)
	            .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(String.format("%.0f m",circuitDistance))))
            	.anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV()));
	      intersectMarker[0]=map.addMarker(new MarkerOptions()
	        .position(new LatLng(0,0))
	        .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot4)).anchor(0.5f, 0.5f));
	      intersectMarker[1]=map.addMarker(new MarkerOptions()
    	    .position(new LatLng(0,0))
    	    .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot4)).anchor(0.5f, 0.5f));
		  polyline = map.addPolyline(new PolylineOptions().width(2).color(0xFFFF0000));
		} else {
	      Log.d(TAG, String.format("map is not available"));
	      for (int i=0;i<textBoxes.length;i++){
	          if (textBoxes[i]!=null){
	        	textBoxes[i].setVisibility(View.INVISIBLE);
	          }
	        }
		}
        // Fade window in milliseconds. With the defaults of 120 s and 180 s, fading starts at
        // 120000 ms of age and lines vanish at 300000 ms.
        FADEOUT_TIME_START_MS=noTransparentTime*1000;
        FADEOUT_TIME_FINISH_MS=(noTransparentTime+transparentTime)*1000;
        // One preference caps both the number of stored track points and the number of trail
        // segments, so the two rings wrap at the same size.
        MAX_MAP_ITEMS=maxNoOfLines;
        MAX_POLYLINE=maxNoOfLines;

		playDown=pref.getBoolean("play_down", false);
		playUp=pref.getBoolean("play_up", true);
		propagateJetiAlarms=pref.getBoolean("propagate_jeti_alarms", false);
		axisFontSize=Integer.valueOf(pref.getString("axis_font_size", "10"));
		scheme=new ColorScheme().getScheme(colorScheme);
		// The launching intent must carry extras. Bluetooth is used only when the session is
		// neither a file replay nor a demo.
		Bundle b=getIntent().getExtras();
		btAddress=b.getString("address");
		telemetryUseFile=b.getBoolean("use_file");
		demo=b.getBoolean("demo");
		useBluetooth=!telemetryUseFile && !demo;
		btAdapter = BluetoothAdapter.getDefaultAdapter();
		// A remote device is resolved only for a non-empty address on a phone that has a Bluetooth
		// adapter. Otherwise device stays null and is passed to Communicator as null.
		if (btAddress!=null && btAdapter!=null && !btAddress.equals("")){
			device = btAdapter.getRemoteDevice(btAddress);
		}	
		db=new DBHelper(this).getWritableDatabase();
		communicator=new Communicator(savedInstanceState, this, device,db);
		if (!disablePhoneSensors){
			mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		    mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		jb=(DigitalDisplay)findViewById(R.id.jetibox);
		// Charts and text boxes are looked up by generated ids such as chart1, chart2 or data1.
		// Missing ids leave null entries, which every later loop skips.
		for (int i=0;i<charts.length;i++){
			int id=getResources().getIdentifier(String.format("chart%d", i+1), "id", getPackageName());
			charts[i]=(DigitalChart)findViewById(id);
			if (charts[i]!=null){
				charts[i].setAxisFontSize(axisFontSize);
				charts[i].setOnClickListener(this);
			}
		}
		for (int i=0;i<textBoxes.length;i++){
			int id=getResources().getIdentifier(String.format("data%d", i+1), "id", getPackageName());
			textBoxes[i]=(DigitalText)findViewById(id);
			if (textBoxes[i]!=null){
				textBoxes[i].setOnClickListener(this);
			}
		}
		status=(StatusBar)findViewById(R.id.status);
		cc=new CommonCode(savedInstanceState, this, communicator, -1, db);
		cc.init(status, charts, textBoxes, gauges, null, null);
	    // Only the extended stream is used when that preference is set or when scanning through
	    // the jetibox is disabled.
	    cc.setCommunication(telemetryType, telemetryUseFile, logCommunication, useErrorLog, telemetryUseOnlyExStream || !telemetryScanUseJetibox, 0, useAvailable, demo);
		cc.setVarioSettings(playDown, playUp);
		if (telemetryUseFile){
			cc.selectFileDialog();
		}
		if (savedInstanceState==null){
			if (jb!=null) {
				jb.setDensity(metrics.density);
				jb.setBackgroundColor(scheme.backgroundColor);
				jb.setLightColor(scheme.lightColor);
				jb.setDotOnColor(scheme.dotOnColor);
				jb.setDotOffColor(scheme.dotOffColor);
				jb.setBackgroundColor(scheme.backgroundColor);
				jb.setLightColor(scheme.lightColor);
				jb.setDotOnColor(scheme.dotOnColor);
				jb.setDotOffColor(scheme.dotOffColor);
			}
			// The jetibox height is chosen in dp (Large 120, Medium 90, anything else 60) and
			// converted to pixels by density. For example, Medium on a density-2 screen gives 180
			// px.
			int h=60;
			if (jetiboxSize.equals("Large")){
				h=120;
			} else if (jetiboxSize.equals("Medium")){
				h=90;
			}
		    //px = dp * (dpi / 160).
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,  // android:layout_width="wrap_content"
					(int)(h*metrics.density));
			if (jb!=null) jb.setLayoutParams(params);
			cc.initStatus("", "---", "");
		}
		for (int i=0;i<charts.length;i++){
			if (charts[i]!=null){
				charts[i].setDensity(metrics.density);
			}
		}
		if (jb!=null){
			// A jetibox key press sends a two-byte packet of 1 followed by the move code. It
			// relies on am being set further down in onCreate, before any user input can arrive.
			jb.setOnMoveListener(new DigitalDisplay.OnMoveListener(){
				@Override
				public void onMove(byte move) {
					byte [] buff = new byte[]{1,move};
					communicator.sendPacket(Communicator.CMD_JETIBOX_KEY, 2, buff);
					am.playSoundEffect(AudioManager.FX_KEY_CLICK,0.5f);
				}
			});
			jb.setVisibility(View.GONE);
		}
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
        am=(AudioManager)getSystemService(AUDIO_SERVICE);
        if (map!=null){
		  // Any camera change reapplies the plane marker's position and rotation.
		  map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener(){
			@Override
			public void onCameraChange(CameraPosition pos) {
				setPlanePosition(course);
			}
		  });
        }
		// Connection, error and firmware events are forwarded to CommonCode. Only the status text,
		// the blackout marks and the thread counter update views here directly.
		communicator.onUpdateListener=new Communicator.OnUpdateListener(){
			@Override
			public void onUpdate(String mess) {
				if (status!=null){
					status.updatePanel(CommonCode.STATUS_STATE, mess);
				}

			}
			@Override
			public void onUpdate(double voltage, int temperature, int errors, boolean voltageWarning) {
				cc.voltageUpdate(voltage, temperature, errors, voltageWarning);
			}
			@Override
			public void onConnectionStatusChanged(int status, int testNr) {
				cc.connectionStatusChanged(status,testNr);
			}
			@Override
			public void onError(int[] errors) {
				cc.createErrorDialog(errors);
			}
			@Override
			public void onFirmware(String text, int type) {
				cc.firmawareResolve(text, type);
			}
            @Override
            public void onBluetoothSetting(String text, int type) {
                cc.bluetoothSetting(text, type, btAddress);
            }
			@Override
			public void onBlackout(int time, int value) {
				// A blackout is marked on every chart that exists, at the same time and value.
				for (int i=0;i<charts.length;i++){
					if (charts[i]!=null){
						charts[i].addBlackout(time,value);
					}
				}
		        Log.d("chart", String.format("chart add blackout at time: %d; value: %d", time,value));
			}
			@Override
			public void onSystemEvent(int type, int value) {
				cc.systemEvent(type, value);
			}
			@Override
			public void onUnknownDeviceSaved(String deviceName, int deviceId, int serialNumber, boolean allDevices) {
				cc.unknownDeviceSaved(deviceName, deviceId, serialNumber, allDevices);
			}
			@Override
			public void onThreadLoopCounter(int counter) {
				if (status!=null){
					status.updatePanel(CommonCode.STATUS_STATE, String.format("%d", counter));
				}
				
			}
			@Override
			public void onUnknownDeviceDetected(String sensorName, int serialNumber) {
				cc.unknownDeviceDetected(sensorName, serialNumber);
			}
			@Override
			public void onSkynavModeDetected() {
				cc.skynavModeDetected();
			}
			@Override
			public void onUnknownItem(int pos, int serialNumber, DroidBoxSensor device) {
				cc.unknownItem(pos, serialNumber, device);
			}
		};
		communicator.onChangeJetiboxListener=new Communicator.OnChangeJetiboxListener(){
			@Override
			public void onChangeJetibox(String text) {
				if (jb!=null){
					jb.setText(text);
				}
			}
		};
		communicator.onNewDeviceListener = new Communicator.OnNewDeviceListener(){
			@Override
			public void onDeviceFound(String icon, int serialNumber) {
				cc.addSensorToStatus(icon, serialNumber);
			}			
		};
		communicator.onAlarmListener=new Communicator.OnAlarmListener(){
			@Override
			public void onJetiAlarm(String alarm) {
				// Transmitter alarms are replayed locally only when the propagate_jeti_alarms
				// preference is on.
				if (propagateJetiAlarms){
					cc.alarms.generateJetiAlarm(alarm);
				}
			}			
			@Override
			public void onAlarmTrigger(boolean alarm, DroidBoxSensor device, String unit) {
				cc.alarms.alarm(alarm, device,unit);
			}
			@Override
			public void onAlarmReset(DroidBoxSensor device) {
				
			}
		};
		// The listener fields are initialised with the object, before onCreate runs, so they are
		// never null when they are registered here.
		communicator.setOnAddValueListener(addValueListener);
	    communicator.setOnRxFound(rxFoundListener);
	    communicator.setOnScanFinish(scanFinishListener);
	    communicator.setOnExSensorFound(exSensorFoundListener);
	    communicator.setOnHitecDetected(hitecDetectedListener);
	    communicator.setOnFrskyDetected(frskyDetectedListener);
	    communicator.setOnTelemetryDetected(telemetryDetectedListener);
	    cc.setOnFileSelected(fileSelectedListener);
	    cc.setOnBlouetoothPin(bluetootPinListener);
	    cc.setAfterLoadModel(afterLoadListener);
	    // the map's listeners only when there is a map
	    if (map!=null){
		// A long press adds a saved marker only while no band line is being dragged and distance
		// display is on. Scrolling is switched off and markerToMoveIndex is set to the new marker,
		// so the same finger's onMove events drag it. From the second marker on, a rotated label
		// also shows its distance to the previous marker.
		map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener(){
			@Override
			public void onMapLongClick(LatLng latLng) {
				if (latLng!=null && moveLine==-1 && showDistance) {
				  Vibrator vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
				  vibrator.vibrate(100);
	  	          createMarker(latLng, true);
		          map.getUiSettings().setScrollGesturesEnabled(false);
		          markerToMoveIndex=markers.size()-1;
		          if (markers.size()>1){
		            iconFactory.setRotation(90);
        	        iconFactory.setContentRotation(-90);
        	        infoMarker=map.addMarker(new MarkerOptions()
        	          .position(map.getProjection().fromScreenLocation(new Point(0,(int)(100*metrics.density))))
        	      	  .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(String.format("%.0f m", 0f))))
        	      	  .anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV()));
        	        moveMarkerComputeDistance();
		          }
				}
			}});
		// A plain tap clears marker selection and refreshes distances. With two markers it
		// hit-tests the band lines. With more markers it toggles polygon selection by whether the
		// tap lies inside it (geodesic test), and yellow shows the selected state.
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener(){
			@Override
			public void onMapClick(LatLng latLng) {
				showDistance=true;
				selectedMarkerIndex=-1;
		        for (Marker m:markers){
		          m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.dot));
		          m.setAnchor(0.5f, 0.5f);
		        }
				calculateMarkers();
				if (markers.size()==2){
				  moveLine = getLineClick(latLng);
				} else if (markers.size()>2) {
			      List<LatLng> polygon = markerLines.getPoints();
				  isPolygonSelected = PolyUtil.containsLocation(latLng, polygon, true); 
				  if (isPolygonSelected){
					markerLines.setStrokeColor(0xFFFFFF00);
					markerLines.setFillColor(0x22FFFF00);
				  } else {
				    markerLines.setStrokeColor(0x88FF00FF);
				    markerLines.setFillColor(0x22FF00FF);	
				  }
				}
			}
		});
		// Tapping a marker selects it for deletion only while no band line is being dragged. The
		// selected marker gets the dot3 icon and all others revert to dot. Returning false keeps
		// the map's default marker-click handling.
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener(){
			@Override
			public boolean onMarkerClick(Marker marker) {
			  if (moveLine==-1){
				showDistance=false;
				Marker selectedMarker=null;
				selectedMarkerIndex=-1;
		        for (int i=0;i<markers.size();i++){
		          Marker m = markers.get(i);
		          if (marker.equals(m)){
		            selectedMarker=m;
		            selectedMarkerIndex=i;
		          }
		          m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.dot));
		          m.setAnchor(0.5f, 0.5f);
		        }
		        if (selectedMarker!=null){
		          selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.dot3));
		          selectedMarker.setAnchor(0.5f, 0.5f);
		        }
			  }
			  isPolygonSelected=false;
			  markerLines.setStrokeColor(0x88FF00FF);
			  markerLines.setFillColor(0x22FF00FF);
			  return false;
			}
		});
		// Distance display is paused during a drag. When the drag ends, all marker positions are
		// rewritten to the database in list order.
		map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener(){
			@Override
			public void onMarkerDragStart(Marker marker) {
				showDistance=false;
			}
			@Override
			public void onMarkerDragEnd(Marker marker) {
				saveMarkers();
		        showDistance=true;
			}
			@Override
			public void onMarkerDrag(Marker marker) {
				recalculateMarkers();
			}});
	    }
	}
	
	/**
	 * Rescans the whole buffer on every call. The running extremes start at Java's default 0, so a
	 * maximum registers only above 0 and minAltitude only moves below 0.
	 */
	private void computeMaximals() {
		for (int i=0;i<mapItems.size();i++){
			MapItem mi = mapItems.get(i);
			if (mi.altitude>maxAltitude){
				maxAltitude = mi.altitude;
				altitudeMaxIndex=i;
			}
			if (mi.altitude<minAltitude){
				minAltitude = mi.altitude;
			}
			if (mi.speed>maxSpeed){
				maxSpeed = mi.speed;
				speedMaxIndex=i;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();  // Always call the superclass method first
		// yCorrection is half of the plane bitmap's height in pixels.
		bmp=BitmapFactory.decodeResource(getResources(), R.drawable.plane);
		yCorrection=bmp.getHeight()/2;
		if (!disablePhoneSensors){
			if(mSensor != null) 
	          mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	        else 
	          Log.d(TAG, "accelerometer not found");			
		}
	    Log.d("droidbox", String.format("onstart"));
	    // The adapter-state receiver is registered only for Bluetooth sessions and is unregistered
	    // under the same condition in onStop.
	    if (useBluetooth){
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		    registerReceiver(mReceiver, filter);
	    }
	    // If Bluetooth is off, the system enable dialog is shown and telemetry starts later, from
	    // mReceiver, once the adapter reports STATE_ON. Otherwise telemetry starts right away.
	    if (useBluetooth && btAdapter.getState()==BluetoothAdapter.STATE_OFF){
	      Intent btIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
	      btIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      startActivity(btIntent);
	    } else {
		  startTelemetry();
	    }
	}
	  
	@Override
	protected void onStop() {
		super.onStop();
		if (mSensorManager!=null){
			mSensorManager.unregisterListener(this);
		}
	    if (useBluetooth && mReceiver!=null){
	      unregisterReceiver(mReceiver);
	    }
	    cc.stop();
		communicator.stop();
	}

	@Override
	  public void onPause() {
		super.onPause();
	    if (useBluetooth){
	      // finisher is posted one second after each resume and removed on pause. So the activity
	      // closes only if Bluetooth is still off a second after the user comes back, for example
	      // after declining the enable dialog.
	      h.removeCallbacks(finisher);
	    }
	    cc.pause();
	  }
	
	@Override
	  public void onResume() {
		super.onResume();
	    if (useBluetooth){
	      h.postDelayed(finisher, 1000);
	    }
	    cc.onResume();
	  }
	
	/**
	 * CommonCode is always started. Communicator is started only for live data, because file
	 * replay needs no Communicator connection.
	 */
	private void startTelemetry(){
	    cc.start();
	    if (!telemetryUseFile){
	      communicator.start();
	    }
	}
	
	  /**
	   * One track point. The raw integer coordinates and hemisphere flags go through CommonCode's
	   * jetiGeoToGoogleLatLng. time is the wall-clock creation time, which the trail fading
	   * compares against.
	   */
	  class MapItem {
		  public LatLng ll;
		  public float speed;
		  public float altitude;
		  public int course;
		  public long time;
		  public MapItem(int latitude, int longitude, float speed, float altitude, int course, boolean latNegativ, boolean longNegativ, boolean jatayaGeo){
			  ll=new LatLng(cc.jetiGeoToGoogleLatLng(latitude, latNegativ, jatayaGeo),cc.jetiGeoToGoogleLatLng(longitude, longNegativ, jatayaGeo));
			  this.speed = speed;
			  this.altitude = altitude;
			  this.course=course;
			  time = System.currentTimeMillis();
		  }
	  }
	  
	  
	  @Override
	  protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    Log.d(TAG, String.format("AndroidBox Display onSaveInstanceState: %b",CommonCode.ScreenReceiver.wasScreenOn));
	    communicator.saveInstanceState(outState);
	    cc.saveInstanceState(outState);
	  }

	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
		  // The options menu is shared with other screens. Items that do not apply to the map are
		  // hidden, and the marker save and load entries are shown.
		  cc.createOptionsMenu(menu);
          menu.findItem(R.id.show_jeti).setVisible(false);
          menu.findItem(R.id.change_layout).setVisible(false);
          menu.findItem(R.id.return_to_tx).setVisible(false);
      	  menu.findItem(R.id.chart_prop).setVisible(false);
      	  menu.findItem(R.id.save_selection).setVisible(false);
      	  menu.findItem(R.id.save_as_picture).setVisible(false);
      	  menu.findItem(R.id.save_picture_part).setVisible(false);
      	  menu.findItem(R.id.save_markers).setVisible(true);
      	  menu.findItem(R.id.load_markers).setVisible(true);
          if (!telemetryUseFile){
	        menu.findItem(R.id.select_other_file).setVisible(false);
          }
	    return true;
	  }
	  
	  @Override
	  public boolean onPrepareOptionsMenu(Menu menu) {
		cc.prepareOptionsMenu(menu);
		menu.findItem(R.id.save_model_as).setEnabled(cc.model!=null);
	    // Delete-selected is enabled only while a marker is selected by tapping it.
	    menu.findItem(R.id.delete_selected_marker).setEnabled(selectedMarkerIndex>-1);
	    menu.findItem(R.id.center_to_plane).setChecked(centerToPlane);
	    menu.findItem(R.id.show_jeti).setVisible(false);
	    menu.findItem(R.id.return_to_tx).setVisible(false);
	    return super.onPrepareOptionsMenu(menu);
	  }

	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		// CommonCode gets the first chance at every item. Only items it does not consume are
		// handled here, and unknown ones fall through to the superclass.
		if (!cc.optionsItemSelected(item)){
		    switch (item.getItemId()) {  
		    case R.id.center_to_plane:
			    centerToPlane=true;
			    return true;
		    case R.id.delete_selected_marker:
		    	if (selectedMarkerIndex>-1){
			      Marker m = markers.get(selectedMarkerIndex);
			      if (m!=null){
			        m.remove();
			        // Markers after the removed one shift down in the list, and so do their stored
			        // MARKER_INDEX values.
			        markers.remove(selectedMarkerIndex);
			        if (cc.model!=null){
			          String [] arg = new String[]{Long.toString(cc.model.getId()),Integer.toString(selectedMarkerIndex)};
			  	      // The row is deleted and every higher MARKER_INDEX for the model is
			  	      // decremented, so stored indices keep matching list positions. For example,
			  	      // with markers 0 to 3, deleting 1 renumbers rows 2 and 3 to 1 and 2.
			  	      db.delete("MODEL_MAP_POINT", "MODEL_ID=? and MARKER_INDEX=?", arg);
			  	      db.execSQL("UPDATE MODEL_MAP_POINT SET MARKER_INDEX=MARKER_INDEX-1 WHERE MODEL_ID=? and MARKER_INDEX>?", arg);
			        }
			        recalculateMarkers();
			      }
			      selectedMarkerIndex=-1;
			      oldMarkerIndex=-1;
		    	}
		    	return true;
		    case R.id.delete_markers:
		    	deleteMarkers();
			    return true;
		    case R.id.save_markers:
		    	LayoutInflater li = LayoutInflater.from(MapsV2.this);
				View promptsView = li.inflate(R.layout.markers_file, null);
				AlertDialog.Builder dlg = new AlertDialog.Builder(MapsV2.this);
				dlg.setTitle(R.string.markers_file_name);
				dlg.setView(promptsView);
				final EditText editName = (EditText) promptsView.findViewById(R.id.markers_file);
				dlg.setCancelable(true);
				dlg.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							// Writes all markers, in list order, as an XML markers element holding
							// one marker element per point with latitude and longitude attributes.
							// Errors are only printed.
							String fileName = CommonCode.getNewFileName(editName.getText().toString(), "marker", Constants.markerDir, false);
							File file = new File(fileName);							
							try {
								FileOutputStream fs = new FileOutputStream(file);							
								XmlSerializer serializer = Xml.newSerializer();
								serializer.setOutput(fs, "UTF-8");
								serializer.startDocument(null, Boolean.valueOf(true));
								serializer.startTag(null, "markers");
								for (Marker m: markers){
									serializer.startTag(null, "marker");
									serializer.attribute(null, "latitude", Double.toString(m.getPosition().latitude));
									serializer.attribute(null, "longitude", Double.toString(m.getPosition().longitude));
									serializer.endTag(null, "marker");								
								}
								serializer.endTag(null, "markers");
								serializer.endDocument();							
								serializer.flush();
							} catch (Exception e){
								e.printStackTrace();
							}
					}});
				dlg.create().show();
		    	return true;
		    case R.id.load_markers:
		    	final ArrayList<String> items=new ArrayList<String>();
				final ArrayList<String> files=new ArrayList<String>();
				final ArrayList<String> fileNames=new ArrayList<String>();
				// Lists the marker files in the marker directory. The chosen entry is turned back
				// into a path by appending the .marker extension.
				final String dir=Environment.getExternalStorageDirectory().toString()+File.separator+Constants.markerDir;
				FileRoutines.getFileNamesFromDir(dir,"marker",files,fileNames);
				for (String file:files){
					items.add(file);
				}
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MapsV2.this);
	 			final ArrayAdapter<String> adapter=new ArrayAdapter<String>(MapsV2.this, android.R.layout.select_dialog_item, items);
				adapter.notifyDataSetChanged();
				alertDialogBuilder.setTitle(R.string.select_markers_file);
				alertDialogBuilder.setCancelable(true);
				alertDialogBuilder.setAdapter(adapter, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String fileName = Environment.getExternalStorageDirectory().toString()+File.separator+Constants.markerDir+File.separator+items.get(which)+".marker";
						File file = new File(fileName);
						try {
							FileInputStream in = new FileInputStream(file); 
							XmlPullParser parser = Xml.newPullParser();
							parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
							parser.setInput(in, null);
							// Loaded markers are appended to the current ones and created with
							// save false, so nothing is written to MODEL_MAP_POINT.
							parser.nextTag();						
							parser.require(XmlPullParser.START_TAG, null, "markers");
							while (parser.next() != XmlPullParser.END_DOCUMENT) {
							  if (parser.getEventType() == XmlPullParser.START_TAG) {	
								  String name = parser.getName();								  
								  if (name.equals("marker")){
									  // A missing or unparsable coordinate attribute becomes 0.
									  double lat=CommonCode.tryValueOfDouble(parser.getAttributeValue(null, "latitude"),0);
									  double lng=CommonCode.tryValueOfDouble(parser.getAttributeValue(null, "longitude"),0);
									  createMarker(new LatLng(lat, lng), false);
								  } else {
									  // skip unknown element with its children
									  int depth=1;
									  while (depth!=0) {
									    switch (parser.next()) {
									      case XmlPullParser.END_TAG:
									    	depth--;
									        break;
									      case XmlPullParser.START_TAG:
									        depth++;
								            break;
									    }
									  }
								  }
								}								
							}
						} catch (Exception e){
							e.printStackTrace();
						}
					}});
				alertDialogBuilder.create().show();
		    	return true;
		    default:
		    	break;
	    	}
	    }
	    return super.onOptionsItemSelected(item);
	  }
	  
	  @Override 
	  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo); 
	    menu.setHeaderTitle(R.string.connect_sensor);
	    cc.createWidgetContextMenu(menu,v,menuInfo);
	  } 
	  
	  @Override
	  public boolean onContextItemSelected(MenuItem item) {
	    cc.changeWidgetDevice(item.getItemId());
		return true;
	  }
	  
	  @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			// Back opens CommonCode's exit dialog instead of finishing. The volume keys change the
			// notification stream. Only other keys are passed on to the superclass.
			boolean consumed = true;
			switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				cc.showExitDialog();
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				am.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);
			    break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				am.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI);
				break;
			default:
				consumed = super.onKeyDown(keyCode, event);
				break;
			}
			return consumed;	
		}

	@Override
	public void onClick(View v) {
        // Dispatches by view type: text boxes and charts get their CommonCode menus, and the
        // on-screen menu ImageButton opens the options menu.
        if (v instanceof DigitalText){
          cc.showTextMenu(v);
        }

        if (v instanceof DigitalChart){
          cc.showChartMenu(v);
        }
        
		if (v instanceof ImageButton){
			openOptionsMenu();
		}
		
	}

    private boolean isPolygonSelected=false;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
          String action = intent.getAction();
          // Only the transition to STATE_ON matters. It starts telemetry that onStart deferred
          // while waiting for the user to enable Bluetooth.
          if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            Log.d("droidbox",String.format("bt adapter state %d",state));
            switch (state) {
            case BluetoothAdapter.STATE_ON:
               startTelemetry();
               break;
            default:
               break;
            }
          }
        }
        
    };

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
          
    }

    /**
     * Accelerometer events go to CommonCode only while phone sensors are enabled. Without that,
     * the listener was never registered anyway.
     */
    public void onSensorChanged(SensorEvent event) {
      if (!disablePhoneSensors){
		cc.sensorChanged(event);
      }
    }

	/**
	 * Cancelling the Bluetooth PIN prompt closes the map screen.
	 */
	public final CommonCode.OnBlouetoothPinListener bluetootPinListener=new CommonCode.OnBlouetoothPinListener(){
		@Override
		public void onPinCancel() {
			finish();
		}};
		
    /**
     * Builds the track from incoming values. lastLat and lastLong hold the previous fix so that
     * repeated identical coordinates add no point.
     */
    public final Communicator.OnAddValueListener addValueListener=new Communicator.OnAddValueListener(){
		private double lastLat;
		private double lastLong;
		@Override
		public void onNewValue(DroidBoxSensor device, Double value, int timestamp) {
			float speed = Float.NaN;
			float altitude=Float.NaN;
			// Only longitude values drive the map. Latitude, altitude, speed and course are read
			// from their device objects as they stand at that moment, so each new longitude yields
			// at most one track point.
			if (device.quantityId==DBHelper.qLongitudeId){
			  // Each companion quantity is looked up once by the longitude sensor's serial number,
			  // and the index is cached until fileSelectedListener resets it.
			  if (latitudeIndex==-1){
				latitudeIndex=cc.findQuantity(device.serialNumber, DBHelper.qLatitudeId);
				Log.d(TAG, String.format("onNewValue - latitudeIndex: %d; sn: %d",latitudeIndex,device.serialNumber));
				if (latitudeIndex>-1){
					deviceLat=communicator.devices.get(latitudeIndex);
				}
			  }
			  if (altitudeIndex==-1){
				altitudeIndex=cc.findQuantity(device.serialNumber, DBHelper.qAltitudeId);
				if (altitudeIndex>-1){
				  deviceAltitude=communicator.devices.get(altitudeIndex);
				  altitudeMin=communicator.devices.get(altitudeIndex).min;
				}
			  }
			  if (speedIndex==-1){
				speedIndex=cc.findQuantity(device.serialNumber, DBHelper.qSpeedId);
				if (speedIndex>-1){
				  deviceSpeed=communicator.devices.get(speedIndex);
				}
			  }
			  if (courseIndex==-1){
				courseIndex=cc.findQuantity(device.serialNumber, DBHelper.qCourseId);
				if (courseIndex>-1){
				  deviceCourse=communicator.devices.get(courseIndex);
				}
			  }
			  if (latitudeIndex>-1) {
			    if (altitudeIndex>-1){
				  if (altitudeMin==Double.MAX_VALUE){
					altitudeMin=deviceAltitude.min;
				  }
				  // When the altitude device's minimum drops, every stored altitude is shifted by
				  // the difference so all stay relative to the newest minimum. For example, if the
				  // old minimum is 100 and the new one is 90, each stored altitude gains 10, and a
				  // later reading of 120 is stored as 30.
				  if (deviceAltitude.min<altitudeMin){
					recalculateAltitude(altitudeMin-deviceAltitude.min);
					altitudeMin=deviceAltitude.min;
				  }
				  altitude=(float)(deviceAltitude.value-deviceAltitude.min);
			    }
			    if (speedIndex>-1){
				  speed=(float)deviceSpeed.value;
			    }
			    if (courseIndex>-1){
				  course=(int)deviceCourse.value;
				  Log.d(TAG, String.format("course: %d; value: %f - %s", course, deviceCourse.value, deviceCourse.unitTypeName));
			    }
			    // Only positive raw coordinate values are accepted, so zero readings never become
			    // track points. A point is added only when latitude or longitude changed.
			    if (deviceLat.value>0 && device.value>0){
				  if (lastLat!=deviceLat.value || lastLong!=device.value){
					lastLat=deviceLat.value;
					lastLong=device.value;
				    lastMapItemIndex=mapItemIndex;
				    // Below the cap a new item is appended. At the cap, the slot after
				    // mapItemIndex is overwritten in place and the index wraps to 0 past the end.
				    // For example, with a cap of 3000, index 2999 is followed by 0.
				    if (mapItems.size()<MAX_MAP_ITEMS){
			          mapItems.add(new MapItem((int)deviceLat.value, (int)device.value, speed, altitude, course, deviceLat.vychodSever, device.vychodSever, (device.rounding==0)?false:true));
					  mapItemIndex=mapItems.size()-1;
				    } else {
					  mapItemIndex++;
					  if (mapItemIndex>=mapItems.size()){
					    mapItemIndex=0;
					  }
					  MapItem m = mapItems.get(mapItemIndex);
					  m.altitude=altitude;
					  m.course=course;
					  m.speed=speed;
					  m.ll=new LatLng(
						cc.jetiGeoToGoogleLatLng((int)deviceLat.value,deviceLat.vychodSever, deviceLat.rounding!=0),
						cc.jetiGeoToGoogleLatLng((int)device.value, device.vychodSever, deviceLat.rounding!=0));
				    }
				    planeLatLng=mapItems.get(mapItemIndex).ll;
				    // Degree-per-meter factors are computed once, at the first accepted fix.
				    if (!distancesComputed){
				      computeMinDistances(planeLatLng);
				    }
				    if (map!=null){
					  if (showDistance){
					    calculateMarkers();
					  }
					  // The edge-crossing prediction runs only with exactly two markers and the
					  // debug display enabled.
					  if (markers.size()==2 && displayDebugData){
					    computeEdgeTime();
					  }
					  // Line style keeps one two-point segment per step, in a polyline ring that
					  // advances like mapItems. The alternative mode keeps a single polyline whose
					  // oldest point is dropped past MAX_POLYLINE.
					  if (lineStyle){
					    if (mapItems.size()>1){
						  if (polylines.size()<MAX_POLYLINE){
					        polylines.add(map.addPolyline(new PolylineOptions().color(0xFF0000FF).width(2*metrics.density)
					        .add(mapItems.get(lastMapItemIndex).ll)
							.add(mapItems.get(mapItemIndex).ll)));
						    polylineIndex=polylines.size()-1;
					      } else {
					    	polylineIndex++;
					    	if (polylineIndex>=polylines.size()) polylineIndex=0;
						    Polyline p = polylines.get(polylineIndex);
						    p.setColor(0xFF0000FF);
						    p.setWidth(2*metrics.density);
						    List<LatLng> points=p.getPoints();
						    points.set(0, mapItems.get(lastMapItemIndex).ll);
						    points.set(1, mapItems.get(mapItemIndex).ll);
						    p.setPoints(points);
						    polylines.set(polylineIndex, p);
					      }
					    }
					  } else {
					    if (polylines.size()==0){
						  polylines.add(map.addPolyline(new PolylineOptions().color(0xFF0000FF).width(2*metrics.density)));
					    }
					    Polyline p = polylines.get(0);
					    List<LatLng> points=p.getPoints();
					    boolean add=false;
					    if (points.size()==0){
					      add=true;
					    }
					    if (!add){
					      // In single-line mode a point is appended only if it differs from the
					      // line's current last point.
					      add|=(!points.get(points.size()-1).equals(mapItems.get(mapItemIndex).ll));
					    }
					    if (add){
						  points.add(mapItems.get(mapItemIndex).ll);
					    }
					    if (points.size()>MAX_POLYLINE){
						  points.remove(0);
					    }
					    p.setPoints(points);
					    polylines.set(0, p);
					  }
					  computeMaximals();
					  // Restyles the trail backwards from the newest segment. i walks mapItems and
					  // actPoly walks polylines, both wrapping at their ends. Once an item is
					  // older than FADEOUT_TIME_START_MS, alpha falls linearly. With the defaults,
					  // an item 210 s older than the newest gets 255-(255*90000)/180000 = 128. The
					  // walk stops at the first item older than FADEOUT_TIME_FINISH_MS.
					  if (lineStyle){
				        long lastTime=mapItems.get(mapItemIndex).time;
				        int i=mapItemIndex;
				        int j=0;
				        int actPoly=polylineIndex;
				        int color=0xFF0000FF;
					    float width=2*metrics.density;
				        float alpha=255;
				        do {
				          MapItem m = mapItems.get(i--);
				          if (i<0) i=mapItems.size()-1;
				          // Colour follows speed when speedLineColor is on. Otherwise it is plain
				          // blue with fading alpha when transparentOldData is on, and it keeps the
				          // initial opaque blue otherwise.
				          if (speedLineColor){
				            color=getLineColor(m.speed,(int)alpha);
				          } else if (transparentOldData) {
					        color=getLineColor(-1,(int)alpha);				        	
				          }
				          if (altitudeLineWidth){
				            width=getLineWidth(m.altitude);
				          }
				          if (transparentOldData){
				        	if (lastTime-m.time>FADEOUT_TIME_START_MS){
				        	  alpha=255-(255*(lastTime-m.time-FADEOUT_TIME_START_MS))/(FADEOUT_TIME_FINISH_MS-FADEOUT_TIME_START_MS);
				        	}
					    	if (lastTime-m.time>FADEOUT_TIME_FINISH_MS){
				        	  break;
				        	}
				          }
				          if (polylines.size()>0){
				           polylines.get(actPoly).setColor(color);
				           polylines.get(actPoly).setWidth(width);
				          }
				          actPoly--;
				          if (actPoly<0){
				            actPoly=polylines.size()-1;
				            Log.d(TAG, String.format("Reset polyline index %d",actPoly));
				          }				     
				          j++;
				        } while (j<mapItems.size()-1);
				      }
					  setPlanePosition(course);
					  // The maxima markers are moved only when their index still lies inside the
					  // buffer.
					  if (altitudeMaxIndex>=0 && altitudeMaxIndex<mapItems.size()){
					    maximalAltitudeMarker.setPosition(mapItems.get(altitudeMaxIndex).ll);
					    maximalAltitudeMarker.setTitle(String.format(getResources().getString(R.string.maximal_altitude),maxAltitude,deviceAltitude.unit));
					    maximalAltitudeMarker.setVisible(true);
					  }
					  if (speedMaxIndex>=0 && speedMaxIndex<mapItems.size()){
						    maximalSpeedMarker.setPosition(mapItems.get(speedMaxIndex).ll);
						    maximalSpeedMarker.setTitle(String.format(getResources().getString(R.string.maximal_speed),maxSpeed,deviceSpeed.unit));
						    maximalSpeedMarker.setVisible(true);
					  }
				      // The first point jumps the camera there at once. After that, the camera
				      // follows each new point only while centerToPlane is set.
				      if (mapItems.size()==1){
				        map.moveCamera(CameraUpdateFactory.newLatLng(mapItems.get(0).ll));
				      }
					  if (centerToPlane){
					    map.animateCamera(CameraUpdateFactory.newLatLng(mapItems.get(mapItemIndex).ll));
					  }
				  	}
			      }
			    }
			  }
			}
		    // Every value, including those that do not touch the map, is also handed to
		    // CommonCode.
		    cc.addNewValue(device, value, timestamp);
	  }};
    
    public final Communicator.OnRxFoundListener rxFoundListener=new Communicator.OnRxFoundListener(){
	  @Override
	  public int onFound(long mess) {
		return cc.rxFound(mess);	
	  }

    };
    
    public final Communicator.OnScanFinishListener scanFinishListener=new Communicator.OnScanFinishListener(){
      @Override
      public void onScanCancel() {
      }

  	  @Override
  	  public void onLog(String mess) {
      }

  	  @Override
  	  public void onScanFinish(List<DroidBoxSensor> devices, boolean modelFound) {
  		// Scan results are saved into the model only when the scan matched a model that is loaded.
  		if (modelFound && cc.model!=null){
  		  cc.model.saveSettings(devices);
  		}
  	  }
    };
    
    public final Communicator.OnExSensorFoundListener exSensorFoundListener = new Communicator.OnExSensorFoundListener(){
      @Override
	  public boolean onFound(int sensorSerialNr) {
	    return cc.exSensorFound(sensorSerialNr);
	  }

	  @Override
	  public boolean onIdentify(int sensorSerialNr) {
		return cc.exSensorIdentify(sensorSerialNr);
	  }
     };

     public final Communicator.OnHitecDetectedListener hitecDetectedListener = new Communicator.OnHitecDetectedListener(){
       @Override
		public boolean onDetected(int sensorSerialNr) {
		  // Each detection listener reports the transmitter or telemetry type to CommonCode and
		  // returns false.
		  cc.modelDetected(DBHelper.TRANSMITTER_TYPE_HITEC);
		  return false;
	    }
       };	
       
       public final Communicator.OnFrskyDetectedListener frskyDetectedListener = new Communicator.OnFrskyDetectedListener(){
       @Override
		public boolean onDetected(int sensorSerialNr) {
		  cc.modelDetected(DBHelper.TRANSMITTER_TYPE_FRSKY);
		  return false;
	    }
       };	
       
       public final Communicator.OnTelemetryDetected telemetryDetectedListener = new Communicator.OnTelemetryDetected(){
       @Override
		public boolean onDetected(int telemetryType) {
		  cc.telemetryDetected(telemetryType);
		  return false;
	    }
       };
       
       public final CommonCode.OnFileSelectedListener fileSelectedListener = new CommonCode.OnFileSelectedListener(){
   	     @Override
   	     public void onFileSelected(String file) {
   	       // A new replay file empties the track and forces all four sensor indices to be looked
   	       // up again.
   	       mapItems.clear();
   	       latitudeIndex=-1;
   	       speedIndex=-1;
   	       courseIndex=-1;
   	       altitudeIndex=-1;
   	     }
       };
       
       public final CommonCode.AfterLoadModelListener afterLoadListener = new CommonCode.AfterLoadModelListener(){
       	  @Override
       	  public void afterLoad(long modelId) {
       		// Recreates the loaded model's stored markers on the map. save is false, so the rows
       		// being read are not inserted again.
       		String [] col=new String [] {"LATITUDE","LONGITUDE"};
       		String [] arg = new String[]{Long.toString(modelId)};
       		Cursor cursor=db.query("MODEL_MAP_POINT", col, "MODEL_ID=?", arg, null, null, null);
       		while (cursor.moveToNext()){
       			LatLng latLng=new LatLng(cursor.getDouble(0),cursor.getDouble(1));
       			createMarker(latLng,false);
       		}         		
       		cursor.close();         		
       	  }
       };
       
       protected Runnable finisher = new Runnable() {
   		public void run() {
   		  // Closes the activity when Bluetooth is still off at the time this runs.
   		  if (btAdapter.getState()==BluetoothAdapter.STATE_OFF){
   			finish();
   	      }
   		}
   	   };
	  
	  Handler alarmHandler=new Handler();
	  
	  /**
	   * Fires when the plane is predicted to reach a band line. It plays one Morse letter when the
	   * plane is inside the area and a different one when it is outside. computeEdgeTime posts it.
	   */
	  Runnable run = new Runnable(){
			@Override
			public void run() {
				if (isPlaneInPolygon){
				  cc.alarms.generateMorse("m",Constants.MORSE_TONE_FREQ);
				  Log.d(TAG, String.format("Predicted alarm intersection when leaving polygon %f - %f", lastPlaneDistance1,lastPlaneDistance2));
				} else {
				  cc.alarms.generateMorse("t",Constants.MORSE_TONE_FREQ);
				  Log.d(TAG, String.format("Predicted alarm intersection when entering polygon %f - %f",lastPlaneDistance1, lastPlaneDistance2));
				}
			}};
	  
	/**
	 * Adds the same offset to every stored altitude, keeping them relative to a new minimum.
	 */
	private void recalculateAltitude(double dif){
		for (MapItem m:mapItems){
			m.altitude+=dif;
		}
	}
	
	/**
	 * Maps speed to a colour running from blue to red, with pomer clamped at 1. For example, speed
	 * 10 gives pomer 0.36, so red is 91 and blue is 163. speed -1 always gives pure blue at the
	 * given alpha.
	 */
	private int getLineColor(float speed, int alpha){
		float pomer=3.6f*speed/100;
		int ret;
		if (pomer>1) pomer=1;
		if (speed==-1){
		  ret=Color.argb(alpha, 0, 0,255);
		} else {
		  ret=Color.argb(alpha, (int)(pomer*255),0,(int)((1-pomer)*255));
		}
		return ret;
	}
	
	/**
	 * Width grows from 2 dp by up to 8 dp across the altitude range, and the range is never taken
	 * as less than 100. For example, with min 0 and max 50, altitude 50 gives 0.5*8+2 = 6 dp, or
	 * 12 px at density 2. The result is capped at lineWidthMax dp, and NaN altitude gives 2 dp.
	 */
	private float getLineWidth(double altitude){
		  float diff=maxAltitude-minAltitude;
		  if (diff<100) diff=100;
		  float res=(float)((altitude-minAltitude)/diff)*8*metrics.density;
		  res+=metrics.density*2;
		  if (res>lineWidthMax*metrics.density){
			  res=lineWidthMax*metrics.density;
		  }
		  if (Double.isNaN(altitude)){
			res=2*metrics.density;
		  }
		  return res;
	}

	/**
	 * Rotation uses the course value only for the -222 sentinel. Otherwise the heading comes from
	 * the last two track points: atan of the north-south over the east-west distance, then
	 * adjusted by quadrant to degrees clockwise from north. Due north gives 0, north-east gives 45
	 * and due east gives 90.
	 */
	private void setPlanePosition(int course){
	  planeMarker.setPosition(planeLatLng);
	  if (courseIndex==-222){
	    planeMarker.setRotation(course); 
	  } else {
	    if (lastMapItemIndex<mapItems.size() && lastMapItemIndex>=0){
	      MapItem mi=mapItems.get(lastMapItemIndex);
		  LatLng ll=mi.ll;
		  float [] r=new float[]{0};
		  Location.distanceBetween(ll.latitude, ll.longitude, ll.latitude, planeLatLng.longitude, r);
		  double distA=r[0];
		  Location.distanceBetween(ll.latitude, ll.longitude, planeLatLng.latitude, ll.longitude, r);
		  double distB=r[0];
		  double uhel=distB/distA;
		  uhel=Math.toDegrees(Math.atan(uhel));
		  if (ll.longitude>planeLatLng.longitude && ll.latitude<planeLatLng.latitude){
			uhel+=270;
		  } else if (ll.longitude<=planeLatLng.longitude && ll.latitude>=planeLatLng.latitude){
		    uhel+=90;
		  } else if (ll.longitude>planeLatLng.longitude && ll.latitude>=planeLatLng.latitude){
			uhel=180+(90-uhel);
		  } else {
			uhel=90-uhel;
		  }
		  planeMarker.setRotation((float)uhel); 
		  Log.d(TAG, String.format("plane position uhel: %f course: %d", uhel, course));
	    }
	  }	  
	}

	private void recalculateMarkers(){
	  // Two markers form a band, three or more form a polygon. With fewer, all helper overlays are
	  // parked at (0,0) and the marker interaction state is reset.
	  if (markers.size()==2){
		recalculateMarkerLine();
	  } else if (markers.size()>2) {
		recalculateMarkerPoly();
	  } else {
	    List<LatLng> linePoints = new ArrayList<LatLng>();
	    linePoints.add(new LatLng(0, 0));
	    markerLines.setPoints(linePoints);
	      linePoints.add(new LatLng(0, 0));
	      line.setPoints(linePoints);
	      lines[0].setPoints(linePoints);
	      lines[1].setPoints(linePoints);
		  oldMarkerIndex=-1;
		  nearPolygonPlayed=false;
		  outPolygonPlayed=false;
		  moveLine=-1;
		  selectedMarkerIndex=-1;
		  showDistance=true;
	  }
	}

	/**
	 * Draws the band for two markers. lines[0] runs through both markers, extended ten times their
	 * coordinate difference past each end. lines[1] is parallel to it, offset by circuitDistance
	 * meters at 90 degrees from the baseline direction. The hidden-stroke polygon joins corners A,
	 * B, D and C, so the point-in-area test covers the band.
	 */
	private void recalculateMarkerLine() {
	    float [] r = new float[]{0};
	    LatLng point1 = markers.get(0).getPosition();
	    LatLng point2 = markers.get(1).getPosition();
 	    
	    Location.distanceBetween(point1.latitude, point1.longitude, point2.latitude, point2.longitude, r);
	    double a=r[0];
	    // a, b and c are used only in the log output.
	    double b=150;
	    double c = Math.sqrt(a*a+b*b);
	    Location.distanceBetween(point1.latitude, point1.longitude, point1.latitude, point2.longitude, r);
	    double distA=r[0];
	    Location.distanceBetween(point1.latitude, point1.longitude, point2.latitude, point1.longitude, r);
	    double distB=r[0];
	    // Measures how many meters 1/60 degree spans at point1 to get degrees per meter, which
	    // turns the meter offset into coordinate offsets.
	    Location.distanceBetween(point1.latitude, point1.longitude, point1.latitude+1/60f, point1.longitude, r);
	    double minY=r[0];
	    Location.distanceBetween(point1.latitude, point1.longitude, point1.latitude, point1.longitude+1/60f, r);
	    double minX=r[0];
	    double mLng = 1/60f/minX;
	    double mLat = 1/60f/minY;
		double deltaY=point2.latitude-point1.latitude;
		double deltaX=point2.longitude-point1.longitude;
		// uhel1 is the baseline direction in degrees counterclockwise from east, with the quadrant
		// set by the signs of deltaX and deltaY. For example, if marker 2 lies due east of marker
		// 1, uhel1 is 0 and the offset goes straight north by 150 m at the default distance.
		double uhel1=Math.abs(distB)/Math.abs(distA);
	    uhel1=Math.toDegrees(Math.atan(uhel1));
		if (deltaX<0 && deltaY>0){
		  uhel1=90+(90-uhel1);
		} else if (deltaX<0 && deltaY<0){
		  uhel1=180+uhel1;
		} else if (deltaX>0 && deltaY<0){
		  uhel1=270+(90-uhel1);
		}  		
		double x2=(circuitDistance*Math.cos(Math.toRadians(90+uhel1)))*mLng;
		double y2=(circuitDistance*Math.sin(Math.toRadians(90+uhel1)))*mLat;
	    List<LatLng> points=lines[0].getPoints();
	    double rozdilX=Math.abs(point2.latitude-point1.latitude)*10;
	    double rozdilY=Math.abs(point2.longitude-point1.longitude)*10;
	    double latA = (point1.latitude>point2.latitude)?point1.latitude+rozdilX:point1.latitude-rozdilX;
	    double latB = (point1.latitude>point2.latitude)?point2.latitude-rozdilX:point2.latitude+rozdilX;
	    double longA = (point1.longitude>point2.longitude)?point1.longitude+rozdilY:point1.longitude-rozdilY;
	    double longB = (point1.longitude>point2.longitude)?point2.longitude-rozdilY:point2.longitude+rozdilY;
	    points.set(0, new LatLng(latA, longA));
	    points.set(1, new LatLng(latB, longB));
	    lines[0].setPoints(points);

	    points=lines[1].getPoints();
	    double latC = (point1.latitude>point2.latitude)?point1.latitude+y2+rozdilX:point1.latitude+y2-rozdilX;
	    double latD = (point1.latitude>point2.latitude)?point2.latitude+y2-rozdilX:point2.latitude+y2+rozdilX;
	    double longC = (point1.longitude>point2.longitude)?point1.longitude+x2+rozdilY:point1.longitude+x2-rozdilY;
	    double longD = (point1.longitude>point2.longitude)?point2.longitude+x2-rozdilY:point2.longitude+x2+rozdilY;
	    points.set(0, new LatLng(latC, longC));
	    points.set(1, new LatLng(latD, longD));
	    lines[1].setPoints(points);
	    points = markerLines.getPoints();
	    points.clear();
	    points.add(new LatLng(latA,longA));
	    points.add(new LatLng(latB, longB));
	    points.add(new LatLng(latD, longD));
	    points.add(new LatLng(latC, longC));
	    markerLines.setPoints(points);
	    markerLines.setStrokeColor(0);
	    
	    
	    Log.d(TAG, String.format("Mapa 2 body: dA: %.0f; dB: %.0f; dC: %.0f, u1: %.0f, mLng: %.6f mLat: %.6f",a,b,c,uhel1,mLng, mLat));

	}

	private void recalculateMarkerPoly() {
	    // The polygon follows the markers in list order, and that order sets its edges. The band
	    // lines are parked at (0,0).
	    List<LatLng> linePoints = markerLines.getPoints();
	    linePoints.clear();
	    for (int i=0;i<markers.size();i++){
	      linePoints.add(markers.get(i).getPosition());
	    }
	    markerLines.setPoints(linePoints);
	    markerLines.setStrokeColor((isPolygonSelected)?0x88FFFF00:0x88FF00FF);
	    linePoints.clear();
	    linePoints.add(new LatLng(0, 0));
	    linePoints.add(new LatLng(0, 0));
	    lines[0].setPoints(linePoints);
	    lines[1].setPoints(linePoints);
	}
	 
	/**
	 * Adds a draggable marker and, when save is true and a model is loaded, stores it with its
	 * list position as MARKER_INDEX. The first marker creates the nearest-marker distance sensor
	 * (999) and the second creates the boundary distance sensor (998). Each is created at most
	 * once and marked automatic and not recordable.
	 */
	private void createMarker(LatLng latLng, boolean save){
	  iconFactory.setColor(Color.CYAN);
	  Marker m = map.addMarker(new MarkerOptions()
	      .position(latLng)
	      .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot))
	      .draggable(true)
	      .anchor(0.5f, 0.5f));
	  markers.add(m);
	  if (save && cc.model!=null){
		DBHelper.insertModelMapPoint(db, cc.model.getId(), markers.size()-1, latLng.latitude, latLng.longitude);
	  }
	  if (markers.size()==1 && deviceClosestMarker==null){
		    deviceClosestMarker=communicator.addDevice(999, "Automat", 999, "m", "marker_distance",0,0,0,Color.RED,"distance", DBHelper.qDistanceId,0,0,0,0,0,0,"distance","m",true,false,true);
		    deviceClosestMarker.recordable=false;
		    deviceClosestMarker.automaticSensor=true;
	  } else if (markers.size()==2){
		  recalculateMarkerLine();
	  } else if (markers.size()>2) {
		  recalculateMarkerPoly();
	  }
	  if (markers.size()>=2 && devicePolyDistance==null){
		devicePolyDistance=communicator.addDevice(998, "Automat", 998, "m", "poly_distance",0,0,0,Color.BLUE,"distance", DBHelper.qDistanceId,0,0,0,0,0,0,"distance","m",true,false,true);
		devicePolyDistance.recordable=false;
		devicePolyDistance.automaticSensor=true;
	  }
	}

	private void deleteMarkers() {
	  // Parks the helper overlays, removes every marker from the map and from the model's stored
	  // rows, and resets all selection and alarm latches to their start values.
	  List<LatLng> linePoints = new ArrayList<LatLng>();
	  linePoints.add(new LatLng(0, 0));
	  markerLines.setPoints(linePoints);
	  linePoints.add(new LatLng(0, 0));
	  line.setPoints(linePoints);
	  lines[0].setPoints(linePoints);
	  lines[1].setPoints(linePoints);
	  for (Marker m:markers){
	    m.remove();
	  }
	  markers.clear();
	  Log.d(TAG, String.format("Delete markers - size after delete: %d",markers.size()));
	  if (cc.model!=null){
	    String [] arg = new String[1];
	    arg[0]=Long.toString(cc.model.getId());
	    db.delete("MODEL_MAP_POINT", "MODEL_ID=?", arg);
	  }
	  oldMarkerIndex=-1;
	  nearPolygonPlayed=false;
	  outPolygonPlayed=false;
	  selectedMarkerIndex=-1;
	  showDistance=true;
	  isPolygonSelected=false;
	  markerLines.setStrokeColor(0x88FF00FF);
	  markerLines.setFillColor(0x22FF00FF);
	  markerToMoveIndex=-1;
	}

	/**
	 * oldMarkerIndex is the marker currently labelled with the distance. The two played flags
	 * latch the boundary alarms so each one sounds once per transition.
	 */
	private int oldMarkerIndex=-1;
	private boolean nearPolygonPlayed=false, outPolygonPlayed=false, showDistance=true;
	/**
	 * moveLine is the lines[] entry being dragged, or -1. markerToMoveIndex is the marker that
	 * follows the finger after a long press, or -1.
	 */
	private int moveLine=-1;
	private int selectedMarkerIndex=-1;
	private int markerToMoveIndex=-1;
	private boolean distancesComputed=false;
	/**
	 * oldPlaneInPolygon keeps the previous inside/outside state, so computeEdgeTime can skip
	 * predictions on the update where the plane crosses.
	 */
	private boolean isPlaneInPolygon=false, oldPlaneInPolygon=false;
	
	/**
	 * Runs only when there are markers and a current track point. It finds the nearest marker by
	 * geodesic distance, optionally labels it and draws a line to it, and reports that distance
	 * through the 999 sensor.
	 */
	private void calculateMarkers(){
	  if (markers.size()>0 && mapItemIndex<mapItems.size()){
	    List<LatLng> points = line.getPoints();
	    LatLng start = mapItems.get(mapItemIndex).ll;
	    int index=-1;
	    float [] r=new float[]{0};
	    float near=Float.MAX_VALUE;
	    for (int i=0;i<markers.size();i++){
	      LatLng end = markers.get(i).getPosition();
	      Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, r);
	      if (r[0]<near){
	    	near=r[0];
	    	index=i;
	      }
	    }
	    if (oldMarkerIndex>-1 && oldMarkerIndex!=index){
	      markers.get(oldMarkerIndex).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.dot));
	      markers.get(oldMarkerIndex).setAnchor(0.5f, 0.5f);
	    }
	    if (index>-1){
	      if (displayDistance){
	        markers.get(index).setIcon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(String.format("%.0f m", near))));
	        points.set(0,mapItems.get(mapItemIndex).ll);
	        points.set(1, markers.get(index).getPosition());
	        markers.get(index).setAnchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
	        oldMarkerIndex=index;
	        line.setPoints(points);
	      }
	      if (deviceClosestMarker!=null){
	        communicator.addValue(near, 0, deviceClosestMarker, true, true);
	      }
	    }
	    // For two or more markers it takes the smallest perpendicular distance from the plane to
	    // the line through each edge. More than two markers give the marker polygon with its
	    // closing edge; exactly two give the four band corners. Heron's formula gives height =
	    // 2*area/base. For example, with sides 3 and 4 around a base of 5, the height is 2/5*6 =
	    // 2.4 m.
	    if (markers.size()>=2){
	      double h1=Double.MAX_VALUE;
	      points.clear();
	      if (markers.size()>2){
	        for (Marker m:markers){
	          points.add(m.getPosition());
	        }
	      } else {
	    	points=markerLines.getPoints();
	      }
	      for (int i=0;i<points.size();i++){
	        LatLng point1, point2;
	        if (i==0){
	        	point1=points.get(points.size()-1);
	        } else {
	        	point1=points.get(i-1);
	        }
	          point2=points.get(i);
	      			  
		      Location.distanceBetween(start.latitude, start.longitude, point1.latitude, point1.longitude, r);
	          float distC=r[0];
		      Location.distanceBetween(start.latitude, start.longitude, point2.latitude, point2.longitude, r);
	          float distB=r[0];
		      Location.distanceBetween(point1.latitude, point1.longitude, point2.latitude, point2.longitude, r);
	          float distA=r[0];
	          float p=(distA+distB+distC)/2;
	          double h=2/distA*Math.sqrt((p-distA)*p*(p-distB)*(p-distC));
	    	  if (h<h1){
	    		h1=h;
	          }
	      }
	      List<LatLng> polygon = markerLines.getPoints();
	      oldPlaneInPolygon=isPlaneInPolygon;
	      // Inside the area the distance stays positive. Re-entering after an exit plays a high
	      // tone, and coming within alertDistance plays a tone once until the plane moves farther
	      // away again. Outside, a tone plays once and the reported distance is negated.
	      if (PolyUtil.containsLocation(start, polygon, true)){
	    	  isPlaneInPolygon=true;
	    	  if (outPolygonPlayed){
	    	    cc.alarms.generateMorse("t",Constants.MORSE_TONE_FREQ_HI);
	    	  }
	    	  outPolygonPlayed=false;
	  	      if (h1<=alertDistance){
	  	        if (!nearPolygonPlayed){
	  	          cc.alarms.generateMorse("i");
	  	          nearPolygonPlayed=true;
	  	        }	  	        	  
	  	      } else {
	  	    	nearPolygonPlayed=false;
	  	      }
	      } else {
	    	  isPlaneInPolygon=false;
	    	  if (!outPolygonPlayed){
	    		cc.alarms.generateMorse("m");
	    		outPolygonPlayed=true;
	    	  }
		      h1=-1*h1;
	      }
	      communicator.addValue(h1, 0, devicePolyDistance, true, true);
	    }
	  }	  
	}
	
	/**
	 * Replaces all of the model's stored points with the current markers, numbered by their list
	 * position.
	 */
	private void saveMarkers(){
	  if (cc.model!=null){
		String [] arg = new String[1];
		arg[0]=Long.toString(cc.model.getId());
		db.delete("MODEL_MAP_POINT", "MODEL_ID=?", arg);
		for (int i=0;i<markers.size();i++){
	      Marker m = markers.get(i);
	      DBHelper.insertModelMapPoint(db, cc.model.getId(), i, m.getPosition().latitude, m.getPosition().longitude);
		}
	  }
	}
	
	/**
	 * Perpendicular distance in meters from point3 to the line through point1 and point2, again
	 * via Heron's formula with point1-point2 as the base.
	 */
	private double triangleHeight(LatLng point1, LatLng point2, LatLng point3){
	    float p,distA,distB,distC;
	    float [] r=new float[]{0};
	    Location.distanceBetween(point3.latitude, point3.longitude, point1.latitude, point1.longitude, r);
	    distC=r[0];
	    Location.distanceBetween(point3.latitude, point3.longitude, point2.latitude, point2.longitude, r);
	    distB=r[0];
	    Location.distanceBetween(point1.latitude, point1.longitude, point2.latitude, point2.longitude, r);
	    distA=r[0];
        p=(distA+distB+distC)/2;
        return 2/distA*Math.sqrt((p-distA)*p*(p-distB)*(p-distC));
	}
	/**
	 * Hit-tests both band lines with a tolerance of (21-zoom)*10 meters: 50 m at zoom 16 and 10 m
	 * at zoom 20. A hit line is widened and scrolling is disabled. If both lines are hit, the last
	 * one wins.
	 */
	protected int getLineClick(LatLng latLng) {
	    int ret=-1;
		for (int i=0;i<lines.length;i++){
	      List<LatLng> points=lines[i].getPoints();
		  double h = triangleHeight(points.get(0),points.get(1),latLng);
		  if (h/((21-map.getCameraPosition().zoom)*10)<1){
			lines[i].setWidth(6f*metrics.density);
			map.getUiSettings().setScrollGesturesEnabled(false);
			ret=i;
		  } else {
			lines[i].setWidth(3f*metrics.density);
		  }
		}
		if (ret<0){
		  map.getUiSettings().setScrollGesturesEnabled(true);
		}
		return ret;
	}

	  /**
	   * Measures the meters spanned by 1/60 degree around ll. If that span is 1850 m, for example,
	   * one meter is about 0.0166667/1850 ≈ 9.0e-6 degrees.
	   */
	  protected void computeMinDistances(LatLng ll) {
		float [] r={0};
		Location.distanceBetween(ll.latitude, ll.longitude, ll.latitude+1/60f, ll.longitude, r);
		float minY=r[0];
		Location.distanceBetween(ll.latitude, ll.longitude, ll.latitude, ll.longitude+1/60f, r);
		float minX=r[0];
		oneMeterInLng = 1/60f/minX;
		oneMeterInLat = 1/60f/minY;
		distancesComputed = true;
	}

	  /**
	   * Needs at least four items before mapItemIndex. It cancels any pending crossing alarm and
	   * redraws the three extension lines, which run from the plane through each earlier point and
	   * are stretched to 100 times their coordinate difference.
	   */
	  protected void computeEdgeTime() {
		if (mapItemIndex-3>=0){
		  alarmHandler.removeCallbacks(run);
		  LatLng plane = mapItems.get(mapItemIndex).ll;
		  for (int i=0;i<3;i++){
		    lastPlaneLatLng[i] = mapItems.get(mapItemIndex-(i+1)).ll;
		  }
		  long time = mapItems.get(mapItemIndex).time;
	      for (int i=0;i<3;i++){  
	        List<LatLng> points=linePlane[i].getPoints();
	        double rozdilX=Math.abs(plane.latitude-lastPlaneLatLng[i].latitude)*100;
	        double rozdilY=Math.abs(plane.longitude-lastPlaneLatLng[i].longitude)*100;
	        double latA = (plane.latitude>lastPlaneLatLng[i].latitude)?plane.latitude+rozdilX:plane.latitude-rozdilX;
	        double latB = (plane.latitude>lastPlaneLatLng[i].latitude)?lastPlaneLatLng[i].latitude-rozdilX:lastPlaneLatLng[i].latitude+rozdilX;
	        double longA = (plane.longitude>lastPlaneLatLng[i].longitude)?plane.longitude+rozdilY:plane.longitude-rozdilY;
	        double longB = (plane.longitude>lastPlaneLatLng[i].longitude)?lastPlaneLatLng[i].longitude-rozdilY:lastPlaneLatLng[i].longitude+rozdilY;
	        points.set(0, new LatLng(latA, longA));
	        points.set(1, new LatLng(latB, longB));
	        linePlane[i].setPoints(points);
	      }
		  float [] r=new float[] {0};
		  Location.distanceBetween(plane.latitude, plane.longitude, lastPlaneLatLng[0].latitude, lastPlaneLatLng[0].longitude, r);
		  float dist=r[0];
          iconFactory.setRotation(90);
          iconFactory.setContentRotation(-90);
		  // y = a * x + b;
		  double a1,b1,a2,b2,a3,b3,x1=0,y1;
		  if (plane.longitude==lastPlaneLatLng[0].longitude){
		    a1=Double.NaN;
		    b1=Double.NaN;
		    x1=plane.longitude;
		    Log.d(TAG, String.format("computeEdgeTime intersectDistance1 %.2f plane lat: %f lng: %f inter lat: %f lng: %f" , r[0], plane.latitude,plane.longitude,lastPlaneLatLng[0].latitude, lastPlaneLatLng[0].longitude));
		  } else {
		    a1=(plane.latitude-lastPlaneLatLng[0].latitude)/(plane.longitude-lastPlaneLatLng[0].longitude);     
		    b1=lastPlaneLatLng[0].latitude-lastPlaneLatLng[0].longitude*a1;
		  }
	      List<LatLng> points=lines[0].getPoints();
		  if (points.get(1).longitude==points.get(0).longitude){
		    a2=Double.NaN;
		    b2=Double.NaN;
		    x1=points.get(1).longitude;
		  } else {
		    a2=(points.get(1).latitude-points.get(0).latitude)/(points.get(1).longitude-points.get(0).longitude);     
		    b2=points.get(0).latitude-points.get(0).longitude*a2;
		  }
		  if (!Double.isNaN(a1)&& !Double.isNaN(a2)){
		    if (a2==a1){
		      x1=Double.NaN;
		    } else {
		      x1=(b1-b2)/(a2-a1);
		    }
		  }
		  Log.d(TAG, String.format("computeEdgeTime intersectDistance1 a1: %f a2: %f b1: %f b2: %f lng %f" , a1,a2,b1,b2,x1));
		  if (Double.isNaN(a1)){
		    y1=a2*x1+b2;
		  } else {
		    y1=a1*x1+b1;
		  }
		  Log.d(TAG, String.format("computeEdgeTime latitude lat: %f " , y1));
	      LatLng intersect=new LatLng(y1,x1);
	      points=lines[1].getPoints();
		  if (points.get(1).longitude==points.get(0).longitude){
		    a3=Double.NaN;
		    b3=Double.NaN;
		    x1=points.get(1).longitude;
		  } else {
		    a3=(points.get(1).latitude-points.get(0).latitude)/(points.get(1).longitude-points.get(0).longitude);     
		    b3=points.get(0).latitude-points.get(0).longitude*a3;
		  }
		  if (!Double.isNaN(a1)&& !Double.isNaN(a3)){
		    if (a3==a1){
		      x1=Double.NaN;
		    } else {
		      x1=(b1-b3)/(a3-a1);
		    }
		  }
		  if (Double.isNaN(a1)){
		    y1=a3*x1+b3;
		  } else {
		    y1=a1*x1+b1;
		  }
	      LatLng intersect1=new LatLng(y1,x1);
	      // Speed is the last step's distance divided by the seconds since the previous call. For
	      // example, 20 m over 500 ms gives 40 m/s.
	      float speed=dist/((float)(time-lastPlaneTime)/1000);
	      intersectMarker[0].setPosition(intersect);
	      intersectMarker[1].setPosition(intersect1);
	      Location.distanceBetween(plane.latitude, plane.longitude, intersect.latitude, intersect.longitude, r);
		  Log.d(TAG, String.format("computeEdgeTime intersectDistance1 %.2f plane lat: %f lng: %f inter lat: %f lng: %f" , r[0], plane.latitude,plane.longitude,intersect.latitude, intersect.longitude));
	      float intersectDistance1=r[0];
	      Location.distanceBetween(plane.latitude, plane.longitude, intersect1.latitude, intersect1.longitude, r);
	      float intersectDistance2=r[0];
	      // An alarm is scheduled only for the nearer line, only while its distance is shrinking,
	      // and only when the inside/outside state did not just change. It fires 500 ms early: 100
	      // m at 40 m/s gives 2.5 s, so it is posted at 2000 ms.
	      if (intersectDistance1<intersectDistance2 && lastPlaneDistance1>intersectDistance1 && oldPlaneInPolygon==isPlaneInPolygon){
	    	float reachTime = intersectDistance1/speed;
	    	alarmHandler.postDelayed(run, (int)(reachTime*1000)-500);
	      }
	      if (intersectDistance1>intersectDistance2 && lastPlaneDistance2>intersectDistance2 && oldPlaneInPolygon==isPlaneInPolygon){
	    	float reachTime = intersectDistance2/speed;
	    	alarmHandler.postDelayed(run, (int)(reachTime*1000)-500);
	      }
	      info2Marker.setPosition(map.getProjection().fromScreenLocation(new Point(0,(int)(150*metrics.density))));
	      info2Marker.setVisible(true);
          info2Marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(String.format("Speed: %.1f m/s\r\nDist1: %.1f\r\nTime1: %.1f\r\nDist2: %.1f\r\nTime2: %.1f",speed,intersectDistance1,intersectDistance1/speed, intersectDistance2,intersectDistance2/speed))));
          info2Marker.setAnchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
	      Log.d(TAG, String.format("computeEdgeTime rovnice p\u0159\u00edmky a: %.2f b: %.2f - baseline a: %.2f b: %.2f Speed: %.1f",a1,b1,a2,b2,speed));
    	  lastPlaneTime = time;
    	  lastPlaneDistance1 = intersectDistance1;
    	  lastPlaneDistance2 = intersectDistance2;
        }
	}
	
	/**
	 * Updates the drag label with the distance between the dragged marker and the one before it in
	 * the list. This requires markerToMoveIndex to be at least 1.
	 */
	private void moveMarkerComputeDistance(){
      if (infoMarker!=null && markers.size()>1){
        Marker m = markers.get(markerToMoveIndex);
        Marker m2 = markers.get(markerToMoveIndex-1);
        float r[]={0};
  	    Location.distanceBetween(m.getPosition().latitude, m.getPosition().longitude, m2.getPosition().latitude, m2.getPosition().longitude, r);
        infoMarker.setIcon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(String.format("%.0f m",r[0]))));
      }
	}
	  
	@Override
	public void onUpdateMapAfterUserInterection() {
		// Any user gesture on the map stops camera following until the Center to plane menu item
		// sets it again.
		centerToPlane=false;
	}
    
    @Override
    public void onMove(float oldX, float oldY, float x, float y) {
      // The first active mode wins. A long-press marker moves to the finger. A selected polygon
      // translates every marker by the finger's coordinate delta. A selected band line either
      // moves or resizes the band.
      if (markerToMoveIndex>-1){
        Log.d(TAG, String.format("marker move index: %d",markerToMoveIndex));
        LatLng ll = map.getProjection().fromScreenLocation(new Point((int)x, (int)y));
        Marker m = markers.get(markerToMoveIndex);
        m.setPosition(ll);
        recalculateMarkers();
        moveMarkerComputeDistance();
      } else if (markers.size()>2){
    	if (isPolygonSelected){
          LatLng ll = map.getProjection().fromScreenLocation(new Point((int)x, (int)y));
          LatLng llOld = map.getProjection().fromScreenLocation(new Point((int)oldX, (int)oldY));
          double latDist=ll.latitude-llOld.latitude;
          double longDiist=ll.longitude-llOld.longitude;
          for (Marker m:markers){
            LatLng l=m.getPosition();
            m.setPosition(new LatLng(l.latitude+latDist,l.longitude+longDiist));
          }
          recalculateMarkerPoly();
    	}
      } else if (moveLine>=0){
        LatLng ll = map.getProjection().fromScreenLocation(new Point((int)x, (int)y));
        LatLng llOld = map.getProjection().fromScreenLocation(new Point((int)oldX, (int)oldY));
        List<LatLng> points;
        points=lines[1].getPoints();
        double h = triangleHeight(points.get(0),points.get(1),ll);
        double hOld = triangleHeight(points.get(0),points.get(1),llOld);
        points=lines[0].getPoints();
        double h1 = triangleHeight(points.get(0),points.get(1),ll);
        double h1Old = triangleHeight(points.get(0),points.get(1),llOld);
        switch (moveLine){
          case 0:
        	Log.d(TAG, String.format("Map onmove line1dist: %.2f(%.2f) line0dist: %.2f(%.2f) circ: %.2f",h,hOld,h1,h1Old, circuitDistance));
        	LatLng l=markers.get(0).getPosition();
        	markers.get(0).setPosition(new LatLng(l.latitude+(ll.latitude-llOld.latitude),l.longitude+(ll.longitude-llOld.longitude)));
        	l=markers.get(1).getPosition();
        	markers.get(1).setPosition(new LatLng(l.latitude+(ll.latitude-llOld.latitude),l.longitude+(ll.longitude-llOld.longitude)));
        	recalculateMarkerLine();
        	break;
          case 1:
        	if (infoMarker!=null){
              infoMarker.setIcon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(String.format("%.0f m",circuitDistance))));
        	}
            if (h<h1){
              circuitDistance=h1;
        	  recalculateMarkerLine();
            }
            break;
        }
      }
    }

    @Override
    public void onTouchUp(float x, float y) {
	  // Ends every drag mode: restores scrolling, removes the drag label, clears polygon selection
	  // and returns a dragged band line to its normal width.
	  markerToMoveIndex=-1;
      map.getUiSettings().setScrollGesturesEnabled(true);
      if (infoMarker!=null){
        infoMarker.remove();
      }
      if (markers.size()>2){
    	if (isPolygonSelected){
    	  isPolygonSelected=false;
    	  markerLines.setStrokeColor(0x88FF00FF);
    	  markerLines.setFillColor(0x22FF00FF);
    	}
      } else if (markers.size()==2){
        if (moveLine>=0){
          lines[moveLine].setWidth(3f*metrics.density);
          moveLine=-1;
        }	  
      }
    }

    @Override
    public void onTouchDown(float x, float y) {
      // With a selected polygon, the touch keeps the selection only if it starts inside the
      // polygon, and scrolling stays off so onMove can translate it. With a band line already
      // selected, the touch hit-tests the lines again and shows the band width label on a hit.
      if (markers.size()>2){
    	if (showDistance && isPolygonSelected){
          List<LatLng> polygon = markerLines.getPoints();
          LatLng ll = map.getProjection().fromScreenLocation(new Point((int)x, (int)y));
          isPolygonSelected = PolyUtil.containsLocation(ll, polygon, true);
          map.getUiSettings().setScrollGesturesEnabled((isPolygonSelected)?false:true);
          if (!isPolygonSelected){
            markerLines.setStrokeColor(0x88FF00FF);
            markerLines.setFillColor(0x22FF00FF);
          }
    	}
      } else if (markers.size()==2 && moveLine>=0){
        LatLng ll = map.getProjection().fromScreenLocation(new Point((int)x, (int)y));
        moveLine = getLineClick(ll);
        if (moveLine>=0){
          iconFactory.setRotation(90);
          iconFactory.setContentRotation(-90);
          infoMarker=map.addMarker(new MarkerOptions()
            .position(map.getProjection().fromScreenLocation(new Point(0,(int)(100*metrics.density))))
            .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(String.format("%.0f m", circuitDistance))))
            .anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV()));
        }
      }
    }
}
