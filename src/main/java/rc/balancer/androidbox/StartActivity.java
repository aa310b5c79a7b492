/*
 * Builds the app's start list and opens whatever a row stands for. Each resume rebuilds three
 * parallel pieces of state: row titles, the Intent each row starts, and the addresses of paired
 * Bluetooth devices. The first rows are the paired boxes, followed by fixed screens that carry the
 * chosen box address, and then per-model rows read from the MODEL, ALARM and MODEL_EQUIP tables. A
 * click on a box row stores that address and rebuilds the list; any other click starts the row's
 * Intent.
 */
package rc.balancer.androidbox;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: the paired boxes to pick from, the screens that work with the box, and for
 * each model of the database its SkyNavigator, alarm, vario and sensor screens.
 */
public class StartActivity extends ListActivity {
	/**
	 * Row titles, kept index for index with intents, because the list adapter is given this list
	 * directly.
	 */
	private List<String> titles = new ArrayList<String>();
	// the screen each row opens; a row without one picks the box at the same place of boxes
	private List<Intent> intents = new ArrayList<Intent>();
	/**
	 * Addresses of the paired devices. Box rows are added first, so a box row's list position is
	 * also its index here.
	 */
	private List<String> boxes = new ArrayList<String>();
	/**
	 * Holds BT_ADDRESS, the box chosen last, which every screen Intent below is given.
	 */
	private SharedPreferences localPref;
	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localPref = getSharedPreferences("main.preference", MODE_PRIVATE);
		db = new DBHelper(this).getWritableDatabase();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on each resume lets models, alarms and sensors added in other screens appear
		// on return.
		fill();
	}

	private void add(String title, Intent intent) {
		titles.add(title);
		intents.add(intent);
	}

	private Intent screen(Class<?> screen) {
		return new Intent(this, screen);
	}

	private Intent display(String address, boolean onlyJetibox, boolean useFile, boolean demo) {
		return screen(AndroidBoxDisplay.class).putExtra("address", address).putExtra("only_jetibox", onlyJetibox)
				.putExtra("use_file", useFile).putExtra("demo", demo);
	}

	private Intent map(String address, boolean useFile, boolean demo) {
		return screen(MapsV2.class).putExtra("address", address).putExtra("use_file", useFile).putExtra("demo", demo);
	}

	/**
	 * All three lists are cleared first, so a rebuild after a click or a resume does not add the
	 * rows a second time.
	 */
	private void fill() {
		titles.clear();
		intents.clear();
		boxes.clear();
		// An empty string means no box has been chosen yet; then no box row gets the check mark.
		String address = localPref.getString("BT_ADDRESS", "");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on a device without Bluetooth. Then no box rows are
		// added, and the fixed rows start at position 0.
		if (adapter != null && adapter.getBondedDevices() != null) {
			for (BluetoothDevice d : adapter.getBondedDevices()) {
				boxes.add(d.getAddress());
				add(String.format("%s %s %s%s", getString(R.string.start_box), d.getName(), d.getAddress(),
						d.getAddress().equals(address) ? " \u2713" : ""), null);
			}
		}
		add(getString(R.string.start_display), display(address, false, false, false));
		add(getString(R.string.start_jetibox), display(address, true, false, false));
		add(getString(R.string.start_replay), display(address, false, true, false));
		// Demo rows pass an empty address, so they do not depend on the chosen box.
		add(getString(R.string.start_demo), display("", false, false, true));
		add(getString(R.string.start_map), map(address, false, false));
		add(getString(R.string.start_map_replay), map(address, true, false));
		add(getString(R.string.start_map_demo), map("", false, true));
		add(getString(R.string.saved_charts), screen(SavedChartsActivity.class));
		add(getString(R.string.pin_setup_title), screen(PinActivity.class).putExtra("address", address));
		// This row's title follows the stored bootloader flag, but the same screen opens either
		// way.
		add(getString(localPref.getBoolean("bootloader", false) ? R.string.start_firmware_new : R.string.bootloader),
				screen(BootloaderActivity.class));
		add(getString(R.string.start_settings), screen(SettingsActivity.class));

		// Models come in name order. Each one adds five fixed rows, then one row per stored alarm,
		// then one row per sensor.
		Cursor models = db.rawQuery("select ID, NAME from MODEL order by NAME", null);
		while (models.moveToNext()) {
			int id = models.getInt(0);
			String name = models.getString(1);
			add(String.format("%s: %s", name, getString(R.string.skynav_setup)),
					screen(SkyNavigatorSetupActivity.class).putExtra("model_id", id).putExtra("model_name", name));
			add(String.format("%s: %s", name, getString(R.string.jeti_alarms)),
					screen(AlarmJetiActivity.class).putExtra("model_id", id));
			// alarm_id 0 opens AlarmDefActivity for a new definition. The last argument is the
			// type: 0 for an alarm, 1 for a report.
			add(String.format("%s: %s", name, getString(R.string.start_new_alarm)), alarm(id, 0, 0));
			add(String.format("%s: %s", name, getString(R.string.start_new_report)), alarm(id, 0, 1));
			add(String.format("%s: %s", name, getString(R.string.vario)), screen(VarioSetupActivity.class).putExtra("model_id", id));
			// The join through MODEL_EQUIP keeps only alarms on this model's sensors.
			Cursor alarms = db.rawQuery("select A.ID, A.TYPE from ALARM as A inner join MODEL_EQUIP as E on E.ID=A.MODEL_EQUIP_ID where E.MODEL_ID=?",
					new String[] { Integer.toString(id) });
			while (alarms.moveToNext()) {
				int type = alarms.getInt(1);
				// Type 0 gets the alarm title and any other type the report title, followed by the
				// alarm id. For example, model "Glider" with alarm 4 of type 1 shows as "Glider:
				// <report title> 4".
				add(String.format("%s: %s %d", name, getString(type == 0 ? R.string.title_activity_alarm_def : R.string.title_activity_report_def),
						alarms.getInt(0)), alarm(id, alarms.getInt(0), type));
			}
			alarms.close();
			// the unit in use is the stored attribute 1, else the data type's
			Cursor sensors = db.rawQuery("select E.ID, D.NAME, T.UNIT_TYPE_NAME, coalesce(A.VALUE, T.UNIT) from MODEL_EQUIP as E"
					+ " inner join DEVICE as D on D.ID=E.DEVICE_ID inner join MEAS_DATA_TYPE as T on T.ID=E.MEAS_DATA_TYPE_ID"
					+ " left join MODEL_EQUIP_ATTRIBUTE as A on A.MODEL_EQUIP_ID=E.ID and A.ATTRIBUTE=? where E.MODEL_ID=?",
					new String[] { "1", Integer.toString(id) });
			while (sensors.moveToNext()) {
				// Uses the same "device - quantity" form as the vario source list. The unit passed
				// on is the stored attribute, if present, else the data type's unit.
				String sensor = String.format("%s - %s", sensors.getString(1), Communicator.displayName(this, sensors.getString(2)));
				add(String.format("%s: %s", name, sensor), screen(SensorUnitAttr.class).putExtra("model_id", id)
						.putExtra("equip_id", sensors.getInt(0)).putExtra("unit", sensors.getString(3)).putExtra("sensor", sensor));
			}
			sensors.close();
		}
		models.close();
		// The adapter holds the titles list itself, so titles must not be cleared again until the
		// next fill.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	private Intent alarm(int modelId, int alarmId, int type) {
		return screen(AlarmDefActivity.class).putExtra("model_id", modelId).putExtra("alarm_id", alarmId).putExtra("alarm_type", type);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Only box rows have a null Intent. This relies on the box rows coming first, so position
		// is also a valid index into boxes.
		if (intents.get(position) == null) {
			// commit writes the address before fill reads it back, so the check mark and the
			// screen Intents move to the new box.
			localPref.edit().putString("BT_ADDRESS", boxes.get(position)).commit();
			fill();
		} else {
			startActivity(intents.get(position));
		}
	}
}
