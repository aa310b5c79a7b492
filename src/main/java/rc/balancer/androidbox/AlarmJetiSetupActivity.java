/*
 * Lets the user choose which of a model's sensors a Jeti alarm announces, and the text that goes
 * with it. Both are kept in the private "jeti.alarms" preferences. onCreate reads the model and
 * alarm ids from the intent extras and loads any stored text and equipment id. It then fills the
 * spinner through refreshList and selects the stored sensor. btnSaveOnClick is reached from the
 * layout button or the menu's save item. It writes an enabled flag, the text and the selected
 * equipment id under keys built from both ids, then returns RESULT_OK.
 */
package rc.balancer.androidbox;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import rc.balancer.androidbox.ExPictureAdapter.Row;

public class AlarmJetiSetupActivity extends Activity {
	private ExPictureAdapter sensorAdapter;
	/**
	 * Backs sensorAdapter, and spinner positions index it directly; refreshList always puts a
	 * blank row at index 0 so that no sensor can be chosen.
	 */
	private ArrayList<Row> items = new ArrayList<Row>();
	private SharedPreferences pref;

	private SQLiteDatabase db;
	private long modelId, alarmId;

	private Spinner sensor;
	private EditText text;

	/**
	 * Scratch map that CommonCode.loadAttributes refills for each equipment row; only the unit
	 * attribute is read back from it.
	 */
	private SparseArray<String> attributes = new SparseArray<String>();	 

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		modelId = bundle.getInt("model_id");
		alarmId = bundle.getInt("alarm_id");

		setContentView( R.layout.alarm_jeti_setup);

		pref = getSharedPreferences( "jeti.alarms", Context.MODE_PRIVATE);

		// Keys embed both ids, so model 3 and alarm 2 give "jeti_model_3_alarm_2_text". A missing
		// text key yields an empty text, and a missing equip key yields id 0.
		String text = pref.getString( String.format( "jeti_model_%d_alarm_%d_text", modelId, alarmId), "");
		int sensorId = pref.getInt( String.format( "jeti_model_%d_alarm_%d_equip", modelId, alarmId), 0);

		DBHelper dbHelper = new DBHelper( this);
		db = dbHelper.getWritableDatabase();		

		sensorAdapter = new ExPictureAdapter( this, R.layout.list_item_device_jeti_alarm, items, false);

		// The list must be filled before the stored selection is restored, because getItemPosition
		// searches items.
		refreshList();

		sensor = (Spinner) findViewById(R.id.sensor);
		sensor.setAdapter( sensorAdapter);
		// An id of 0 means nothing was stored, so the spinner stays on the blank first row.
		if ( sensorId > 0 ) {
			sensor.setSelection( getItemPosition( sensorId));
		}

		this.text = (EditText) findViewById(R.id.text);
		this.text.setText( text);

		// Show the Up button in the action bar.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			// On Honeycomb and later, the action bar's save item, handled in
			// onOptionsItemSelected, takes the place of the layout button, so the button is
			// hidden.
			Button btn = (Button) findViewById(R.id.save);
			if( btn != null ) btn.setVisibility( View.GONE);

			ActionBar ab = getActionBar();
			if( ab != null ) {
				ab.setDisplayHomeAsUpEnabled( true);
			} 
		}
	}

	/**
	 *  Refresh spinner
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
		items.add( new Row( "", "", 0, 0));

		int resId;
		while ( cursor.moveToNext()) {

			if( !CommonCode.hasAbility( db, cursor.getInt( 6), "SOUND REPORT") ) continue;	// only sound report sensors

			String keyName = cursor.getString( 4);
			// getIdentifier returns 0 when no resource matches, so a missing icon leaves iconRid
			// at 0 and a missing "dt_" string leaves the quantity name empty.
			int iconRid = getResources().getIdentifier( keyName, "drawable", getPackageName());

			resId = getResources().getIdentifier( "dt_"+cursor.getString( 1), "string", getPackageName());

			String quantityName;
			if( resId > 0 ) {
				quantityName = getResources().getString( resId);
			} else {
				quantityName = "";
			}

			CommonCode.loadAttributes( db, attributes, cursor.getInt( 5));

			// A unit attribute on the equipment wins over the data type's unit. A non-empty unit
			// is shown in brackets, so "V" becomes "[V]"; an empty one stays empty.
			String unitName = ( attributes.get(DBHelper.ATTRIBUTE_UNIT, null) != null ? attributes.get( DBHelper.ATTRIBUTE_UNIT) : CommonCode.getDataType( db, cursor.getInt( 5), "UNIT", ""));
			if( !unitName.equals( "") ) unitName = String.format( "[%s]", unitName);

			items.add( new Row(   
					quantityName, 
					String.format( "{%d}", cursor.getInt( 5)), 
					cursor.getString( 0), 
					unitName, 
					iconRid, 
					cursor.getInt( 5), 
					cursor.getString( 7)));

			Log.d( "alarm", String.format( "Quantity: %s, Icon res: %d, name: %s", 
					cursor.getString( 3), resId, quantityName));
		}
		cursor.close();
		sensorAdapter.notifyDataSetChanged();		
	}

	/**
	 * Helper function as replace for indexOf().
	 * @param id model equip id
	 * @return item index, or 0 if not found
	 */
	private int getItemPosition( int id ) {
		for( int i = 0; i < items.size(); i++ ) {
			// Matches on the equipment id held in each row. A stored id whose equipment is no
			// longer listed lands on the blank row at 0.
			if( items.get( i).getId() == id ) return i;
		}
		return 0;		
	}



	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu( Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.alarm_def, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item) {
		switch ( item.getItemId()) {
		case R.id.save:
			btnSaveOnClick( null);
			return true;

		case android.R.id.home:
			// This ID represents the Home or Up button.
			onBackPressed();

		default:
			return super.onOptionsItemSelected( item);		// Do not prevent chaining, but it is called
			// after our function.
		}
	}

	/**
	 * Save alarm data.
	 * @param view clicked view (not used)
	 */
	public void btnSaveOnClick( View view ) {

		pref = getSharedPreferences( "jeti.alarms", Context.MODE_PRIVATE);

		Editor ed = pref.edit();

		ed.putBoolean( String.format( "jeti_model_%d_alarm_%d_enabled", modelId, alarmId), true);
		ed.putString( String.format( "jeti_model_%d_alarm_%d_text", modelId, alarmId), text.getText().toString());
		// The selected spinner position indexes items directly, which holds because the adapter is
		// built on that same list; picking the blank row saves that row's id.
		ed.putInt( String.format( "jeti_model_%d_alarm_%d_equip", modelId, alarmId), items.get( sensor.getSelectedItemPosition()).getId());

		// commit writes synchronously before finish, so the caller sees the new values when it
		// handles the result.
		ed.commit();

		setResult( RESULT_OK, null);

		finish();
	}


}
