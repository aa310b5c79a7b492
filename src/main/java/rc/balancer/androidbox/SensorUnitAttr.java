/*
 * Edits the display settings of one sensor's equipment entry: graph colour, displayed unit, y-axis
 * mode and limits, value type and a report-tenths flag. onCreate reads model_id, equip_id, unit
 * and sensor from the intent extras and loads the attributes already stored for equipId. Any
 * attribute not yet stored falls back to a default, read from the database for colour, unit, value
 * type and limits. Widget listeners write user changes back into the same fields. saveAttributes
 * reads the min/max text, inserts or updates one MODEL_EQUIP_ATTRIBUTE row per attribute, returns
 * RESULT_OK and finishes; either the save button or the save menu item triggers it.
 */
package rc.balancer.androidbox;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

// this activity set sensor specific attributes:
// 1. sensor color
// 2. current unit and sensor unit conversion dictionary
//
public class SensorUnitAttr extends Activity implements View.OnClickListener {

	private static final String TAG="SensorUnitAttr";
	/**
	 * Stored attribute values keyed by DBHelper attribute id, filled once in onCreate for equipId.
	 */
	private final SparseArray<String> attributes=new SparseArray<String>();
	private SQLiteDatabase db;
	private String currentUnit;
	/**
	 * Unit received from the caller, used to build the list of unit choices.
	 */
	private String sensorUnit;
	private String sensor;
	private int currentColor;
	private int modelId;
	private int equipId;
	/**
	 * Holds one of the four DBHelper Y_AXIS_TYPE constants and is kept in step with the axisType
	 * radio group.
	 */
	private int yAxisType;
	private int yAxisMin;
	private int yAxisMax;
	private int valueType;
	private EditText axisMin;
	private EditText axisMax;
	private TextView min;
	private TextView max;
	private RadioGroup axisType;
	private RadioGroup valType;
	private boolean reportTenths;
	private Button colorBtn;
	private Button saveBtn;
	private Spinner unit;
	private CheckBox report;
	/**
	 * The spinner adapter wraps this same list, so saveAttributes can look up the chosen unit by
	 * the spinner's selected position.
	 */
	private ArrayList<String> list=new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// The launching intent is expected to carry these extras; each missing key gives 0 or
		// null.
		Bundle b=this.getIntent().getExtras();
		modelId=b.getInt("model_id");
		equipId=b.getInt("equip_id");
		sensorUnit=b.getString("unit");
		sensor=b.getString("sensor");
		
		setTitle(String.format("%s %s", this.getResources().getString(R.string.trigger_sensor), sensor));
		
		Log.d("attr", String.format("start - model id: %d, equip id: %d, sensorUnit: %s", modelId, equipId, sensorUnit));
		
		super.setContentView(R.layout.sensor_unit_attr);
		
		// Opened writable because saveAttribute inserts and updates through the same handle.
		db=(new DBHelper(this)).getWritableDatabase();
		colorBtn=(Button)findViewById(R.id.color);
		unit=(Spinner)findViewById(R.id.unit);
		saveBtn=(Button)findViewById(R.id.save);
		axisType=(RadioGroup)findViewById(R.id.y_axis_type);
		axisMin=(EditText)findViewById(R.id.y_axis_min);
		axisMax=(EditText)findViewById(R.id.y_axis_max);
		min=(TextView)findViewById(R.id.min);
		max=(TextView)findViewById(R.id.max);
		valType=(RadioGroup)findViewById(R.id.ar_group);
		report=(CheckBox)findViewById(R.id.report_tenths);
		
		saveBtn.setOnClickListener(this);
		
		// Must run before the blocks below, which each prefer a stored value over the default.
		CommonCode.loadAttributes(db, attributes, equipId);
		
		// Colour falls back to the data type's DEFAULT_COLOR, passing Color.RED as the last
		// argument.
		if(attributes.get(DBHelper.ATTRIBUTE_COLOR)!=null)
			currentColor=Integer.parseInt(attributes.get(DBHelper.ATTRIBUTE_COLOR));
		else
			currentColor=CommonCode.getDataTypeInt(db, equipId, "DEFAULT_COLOR", Color.RED);
		
		if(attributes.get(DBHelper.ATTRIBUTE_UNIT)!=null)
			currentUnit=attributes.get(DBHelper.ATTRIBUTE_UNIT);
		else
			currentUnit=CommonCode.getDataType(db, equipId, "UNIT", "");
		
		// With no stored axis type the smart axis is used.
		if(attributes.get(DBHelper.ATTRIBUTE_Y_AXIS_TYPE)!=null)
			yAxisType=Integer.parseInt(attributes.get(DBHelper.ATTRIBUTE_Y_AXIS_TYPE));
		else
			yAxisType=DBHelper.Y_AXIS_TYPE_SMART;
		
		// Value type and both limits fall back to quantity attributes of the equipment's data
		// type; getDataTypeAttrInt gives 0 when none is found.
		if(attributes.get(DBHelper.ATTRIBUTE_VALUE_TYPE)!=null)
			valueType=Integer.parseInt(attributes.get(DBHelper.ATTRIBUTE_VALUE_TYPE));
		else
			valueType=getDataTypeAttrInt(DBHelper.QUANTITY_ATTRIBUTE_VALUE_TYPE);
		
		if(attributes.get(DBHelper.ATTRIBUTE_Y_AXIS_MIN)!=null)
			yAxisMin=Integer.parseInt(attributes.get(DBHelper.ATTRIBUTE_Y_AXIS_MIN));
		else
			yAxisMin=getDataTypeAttrInt(DBHelper.QUANTITY_ATTRIBUTE_Y_AXIS_MIN);
		
		if(attributes.get(DBHelper.ATTRIBUTE_Y_AXIS_MAX)!=null)
			yAxisMax=Integer.parseInt(attributes.get(DBHelper.ATTRIBUTE_Y_AXIS_MAX));
		else
			yAxisMax=getDataTypeAttrInt(DBHelper.QUANTITY_ATTRIBUTE_Y_AXIS_MAX);
		
		// Only a stored "1" counts as true; absence defaults to true.
		if(attributes.get(DBHelper.ATTRIBUTE_REPORT_TENTHS)!=null)
			reportTenths=attributes.get(DBHelper.ATTRIBUTE_REPORT_TENTHS).equals("1");
		else
			reportTenths=true;

		Log.d("attr", String.format("attribute current unit: %s - %s", currentUnit, attributes.get(DBHelper.ATTRIBUTE_REPORT_TENTHS)));
		
		// Checked before the listener is attached, so this initial selection does not pass through
		// it; an unknown stored type leaves no button checked.
		switch(yAxisType) {
			case DBHelper.Y_AXIS_TYPE_SMART: axisType.check(R.id.radio0); break;
			case DBHelper.Y_AXIS_TYPE_AUTO: axisType.check(R.id.radio1); break;
			case DBHelper.Y_AXIS_TYPE_PREDEFINED: axisType.check(R.id.radio2); break;
			case DBHelper.Y_AXIS_TYPE_USER_DEF: axisType.check(R.id.radio3); break;
		}

		// Keeps yAxisType in step with the user's choice and updates the min/max fields at once.
		axisType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch(checkedId) {
					case R.id.radio0: yAxisType=DBHelper.Y_AXIS_TYPE_SMART; break;
					case R.id.radio1: yAxisType=DBHelper.Y_AXIS_TYPE_AUTO; break;
					case R.id.radio2: yAxisType=DBHelper.Y_AXIS_TYPE_PREDEFINED; break;
					case R.id.radio3: yAxisType=DBHelper.Y_AXIS_TYPE_USER_DEF; break;
				}
				
				// Min and max can be edited only for a user axis; for smart and auto they are
				// hidden, and for predefined they stay visible but disabled.
				enableMinMax(yAxisType==DBHelper.Y_AXIS_TYPE_USER_DEF);
				hideMinMax(yAxisType==DBHelper.Y_AXIS_TYPE_AUTO || yAxisType==DBHelper.Y_AXIS_TYPE_SMART);
			}
		});

		// Same pattern as the axis group: preselect from the loaded value, then track changes in
		// valueType.
		switch(valueType) {
			case DBHelper.VALUE_TYPE_ABSOLUTE: valType.check(R.id.ar0); break;
			case DBHelper.VALUE_TYPE_RELATIVE_ZERO_START: valType.check(R.id.ar1); break;
			case DBHelper.VALUE_TYPE_RELATIVE_ZERO_MIN: valType.check(R.id.ar2); break;
		}
		
		valType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch(checkedId) {
					case R.id.ar0: valueType=DBHelper.VALUE_TYPE_ABSOLUTE; break;
					case R.id.ar1: valueType=DBHelper.VALUE_TYPE_RELATIVE_ZERO_START; break;
					case R.id.ar2: valueType=DBHelper.VALUE_TYPE_RELATIVE_ZERO_MIN; break;
				}
			}
		});

		
		
		// The limits are only read back from these text fields at save time.
		axisMin.setText(Integer.toString(yAxisMin));
		axisMax.setText(Integer.toString(yAxisMax));
		colorBtn.setBackgroundColor(currentColor);
		colorBtn.setOnClickListener(colorBtnOnClickListener);
		report.setChecked(reportTenths);
		
		// Same rules as the listener, applied once for the loaded type; a loaded predefined axis,
		// for example, shows its limits disabled.
		enableMinMax(yAxisType==DBHelper.Y_AXIS_TYPE_USER_DEF);

		hideMinMax(yAxisType==DBHelper.Y_AXIS_TYPE_AUTO || yAxisType==DBHelper.Y_AXIS_TYPE_SMART);

		// Fills list with the unit choices for sensorUnit; the returned position becomes the
		// initial spinner selection.
		int unitPos=Units.getRelatives(sensorUnit, list);
		
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
		unit.setAdapter(adapter);
		unit.setSelection(unitPos);
		
		// Keeps the soft keyboard closed when the screen opens, even though the limit fields are
		// editable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// From Honeycomb on, the inline save button is hidden; the action bar's save item and up
		// navigation replace it.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			
			if(saveBtn!=null) saveBtn.setVisibility(View.GONE);
			ActionBar ab=getActionBar();
			if(ab!=null) ab.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Registered only on saveBtn.
	 */
	public void onClick(View v) {

		saveAttributes();
	}
	
	private void enableMinMax(boolean enable) {
		
		min.setEnabled(enable);
		max.setEnabled(enable);
		axisMin.setEnabled(enable);
		axisMax.setEnabled(enable);
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the layout space, so the rows below do not shift when the
	 * axis type changes.
	 */
	private void hideMinMax(boolean hide) {
		
		min.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		max.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		axisMin.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		axisMax.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
	}
	
	/**
	 * Follows equipment, measurement data type, quantity, quantity attribute and attribute,
	 * returning the first matching VALUE, or an empty string if none matches.
	 */
	private String getDataTypeAttr(int attribute) {
		
		String[] col={"VALUE"};
		String[] arg={Long.toString(equipId), Integer.toString(attribute)};
		
		String sql="MODEL_EQUIP as e";
		sql+=" inner join MEAS_DATA_TYPE as dt on dt.ID=e.MEAS_DATA_TYPE_ID";
		sql+=" inner join QUANTITY as q on q.ID=dt.QUANTITY_ID";
		sql+=" inner join QUANTITY_ATTRIBUTE as qa on qa.QUANTITY_ID=q.ID";
		sql+=" inner join ATTRIBUTE as a on a.ID=qa.ATTRIBUTE_ID ";
		
		Cursor cursor=db.query(sql, col, "e.ID=? and a.ATTRIBUTE=?", arg, null, null, null);

		String res="";
		if(cursor.moveToNext()) res=cursor.getString(0);
		cursor.close();

		return res;
	}
	
	/**
	 * An empty or non-numeric value gives 0; for example "" throws NumberFormatException and 0 is
	 * returned.
	 */
	private int getDataTypeAttrInt(int attribute) {
		
		String ret=getDataTypeAttr(attribute);
		int i=0;
		try {
			i=Integer.parseInt(ret);
		} catch(NumberFormatException e) {
		}
		return i;
	}
	
	/**
	 * The query only tests whether a row exists for this equipment and attribute: none means
	 * insert, otherwise update.
	 */
	private void saveAttribute(int attribute, String value) {

		String[] col={"MODEL_EQUIP_ID", "ATTRIBUTE"};
		// Used both for the existence query and for the update's where clause.
		String[] arg={Long.toString(equipId), Long.toString(attribute)};
		Cursor cursor=db.query("MODEL_EQUIP_ATTRIBUTE", col, "MODEL_EQUIP_ID=? and ATTRIBUTE=? ", arg, null, null, null);
		
		ContentValues cv=new ContentValues();
		cv.put("MODEL_EQUIP_ID", equipId);
		cv.put("ATTRIBUTE", attribute);
		cv.put("VALUE", value);
		
		Log.d("attr", String.format("save attribute - model equip: %d, attribute: %d, value: %s", equipId, attribute, value));
		
		if(cursor.getCount()==0) db.insert("MODEL_EQUIP_ATTRIBUTE", null, cv);
		else db.update("MODEL_EQUIP_ATTRIBUTE", cv, "MODEL_EQUIP_ID=? and ATTRIBUTE=?", arg);
		
		cursor.close();
		
	}
	
	private void saveAttributes() {
		
		// The typed limits are read here, with the current values passed as the second argument.
		yAxisMin=CommonCode.tryValueOfInteger(axisMin.getText().toString(), yAxisMin);
		yAxisMax=CommonCode.tryValueOfInteger(axisMax.getText().toString(), yAxisMax);
		
		saveAttribute(DBHelper.ATTRIBUTE_COLOR, Integer.toString(currentColor));
		
		// The position is -1 when nothing is selected, for example with an empty list; an empty
		// unit is then stored.
		if(unit.getSelectedItemPosition()>-1)
			saveAttribute(DBHelper.ATTRIBUTE_UNIT, list.get(unit.getSelectedItemPosition()));
		else
			saveAttribute(DBHelper.ATTRIBUTE_UNIT, "");
		
		saveAttribute(DBHelper.ATTRIBUTE_Y_AXIS_TYPE, Integer.toString(yAxisType));
		saveAttribute(DBHelper.ATTRIBUTE_Y_AXIS_MIN, Integer.toString(yAxisMin));
		saveAttribute(DBHelper.ATTRIBUTE_Y_AXIS_MAX, Integer.toString(yAxisMax));
		saveAttribute(DBHelper.ATTRIBUTE_VALUE_TYPE, Integer.toString(valueType));
		// Written as "1" or "0" to match the parse in onCreate.
		saveAttribute(DBHelper.ATTRIBUTE_REPORT_TENTHS, report.isChecked() ? "1" : "0");
		
		Log.d("attr", String.format("before save attribute - report tenths: %b", report.isChecked()));

		// Lets the caller know the attributes changed before the activity closes.
		this.setResult(RESULT_OK);
		
		finish();
	}
	
	/**
	 * Opens a colour picker seeded with currentColor. OK updates the field and button only; the
	 * colour reaches the database only when saveAttributes runs. Cancel changes nothing.
	 */
	public final View.OnClickListener colorBtnOnClickListener=new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
	    	
	        AmbilWarnaDialog dialog = new AmbilWarnaDialog(SensorUnitAttr.this, currentColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {

				@Override
	            public void onOk(AmbilWarnaDialog dialog, int color) {
					
					currentColor=color;
					colorBtn.setBackgroundColor(currentColor);
	            }
	            @Override
	            public void onCancel(AmbilWarnaDialog dialog) {
	            }
	        });

	        dialog.show();
	    }
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sensor_attr_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The save item stores everything and finishes; the home item goes back without saving.
		switch(item.getItemId()) {
			case R.id.save: saveAttributes(); return true;
			case android.R.id.home: this.onBackPressed();
			default: return super.onOptionsItemSelected(item);
		}
	}
}
