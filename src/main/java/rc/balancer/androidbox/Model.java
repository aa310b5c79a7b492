package rc.balancer.androidbox;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The current model: a MODEL row and its sensors in MODEL_EQUIP. A model that is not in the
 * database yet is named by the user in a dialog; until the dialog ends isNewModel is true and the
 * id is not valid.
 */
public class Model {
	private static final String TAG = "model";

	public interface OnNewModelDialogFinished {
		void onFinish(String name, boolean addToModel);
		void onCancel();
	}

	private Context context;
	private DBHelper helper;
	private SQLiteDatabase db;
	private long id;
	private String name;
	private long rxId;
	private boolean newModel = false;
	private OnNewModelDialogFinished onNewModelDialogFinished = null;

	/**
	 * Rebuilds a model already in the database, for example after the activity was recreated.
	 */
	public Model(Context context, String name, long id, long rxId) {
		this.context = context;
		this.helper = new DBHelper(context);
		this.db = helper.getWritableDatabase();
		this.name = name;
		this.id = id;
		this.rxId = rxId;
	}

	/**
	 * With isSerial, serialNr is the receiver serial number stored in MODEL.RX_SERIAL; otherwise it
	 * is a MODEL.ID, and -1 asks for a new model of the given transmitter type.
	 */
	public Model(Context context, long serialNr, boolean isSerial, int transmitterType) {
		this.context = context;
		this.helper = new DBHelper(context);
		this.db = helper.getWritableDatabase();
		String[] col = new String[] {"ID", "NAME", "RX_SERIAL"};
		String[] arg = new String[] {Long.toString(serialNr)};
		// Ordered by ID, so when several rows share one receiver serial number the oldest model is
		// taken.
		Cursor cursor = db.query("MODEL", col, isSerial ? "RX_SERIAL=?" : "ID=?", arg, null, null, "ID");
		if (cursor.moveToNext()) {
			id = cursor.getLong(0);
			name = cursor.getString(1);
			rxId = cursor.getLong(2);
		} else {
			// A serial number that was looked up but not found becomes the new model's RX_SERIAL.
			// A lookup by id that finds nothing leaves receiver 0.
			rxId = isSerial ? serialNr : 0;
			newModel = true;
			// show() returns at once. The id stays unset and newModel stays true until a button
			// calls insert.
			newModelDialog(transmitterType);
		}
		cursor.close();
		Log.d(TAG, String.format("model sn: %d, serial: %b, new: %b, id: %d", serialNr, isSerial, newModel, id));
	}

	private void newModelDialog(final int transmitterType) {
		View promptsView = LayoutInflater.from(context).inflate(R.layout.save_model_as, null);
		final EditText modelName = (EditText) promptsView.findViewById(R.id.model_name);
		modelName.setText(R.string.new_model_name);
		// Not cancellable, so one of the two buttons always runs and a row is always inserted.
		new AlertDialog.Builder(context)
			.setTitle(R.string.new_model_title)
			.setView(promptsView)
			.setCancelable(false)
			.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					insert(modelName.getText().toString(), transmitterType);
					// Runs after insert, so the listener can already read the new id with getId.
					if (onNewModelDialogFinished != null) {
						onNewModelDialogFinished.onFinish(name, false);
					}
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// A cancelled dialog still leaves a model, under the default name.
					insert(context.getResources().getString(R.string.new_model_name), transmitterType);
					if (onNewModelDialogFinished != null) {
						onNewModelDialogFinished.onCancel();
					}
				}
			})
			.create().show();
	}

	private void insert(String name, int transmitterType) {
		ContentValues cv = new ContentValues();
		cv.put("NAME", name);
		cv.put("RX_SERIAL", rxId);
		cv.put("TRANSMITTER_TYPE", transmitterType);
		// SQLiteDatabase.insert returns -1 when the row cannot be written, and id then holds -1.
		this.id = db.insert("MODEL", null, cv);
		this.name = name;
		this.newModel = false;
	}

	/**
	 * Writes the sensors to MODEL_EQUIP. A sensor without an equipment id gets a new row and its
	 * id; the others have their active state and name updated. Automatic sensors are not stored,
	 * and nothing is while the new model's name is still asked for, as it has no row yet.
	 */
	public void saveSettings(List<DroidBoxSensor> devices) {
		if (newModel) {
			return;
		}
		for (DroidBoxSensor d : devices) {
			if (d.automaticSensor) {
				continue;
			}
			// 0 means not stored yet. The new row's id is kept in the sensor, so the next save
			// updates that row instead of inserting another.
			if (d.modelEquipId == 0) {
				d.modelEquipId = helper.insertModelEquip(db, id, d.deviceId, d.unitId, d.serialNumber, d.expanderPos,
						d.pos, d.len, d.unitPos, d.unitLen, d.active, d.isEx, d.exPosition, d.sentName);
			} else {
				ContentValues cv = new ContentValues();
				cv.put("ACTIVE", d.active);
				cv.put("NAME", d.sentName);
				db.update("MODEL_EQUIP", cv, "ID=?", new String[] {Long.toString(d.modelEquipId)});
			}
		}
	}

	public static ArrayList<Long> getModelBySensorSerialNr(SQLiteDatabase db, Context context, int sensorSerialNr) {
		// The inner join skips equipment whose model row is gone. distinct lists a model once even
		// when several of its sensors share the serial number.
		return ids(db.rawQuery("select distinct E.MODEL_ID from MODEL_EQUIP as E inner join MODEL as M on M.ID=E.MODEL_ID where E.SERIAL_NR=?",
				new String[] {Integer.toString(sensorSerialNr)}));
	}

	public static ArrayList<Long> getModelByTransmitterType(SQLiteDatabase db, int transmitterType) {
		return ids(db.rawQuery("select ID from MODEL where TRANSMITTER_TYPE=?", new String[] {Integer.toString(transmitterType)}));
	}

	/**
	 * Takes the first column of every row and always closes the cursor.
	 */
	private static ArrayList<Long> ids(Cursor cursor) {
		ArrayList<Long> res = new ArrayList<Long>();
		while (cursor.moveToNext()) {
			res.add(cursor.getLong(0));
		}
		cursor.close();
		return res;
	}

	public boolean isNewModel() {
		return newModel;
	}

	public void setOnNewModelDialogFinished(OnNewModelDialogFinished listener) {
		this.onNewModelDialogFinished = listener;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public long getRxId() {
		return rxId;
	}
}
