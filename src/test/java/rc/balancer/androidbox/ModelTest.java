/*
 * Checks Model against the DBHelper database. It covers the new-model dialog with its finish and
 * cancel callbacks, and the MODEL row it leaves. It covers sensor settings saved into MODEL_EQUIP,
 * and looking models up by sensor serial, transmitter type, receiver serial or id. newModel builds
 * a model that asks for its name, answers the dialog with a chosen button and returns the settled
 * model, and the tests then query the tables directly.
 */
package rc.balancer.androidbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    /**
     * Collects the dialog callbacks in order: the name on finish, cancel on cancel.
     */
    private final List<String> finished = new ArrayList<>();

    /**
     * Builds a model that must still be new, types the name when one is given, presses the button
     * and idles the main looper so the click's work runs, then requires the model to be settled.
     */
    private Model newModel(Activity activity, long serialNr, boolean isSerial, int transmitterType, String name, int button) {
        Model model = new Model(activity, serialNr, isSerial, transmitterType);
        model.setOnNewModelDialogFinished(new Model.OnNewModelDialogFinished() {
            public void onFinish(String name, boolean addToModel) { finished.add(name); }
            public void onCancel() { finished.add("cancel"); }
        });
        assertTrue(model.isNewModel());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (name != null) ((EditText) dialog.findViewById(R.id.model_name)).setText(name);
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(model.isNewModel());
        return model;
    }

    @Test
    public void newModelFromTheDialogIsStoredAndFoundAgainByItsSensors() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SQLiteDatabase db = new DBHelper(activity).getWritableDatabase();

        Model model = newModel(activity, 4711L, true, 0, "Glider", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Glider"), finished);
        // The row keeps the typed name, the serial 4711 and transmitter type 0.
        Cursor c = db.rawQuery("select NAME, RX_SERIAL, TRANSMITTER_TYPE from MODEL where ID=?", new String[] {Long.toString(model.getId())});
        assertTrue(c.moveToNext());
        assertEquals("Glider", c.getString(0));
        assertEquals(4711L, c.getLong(1));
        assertEquals(0, c.getInt(2));
        c.close();

        // An active EX sensor, serial 0x1234, of the vario device and altitude unit, which
        // saveSettings should store for the model.
        DroidBoxSensor ex = new DroidBoxSensor(0x1234, 1);
        ex.deviceId = (int) DBHelper.varioExId;
        ex.unitId = (int) DBHelper.altitudeId;
        ex.isEx = true;
        ex.active = true;
        // An automatic sensor gets no MODEL_EQUIP row, so its modelEquipId stays 0.
        DroidBoxSensor auto = new DroidBoxSensor(999);
        auto.automaticSensor = true;
        model.saveSettings(Arrays.asList(ex, auto));
        assertTrue(ex.modelEquipId > 0);
        assertEquals(0, auto.modelEquipId);
        long equipId = ex.modelEquipId;
        // Saving the sensor again reuses its row, same id, and stores ACTIVE as 0.
        ex.active = false;
        model.saveSettings(Arrays.asList(ex));
        assertEquals(equipId, ex.modelEquipId);
        assertEquals("0", DBHelper.getValue(db, "MODEL_EQUIP", "ACTIVE", "ID=?", new String[] {Long.toString(equipId)}));

        // The sensor serial 0x1234 leads back to this model; an unknown serial gives an empty
        // list.
        assertEquals(Arrays.asList(model.getId()), Model.getModelBySensorSerialNr(db, activity, 0x1234));
        assertTrue(Model.getModelBySensorSerialNr(db, activity, 0x4321).isEmpty());
        // A second Model with the same receiver serial finds the stored row and is not new, with
        // the same id and name.
        Model again = new Model(activity, 4711L, true, 0);
        assertFalse(again.isNewModel());
        assertEquals(model.getId(), again.getId());
        assertEquals("Glider", again.getName());
    }

    @Test
    public void cancelledDialogStillGivesAModelOfTheTransmitterType() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SQLiteDatabase db = new DBHelper(activity).getWritableDatabase();

        // Serial -1 with isSerial false and a cancelled dialog still leaves a stored Hitec model
        // under the default name from resources.
        Model hitec = newModel(activity, -1L, false, DBHelper.TRANSMITTER_TYPE_HITEC, null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("cancel"), finished);
        assertEquals(activity.getString(R.string.new_model_name), hitec.getName());
        assertEquals(Arrays.asList(hitec.getId()), Model.getModelByTransmitterType(db, DBHelper.TRANSMITTER_TYPE_HITEC));
        assertTrue(Model.getModelByTransmitterType(db, DBHelper.TRANSMITTER_TYPE_FRSKY).isEmpty());

        // With isSerial false, the number passed is taken as a model id, and the existing model is
        // found.
        Model byId = new Model(activity, hitec.getId(), false, DBHelper.TRANSMITTER_TYPE_HITEC);
        assertFalse(byId.isNewModel());
        assertEquals(hitec.getId(), byId.getId());

        // while its name is asked for, a new model stores no sensors: it has no row yet
        Model pending = new Model(activity, -1L, false, DBHelper.TRANSMITTER_TYPE_FRSKY);
        // The sensor keeps modelEquipId 0 and the table stays empty.
        DroidBoxSensor sensor = new DroidBoxSensor(5, 1);
        pending.saveSettings(Arrays.asList(sensor));
        assertEquals(0, sensor.modelEquipId);
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "MODEL_EQUIP"));
    }
}
