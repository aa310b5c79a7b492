/*
 * Lets the user choose, for one model, which piece of model equipment feeds each telemetry slot:
 * three voltages, altitude, longitude, latitude, time, speed and two impulse channels. The choices
 * are stored as rows of the SKY_NAVIGATOR table. onCreate opens the database, fills each slot's
 * option list through refreshList, then reads the model's saved rows to preselect the spinners and
 * tick the checkboxes. btnSaveOnClick replaces all of the model's rows with one row per slot, and
 * it runs on save, before sending, and on the back key. The database, lists, adapters and spinners
 * are static fields, so refreshList depends on modelId and db being set first.
 */
package rc.balancer.androidbox;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.ArrayList;

public class SkyNavigatorSetupActivity extends Activity {
	/**
	 * Request code for the send screen, matched again in onActivityResult.
	 */
	private static final int SEND_DATA = 1;
	private static final String TAG="SkyNavigatorSetupActivity";
	/**
	 * Static and read by refreshList and btnSaveOnClick, so it must be assigned before either of
	 * them runs.
	 */
	private static long modelId;
	private static SQLiteDatabase db;
	private ActionBar actionBar;
	private String modelName;
	private static ExPictureAdapter voltageAdapter;
	/**
	 * Holds the option rows for all three voltage spinners, which share one adapter, so a change
	 * to this list shows up in all three.
	 */
	private static ArrayList<ExPictureAdapter.Row> voltageItems=new ArrayList<ExPictureAdapter.Row>();
	private static Spinner voltage0,voltage1,voltage2;
	private static ArrayList<ExPictureAdapter.Row> latitudeItems=new ArrayList<ExPictureAdapter.Row>();
	private static ExPictureAdapter latitudeAdapter;
	private static Spinner latitude;
	private static ArrayList<ExPictureAdapter.Row> longitudeItems=new ArrayList<ExPictureAdapter.Row>();
	private static ExPictureAdapter longitudeAdapter;
	private static Spinner longitude;
	private static ArrayList<ExPictureAdapter.Row> altitudeItems=new ArrayList<ExPictureAdapter.Row>();
	private static ExPictureAdapter altitudeAdapter;
	private static Spinner altitude;
	private static ArrayList<ExPictureAdapter.Row> timeItems=new ArrayList<ExPictureAdapter.Row>();
	private static ExPictureAdapter timeAdapter;
	private static Spinner time;
	private static ArrayList<ExPictureAdapter.Row> speedItems=new ArrayList<ExPictureAdapter.Row>();
	private static ExPictureAdapter speedAdapter;
	private static Spinner speed;
	/**
	 * Used by both impulse adapters, so each impulse spinner offers the same options.
	 */
	private static ArrayList<ExPictureAdapter.Row> impulsItems=new ArrayList<ExPictureAdapter.Row>();
	private static ExPictureAdapter impulsAAdapter,impulsBAdapter;
	private static Spinner impulsA,impulsB;
	private CheckBox precisionTime,percentageImpulseA,percentageImpulseB;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sky_navigator_setup_fragment);
		Bundle extras=getIntent().getExtras();
		// The extra is read as an int and widened to long; if the extra is missing, getInt returns
		// 0 and no model rows match.
		modelId=extras.getInt("model_id");
		modelName=extras.getString("model_name");
		Log.d(TAG, String.format("modelId: %d modelName: %s", modelId,modelName));

		DBHelper h=new DBHelper(this);
		// The rest of onCreate and every other method use this shared handle, so it must be opened
		// before the first refreshList call.
		db = h.getWritableDatabase();

		Log.d(TAG, String.format("Read voltage qid: %d",DBHelper.qVoltageId));
		voltageAdapter=new ExPictureAdapter(this, R.layout.list_item_device, voltageItems, false);
		// Passing true clears the list and puts the "unassigned" row first, so index 0 always
		// means no sensor.
		refreshList(voltageAdapter,DBHelper.qVoltageId,voltageItems,true);

		Log.d(TAG, String.format("Read altitude qid: %d",DBHelper.qAltitudeId));
		altitudeAdapter=new ExPictureAdapter(this, R.layout.list_item_device, altitudeItems, false);
		refreshList(altitudeAdapter,DBHelper.qAltitudeId,altitudeItems,true);

		Log.d(TAG, String.format("Read latitude qid: %d",DBHelper.qLatitudeId));
		latitudeAdapter=new ExPictureAdapter(this, R.layout.list_item_device, latitudeItems, false);
		refreshList(latitudeAdapter,DBHelper.qLatitudeId,latitudeItems,true);

		Log.d(TAG, String.format("Read longitude qid: %d",DBHelper.qLongitudeId));
		longitudeAdapter=new ExPictureAdapter(this, R.layout.list_item_device, longitudeItems, false);
		refreshList(longitudeAdapter,DBHelper.qLongitudeId,longitudeItems,true);

		Log.d(TAG, String.format("Read time qid: %d",DBHelper.qTimeId));
		timeAdapter=new ExPictureAdapter(this, R.layout.list_item_device, timeItems, false);
		refreshList(timeAdapter,DBHelper.qTimeId,timeItems,true);
		// Passing false appends the hours quantity after the time rows, so one time spinner offers
		// devices of both quantities.
		refreshList(timeAdapter,DBHelper.qHoursId,timeItems,false);

		Log.d(TAG, String.format("Read speed qid: %d",DBHelper.qSpeedId));
		speedAdapter=new ExPictureAdapter(this, R.layout.list_item_device, speedItems, false);
		refreshList(speedAdapter,DBHelper.qSpeedId,speedItems,true);

		Log.d(TAG, String.format("Read impuls qid: %d",DBHelper.qPWMId));
		impulsAAdapter=new ExPictureAdapter(this, R.layout.list_item_device, impulsItems, false);
		impulsBAdapter=new ExPictureAdapter(this, R.layout.list_item_device, impulsItems, false);
		refreshList(impulsAAdapter,DBHelper.qPWMId,impulsItems,true);
		 // refreshList notifies only the adapter it is given, so the second adapter over the same
		 // list is told about the new rows here.
		 impulsBAdapter.notifyDataSetChanged();

		voltage0=(Spinner) findViewById(R.id.voltage0);
		voltage0.setAdapter(voltageAdapter);
		voltage1=(Spinner) findViewById(R.id.voltage1);
		voltage1.setAdapter(voltageAdapter);
		voltage2=(Spinner) findViewById(R.id.voltage2);
		voltage2.setAdapter(voltageAdapter);

		altitude=(Spinner) findViewById(R.id.altitude);
		altitude.setAdapter(altitudeAdapter);

		latitude=(Spinner) findViewById(R.id.latitude);
		latitude.setAdapter(latitudeAdapter);

		longitude=(Spinner) findViewById(R.id.longitude);
		longitude.setAdapter(longitudeAdapter);

		time=(Spinner) findViewById(R.id.time);
		time.setAdapter(timeAdapter);

		speed=(Spinner) findViewById(R.id.speed);
		speed.setAdapter(speedAdapter);

		impulsA=(Spinner) findViewById(R.id.impuls_a);
		impulsA.setAdapter(impulsAAdapter);

		impulsB=(Spinner) findViewById(R.id.impuls_b);
		impulsB.setAdapter(impulsBAdapter);

		precisionTime=(CheckBox)findViewById(R.id.precision_time);
		precisionTime.setChecked(false);

		percentageImpulseA=(CheckBox)findViewById(R.id.percentage_impuls_a);
		percentageImpulseA.setChecked(false);
		percentageImpulseB=(CheckBox)findViewById(R.id.percentage_impuls_b);
		percentageImpulseB.setChecked(false);

		// Column order matters: index 0 is the equipment id, index 1 the slot's data type, index 2
		// the stored position.
		String[] col={"N.MODEL_EQUIP_ID","N.MEAS_DATA_TYPE_ID","N.POSITION"};
		String[] arg={Long.toString(modelId)};
        Cursor cursor =
                db.query("SKY_NAVIGATOR as N inner join MODEL_EQUIP as E on E.ID=N.MODEL_EQUIP_ID", col, "E.MODEL_ID=?", arg, null, null, null);
        while(cursor.moveToNext()){
        	// Each row's data type picks the spinner, and its equipment id is turned into a list
        	// index; an id that is not in the list selects the "unassigned" row.
        	if(cursor.getInt(1)==DBHelper.voltage1Id) voltage0.setSelection(getItemPosition(cursor.getInt(0),voltageItems));
        	if(cursor.getInt(1)==DBHelper.voltage2Id) voltage1.setSelection(getItemPosition(cursor.getInt(0),voltageItems));
        	if(cursor.getInt(1)==DBHelper.voltage3Id) voltage2.setSelection(getItemPosition(cursor.getInt(0),voltageItems));
        	if(cursor.getInt(1)==DBHelper.altitudeId)altitude.setSelection(getItemPosition(cursor.getInt(0),altitudeItems));
        	if(cursor.getInt(1)==DBHelper.latitudeId)latitude.setSelection(getItemPosition(cursor.getInt(0),latitudeItems));
        	if(cursor.getInt(1)==DBHelper.longitudeId)longitude.setSelection(getItemPosition(cursor.getInt(0),longitudeItems));
        	if(cursor.getInt(1)==DBHelper.timeId)time.setSelection(getItemPosition(cursor.getInt(0),timeItems));
        	if(cursor.getInt(1)==DBHelper.speedId)speed.setSelection(getItemPosition(cursor.getInt(0),speedItems));
        	if(cursor.getInt(1)==DBHelper.impulsAId)impulsA.setSelection(getItemPosition(cursor.getInt(0),impulsItems));
        	if(cursor.getInt(1)==DBHelper.impulsBId)impulsB.setSelection(getItemPosition(cursor.getInt(0),impulsItems));
        	// Positions 10-12 mark precise time and percentage impulse variants
        	if(cursor.getInt(2)==10)precisionTime.setChecked(true);
        	if(cursor.getInt(2)==11)percentageImpulseA.setChecked(true);
        	if(cursor.getInt(2)==12)percentageImpulseB.setChecked(true);
        }
        cursor.close();

		// Set up the action bar.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	android.app.ActionBar actionBar =getActionBar();
		    if (actionBar != null) {
		    	// Show the Up button in the action bar.
		    	actionBar.setDisplayHomeAsUpEnabled(true);
		    }
	    }
	}

	/**
	 * Does a linear search for the row whose id matches sensorId and falls back to 0, the
	 * "unassigned" placeholder. For example, with rows of ids [0, 5, 7], sensorId 7 gives 2 and
	 * sensorId 9 gives 0.
	 */
	private int getItemPosition(int sensorId,ArrayList<ExPictureAdapter.Row> items){
		for(int i=0;i<items.size();i++) {
			if (items.get(i).getId() == sensorId) return i;
		}
		return 0;
	}

	/**
	 * Loads the model's equipment whose measured quantity equals quantityId into items, then
	 * refreshes the adapter. With clear false, the rows are added after whatever is already in the
	 * list.
	 */
	protected void refreshList(ExPictureAdapter a,long quantityId,ArrayList<ExPictureAdapter.Row> items,boolean clear){
		// The loop reads these by index: 0 is the device name, 1 the unit type, 3 the quantity
		// name, 4 the icon name, 5 the equipment id, 6 the quantity id and 7 the sent name.
		String[] col={"D.NAME as DEVICE_NAME","M.UNIT_TYPE_NAME","M.UNIT", "Q.NAME_RES as QUANTITY_NAME_RES","Q.ICON_RES","E.ID","Q.ID","E.NAME as SENT_NAME"};
		String[] arg={Long.toString(modelId),Long.toString(quantityId)};
		Cursor cursor =
				db.query("MODEL_EQUIP as E  inner join DEVICE as D on D.ID=E.DEVICE_ID inner join MEAS_DATA_TYPE as M on M.ID=E.MEAS_DATA_TYPE_ID inner join QUANTITY as Q on Q.ID=M.QUANTITY_ID " , col, "E.MODEL_ID=? and Q.ID=?", arg, null, null, null);
		if(clear){
			items.clear();
			items.add(new ExPictureAdapter.Row(getResources().getText(R.string.unassigned).toString(), "", R.drawable.empty,0));
		}
		while(cursor.moveToNext()){
			// The icon is looked up by resource name at run time; if no drawable has that name,
			// getIdentifier returns 0.
			int res=getResources().getIdentifier(cursor.getString(4), "drawable", getPackageName());
			// The label comes from a string resource named "dt_" plus the unit type, and it stays
			// empty when no such string exists.
			int qnameres=getResources().getIdentifier("dt_"+cursor.getString(1), "string", getPackageName());
			String qname = qnameres>0 ? getResources().getString(qnameres):"";
			// Equipment on the RCDroidBox or Phone devices is never offered as a choice.
			if(cursor.getString(0).equals("RCDroidBox") || cursor.getString(0).equals("Phone") ) continue;
			items.add(new ExPictureAdapter.Row(qname, "", res, cursor.getString(0), cursor.getInt(5),cursor.getString(7)));
			Log.d(TAG, String.format("Quantity: %s, Icon res: %d, name: %s, qid: %d, qalt: %d, qlong: %d", cursor.getString(3), qnameres, qname, cursor.getInt(6),DBHelper.qAltitudeId,DBHelper.qLongitudeId));
		}
		cursor.close();
		// The adapter is notified only after the whole list is rebuilt, so the spinner redraws
		// once.
		a.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sky_navigator_setup, menu);
		return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d(TAG, String.format("onActivityResult 1"));
		if(resultCode==RESULT_OK){
			switch (requestCode){
				case SEND_DATA:
					Log.d(TAG, String.format("onActivityResult 2"));
					break;
			}
    	}
	}
	@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
			boolean ret=true;
	        switch (item.getItemId()) {
		        case R.id.action_save:
		        	// Data is saved before finishing, so the current spinner choices are written
		        	// even though the activity closes at once.
		        	btnSaveOnClick(null);
		        	finish();
		            break;

		        case R.id.action_send:
		        	// The current choices are saved first, so the send screen, which gets only the
		        	// model id and name, can read them back from the database.
		        	btnSaveOnClick(null);
		        	Intent skyNav=new Intent(this,SkyNavigatorSetActivity.class);
		        	skyNav.putExtra("model_id", modelId);
		        	skyNav.putExtra("model_name", modelName);
		        	startActivityForResult(skyNav,SEND_DATA);
		            break;
		        // With no break, this case runs on into default, so the superclass also handles
		        // the home item and its result is returned.
		        case android.R.id.home:

		            onBackPressed();
		            
		        default:
		            ret = super.onOptionsItemSelected(item);
	        }
	        return ret;
	    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Saves on the back key before the superclass handles the key, so leaving with back
			// keeps the current choices.
			btnSaveOnClick(null);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Deletes every SKY_NAVIGATOR row that belongs to this model's equipment, then inserts exactly
	 * ten rows, one per slot, in a fixed order. The view argument is unused, so callers pass null.
	 * Each insert reads the selected index of a spinner and takes the id of the row at that index
	 * in its list; a slot left "unassigned" stores the placeholder row's id.
	 */
	public void btnSaveOnClick(View v){
		ContentValues cv=new ContentValues();
		// Removing the old rows first keeps each slot to a single row per model and stops repeated
		// saves from adding duplicates.
		db.execSQL(String.format("delete from SKY_NAVIGATOR where MODEL_EQUIP_ID in (select ID from MODEL_EQUIP where MODEL_ID=%d)", modelId));
		cv.put("MODEL_EQUIP_ID", voltageItems.get(voltage0.getSelectedItemPosition()).getId());
		cv.put("MEAS_DATA_TYPE_ID",DBHelper.voltage1Id);
		// Positions 0 to 9 give each slot its own fixed index; onCreate reads them back to restore
		// the state of the checkboxes.
		cv.put("POSITION", 0);
		db.insert("SKY_NAVIGATOR",null, cv);
		cv.clear();
		cv.put("MODEL_EQUIP_ID",voltageItems.get(voltage1.getSelectedItemPosition()).getId());
		cv.put("MEAS_DATA_TYPE_ID",DBHelper.voltage2Id);
		cv.put("POSITION", 1);
		db.insert("SKY_NAVIGATOR",null, cv);
		cv.clear();
		cv.put("MODEL_EQUIP_ID",voltageItems.get(voltage2.getSelectedItemPosition()).getId());
		cv.put("MEAS_DATA_TYPE_ID",DBHelper.voltage3Id);
		cv.put("POSITION", 2);
		db.insert("SKY_NAVIGATOR",null, cv);
		cv.clear();
		cv.put("MODEL_EQUIP_ID",altitudeItems.get(altitude.getSelectedItemPosition()).getId());
		cv.put("MEAS_DATA_TYPE_ID",DBHelper.altitudeId);
		cv.put("POSITION", 3);
		db.insert("SKY_NAVIGATOR",null, cv);
		cv.clear();
		cv.put("MODEL_EQUIP_ID",longitudeItems.get(longitude.getSelectedItemPosition()).getId());
		cv.put("MEAS_DATA_TYPE_ID",DBHelper.longitudeId);
		cv.put("POSITION", 4);
		db.insert("SKY_NAVIGATOR",null, cv);
		cv.clear();
		cv.put("MODEL_EQUIP_ID",latitudeItems.get(latitude.getSelectedItemPosition()).getId());
		cv.put("MEAS_DATA_TYPE_ID",DBHelper.latitudeId);
		cv.put("POSITION", 5);
		db.insert("SKY_NAVIGATOR",null, cv);
		cv.clear();
		cv.put("MODEL_EQUIP_ID",timeItems.get(time.getSelectedItemPosition()).getId());
		cv.put("MEAS_DATA_TYPE_ID",DBHelper.timeId);
		// When the box is ticked, the time slot is stored at position 10 instead of 6, and
		// onCreate ticks the box again when it sees 10.
		cv.put("POSITION", precisionTime.isChecked()?10:6);
		db.insert("SKY_NAVIGATOR",null, cv);
		cv.clear();
		cv.put("MODEL_EQUIP_ID",speedItems.get(speed.getSelectedItemPosition()).getId());
		cv.put("MEAS_DATA_TYPE_ID",DBHelper.speedId);
		cv.put("POSITION", 7);
		db.insert("SKY_NAVIGATOR",null, cv);
		cv.clear();
		cv.put("MODEL_EQUIP_ID",impulsItems.get(impulsA.getSelectedItemPosition()).getId());
		cv.put("MEAS_DATA_TYPE_ID",DBHelper.impulsAId);
		// Impulse A uses position 11 instead of 8 when its percentage box is ticked.
		cv.put("POSITION", percentageImpulseA.isChecked()?11:8);
		db.insert("SKY_NAVIGATOR",null, cv);
		cv.clear();
		cv.put("MODEL_EQUIP_ID",impulsItems.get(impulsB.getSelectedItemPosition()).getId());
		cv.put("MEAS_DATA_TYPE_ID",DBHelper.impulsBId);
		// Impulse B uses position 12 instead of 9 when its percentage box is ticked.
		cv.put("POSITION", percentageImpulseB.isChecked()?12:9);
		db.insert("SKY_NAVIGATOR",null, cv);
		// The result is set to OK after every save, including the save made on the back key.
		setResult(RESULT_OK,null);
	}
	
}
