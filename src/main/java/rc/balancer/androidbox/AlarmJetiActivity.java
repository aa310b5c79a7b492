/*
 * Lists the Jeti alarms A to Z for one model, each backed by entries in the "jeti.alarms"
 * SharedPreferences keyed by model id and alarm code. refreshList builds one row per letter from
 * the stored text and enabled flag. Toggling a row's state through the adapter listener writes the
 * new flag back at once, under the same key that refreshList reads. Tapping a row anywhere except
 * its image opens AlarmJetiSetupActivity, and a RESULT_OK return reloads the list.
 */
package rc.balancer.androidbox;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

public class AlarmJetiActivity extends ListActivity implements AdapterView.OnItemClickListener {
    private SQLiteDatabase db;
    private ExPictureAdapter mainMenuAdapter;
    private ArrayList<ExPictureAdapter.Row> items = new ArrayList<ExPictureAdapter.Row>();
    private ArrayList<JetiAlarmItem> jetiItems = new ArrayList<JetiAlarmItem>();
    private TextView no_alarm;
    private static final int SETUP_ALARM = 1;
    private int modelId;
    private SharedPreferences localPref;

    private SharedPreferences pref;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_list);

        // no alarm
        no_alarm = (TextView) findViewById(R.id.no_alarms);
        if (no_alarm != null) no_alarm.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();

        modelId = extras.getInt("model_id");

        DBHelper dbh = new DBHelper(this);
        db = dbh.getWritableDatabase();

        // set adapter
        mainMenuAdapter = new ExPictureAdapter(this, R.layout.list_item_jeti_alarm, items,true);
        mainMenuAdapter.setDisableAutoEnableMode(false);
        // Stores the toggled flag under the key refreshList reads, and mirrors it into the
        // matching JetiAlarmItem when one exists.
        mainMenuAdapter.onChangeStateListener = new ExPictureAdapter.OnChangeStateListener() {
            @Override
            public boolean onChangeState(int id, boolean state) {
                Log.d("alarm", String.format("alarm state changed to: %b",state));
                pref = getSharedPreferences("jeti.alarms",MODE_PRIVATE);
                JetiAlarmItem ji = getJetiItemById(id);
                if (ji!= null) ji.enabled = state;
                SharedPreferences.Editor edit = pref.edit();
                edit.putBoolean(String.format("jeti_model_%d_alarm_%d_enabled", modelId, id), state);
                edit.commit();
                return false;
            }
        };
        setListAdapter(mainMenuAdapter);
        jetiItems.clear();
        refreshList();
        getListView().setOnItemClickListener(this);

        // Actionbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActionBar ab = getActionBar();
            if (ab != null) ab.setDisplayHomeAsUpEnabled(true);
        }
        registerForContextMenu(getListView());
    }

    protected void refreshList() {
        pref = getSharedPreferences("jeti.alarms",MODE_PRIVATE);
        items.clear();
        // Codes 65 to 90 cast to the characters A to Z, and each code serves both as the row id
        // and as the row's letter. For example, 65 gives "A" and the key
        // jeti_model_<model>_alarm_65_text. A missing enabled key counts as enabled.
        for (int alarm=65;alarm<91;alarm++) {
            String text = pref.getString(String.format("jeti_model_%d_alarm_%d_text", modelId, alarm), "");
            boolean enabled = pref.getBoolean(String.format("jeti_model_%d_alarm_%d_enabled", modelId, alarm), true);
            ExPictureAdapter.Row row = new ExPictureAdapter.Row(String.valueOf((char) alarm),text,R.drawable.alarm, alarm);
            row.setEnabled(enabled);
            items.add(row);
            jetiItems.add(new JetiAlarmItem(alarm,text,enabled,0));
        }
        mainMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        int alarmId = items.get(position).getId();
        Log.d("alarm", String.format("item pos: %d; alarm id: %d viewId: %d, - %s",position,alarmId,v.getId(),v.toString()));
        // A tap on the image view only logs; a tap on any other view opens the editor for that
        // alarm.
        if (v.getId() == R.id.image) {
            Log.d("alarm", String.format("alarm item pos: %d; alarm id: %d, viewId: %d",position,alarmId,v.getId()));
        } else editAlarm(modelId,alarmId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SETUP_ALARM:
                    refreshList();
                    break;
            }
        }
    }

    private void editAlarm(int modelId,int alarmId) {
        Intent alarm = new Intent(this,AlarmJetiSetupActivity.class);
        alarm.putExtra("model_id",modelId);
        // alarm_id is sent only for positive ids; the codes built by refreshList are always 65 to
        // 90.
        if (alarmId>0) alarm.putExtra("alarm_id",alarmId);
        startActivityForResult(alarm, SETUP_ALARM);
    }

    /**
     * Linear search that returns null when no item has the id; onChangeState still saves the
     * preference in that case.
     */
    private JetiAlarmItem getJetiItemById(int id) {
        for (int i =0; i<jetiItems.size();i++) if (jetiItems.get(i).id==id) return jetiItems.get(i);
        return null;
    }

    /**
     * Plain holder for one alarm: its letter code, text, enabled flag and equip, which refreshList
     * sets to 0.
     */
    public static class JetiAlarmItem {
        int id;
        String text;
        boolean enabled;
        int equip;

        public JetiAlarmItem(int id, String text, boolean enabled, int equip) {
            this.id = id;
            this.text = text;
            this.enabled = enabled;
            this.equip = equip;
        }
    }
}
