/*
 * Runs a firmware upload over Bluetooth and shows its state on screen. onCreate picks a firmware
 * raw resource from the saved telemetry settings. When a Bluetooth address is stored and an
 * adapter exists, it also builds a Bootloader for that device with updateListener attached. doWork
 * starts the upload and onStop stops it, both only when that setup succeeded. The listener
 * callbacks fill the text views, progress bar and status bar, and onFinish clears the stored
 * "bootloader" flag and shows a dialog whose button closes the activity shortly after.
 */
package rc.balancer.androidbox;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class BootloaderActivity  extends BTConnectActivity {

	/**
	 * Value views filled by updateListener; rev, buf, btw, cpu and fla are null-checked before
	 * each write, txt is not.
	 */
	private TextView txt, rev, buf, btw, cpu, fla;
    /**
     * Points first at the default preferences and then, from onCreate on, at the "main.preference"
     * store, which is the one onFinish writes to.
     */
    private SharedPreferences pref;
    private String btAddress;
    private BluetoothAdapter btAdapter;
    private BluetoothDevice device = null;
    /**
     * True only when onCreate built bootloader; it guards bootloader in onStop and doWork.
     */
    private boolean deviceFound;
    private Bootloader bootloader;
    private int resumeCounter = 0;
	private boolean resumed = false;
    private ProgressBar bootloaderProgress;
    private StatusBar sb;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootloader);
        txt = (TextView) findViewById(R.id.bootloader_text);
        deviceFound = false;

        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The app-wide telemetry type and the always flag come from the default preferences;
        // everything else is read from "main.preference" below.
        String defTelemetryType = pref.getString("telemetry_type", "jeti");
        boolean bootloaderAlways = pref.getBoolean("bootloader_always", false);

        pref = getSharedPreferences("main.preference", Context.MODE_PRIVATE);
        btAddress = pref.getString("BT_ADDRESS", "");
        String tt = pref.getString("bootloader_tt", "");
        String type = pref.getString("telemetry_type", "jeti");
        int telemetryType = CommonCode.getTelemetryType(type);
        // With bootloader_always set, the default-preferences telemetry type wins, and the stored
        // bootloader_tt is replaced by that type's firmware extension.
        if (bootloaderAlways) {
            type = defTelemetryType;
            telemetryType = CommonCode.getTelemetryType(defTelemetryType);
            tt = CommonCode.getTelemetryTypeExtension(telemetryType);
        }

        btAdapter = BluetoothAdapter.getDefaultAdapter();

        // Without a stored address or a Bluetooth adapter no Bootloader is built and deviceFound
        // stays false, so the screen only shows a warning.
        if (btAddress != null && btAdapter != null && !btAddress.equals("")) {
            // getIdentifier returns 0 when no resource has that name, so the firmware is tried as
            // firmware_<tt>, then as firmware_ plus the extension for telemetryType, and finally
            // as the plain firmware resource; with tt empty the first name tried is just
            // "firmware_".
            int fw = getResources().getIdentifier("firmware_" + tt, "raw", getPackageName());

            Log.d("bootloader", String.format("fw name 1: %s;", "firmware_" + tt + ".hex"));
            if (fw == 0)
            {
                fw = getResources().getIdentifier("firmware_" + Constants.FIRMWARE_EXT[telemetryType], "raw", getPackageName());
                Log.d("bootloader", String.format("fw name 2: %s;", "firmware_" + Constants.FIRMWARE_EXT[telemetryType] + ".hex"));
            }
            if (fw == 0) {
                fw = R.raw.firmware;
            }

            device = btAdapter.getRemoteDevice(btAddress);
            Log.d("bootloader", String.format("tt: %s; type: %s; telemetrytype: %d; fw: %d", tt, type, telemetryType, fw));
            // The listener is attached right after construction, before doWork can start the
            // upload.
            bootloader = new Bootloader(this, device, fw);
            bootloader.onUpdateListener = updateListener;
            deviceFound = true;
        }
        else {
            txt.setText(R.string.bootloader_device_warning);

            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.btnotselected),
                    Toast.LENGTH_LONG);
            toast.show();
        }

        // Keeps the screen on for the length of the upload.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        bootloaderProgress = (ProgressBar) findViewById(R.id.bootloader_progress);
        if (bootloaderProgress != null) {
        	bootloaderProgress.setProgress(0);
        }

		rev = (TextView) findViewById(R.id.bootloader_revision);
		cpu = (TextView) findViewById(R.id.bootloader_cpu);
		buf = (TextView) findViewById(R.id.bootloader_buffer);
		fla = (TextView) findViewById(R.id.bootloader_flash);
		btw = (TextView) findViewById(R.id.bootloader_bytes);

        sb = (StatusBar) findViewById(R.id.status);
        if (sb!= null) {
            // Panel 0 is the single status panel that onConnectionStatusChanged and onFailure
            // rewrite later.
            sb.addPanel(0, getString(R.string.connecting), 100, Color.WHITE, StatusBar.STATUSBAR_ALIGN_LEFT, 0);
		}
    }


    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
	protected void onStop()
    {
        super.onStop();

        // bootloader is null when onCreate found no device, hence the check.
        if (deviceFound)
            bootloader.stop();
    }

	 @Override
	 public void onPause()
	 {
		 super.onPause();
	 }
	 
	 @Override 
	 public void onResume()
	 {
		 super.onResume();
	 }

    /**
     * run finishes the activity; the dialog shown by onFinish posts it with a 500 ms delay.
     */
    Handler h = new Handler();
    Runnable run = new Runnable() {
        @Override
        public void run() {
        	Log.d("bootloader","post delayed");
            finish();
        }
    };

    /**
     * Receives the progress and status callbacks from the Bootloader and turns them into view
     * updates.
     */
    public final Bootloader.OnUpdateListener updateListener = new Bootloader.OnUpdateListener() {

        @Override
        public void onUpdate(int reason, int progress)
        {
            // The meaning of progress depends on reason; a reason not listed here is ignored.
            switch (reason) {
                case Bootloader.REVISION:
                    txt.setText(R.string.bootloader_connected);
                    if (rev != null) {
                        // The revision packs the major number in the high byte and the minor in
                        // the low byte, so 258 shows as " 1.2".
                        rev.setText(String.format(" %d.%d", progress / 256, progress%256));
                    }
                    break;
                case Bootloader.BUFFSIZE:
                    if (buf != null) {
                        buf.setText(String.format(" %d B", progress));
                    }
                    break;
                case Bootloader.SIGNATURE: // cpu id
                    // A signature missing from Bootloader.cpus leaves the CPU view unchanged.
                    if (cpu != null && Bootloader.cpus.indexOfKey(progress) > -1) {
                        cpu.setText(String.format(" %s", Bootloader.cpus.get(progress).name));
                    }
                    break;
                case Bootloader.USERFLASH: // flash size
                    if (fla != null) {
                        // Sizes arrive in bytes and show in kB with two decimals, so 32768 reads "
                        // 32.00 kB".
                        fla.setText(String.format(" %1.2f kB", progress / 1024f));
                    }
                    break;
                case Bootloader.BYTES_TO_WRITE:
                    if (btw != null) {
                        btw.setText(String.format(" %1.2f kB", progress / 1024f));
                    }
                    break;
            }
        }

        @Override
        public void onConnectionStatusChanged(int status, int testNr) {
            // Bluetooth connected and connecting share the yellow background, connected to the
            // bootloader is green, any other value is treated as a failed connection.
            switch (status)
            {
                case Bootloader.STATUS_BT_CONNECTED:
                    sb.updatePanel(0, getString(R.string.connected_bluetooth));
                    sb.updateBackgroundColor(0, 0xffaaaa00);
                    sb.updateColor(0, Color.BLACK);
                    break;
                case Bootloader.STATUS_CONNECTING:
                    sb.updatePanel(0, getString(R.string.connecting));
                    sb.updateBackgroundColor(0, 0xffaaaa00);
                    sb.updateColor(0, Color.BLACK);
                    break;
                case Bootloader.STATUS_CONNECTED:
                    sb.updatePanel(0, getString(R.string.connected_bootloader));
                    sb.updateBackgroundColor(0, 0xff00aa00);
                    sb.updateColor(0, Color.BLACK);
                    break;
                default:
                    sb.updatePanel(0, getString(R.string.bootloader_connection_failed));
                    sb.updateBackgroundColor(0, 0xffaa0000);
                    sb.updateColor(0, Color.BLACK);
            }
        }

        @Override
        public void onProgress(int percent, String action, boolean verify) {
            // The percent text is written only when the progress bar exists.
            if (bootloaderProgress != null) {
                bootloaderProgress.setProgress(percent);
                txt.setText(String.format(getResources().getString(
                        verify ? R.string.bootloader_progress_verify : R.string.bootloader_progress), percent));
            }
        }

        @Override
        public void onFinish() {
        	// Writes to the "main.preference" store that pref was switched to in onCreate; commit
        	// saves synchronously before the dialog appears.
        	SharedPreferences.Editor ed = pref.edit();
            ed.putBoolean("bootloader", false);
	        ed.commit();

            txt.setText(R.string.bootloader_finish);
            AlertDialog.Builder b = new AlertDialog.Builder(BootloaderActivity.this);
            b.setTitle(R.string.bootloader);
            b.setMessage(R.string.bootloader_finish_dlg);
            // Not cancelable, so the OK button is the only way out, and it closes the activity
            // through run.
            b.setCancelable(false);
            b.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    h.postDelayed(run, 500);
                }
            });
            b.show();
        }

        @Override
        public void onError(int[] errors) {
        }

        @Override
        public void onFailure() {
            // Only the status panel and the main text report the failure; the progress bar and
            // value views keep their last values.
            sb.updatePanel(0, getString(R.string.bootloader_failed));
            txt.setText(R.string.bootloader_failed);
        }

        @Override
        public void onDeviceRestart() {
            Log.d("bootloader", "bootloader - device restarted");
            bootloader.stop();
            finish();
        }
    };

    /**
     * Overrides the BTConnectActivity hook: the base work runs first, then the upload starts only
     * if onCreate built a Bootloader.
     */
    protected void doWork() {
        super.doWork();
        if (deviceFound) {
            bootloader.start();
        }
    }
}
