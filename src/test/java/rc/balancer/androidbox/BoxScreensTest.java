package rc.balancer.androidbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rc.balancer.androidbox.AppDriver.*;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

import rc.balancer.androidbox.standin.StandInBox;

/** The screens that talk to the box itself: firmware update, PIN and name, SkyNavigator. */
@RunWith(RobolectricTestRunner.class)
public class BoxScreensTest {
    /**
     * Fresh per test; besides PIN and name it records the commands it received and its bootloader,
     * image, EEPROM, lock and mode state.
     */
    private StandInBox box;

    @Before
    public void setUp() {
        box = box();
        // BootloaderActivity is built here with no intent extras, and this entry stores the box
        // address and bootloader true in main.preference before any screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("main.preference", 0).edit()
                .putString("BT_ADDRESS", ADDRESS).putBoolean("bootloader", true).commit();
    }

    /** The image an Intel HEX text describes. */
    private static byte[] hex(InputStream in) {
        // Collects the data bytes of the data records in file order; record addresses are not
        // read, so the bytes are joined without gaps.
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        Scanner lines = new Scanner(in);
        while (lines.hasNextLine()) {
            String l = lines.nextLine();
            // Intel HEX layout: ':' then the byte count in chars 1-2, the address in 3-6 and the
            // record type in 7-8. Only type "00" (data) is read; other types, such as the "01" end
            // record, are skipped.
            if (l.startsWith(":") && l.substring(7, 9).equals("00")) {
                // Data starts at char 9, two hex digits per byte. For ":0400000001020304F1" the
                // count is 04, so chars 9 to 16 give 01 02 03 04; the checksum after them is not
                // read.
                for (int i = 9; i < 9 + 2 * Integer.parseInt(l.substring(1, 3), 16); i += 2) {
                    image.write(Integer.parseInt(l.substring(i, i + 2), 16));
                }
            }
        }
        return image.toByteArray();
    }

    /**
     * The box must go into its bootloader, leave it with an image equal to the bundled firmware's
     * data bytes, and the screen must then clear the bootloader flag.
     */
    @Test
    public void firmwareUpdateFlashesTheHexImageIntoTheBox() {
        ActivityController<BootloaderActivity> c = Robolectric.buildActivity(BootloaderActivity.class).setup();
        waitFor("the box restarted into its bootloader", () -> box.bootloader);
        // Flashing gets 30 s; the wait needs both an image and the box out of its bootloader.
        waitFor("the new firmware running", 30, () -> box.image != null && !box.bootloader);
        assertArrayEquals(hex(c.get().getResources().openRawResource(R.raw.firmware)), box.image);
        // Defaulting to true means a missing key does not end the wait; only a stored false does.
        waitFor("the end of the update", () -> !c.get().getSharedPreferences("main.preference", 0).getBoolean("bootloader", true));
        c.pause().stop().destroy();
    }

    /**
     * A firmware file whose checksum does not match must reach the box in no form: the screen
     * shows bootloader_failed, the box never enters its bootloader and holds no image.
     */
    @Test
    public void aFirmwareFileWithABadChecksumIsNotFlashed() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "rcdroidbox");
        dir.mkdirs();
        // The file is written before the activity is built, so it is already there when the screen
        // starts.
        try (FileWriter w = new FileWriter(new File(dir, "firmware.hex"))) {
            // The data bytes and header sum to 0x0E, so the matching checksum is 0xF2; the record
            // carries F1.
            w.write(":0400000001020304F1\n:00000001FF\n");
        }
        ActivityController<BootloaderActivity> c = Robolectric.buildActivity(BootloaderActivity.class).setup();
        TextView text = (TextView) c.get().findViewById(R.id.bootloader_text);
        waitFor("the failure shown", () -> text.getText().toString().equals(c.get().getString(R.string.bootloader_failed)));
        // Three more seconds pass after the failure, so a late flash attempt would still show in
        // the box's state.
        run(3000);
        assertFalse(box.bootloader);
        assertNull(box.image);
        c.pause().stop().destroy();
    }

    @Test
    public void newPinAndNameAreSetAndReadBack() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PinActivity.class).putExtra("address", ADDRESS);
        ActivityController<PinActivity> pin = Robolectric.buildActivity(PinActivity.class, i).setup();
        EditText pinText = (EditText) pin.get().findViewById(R.id.device_pin), name = (EditText) pin.get().findViewById(R.id.device_name);
        // The PIN field fills from the box's reply with the 4321 set by box(); the name field then
        // reads "RCDB".
        waitFor("the box's PIN", () -> pinText.getText().toString().equals("4321"));
        assertEquals("RCDB", name.getText().toString());
        // an edit outlives a recreate: the box's next reply does not overwrite it
        name.setText("Glider box");
        // Each "bt g" is a settings request; the count before recreate lets the wait see the new
        // activity ask again.
        long asked = box.received.stream().filter("bt g"::equals).count();
        pin.recreate();
        waitFor("the settings asked again", () -> box.received.stream().filter("bt g"::equals).count() > asked);
        // 600 ms lets the box's reply arrive, so the check below shows the reply did not overwrite
        // the edited name.
        run(600);
        // Looked up again because recreate replaced the activity along with its views.
        EditText pinField = (EditText) pin.get().findViewById(R.id.device_pin), nameField = (EditText) pin.get().findViewById(R.id.device_name);
        assertEquals("Glider box", nameField.getText().toString());
        pinField.setText("2468");
        // Saving from the menu leaves the box with both the new PIN and the edited name.
        shadowOf(pin.get()).clickMenuItem(R.id.action_save);
        waitFor("the new PIN in the box", () -> box.pin.equals("2468") && box.name.equals("Glider box"));
        run(600);
        pin.pause().stop().destroy();

        // A new screen built from the same intent reads the name back from the box, not from the
        // closed screen.
        ActivityController<PinActivity> again = Robolectric.buildActivity(PinActivity.class, i).setup();
        EditText readBack = (EditText) again.get().findViewById(R.id.device_name);
        waitFor("the name read back", () -> readBack.getText().toString().equals("Glider box"));
        again.pause().stop().destroy();

        // a box still on its first PIN makes the display ask for a new one
        box.pin = "1111";
        box.exDevices.clear();
        prefs().edit().putBoolean("jeti_use_only_exstream", true).commit();
        ActivityController<AndroidBoxDisplay> display = display(false, false);
        waitFor("the PIN question", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.device_pin) != null);
        ((EditText) latestDialog().findViewById(R.id.device_pin)).setText("1357");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the display's new PIN in the box", () -> box.pin.equals("1357") && box.name.equals("Glider box"));
        display.pause().stop().destroy();
    }

    @Test
    public void skyNavigatorSettingsReachTheEepromAndTheModeSwitches() {
        // Seeds the database directly: a model "Glider" and one MODEL_EQUIP row linking it to
        // device muliIdEx, data type voltage1Id and serial 0x12345678.
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("NAME", "Glider");
        // insert returns the new row id; it goes in as an int extra and comes back from the send
        // intent as a long extra.
        int model = (int) db.insert("MODEL", null, cv);
        cv.clear();
        cv.put("MODEL_ID", model);
        cv.put("DEVICE_ID", DBHelper.muliIdEx);
        cv.put("MEAS_DATA_TYPE_ID", DBHelper.voltage1Id);
        cv.put("SERIAL_NR", 0x12345678);
        db.insert("MODEL_EQUIP", null, cv);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), SkyNavigatorSetupActivity.class)
                .putExtra("model_id", model).putExtra("model_name", "Glider");
        ActivityController<SkyNavigatorSetupActivity> setup = Robolectric.buildActivity(SkyNavigatorSetupActivity.class, i).setup();
        ((Spinner) setup.get().findViewById(R.id.voltage0)).setSelection(1);
        shadowOf(setup.get()).clickMenuItem(R.id.action_send);
        // Robolectric only records the started intent, so the test builds SkyNavigatorSetActivity
        // from it by hand.
        Intent send = shadowOf(setup.get()).getNextStartedActivity();
        assertEquals((long) model, send.getLongExtra("model_id", -1));
        ActivityController<SkyNavigatorSetActivity> sky = Robolectric.buildActivity(SkyNavigatorSetActivity.class, send).setup();
        SkyNavigatorSetActivity s = sky.get();

        Button unlock = (Button) s.findViewById(R.id.sky_unlock);
        // The unlock button enables only once the box's configuration has been read.
        waitFor("the box's configuration", () -> unlock.isEnabled());
        unlock.performClick();
        ((EditText) latestDialog().findViewById(R.id.sky_code)).setText("1a2b");
        // The code typed into sky_code is confirmed with the positive button; the box then reports
        // unlocked and the configure button enables.
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("unlocked", () -> box.unlocked && s.findViewById(R.id.sky_configure).isEnabled());

        s.findViewById(R.id.sky_configure).performClick();
        // The wait ends when EEPROM word 3 reads 0xffff; words 0 to 2 are then checked.
        waitFor("the EEPROM written", () -> box.eeprom[3] == 0xffff);
        assertEquals(Arrays.asList(0x3401, 0x7812, 0x0056), Arrays.asList(box.eeprom[0], box.eeprom[1], box.eeprom[2]));

        ((CheckBox) s.findViewById(R.id.skynav_dc)).setChecked(true);
        ((ToggleButton) s.findViewById(R.id.mode_switch)).performClick();
        // With the DC box checked, the mode switch puts the box in mode "sd".
        waitFor("the DC mode", () -> box.mode.equals("sd"));

        // A static field set directly, so the mail text carries "Hw:1.0-jti;"; the check below
        // shows the screen did not ask the box for its firmware.
        Constants.rcdbHardware = "1.0-jti";
        s.findViewById(R.id.sky_email).performClick();
        // The email button starts an intent that wraps the mail intent in EXTRA_INTENT.
        Intent mail = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Hw:1.0-jti;"));
        assertFalse(box.received.contains("sys fw"));
        sky.pause().stop().destroy();
    }
}
