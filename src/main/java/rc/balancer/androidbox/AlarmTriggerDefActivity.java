/*
 * Edits one trigger or reset condition of a model's alarm and stores it as a row of the TRIGGER
 * table. onCreate takes the trigger, alarm and model ids and the trigger/reset flag from the
 * intent, builds the source list of trigger-capable equipment, and loads an existing trigger
 * through setupTrigger. Whenever the source spinner changes, refreshCmpList rebuilds the
 * comparison list with only equipment whose unit Units.isRelative accepts against the source's
 * unit. Two radio handlers switch between comparing with a typed value and with another sensor,
 * stashing the inactive mode's entry in fields that survive recreation. saveTrigger validates the
 * input, inserts or updates the row, and hands the settings back in the result intent.
 */
package rc.balancer.androidbox;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;

import rc.balancer.androidbox.ExPictureAdapter.Row;

public class AlarmTriggerDefActivity extends Activity {
	private ExPictureAdapter toReportAdapter, cmpReportAdapter;
	private ArrayList<Row> items = new ArrayList<Row>();
	/**
	 * Comparison candidates. Like items, the list starts with a blank row at position 0 whose id
	 * is 0, standing for no sensor.
	 */
	private ArrayList<Row> cmpItems = new ArrayList<Row>();

	private long modelId, alarmId, triggerId;
	private boolean triggerType;	// true is trigger / false is reset


	private SQLiteDatabase db;

	private Spinner triggerSensor, triggerSensorCmp;
	private EditText triggerValue;
	private RadioButton triggerValueTypeValue, triggerValueTypeSensor;
	private RadioGroup triggerCompare;

	/**
	 * oldUsedValue and oldUsedItem hold the typed value and the comparison position of whichever
	 * mode is inactive, so switching back restores them.
	 */
	private String oldUsedValue = "";
	private int oldUsedItem = 0;

	private SparseArray<String> attributes = new SparseArray<String>();

	private static final String TAG = "AlarmTriggerDefActivity";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		Bundle bundle = getIntent().getExtras();
		triggerId = bundle.getLong( "trigger_id");
		triggerType = bundle.getBoolean( "trigger_type");
		alarmId = bundle.getLong( "alarm_id");
		modelId = bundle.getLong( "model_id");

		if( triggerType ) {
			setTitle( R.string.alarm_trigger_def_title);
		} else {
			setTitle( R.string.alarm_reset_def_title);
		}

		setContentView( R.layout.alarm_trigger);

		DBHelper dbHelper = new DBHelper( this);
		db = dbHelper.getWritableDatabase();		

		toReportAdapter = new ExPictureAdapter( this, R.layout.list_item_device, items, false);
		cmpReportAdapter = new ExPictureAdapter( this, R.layout.list_item_device, cmpItems, false);

		refreshList();

		triggerSensor = (Spinner) findViewById( R.id.triggerSensor);
		triggerSensor.setAdapter( toReportAdapter);

		triggerSensorCmp = (Spinner) findViewById( R.id.triggerSensorCmp);
		triggerSensorCmp.setAdapter( cmpReportAdapter);

		triggerCompare = (RadioGroup) findViewById(R.id.triggerCompare);

		triggerValueTypeValue = (RadioButton) findViewById(R.id.triggerValueType0);
		triggerValueTypeSensor = (RadioButton) findViewById(R.id.triggerValueType1);

		triggerValue = (EditText) findViewById(R.id.triggerValue);

		// A new trigger starts in value mode, so the comparison spinner stays disabled until the
		// sensor radio button is clicked.
		if( triggerId == 0 ) {
			triggerSensorCmp.setEnabled( false);
		} else {
			// setupTrigger sets the spinners and radio controls, so it can only run after they are
			// looked up above.
			setupTrigger( triggerId);

		}

		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Show the Up button in the action bar.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			// On Honeycomb and later the action bar's save item calls saveTrigger, so the layout
			// button is hidden.
			Button btn = (Button) findViewById(R.id.save);
			if( btn != null ) btn.setVisibility( View.GONE);

			ActionBar ab = getActionBar();
			if( ab != null ) {
				ab.setDisplayHomeAsUpEnabled( true);
			} 
		}

		if ( savedInstanceState != null ) {
			oldUsedValue = savedInstanceState.getString( "oldUsedValue");
			oldUsedItem = savedInstanceState.getInt( "oldUsedItem");
		}

		// Changing the source sensor rebuilds the comparison list so that it holds only sensors
		// with a compatible unit.
		triggerSensor.setOnItemSelectedListener( new OnItemSelectedListener() {

			@Override
			public void onItemSelected( AdapterView<?> parent, View view,
					int position, long id) {
				refreshCmpList();
			}

			@Override
			public void onNothingSelected( AdapterView<?> parent) {
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState( savedInstanceState);

		// Saved so that recreating the activity between mode switches does not lose the stashed
		// value or comparison position.
		savedInstanceState.putString( "oldUsedValue", oldUsedValue);
		savedInstanceState.putInt( "oldUsedItem", oldUsedItem);
	}

	/**
	 * Refresh drop down list with record model equip.
	 */
	protected void refreshList() {
		String[] cols = {
				"D.NAME as DEVICE_NAME",
				"M.UNIT_TYPE_NAME", "M.UNIT", 
				"Q.NAME_RES as QUANTITY_NAME_RES", "Q.ICON_RES",
				"E.ID", "Q.ID", "E.NAME as SENT_NAME"
		};

		String[] args = { Long.toString( modelId ) };
		Cursor cursor = db.query( 
				"MODEL_EQUIP as E " +
						" inner join DEVICE as D on D.ID=E.DEVICE_ID " +
						" inner join MEAS_DATA_TYPE as M on M.ID=E.MEAS_DATA_TYPE_ID " +
						" inner join QUANTITY as Q on Q.ID=M.QUANTITY_ID " 
						, cols, "E.MODEL_ID=?", args, null, null, null);

		items.clear();
		items.add( new Row( "", "", 0, "", 0, ""));		// add empty to enable only physical value

		int resId;
		while ( cursor.moveToNext()) {

			if( !CommonCode.hasAbility( db, cursor.getInt( 6), "TRIGGER") ) continue;	// only trigger capable sensors

			String keyName = cursor.getString( 4);
			int iconRid = getResources().getIdentifier( keyName, "drawable", getPackageName());

			resId = getResources().getIdentifier( "dt_"+cursor.getString( 1), "string", getPackageName());

			String quantityName;
			if( resId > 0 ) {
				quantityName = getResources().getString( resId);
			} else {
				quantityName = "";
			}

			CommonCode.loadAttributes( db, attributes, cursor.getInt( 5));

			// The unit is bracketed only when non-empty, so "m" becomes "[m]". refreshCmpList
			// strips these brackets again when it reads the source row's unit back.
			String unitName = ( attributes.get(DBHelper.ATTRIBUTE_UNIT, null) != null ? attributes.get( DBHelper.ATTRIBUTE_UNIT) : CommonCode.getDataType( db, cursor.getInt( 5), "UNIT", ""));
			if( !unitName.equals( "") ) unitName = String.format( "[%s]", unitName);

			items.add( new Row( quantityName, unitName, iconRid, cursor.getString( 0), cursor.getInt( 5), cursor.getString( 7)));

			Log.d( "alarm", String.format( "Quantity: %s, Icon res: %d, name: %s; unit: %s, eid: %d", 
					cursor.getString( 3), resId, quantityName, unitName, cursor.getInt( 5)));
		}
		cursor.close();

		toReportAdapter.notifyDataSetChanged();
	}

	/**
	 * Refresh dropdown list with model equip and filter sensor that
	 * is not comparable to item selected in top drop down list.
	 */
	protected void refreshCmpList() {
		String[] cols = {
				"D.NAME as DEVICE_NAME",
				"M.UNIT_TYPE_NAME", "M.UNIT", 
				"Q.NAME_RES as QUANTITY_NAME_RES", "Q.ICON_RES",
				"E.ID", "Q.ID", "E.NAME as SENT_NAME"
		};


		String[] args = { Long.toString( modelId ) };
		Cursor cursor = db.query( 
				"MODEL_EQUIP as E " +
						" inner join DEVICE as D on D.ID=E.DEVICE_ID " +
						" inner join MEAS_DATA_TYPE as M on M.ID=E.MEAS_DATA_TYPE_ID " +
						" inner join QUANTITY as Q on Q.ID=M.QUANTITY_ID " 
						, cols, "E.MODEL_ID=?", args, null, null, null);

		// The query and the blank first row are the same as in refreshList; only the unit filter
		// below differs.
		cmpItems.clear();
		cmpItems.add( new Row( "", "", 0, "", 0, ""));

		int resId;
		while ( cursor.moveToNext()) {

			if( !CommonCode.hasAbility( db, cursor.getInt( 6), "TRIGGER") ) continue;	// only trigger capable sensors

			String keyName = cursor.getString( 4);
			int iconRid = getResources().getIdentifier( keyName, "drawable", getPackageName());

			resId = getResources().getIdentifier( "dt_"+cursor.getString( 1), "string", getPackageName());

			String quantityName;
			if( resId > 0 ) {
				quantityName = getResources().getString( resId);
			} else {
				quantityName = "";
			}

			CommonCode.loadAttributes( db, attributes, cursor.getInt( 5));

			String unitName = ( attributes.get(DBHelper.ATTRIBUTE_UNIT, null) != null ? attributes.get( DBHelper.ATTRIBUTE_UNIT) : CommonCode.getDataType( db, cursor.getInt( 5), "UNIT", ""));

			// Reads the source spinner's current row on every pass. Position -1 (nothing selected)
			// leaves the source unit empty.
			int itemPos = triggerSensor.getSelectedItemPosition();
			String unitSrcName = "";
			if( itemPos >= 0 ) unitSrcName = items.get( itemPos).getText2();	// get source sensor unit

			Log.d( "alarm", String.format( "srcUnit: %s; unit: %s, name: %s", 
					unitSrcName, unitName, quantityName));

			// Strips the brackets added by refreshList, so "[V]" becomes "V" and both units are
			// compared in raw form. The blank row's empty unit is left as is.
			if( !unitSrcName.equals( "") ) unitSrcName = unitSrcName.substring( 1, unitSrcName.length() - 1);

			// Compatibility is checked on the raw unit strings, before this row's unit gets its
			// own brackets.
			if( !Units.isRelative( unitSrcName, unitName) ) {
				// skip sensors whose unit is not comparable to the source unit
				continue;
			}

			if( !unitName.equals( "") ) unitName = String.format( "[%s]", unitName);



			cmpItems.add( new Row( quantityName, unitName, iconRid, cursor.getString( 0), cursor.getInt( 5), cursor.getString( 7)));

			Log.d( "alarm", String.format( "Quantity: %s, Icon res: %d, name: %s; unit: %s", 
					cursor.getString( 3), resId, quantityName, unitName));
		}
		cursor.close();
		cmpReportAdapter.notifyDataSetChanged();
	}

	/**
	 * Find corresponding item index for give model equip id
	 * @param id - model equip Id
	 * @return item index
	 */
	private int getItemPosition( int id ) {
		for( int i = 0; i < items.size(); i++ ) {
			// An unknown id falls back to 0, the blank row, which saveTrigger rejects as a missing
			// sensor.
			if( items.get( i).getId() == id ) return i;
		}
		return 0;		
	}

	/**
	 * Find corresponding index in the compare list for given model equip id
	 * @param id - model equip Id
	 * @return item index
	 */
	private int getCmpItemPosition( int id ) {
		for( int i = 0; i < cmpItems.size(); i++ ) {
			// Searches cmpItems as last filtered, so an id removed by the unit filter falls back
			// to the blank row.
			if( cmpItems.get( i).getId() == id ) return i;
		}
		return 0;
	}


	/**
	 * Find existing trigger from database and fill user interface
	 * controls.
	 * 
	 * @param triggerId trigger record id
	 */
	private void setupTrigger( long triggerId ) {
		String[] cols = {
				"SRC_MODEL_EQUIP_ID as TRIGGER_SENSOR", 
				"CMP_MODEL_EQUIP_ID as TRIGGER_SENSOR_CMP", 
				"OPERATOR as TRIGGER_OPERATOR", 
				"VALUE as TRIGGER_VALUE", 
				"TYPE as TRIGGER_TYPE",
				"ID as TRIGGER_ID"
		};

		String[] args = { Long.toString( triggerId) };

		// Looks the trigger up by ID. If no row is found, the controls keep their defaults.
		Cursor cursor = db.query( "TRIGGER", cols, "ID=?", args, null, null, null);
		if ( cursor.moveToNext()) {

			// The source must be selected and the comparison list rebuilt before the stored
			// comparison id is looked up, because getCmpItemPosition searches cmpItems as filtered
			// for that source.
			triggerSensor.setSelection( getItemPosition( cursor.getInt( 0)));

			refreshCmpList();

			// Operators "=", ">", "mod", "change>" and "change<" map to comparison1 through
			// comparison5; any other stored text checks comparison0.
			if( cursor.getString( 2).equals( "=")) {
				triggerCompare.check( R.id.comparison1);
			} else if( cursor.getString( 2).equals( ">")) { 
				triggerCompare.check( R.id.comparison2);
			} else if( cursor.getString( 2).equals( "mod")) { 
				triggerCompare.check( R.id.comparison3);
			} else if( cursor.getString( 2).equals( "change>")) { 
				triggerCompare.check( R.id.comparison4);
			} else if( cursor.getString( 2).equals( "change<")) { 
				triggerCompare.check( R.id.comparison5);
			} else {
				triggerCompare.check( R.id.comparison0);
			}


			// TYPE "sensor" means comparing with another sensor; any other value is treated as a
			// literal number typed into triggerValue.
			if( cursor.getString( 4).equals( "sensor")) {
				triggerValueTypeSensor.setChecked( true);
				triggerValueTypeValue.setChecked( false);

				triggerSensorCmp.setSelection( getCmpItemPosition( cursor.getInt( 1)));

				triggerSensorCmp.setEnabled( true);
				triggerValue.setEnabled( false);

			} else {
				triggerValueTypeSensor.setChecked( false);
				triggerValueTypeValue.setChecked( true);

				triggerValue.setText( cursor.getString( 3));

				triggerSensorCmp.setEnabled( false);
				triggerValue.setEnabled( true);
			}
		}
		cursor.close();
	}

	/**
	 * Event called when "value" radio button is clicked.
	 * @param view Clicked view (not used)
	 */
	public void btnTriggerTypeValueOnClick(View view) {
		triggerValueTypeSensor.setChecked( false);
		triggerSensorCmp.setEnabled( false);

		// Remembers the comparison position, then resets it to the blank row so that a save in
		// value mode stores comparison id 0.
		oldUsedItem = triggerSensorCmp.getSelectedItemPosition();
		triggerSensorCmp.setSelection( 0);

		triggerValue.setEnabled( true);
		triggerValue.setText( oldUsedValue);
	}

	/**
	 * Event called when "sensor" radio button is clicked
	 * @param view Clicked view (not used).
	 */
	public void btnTriggerTypeSensorOnClick(View view) {
		triggerValueTypeValue.setChecked( false);
		triggerSensorCmp.setEnabled( true);
		triggerValue.setEnabled( false);

		// Stashes the typed value and clears the field. A save in sensor mode then converts the
		// empty text to 0.0 for VALUE.
		oldUsedValue = triggerValue.getText().toString();
		triggerValue.setText( "");
		triggerSensorCmp.setSelection( oldUsedItem);
	}

	/**
	 * Error safe float convert.
	 * @param value Text representation of float
	 * @return Float value or 0.0 if conversion fail.
	 */
	public float convertToFloat( String value ) {
		float retval = 0.0f; 

		try {
			// Float.valueOf accepts forms such as "1.5" or "2e3". Empty text, "abc" or null
			// throws, and the catch leaves 0.0.
			retval = Float.valueOf( value);
		} catch( Exception ex ) {}

		return retval;
	}

	/**
	 * Save user settings for given trigger defintion. This function
	 * will call finish when succesfully done. (Same action as
	 * button press.)
	 * 
	 * @param view Clicked view (not used, null when called from menu).
	 */
	public void saveTrigger( View view ) {
		// Spinner positions index items and cmpItems directly, because each adapter is built on
		// its own list.
		int srcId = items.get( triggerSensor.getSelectedItemPosition()).getId();
		int cmpId = cmpItems.get( triggerSensorCmp.getSelectedItemPosition()).getId();
		int cmpType = ( triggerValueTypeValue.isChecked() ? 0 : 1);

		Log.d( TAG, String.format( "Save trigger Id: %d; CmpId: %d; Type: %d", srcId, cmpId, cmpType));

		int errResId = 0;
		// The blank row is built with id 0, so srcId 0 means no source sensor. In sensor mode a
		// blank comparison is also rejected, and that message wins when both errors apply.
		if( srcId == 0 ) {
			errResId = R.string.error_sensor;
		}
		if( cmpType == 1 && cmpId == 0 ) {
			errResId = R.string.error_cmp_sensor;
		}

		if( errResId != 0 ) {
			Dialog dlg = new AlertDialog
					.Builder(this).setTitle( R.string.error)
					.setMessage( errResId)
					.setOnCancelListener(new OnCancelListener() {

						public void onCancel( DialogInterface dialog) {
						}
					}).create();

			dlg.setCanceledOnTouchOutside( true);
			dlg.show();
		} else {
			ContentValues cv = new ContentValues();

			cv.put( "SRC_MODEL_EQUIP_ID", srcId);
			cv.put( "CMP_MODEL_EQUIP_ID", cmpId);
			// The checked button's index among the group's children selects the operator, so the
			// child order in the layout must match AlarmDefActivity.OPERATORS. cmpType 0 or 1
			// likewise indexes COMP_TYPE.
			cv.put( "OPERATOR", AlarmDefActivity.OPERATORS[triggerCompare.indexOfChild( 
					findViewById( triggerCompare.getCheckedRadioButtonId()))]);
			cv.put( "TYPE", AlarmDefActivity.COMP_TYPE[cmpType]);
			// VALUE is written even in sensor mode, where the cleared field gives 0.0.
			cv.put( "VALUE", convertToFloat( triggerValue.getText().toString()));

			String[] args = { Long.toString( triggerId) };		

			// insert returns the new row id. It replaces 0, so the result intent carries the real
			// id and a second save updates the row instead of inserting again.
			if ( triggerId == 0 ) {
				triggerId = db.insert( "TRIGGER", null, cv);
			} else {
				db.update( "TRIGGER", cv, "ID=?", args);
			}

			// The launching intent is reused as the result, so its extras, such as alarm_id, go
			// back along with the trigger fields; trigger_id is overwritten with the current id.
			Intent intent = getIntent();
			intent.putExtra( "trigger_sensor", srcId);
			intent.putExtra( "trigger_sensor_cmp", cmpId);
			intent.putExtra( "trigger_operator", triggerCompare.indexOfChild( 
					findViewById( triggerCompare.getCheckedRadioButtonId())));
			intent.putExtra( "trigger_cmp_type", cmpType);
			intent.putExtra( "trigger_value", convertToFloat( triggerValue.getText().toString()));
			intent.putExtra( "trigger_id", triggerId);

			setResult( RESULT_OK, intent);
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu( Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.alarm_trigger_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item) {
		switch ( item.getItemId()) {
		case R.id.save:
			saveTrigger( null);
			return true;

		case android.R.id.home:
			// This ID represents the Home or Up button.
			onBackPressed();

		default:
			return super.onOptionsItemSelected( item);		// Do not prevent chaining, but it is called
			// after our function.
		}
	}
}
