/*
 * Edits one alarm or report row of a model. onCreate reads model_id, alarm_id and alarm_type from
 * the intent extras, opens the database and fills the sensor lists through refreshList before
 * setupAlarm runs, because setupAlarm needs those lists to turn stored sensor ids into positions.
 * Trigger and reset conditions are edited in AlarmTriggerDefActivity, started by editTrigger or
 * editReset. onActivityResult copies the returned extras into the trigger or reset fields and
 * redraws the summary in tv1 or tv2. btnSaveOnClick writes the selected sensor, the trigger and
 * reset ids, the type and the auto-reset flag to the ALARM table, then finishes with RESULT_OK.
 */
package rc.balancer.androidbox;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class AlarmDefActivity extends Activity {
    private static final String TAG = "AlarmDefActivity";

    /**
     * onActivityResult indexes this array with the trigger_operator extra, so the order of entries
     * fixes which operator each index means. setupAlarm instead reads the operator text straight
     * from the database.
     */
    public static final String[] OPERATORS = new String[]{"<","=",">","mod","change>","change<"};
    /**
     * setupAlarm maps a stored TYPE of "value" to comparison type 0 and any other text to type 1.
     */
    public static final String[] COMP_TYPE = new String[]{"value","sensor"};

    private long modelId;
    private long alarmId;
    private EditText triggerValue;
    private EditText resetValue;
    private Spinner toReport;
    private Spinner unitToReport;

    /**
     * State of the trigger condition, filled by setupAlarm or onActivityResult and rendered by
     * invalidateTrigger. The matching reset fields play the same role for the reset condition and
     * invalidateReset.
     */
    private float triggerVal;
    private float resetVal;
    private String triggerOperator;
    private String resetOperator;
    private long triggerId;
    private long resetId;
    private int triggerSensorId;
    private int triggerSensorCmpId;
    private int resetSensorId;
    private int resetSensorCmpId;
    /**
     * 0 compares the source sensor with a fixed number (triggerVal or resetVal); 1 compares it
     * with the sensor in the Cmp id. The invalidate methods choose their text format from this
     * value.
     */
    private int triggerValType;
    private int resetValType;

    private ExPictureAdapter toReportAdapter;
    /**
     * items feeds the report spinner. It starts with an empty placeholder row and then holds only
     * sensors with the SOUND REPORT ability. itemsTrigger holds every sensor of the model, has no
     * placeholder, and is used only to look up names for the trigger and reset summaries.
     */
    private ArrayList<ExPictureAdapter.Row> items = new ArrayList<ExPictureAdapter.Row>();
    private ArrayList<ExPictureAdapter.Row> itemsTrigger = new ArrayList<ExPictureAdapter.Row>();
    private String unit;
    private SQLiteDatabase db;
    private int alarmType;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to decide whether a
     * result fills the trigger fields or the reset fields.
     */
    private final int EDIT_TRIGGER=1;
    private final int EDIT_RESET=2;

    private TextView tv1;
    private TextView tv2;
    private CheckBox autoReset;
    private TextView labelReset;
    private Button btnReset;
    /**
     * Filled by CommonCode.loadAttributes for each sensor in refreshList and then read back for
     * the unit attribute.
     */
    private SparseArray<String> attributes = new SparseArray<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // An alarm_id of 0 means a new alarm: setupAlarm is skipped and btnSaveOnClick inserts a
        // row instead of updating one.
        modelId = extras.getInt("model_id");
        alarmId = extras.getInt("alarm_id");
        alarmType = extras.getInt("alarm_type");
        setContentView(R.layout.alarm_def);

        if (alarmType == 0) setTitle(R.string.title_activity_alarm_def);
        else setTitle(R.string.title_activity_report_def);

        DBHelper dbh = new DBHelper(this);
        db = dbh.getWritableDatabase();

        // make adapter
        toReportAdapter = new ExPictureAdapter(this, R.layout.list_item_device, items, false);
        // The lists must be filled before setupAlarm runs, because setupAlarm and the invalidate
        // methods turn sensor ids into list positions.
        refreshList();

        // list of sensors to report
        toReport = (Spinner) findViewById(R.id.sensorToReport);
        toReport.setAdapter(toReportAdapter);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        autoReset = (CheckBox) findViewById(R.id.triggerAutoReset);
        btnReset = (Button) findViewById(R.id.btnTriggerReset);
        // Checking auto reset disables the reset label, the reset summary and the reset button;
        // unchecking enables them again.
        if (autoReset != null) {
            autoReset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (labelReset != null) labelReset.setEnabled(!autoReset.isChecked());
                    if (tv2 != null) tv2.setEnabled(!autoReset.isChecked());
                    if (btnReset != null) btnReset.setEnabled(!autoReset.isChecked() ? true : false);
                }
            });
        }

        // Runs after the checkbox listener is attached, so when setupAlarm changes the checkbox to
        // the stored AUTO_RESET value, the reset controls follow.
        if (alarmId != 0) setupAlarm(alarmId);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Actionbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Button save = (Button) findViewById(R.id.save);
            if (save != null) save.setVisibility(View.GONE);
            ActionBar ab = getActionBar();
            if (ab != null) ab.setDisplayHomeAsUpEnabled(true);
        }

        toReport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                changeSensor();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    protected void changeSensor() {
    }

    protected void refreshList() {
        String[] col = {"D.NAME as DEVICE_NAME",
                "M.UNIT_TYPE_NAME",
                "M.UNIT",
                "Q.NAME_RES as QUANTITY_NAME_RES",
                "Q.ICON_RES",
                "E.ID",
                "Q.ID",
                "E.NAME as SENT_NAME"
        };
        String where = "E.MODEL_ID=?";
        String[] params = new String[]{Long.toString(modelId)};
        // Joins each equipment row of the model with its device, data type and quantity. Column
        // indexes used below follow the col array; for example, 5 is E.ID and 6 is Q.ID.
        Cursor c = db.query("MODEL_EQUIP as E " +
                        " inner join DEVICE as D on D.ID=E.DEVICE_ID" +
                        " inner join MEAS_DATA_TYPE as M on M.ID=E.MEAS_DATA_TYPE_ID" +
                        " inner join QUANTITY as Q on Q.ID=M.QUANTITY_ID " +
                        "", col, where, params, null, null, null);

        items.clear();

        // Placeholder at position 0 with id 0. getItemPosition falls back to it when a stored
        // sensor id is not in the list.
        items.add(new ExPictureAdapter.Row("","", 0,0));
        while (c.moveToNext()) {
            // Icon and quantity name are looked up by resource name at runtime: the icon from
            // Q.ICON_RES, and the name from "dt_" plus M.UNIT_TYPE_NAME. A missing string resource
            // gives id 0 and an empty name.
            int icon_id = this.getResources().getIdentifier(c.getString(4), "drawable", this.getPackageName());
            int name_id = this.getResources().getIdentifier("dt_" + c.getString(1), "string", this.getPackageName());
            String quantity_name;
            if (name_id > 0) quantity_name = this.getResources().getString(name_id);
            else quantity_name = "";

            CommonCode.loadAttributes(db,attributes,c.getInt(5));
            String unit;
            // A unit attribute on the equipment overrides the data type's UNIT. A non-empty unit
            // is then wrapped in brackets, so V becomes [V].
            if (attributes.get(DBHelper.ATTRIBUTE_UNIT)!=null) unit=attributes.get(DBHelper.ATTRIBUTE_UNIT);
            else unit = CommonCode.getDataType(db,c.getInt(5),"UNIT","");

            if (!unit.equals("")) unit = String.format("[%s]", unit);

            // Only sensors whose quantity has the SOUND REPORT ability can be reported, but every
            // sensor is added to itemsTrigger for the condition summaries.
            if (CommonCode.hasAbility(db,c.getInt(6), "SOUND REPORT"))
            {
                items.add(new ExPictureAdapter.Row(quantity_name, unit, icon_id, c.getString(0),c.getInt(5),c.getString(7)));
                Log.d("alarm", String.format("Quantity: %s, Icon res: %d, name: %s", c.getString(3), name_id, quantity_name));
            }
            itemsTrigger.add(new ExPictureAdapter.Row(quantity_name, unit, icon_id, c.getString(0),c.getInt(5),c.getString(7)));
        }
        c.close();
        toReportAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.alarm_def, menu);
        return true;
    }

    // handle click event on (ActionBar#SaveButton)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;
        switch (item.getItemId()) {
        case android.R.id.home:
                onBackPressed();
        default:
            retValue = super.onOptionsItemSelected(item);
            break;
        // Reuses the button handler with a null view; btnSaveOnClick never reads its parameter.
        case R.id.save:
            btnSaveOnClick(null);
            retValue = true;
            break;
        }
        return retValue;
    }

    /**
     * Linear search for a sensor id in the report list. It returns 0, the placeholder row, when
     * the id is not found.
     */
    private int getItemPosition(int sensorId) {
        for (int i=0;i<items.size();i++)
            if (items.get(i).getId() == sensorId) return i;
        return 0;
    }

    /**
     * Same search over itemsTrigger. Here the fallback 0 is the first real sensor, not a
     * placeholder.
     */
    private int getTriggerItemPosition(int sensorId) {
        for (int i=0;i<itemsTrigger.size();i++)
            if (itemsTrigger.get(i).getId() == sensorId) return i;
        return 0;
    }

    private void setupAlarm(long alarmId) {
        String[] col = new String[] {"A.MODEL_EQUIP_ID as SENSOR_TO_REPORT",
                "A.TYPE",
                "T.SRC_MODEL_EQUIP_ID as TRIGGER_SENSOR",
                "T.CMP_MODEL_EQUIP_ID as TRIGGER_SENSOR_CMP",
                "T.OPERATOR as TRIGGER_OPERATOR",
                "T.VALUE as TRIGGER_VALUE",
                "T.TYPE as TRIGGER_TYPE",
                "R.SRC_MODEL_EQUIP_ID as RESET_SENSOR",
                "R.CMP_MODEL_EQUIP_ID as RESET_SENSOR_CMP",
                "R.OPERATOR as RESET_OPERATOR",
                "R.VALUE as RESET_VALUE",
                "R.TYPE as RESET_TYPE",
                "T.ID as TRIGGER_ID",
                "R.ID as RESET_ID",
                "A.AUTO_RESET",
        };
        String where = "A.ID=?";
        String[] args = new String[] { Long.toString(alarmId) };

        // Left joins keep the alarm row even when it has no trigger or reset. The missing columns
        // then read as 0 from getInt, and the sensor-id checks below skip them.
        String tables = "ALARM as A " +
                " left join TRIGGER as T on T.ID=A.TRIGGER_ID" +
                " left join TRIGGER as R on R.ID=A.RESET_ID ";

        Cursor c = db.query(tables, col, where, args, null, null, null);
        if (c.moveToNext()) {
            triggerId = c.getInt(12);
            resetId = c.getInt(13);
            Log.d("alarm", String.format("trigger: %d reset: %d, operator: %s, reser operator: %s", triggerId, resetId, c.getString(4), c.getString(8)));
            // Selects the stored report sensor before changeSensor runs, so changeSensor sees this
            // alarm's sensor.
            toReport.setSelection(getItemPosition(c.getInt(0)));
            changeSensor();
            alarmType = c.getInt(1);
            autoReset.setChecked(c.getInt(14)==1);

            triggerSensorId = c.getInt(2);
            if (triggerSensorId>0) {
                triggerSensorCmpId = c.getInt(3);
                triggerOperator = c.getString(4);
                triggerVal = c.getFloat(5);
                // Only reached when a trigger sensor exists, so the TYPE column is expected to
                // hold text here.
                triggerValType = (c.getString(6).equals("value")? 0:1);
            }
            // Runs even without a trigger; in that case triggerId is 0 and tv1 shows the default
            // description.
            invalidateTrigger();

            resetSensorId = c.getInt(7);
            if (resetSensorId>0) {
                resetSensorCmpId = c.getInt(8);
                resetOperator = c.getString(9);
                resetVal = c.getFloat(10);
                resetValType = (c.getString(11).equals("value")? 0:1);
            }
            invalidateReset();
        }
        c.close();
    }

    /**
     * Parses a decimal string and returns 0 on null or unparsable input instead of throwing.
     */
    public float convertToFloat(String nr) {
        float val = 0.0f;
        try { val = Float.valueOf(nr); } catch (Exception e) {}
        return val;
    }

    public void btnSaveOnClick(View v) {
        ContentValues cv = new ContentValues();
        String[] aargs= new String[] { Long.toString(alarmId) };

        // Position 0 is the placeholder, so saving with no sensor chosen stores MODEL_EQUIP_ID 0.
        cv.put("MODEL_EQUIP_ID", items.get(toReport.getSelectedItemPosition()).getId());
        cv.put("TRIGGER_ID", triggerId);
        cv.put("RESET_ID", resetId);
        cv.put("TYPE", alarmType);
        cv.put("AUTO_RESET", (autoReset.isChecked() ? 1 : 0));
        cv.put("ENABLED", true);

        if (alarmId == 0) resetId = db.insert("ALARM", null, cv);
        else db.update("ALARM", cv, "ID=?", aargs);

        setResult(RESULT_OK, null);
        finish();
    }

    /**
     * Writes the trigger summary into tv1. With no trigger it shows the default text; otherwise it
     * shows the source row's getText1 and getText5, the operator, and then either the value with
     * two decimals (operator < and value 3.5 end in "< 3.50") or the comparison sensor's texts.
     * Ids not found fall back to row 0.
     */
    private void invalidateTrigger() {
        int src = getTriggerItemPosition(triggerSensorId);
        int src_cmp = getTriggerItemPosition(triggerSensorCmpId);
        if (triggerId == 0) tv1.setText(R.string.trigger_desc);
        else
        if (triggerValType == 0)
            tv1.setText(String.format("%s(%s) %s %.2f",itemsTrigger.get(src).getText1(),itemsTrigger.get(src).getText5(),triggerOperator, triggerVal));
        else
            tv1.setText(String.format("%s(%s) %s %s(%s)",itemsTrigger.get(src).getText1(),itemsTrigger.get(src).getText5(),triggerOperator,itemsTrigger.get(src_cmp).getText1(),itemsTrigger.get(src_cmp).getText5()));
    }

    /**
     * Same rendering for the reset condition into tv2; a resetId of 0 shows the default reset
     * text.
     */
    private void invalidateReset() {
        int src = getTriggerItemPosition(resetSensorId);
        int src_cmp = getTriggerItemPosition(resetSensorCmpId);
        if (resetId == 0) tv2.setText(R.string.reset_desc);
        else
        if (resetValType == 0)
            tv2.setText(String.format("%s(%s) %s %.2f",itemsTrigger.get(src).getText1(),itemsTrigger.get(src).getText5(),resetOperator, resetVal));
        else
            tv2.setText(String.format("%s(%s) %s %s(%s)",itemsTrigger.get(src).getText1(),itemsTrigger.get(src).getText5(),resetOperator,itemsTrigger.get(src_cmp).getText1(),itemsTrigger.get(src_cmp).getText5()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK leave the fields unchanged. Both cases read the same extra
        // keys because one editor activity serves both conditions; the operator index picks an
        // OPERATORS entry, so 1 gives "=".
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case EDIT_TRIGGER:
                    triggerSensorId = data.getIntExtra("trigger_sensor", 0);
                    triggerSensorCmpId = data.getIntExtra("trigger_sensor_cmp", 0);
                    triggerOperator = OPERATORS[data.getIntExtra("trigger_operator", 0)];
                    triggerValType = data.getIntExtra("trigger_cmp_type", 0);
                    triggerVal = data.getFloatExtra("trigger_value", 0);
                    triggerId = data.getLongExtra("trigger_id", 0);
                    invalidateTrigger();
                    break;
                case EDIT_RESET:
                    resetSensorId = data.getIntExtra("trigger_sensor", 0);
                    resetSensorCmpId = data.getIntExtra("trigger_sensor_cmp", 0);
                    resetOperator = OPERATORS[data.getIntExtra("trigger_operator", 0)];
                    resetValType = data.getIntExtra("trigger_cmp_type", 0);
                    resetVal = data.getFloatExtra("trigger_value", 0);
                    resetId = data.getLongExtra("trigger_id", 0);
                    invalidateReset();
                    break;
            }
        }
    }

    /**
     * Opens the shared condition editor for the trigger. trigger_type is true here and false in
     * editReset, and the result arrives in onActivityResult under EDIT_TRIGGER.
     */
    public void editTrigger(View v) {
        Intent trigger = new Intent(this, AlarmTriggerDefActivity.class);
        trigger.putExtra("model_id", modelId);
        trigger.putExtra("alarm_id", alarmId);
        trigger.putExtra("trigger_id", triggerId);
        trigger.putExtra("trigger_type", true);
        startActivityForResult(trigger,EDIT_TRIGGER);
    }

    public void editReset(View v) {
        Intent trigger = new Intent(this, AlarmTriggerDefActivity.class);
        trigger.putExtra("model_id", modelId);
        trigger.putExtra("alarm_id", alarmId);
        trigger.putExtra("trigger_id", resetId);
        trigger.putExtra("trigger_type", false);
        startActivityForResult(trigger, EDIT_RESET);
    }
}
