/*
 * Edits one model's vario setup and stores it in shared preferences under keys prefixed by the
 * model id. onCreate fills the source spinner from the model's vario and altitude sensors, with
 * the MODEL_EQUIP ids kept in a parallel list, and loads each widget from its stored value or a
 * default. The trigger is held as a TRIGGER row id: AlarmTriggerDefActivity creates or edits the
 * row and returns its id, and showTrigger describes it. Nothing is written until btnSaveOnClick,
 * which the save button or the menu's save item calls.
 */
package rc.balancer.androidbox;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The vario of a model: its source (a vario or altitude sensor of the model, or off), whether it is
 * active, its deadband, continuous tones, volume and a trigger that silences it while it does not
 * hold. Kept in "main.preference" under the model_<id>_ keys that Alarms.loadVarioPreferences reads.
 */
public class VarioSetupActivity extends Activity {
	/**
	 * Request code that tells onActivityResult the result comes from the trigger screen.
	 */
	private static final int EDIT_TRIGGER = 1;

	private SharedPreferences pref;
	private SQLiteDatabase db;
	private int modelId;
	/**
	 * Id of the TRIGGER row. 0 means none, and it is only written to preferences on save.
	 */
	private int triggerId;
	// MODEL_EQUIP ids of the source list's rows; 0 is off
	private ArrayList<Integer> sources = new ArrayList<Integer>();

	private Spinner source;
	private CheckBox active, continuousUp, continuousDown;
	private EditText deadbandMin, deadbandMax;
	private SeekBar volume;
	private TextView trigger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read as an int; StartActivity puts model_id as an int.
		modelId = getIntent().getExtras().getInt("model_id");
		setContentView(R.layout.vario_setup);

		pref = getSharedPreferences("main.preference", MODE_PRIVATE);
		db = new DBHelper(this).getWritableDatabase();

		// The off row goes in first with id 0, so spinner positions and the sources list line up
		// index for index.
		ArrayList<String> names = new ArrayList<String>();
		names.add(getString(R.string.vario_off));
		sources.add(0);
		// Only the model's sensors whose quantity is vario or altitude can be a source.
		Cursor c = db.rawQuery("select E.ID, D.NAME, M.UNIT_TYPE_NAME from MODEL_EQUIP as E inner join DEVICE as D on D.ID=E.DEVICE_ID"
				+ " inner join MEAS_DATA_TYPE as M on M.ID=E.MEAS_DATA_TYPE_ID where E.MODEL_ID=? and M.QUANTITY_ID in (?, ?)",
				new String[] { Integer.toString(modelId), Integer.toString(DBHelper.qVarioId), Integer.toString(DBHelper.qAltitudeId) });
		while (c.moveToNext()) {
			sources.add(c.getInt(0));
			names.add(String.format("%s - %s", c.getString(1), Communicator.displayName(this, c.getString(2))));
		}
		c.close();

		source = (Spinner) findViewById(R.id.vario_source);
		source.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names));
		// If the stored MODEL_EQUIP id is no longer among the rows, indexOf gives -1 and the max
		// selects off. For example, a stored id of 42 for a deleted sensor shows off.
		source.setSelection(Math.max(0, sources.indexOf(pref.getInt(key("vario_source"), 0))));
		active = (CheckBox) findViewById(R.id.vario_active);
		active.setChecked(pref.getBoolean(key("vario_active"), true));
		deadbandMin = (EditText) findViewById(R.id.deadband_min);
		// The deadband defaults to -0.3 to 0.3; the same defaults are the fallbacks when saving.
		deadbandMin.setText(Float.toString(pref.getFloat(key("deadband_min"), -0.3f)));
		deadbandMax = (EditText) findViewById(R.id.deadband_max);
		deadbandMax.setText(Float.toString(pref.getFloat(key("deadband_max"), 0.3f)));
		continuousUp = (CheckBox) findViewById(R.id.continuous_up);
		continuousUp.setChecked(pref.getBoolean(key("continuous_up"), false));
		continuousDown = (CheckBox) findViewById(R.id.continuous_down);
		continuousDown.setChecked(pref.getBoolean(key("continuous_down"), false));
		volume = (SeekBar) findViewById(R.id.vario_volume);
		volume.setProgress(pref.getInt(key("vario_volume"), 50));
		trigger = (TextView) findViewById(R.id.trigger);
		// The trigger id is kept in a field rather than a widget, because only its description is
		// shown.
		triggerId = pref.getInt(key("vario_trigger"), 0);
		showTrigger();

		// From Honeycomb on, the save button is hidden and saving goes through the action bar's
		// save item; the home arrow goes back without saving.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Button save = (Button) findViewById(R.id.save);
			if (save != null) save.setVisibility(View.GONE);
			ActionBar ab = getActionBar();
			if (ab != null) ab.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * For example, model 7 and "vario_source" give "model_7_vario_source".
	 */
	private String key(String name) {
		return String.format("model_%d_%s", modelId, name);
	}

	/**
	 * The trigger as its sensor, operator and value or compared sensor; the hint when there is none.
	 */
	private void showTrigger() {
		// The hint stays when no TRIGGER row matches, for example when triggerId is 0 or the row
		// was deleted.
		String text = getString(R.string.trigger_desc);
		// Left joins keep a trigger that compares with a fixed value and so has no compared
		// sensor.
		Cursor c = db.rawQuery("select M.UNIT_TYPE_NAME, T.OPERATOR, T.VALUE, T.TYPE, CM.UNIT_TYPE_NAME from TRIGGER as T"
				+ " inner join MODEL_EQUIP as E on E.ID=T.SRC_MODEL_EQUIP_ID inner join MEAS_DATA_TYPE as M on M.ID=E.MEAS_DATA_TYPE_ID"
				+ " left join MODEL_EQUIP as CE on CE.ID=T.CMP_MODEL_EQUIP_ID left join MEAS_DATA_TYPE as CM on CM.ID=CE.MEAS_DATA_TYPE_ID"
				+ " where T.ID=?", new String[] { Integer.toString(triggerId) });
		if (c.moveToNext()) {
			// A TYPE of "value" shows the value with two decimals, otherwise the compared sensor's
			// name. For example, a temperature trigger with ">" and 25 reads "Temperature >
			// 25.00".
			text = String.format("%s %s %s", Communicator.displayName(this, c.getString(0)), c.getString(1),
					c.getString(3).equals("value") ? String.format("%.2f", c.getFloat(2)) : Communicator.displayName(this, c.getString(4)));
		}
		c.close();
		trigger.setText(text);
	}

	/** Opens the trigger's screen as AlarmDefActivity.editTrigger does. */
	public void editTrigger(View v) {
		// The ids are sent as longs; the result's trigger_id is read back with getLongExtra.
		Intent i = new Intent(this, AlarmTriggerDefActivity.class);
		i.putExtra("model_id", (long) modelId);
		i.putExtra("alarm_id", 0L);
		i.putExtra("trigger_id", (long) triggerId);
		i.putExtra("trigger_type", true);
		startActivityForResult(i, EDIT_TRIGGER);
	}

	/**
	 * Only the field changes. The stored trigger stays until the settings are saved.
	 */
	public void clearTrigger(View v) {
		triggerId = 0;
		showTrigger();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled trigger screen leaves the current trigger as it was.
		if (requestCode == EDIT_TRIGGER && resultCode == RESULT_OK) {
			triggerId = (int) data.getLongExtra("trigger_id", 0);
			showTrigger();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reuses the alarm definition menu for its save item, which onOptionsItemSelected maps to
		// btnSaveOnClick.
		getMenuInflater().inflate(R.menu.alarm_def, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.save:
			btnSaveOnClick(null);
			return true;
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/** Saves the settings with the types the loader reads; a number that does not parse keeps the stored one. */
	public void btnSaveOnClick(View v) {
		// The spinner position indexes sources, so the stored value is a MODEL_EQUIP id, with 0
		// meaning off, not a position.
		pref.edit()
				.putInt(key("vario_source"), sources.get(source.getSelectedItemPosition()))
				.putBoolean(key("vario_active"), active.isChecked())
				.putFloat(key("deadband_min"), (float) CommonCode.tryValueOfDouble(deadbandMin.getText().toString(), pref.getFloat(key("deadband_min"), -0.3f)))
				.putFloat(key("deadband_max"), (float) CommonCode.tryValueOfDouble(deadbandMax.getText().toString(), pref.getFloat(key("deadband_max"), 0.3f)))
				.putBoolean(key("continuous_up"), continuousUp.isChecked())
				.putBoolean(key("continuous_down"), continuousDown.isChecked())
				.putInt(key("vario_volume"), volume.getProgress())
				.putInt(key("vario_trigger"), triggerId)
				.commit();
		// Reports success to the opener; no data is returned, since everything is in preferences.
		setResult(RESULT_OK, null);
		finish();
	}
}
