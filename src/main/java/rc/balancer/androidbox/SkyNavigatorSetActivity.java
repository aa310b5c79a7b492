/*
 * Configures a sky-navigation add-on over a Bluetooth link. It reads the current model's navigator
 * rows from the local database and turns them into a queue of eeprom-write CLI commands, which a
 * Communicator sends one at a time once btnSendOnClick is invoked. After the link reports it is
 * connected, the activity polls the device configuration every few seconds until a reply arrives.
 * It then uses the unlock bit and mode bits to show, enable and check the unlock, email, mode and
 * configure controls. Widget references are static fields filled by the nested fragment and read
 * by the Communicator callbacks, and the lifecycle methods start, defer or stop the Communicator
 * according to the Bluetooth state.
 */
package rc.balancer.androidbox;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class SkyNavigatorSetActivity extends ActionBarActivity {
	/**
	 * Static, so every instance of this activity sees the same database handle; it is replaced
	 * each time onCreate runs.
	 */
	private static SQLiteDatabase db;
	private static long modelId;
	private String modelName;
	private static final String TAG = "SkyNavigatorSetActivity";
	protected BluetoothAdapter btAdapter;
	private SharedPreferences localPref;
	private String btAddress;
	private BluetoothDevice device;
	
	private Communicator communicator;
	private SharedPreferences pref;
	private Handler h = new Handler();
	/**
	 * Queue of CLI command strings built once in onCreate. Its last entry is always the hffff
	 * terminator word, so the list is never empty.
	 */
	private ArrayList<String> cli = new ArrayList<String>();
	/**
	 * Index of the next command in cli. sendNextCommand advances it, and the code 18 reply handler
	 * stops sending once it reaches cli.size().
	 */
	protected int cliIndex;
	/**
	 * Gates the receiver registration and unregistration, the Bluetooth enable prompt and the
	 * finisher scheduling.
	 */
	protected boolean useBluetooth = true;
	
	/**
	 * These widget fields are static and are assigned in PlaceholderFragment.onCreateView, so they
	 * are null until that runs; onConnectionStatusChanged checks status for that reason.
	 */
	public static StatusBar status;
	public static EditText code;
	public static Button btnUnlock;
	public static Button btnEmail;
	public static Button btnConfigure;
	public static ToggleButton btnSwitch;
	public static RadioButton btnJeti;
	public static RadioButton btnNavi;
	public static RadioButton btnNaviDC;
	private static CheckBox skynavDC;
	public static TextView help;
	public static ProgressBar progress;
	public String skyCode;
	
	/**
	 * Decoded from the configuration reply (tag 22): bit 0 of the low byte, bit 1 of the high byte
	 * and bit 3 of the high byte, respectively.
	 */
	protected boolean skyNavUnlocked;
	protected boolean jetiMode;
	protected boolean dcMode;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		btAdapter = BluetoothAdapter.getDefaultAdapter();		
		
		setContentView(R.layout.sky_navigator_set);
		Bundle extras = getIntent().getExtras();

		modelId = extras.getLong("model_id");
		modelName = extras.getString("model_name");
		
		localPref = getSharedPreferences("main.preference", Context.MODE_PRIVATE);
		// The address saved under BT_ADDRESS is empty when none is stored, and device then stays
		// null.
		btAddress = localPref.getString("BT_ADDRESS", "" );
		
		
		btAdapter = BluetoothAdapter.getDefaultAdapter();
		// getRemoteDevice is called only when an adapter exists and the address is non-empty;
		// otherwise the null device is handed to Communicator as it is.
		if (btAddress != null && btAdapter != null && !btAddress.equals("")) {
			device = btAdapter.getRemoteDevice(btAddress);
		}
		
		db = (new DBHelper(this)).getWritableDatabase();
		String[] cols = new String[] {
				"N.MODEL_EQUIP_ID",
				"N.MEAS_DATA_TYPE_ID",
				"E.SERIAL_NR",
				"I.ITEM_NR",
				"N.POSITION"
				
		};
		String[] args = new String[]{
				Long.toString(modelId)
		};
		// Starts from SKY_NAVIGATOR rows whose equipment belongs to this model (inner join plus
		// the E.MODEL_ID filter). The left joins add the stream item number that matches the
		// equipment's measurement type. Indexes follow cols: 0 MODEL_EQUIP_ID, 2 SERIAL_NR, 3
		// ITEM_NR, 4 POSITION.
		Cursor c = db.query(
				"SKY_NAVIGATOR as N inner join MODEL_EQUIP as E on E.ID=N.MODEL_EQUIP_ID left join DEVICE as D on D.ID=E.DEVICE_ID left join EX_STREAM as EX on EX.DEVICE_ID=E.DEVICE_ID left join EX_STREAM_ITEM as I on I.EX_STREAM_ID=EX.ID and I.MEAS_DATA_TYPE_ID=E.MEAS_DATA_TYPE_ID "
				, cols, "E.MODEL_ID=?" 
				, args, null, null, null);
		// three eeprom words per row; rows without equipment get zeroed serial data
		int i = 0;
		Log.d(TAG, String.format("skynav modelId: %d; rows: %d", modelId, c.getCount()));
		while (c.moveToNext()) {
			int position = c.getInt(4);
			int modelEquipId = c.getInt(0); 
			if (modelEquipId > 0) {
				// The serial is read as a signed int and masked to its unsigned 32-bit value, so
				// the shifts below take out single bytes without sign extension.
				long serialNr = c.getInt(2) & 0xFFFFFFFFL;
				Log.d(TAG, String.format("SN: %x", serialNr));
				// Example: serial 0x12345678 gives s3=0x12, s2=0x34, s1=0x56 and s0=0x78.
				int s3 = (int) ((serialNr & 0xFF000000) >> 24);
				int s2 = (int) ((serialNr & 0x00FF0000) >> 16);
				int s1 = (int) ((serialNr & 0x0000FF00) >> 8);
				int s0 = (int) ((serialNr & 0x000000FF));
				// Word layout is (s2, item), (s0, s3), (position, s1). Continuing the example with
				// item 5 and position 2 at i=0, this gives "eer we 0 h3405", "eer we 1 h7812" and
				// "eer we 2 h0256".
				cli.add(String.format("eer we %d h%02x%02x", i++, s2, c.getInt(3)));
				cli.add(String.format("eer we %d h%02x%02x", i++, s0, s3));
				cli.add(String.format("eer we %d h%02x%02x", i++, position, s1));
			} else {
				cli.add(String.format("eer we %d h%02x%02x", i++, 0, 0));
				cli.add(String.format("eer we %d h%02x%02x", i++, 0, 0));
				cli.add(String.format("eer we %d h%02x%02x", i++, position, 0));
			}
		}
		c.close();
		// After n rows i equals 3n, so the terminator lands just after the last row word; with two
		// rows it reads "eer we 6 hffff".
		cli.add(String.format("eer we %d h%02x%02x", i, 0xff, 0xff));
		cliIndex = 0;
		for (String s: cli) {
			Log.d(TAG, s);
		}
		
		// The update and CLI callbacks are attached to the Communicator here in onCreate, before
		// onStart reaches doWork and starts it.
		communicator = new Communicator(savedInstanceState, this, device, db);
		communicator.stopScaning();
		communicator.onUpdateListener = new Communicator.OnUpdateListener() {
			
			@Override
			public void onUpdate(String mess) {
				
			}
			
			@Override
			public void onUpdate(double voltage, int temperature, int errors,
					boolean voltageWarning) {
				
			}
			
			@Override
			public void onConnectionStatusChanged(int status, int retries) {
				if (SkyNavigatorSetActivity.status == null) return;
				Log.d("status", String.format("connecting status: %d", status));
				// Only panel 0 of the status bar is touched; a status code outside 0 to 4 leaves
				// the panel unchanged.
				switch (status) {
				case 1: // connected over bluetooth
					SkyNavigatorSetActivity.status.updatePanel(0,
							getResources().getString(R.string.connected_bluetooth));
					SkyNavigatorSetActivity.status.updateBackgroundColor(0, 0xffaaaa00);
					SkyNavigatorSetActivity.status.updateColor(0, 0xffffffff);
					// The first configuration read waits 3 s after the link comes up. readConfig
					// then reschedules itself until a tag 22 reply cancels it.
					h.postDelayed(readConfig, 3000);
				break;	
				case 3: // connecting
					SkyNavigatorSetActivity.status.updatePanel(0, 
							getResources().getString(R.string.connecting));
					SkyNavigatorSetActivity.status.updateBackgroundColor(0, 0xff000000);
					SkyNavigatorSetActivity.status.updateColor(0, 0xffffffff);
				break;
				case 0: // failed
					SkyNavigatorSetActivity.status.updatePanel(0, 
							String.format(getResources().getString(R.string.connection_failed),retries));
					SkyNavigatorSetActivity.status.updateBackgroundColor(0, 0xffaa0000);
					SkyNavigatorSetActivity.status.updateColor(0, 0xff000000);
				break;	
				case 2:
				case 4:
					SkyNavigatorSetActivity.status.updatePanel(0, 
							getResources().getString(R.string.connected));
					SkyNavigatorSetActivity.status.updateBackgroundColor(0, 0xff00aa00);
					SkyNavigatorSetActivity.status.updateColor(0, 0xff000000);
				break;
				default:
				}
			}
			
			@Override
			public void onError(int[] codes) {
				
			}
			
			@Override
			public void onFirmware(String text, int type) {
				
			}
			
			@Override
			public void onBluetoothSetting(String setting, int value) {
				
			}
			
			@Override
			public void onBlackout(int time, int value) {
				
			}
			
			@Override
			public void onSystemEvent(int event, int value) {
				
			}
			

			
			@Override
			public void onUnknownDeviceSaved(String deviceName, int deviceId,
					int serialNumber, boolean allDevices) {
				
			}
			
			@Override
			public void onUnknownDeviceDetected(String sensorName, int serialNumber) {
				
			}
			
			@Override
			public void onThreadLoopCounter(int counter) {
				
			}
			
			@Override
			public void onSkynavModeDetected() {
				
			}
			
			@Override
			public void onUnknownItem(int pos, int serialNumber, DroidBoxSensor device) {
				
			}
		};
		communicator.onCliResponseListener = new Communicator.OnCliResponseListener() {
			
			@Override
			public void onCliResponse(int code, String msg) {
				// The code in each reply matches the tag passed as the third argument of
				// sendPacket for the request, which separates eeprom writes, mode switches, unlock
				// and configuration reads.
				Log.d(TAG, String.format("cli response code: %d command: %s", code, msg));
				switch (code) {
				/**
				 * 	eer we      18
					sky navi    19
					eef jeti    20 
					eef unlock  21
					eef cfg     22
				 */
				case 18:
					// Commands go out strictly one per acknowledged reply. Only after the
					// terminator word is acknowledged does cliIndex equal cli.size(), and then the
					// done message appears.
					if (cliIndex < cli.size()) {
						sendNextCommand();
					} else {
						Toast.makeText(getApplicationContext(), 
								getResources().getString(R.string.sky_configure_done), 
								Toast.LENGTH_LONG).show();
					}
				break;		
				case 19:
					Toast.makeText(getApplicationContext(), 
							getResources().getString(R.string.sky_navi_done), 
							Toast.LENGTH_LONG).show();
				break;
				case 20:
					Toast.makeText(getApplicationContext(), 
							getResources().getString(R.string.sky_jeti_done), 
							Toast.LENGTH_LONG).show();
				break;
				
				case 21:
					Toast.makeText(getApplicationContext(), 
							getResources().getString(R.string.sky_unlock_done)
							, Toast.LENGTH_LONG).show();
					// A successful unlock shows configure and the mode switch and hides unlock and
					// email at once, without waiting for another configuration read.
					btnConfigure.setEnabled(true);
					btnSwitch.setEnabled(true);
					btnConfigure.setVisibility(View.VISIBLE);
					btnSwitch.setVisibility(View.VISIBLE);
					btnUnlock.setEnabled(true);
					btnUnlock.setVisibility(View.GONE);
					btnEmail.setEnabled(true);
					btnEmail.setVisibility(View.GONE);
					break;
				case 22:
					// readConfig has already reposted itself before this reply arrives, so
					// removing callbacks here ends the 5 s polling loop.
					h.removeCallbacks(readConfig);
					int h = 0;
					int l = 0;
					// Characters 1-2 are read as the high byte and 3-4 as the low byte, in hex. A
					// short or non-hex message leaves a byte at 0, which reads as locked,
					// navigator mode, no DC. Example: "08" and "01" give unlocked, jetiMode false,
					// dcMode true.
					try {
						h = Integer.parseInt(msg.substring(1, 3),16); 
					} catch (Exception e) {}
					try {
						l = Integer.parseInt(msg.substring(3, 5),16); } catch (Exception e) {}
					skyNavUnlocked = (l&1) == 1;
					jetiMode = (h&2) == 2;
					dcMode = (h&8) == 8;
					Log.d(TAG, String.format(
							"Cli read configuration: %s h: %02x l: %02x; unlocked: %b; jetimode: %b", 
							msg, h, l, skyNavUnlocked, jetiMode));
					help.setEnabled(true) ;
					
					btnUnlock.setEnabled(!skyNavUnlocked) ;
					btnEmail.setEnabled(skyNavUnlocked) ;
					btnJeti.setEnabled(skyNavUnlocked);
					btnNavi.setEnabled(skyNavUnlocked);
					btnNaviDC.setEnabled(skyNavUnlocked);
					// When locked, unlock and email keep whatever visibility they already had;
					// only the three mode buttons are hidden.
					if (skyNavUnlocked) {
						btnUnlock.setVisibility(View.GONE);
						btnEmail.setVisibility(View.GONE);
						btnJeti.setVisibility(View.VISIBLE);
						btnNavi.setVisibility(View.VISIBLE);
						btnNaviDC.setVisibility(View.VISIBLE);
					} else {
						btnJeti.setVisibility(View.GONE);
						btnNavi.setVisibility(View.GONE);
						btnNaviDC.setVisibility(View.GONE);
					}
					
					btnConfigure.setEnabled(skyNavUnlocked) ;
					btnJeti.setEnabled(skyNavUnlocked);
					btnNavi.setEnabled(skyNavUnlocked);
					btnNaviDC.setEnabled(skyNavUnlocked);
					btnSwitch.setEnabled(skyNavUnlocked);
					
					// The toggle is checked for either navigator mode and unchecked for JETI,
					// matching btnSwitchModeOnClick. JETI takes precedence over the DC bit, so
					// with h=0x08 btnNaviDC is the checked radio.
					btnSwitch.setChecked(!jetiMode);
					if (jetiMode) {
						btnJeti.setChecked(true);
					} else if (dcMode) {
						btnNaviDC.setChecked(true);
					} else {
						btnNavi.setChecked(true);
					}
					progress.setVisibility(View.GONE);
				break;	
				default:
				}
			}
			
			@Override
			public void onCliResponseError(int code, int mainErrorCode, int skyErrorCode) {
				// Only mode switches (19, 20) and unlock (21) produce messages. Mode errors are
				// chosen by mainErrorCode and unlock errors by skyErrorCode; other codes are
				// ignored.
				switch (code) {
				case 19:
				case 20:
					switch (mainErrorCode){
					case 3:
						Toast.makeText(getApplicationContext(), 
								getResources().getString(R.string.sky_switch_error_disabled), 
								Toast.LENGTH_LONG).show();
						break;
					default:
						Toast.makeText(getApplicationContext(), 
								getResources().getString(R.string.sky_switch_error), 
								Toast.LENGTH_LONG).show();
					}

					break;
				case 21:
					switch (skyErrorCode) {
					case 2:
						Toast.makeText(getApplicationContext(), 
								getResources().getString(R.string.sky_unlock_second_try), 
								Toast.LENGTH_LONG).show();
						break;
					case 3:
						Toast.makeText(getApplicationContext(), 
								getResources().getString(R.string.sky_unlock_to_many_times), 
								Toast.LENGTH_LONG).show();
						break;
					default:
						Toast.makeText(getApplicationContext(), 
								getResources().getString(R.string.sky_unlock_error), 
								Toast.LENGTH_LONG).show();
					}
					
					break;
					
				default:
					break;
				
					
				}
				
			}
		};
		// The fragment is added only on a fresh start, because after recreation the fragment
		// manager restores it and its onCreateView assigns the static widgets again.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
		// Show the Up button in the action bar.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
	}
	/**
	 * Posted 1 s after each resume and removed on pause. If Bluetooth is still off by then, for
	 * example after the enable prompt was declined, the activity finishes.
	 */
	protected Runnable finisher = new Runnable() {
		public void run() {
			if (btAdapter.getState() == BluetoothAdapter.STATE_OFF) 
				finish();
		}
	};
	
	/**
	 * Sends the configuration read with tag 22 and reposts itself every 5 s. Only a tag 22 reply
	 * or onStop removes it.
	 */
	protected Runnable readConfig = new Runnable() {
		public void run() {
			
			communicator.sendPacket(
					Communicator.CMD_CLI, 
					"cfg c", 
					22);

			h.postDelayed(readConfig, 5000);
		}
	};
	
	




	@Override
	protected void onStart() {
		super.onStart();
		// The receiver registered here is unregistered in onStop, so adapter state changes are
		// watched only while the activity is started.
		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		if (useBluetooth)
			registerReceiver(mReceiver, filter);
		//check bt, set, start
		if (btAdapter.getState() == BluetoothAdapter.STATE_OFF && useBluetooth) {
            Intent intentBtEnabled = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            intentBtEnabled.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentBtEnabled);
        } else {
        	doWork();
        }	
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (useBluetooth)
			h.removeCallbacks(finisher);
	}
	@Override
	protected void onStop() {
		if (useBluetooth)
		if (mReceiver!=null) this.unregisterReceiver(mReceiver);
		// The communicator stops on every onStop and is started again through doWork from onStart;
		// the configuration is polled again once the link is back.
		h.removeCallbacks(readConfig);
		communicator.stop();
		super.onStop();	
	}	
	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the adapter turning on is acted on, which starts the Communicator through
			// doWork; every other state is ignored.
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

				Log.d("droidbox", String.format("bt adapter state %d", state));
				switch (state) {
				case BluetoothAdapter.STATE_ON:
					doWork();
					break;
				}
			}
						
			}
	};		

	 @Override
	protected void onResume() {
		super.onResume();
		if (useBluetooth) h.postDelayed(finisher, 1000);
	}

	 /**
	  * Reached from onStart when Bluetooth is usable and from the receiver when it turns on. Both
	  * paths disable CLI on the Communicator before starting it.
	  */
	 protected void doWork() {
		 communicator.disableCli();
		 communicator.start();
	 }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		// Handle item selection
		int id = item.getItemId();
		switch (id) {
		case R.id.action_save:
			ret = true;
			break;
        case android.R.id.home:
        	onBackPressed();
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	/**
	 * Every press restarts the queue from the first word. The remaining words are sent by the code
	 * 18 reply handler.
	 */
	public void btnSendOnClick(View v) {
		cliIndex = 0;
		sendNextCommand();
	}
	
	/**
	 * Sends cli[cliIndex] with tag 18 and then advances the index. Callers must keep cliIndex
	 * below cli.size(), as btnSendOnClick (on a never-empty list) and the code 18 handler do.
	 */
	private void sendNextCommand() {
		String command = cli.get(cliIndex++);
		communicator.sendPacket(
				Communicator.CMD_CLI, 
				command, 
				18);
		Log.d(TAG, String.format("Send cli command: %s", command));
	}
	
	public void btnUnlockOnClick(View v) {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.sky_navigator_unlock, null);
		// This local field shadows the static code widget and belongs to the dialog layout. Only
		// exactly four characters are accepted; they are sent as "cfg u s h" plus the text with
		// tag 21, and any other length only shows a toast.
		final EditText code = (EditText)promptsView.findViewById(R.id.sky_code);
		AlertDialog dlg = new AlertDialog.Builder(this)
		.setCancelable(true)
	    .setTitle(R.string.sky_unlock_title)
	    .setView(promptsView)
	    .setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		})
	    .setPositiveButton(R.string.sky_unlock, 
	    	new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					skyCode = "";
					if (code != null) {
						skyCode = code.getText().toString();
					} 
					if (skyCode.length() != 4) {
						Toast.makeText(SkyNavigatorSetActivity.this,
								R.string.sky_wrong_code,
								Toast.LENGTH_LONG).show();
					} else {
						
						communicator.sendPacket(
								Communicator.CMD_CLI, 
								String
								.format("cfg u s h%s", 
										skyCode), 
										21);
					}
				}
			})
		.setNeutralButton(R.string.send_email, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				btnSendEmail(null);
			}
		})
	    .create();
		
		dlg.show();
		Log.d(TAG, String.format("Unlock SkyNav"));
	}
	
	public void btnSendEmail(View v) {
		// The message body carries the identity values held in Constants plus the saved Bluetooth
		// address. If no app can handle the chooser, a short toast is shown instead.
		Intent mail = new Intent(Intent.ACTION_SEND);
		String body = String.format(
				"Serial number: %s \r\nFirmware: %s\r\n"
				+ "Fingerprint: %s\r\nCalibration: %s\r\n"
				+ "Hw:%s;\r\n MAC: %s", 
				Constants.rcdbSerialNumber,
				Constants.rcdbFirmware,
				Constants.rcdbFingerprint,
				Constants.rcdbCalibration,
				Constants.rcdbHardware,
				btAddress);
		mail.setType("message/rfc822");
		mail.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@devicemaker.example"});
		mail.putExtra(Intent.EXTRA_SUBJECT, "SKY NAVIGATOR UNLOCK");
		mail.putExtra(Intent.EXTRA_TEXT   , body );

		try {
		    startActivity(Intent.createChooser(mail, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
		    Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * JETI is sent with tag 20 and both navigator variants with tag 19, so the two navigator modes
	 * share the same done and error messages.
	 */
	public void btnJetiOnClick(View v) {
		communicator.sendPacket(
				Communicator.CMD_CLI, 
				"cfg m np", 
				20);
		Log.d(TAG, String.format("Switch to JETI mode"));
	}
	
	public void btnSkyNavOnClick(View v) {
		communicator.sendPacket(
				Communicator.CMD_CLI, 
				"cfg m st", 
				19);
		Log.d(TAG, String.format("Switch to SkyNavigator mode"));
	}
	
	public void btnSkyNavDCOnClick(View v) {
		communicator.sendPacket(
				Communicator.CMD_CLI, 
				"cfg m sd", 
				19);
		Log.d(TAG, String.format("Switch to SkyNavigator mode"));
	}
	
	
	public void btnSwitchModeOnClick(View v) {
		ToggleButton b = (ToggleButton) v;
		// A checked toggle selects navigator mode, using the DC variant when the skynavDC box is
		// ticked; an unchecked toggle selects JETI.
		if (b.isChecked()) {
			communicator.sendPacket(
					Communicator.CMD_CLI, 
					skynavDC.isChecked() ? "cfg m sd" : "cfg m st", 
					19);
		} else {
			communicator.sendPacket(
					Communicator.CMD_CLI, 
					"cfg m np", 
					20);
		}
		Log.d(TAG, String.format("Switch mode"));
	}
	
	
	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Stores the inflated widgets in the activity's static fields and adds status panel 0,
			// which onConnectionStatusChanged later fills in.
			View rootView = inflater.inflate(R.layout.sky_navigator_set_fragment,
					container, false);
			status = (StatusBar) rootView.findViewById(R.id.status);
			btnUnlock = (Button) rootView.findViewById(R.id.sky_unlock);
			btnEmail = (Button) rootView.findViewById(R.id.sky_email);
			btnConfigure = (Button) rootView.findViewById(R.id.sky_configure);
			btnJeti = (RadioButton) rootView.findViewById(R.id.btn_sky_jeti);
			btnNavi = (RadioButton) rootView.findViewById(R.id.btn_sky_navi);
			btnNaviDC = (RadioButton) rootView.findViewById(R.id.btn_sky_navi_dc);
			code = (EditText) rootView.findViewById(R.id.sky_code);
			help = (TextView) rootView.findViewById(R.id.sky_cfg_help);	
			btnSwitch = (ToggleButton) rootView.findViewById(R.id.mode_switch);
			skynavDC = (CheckBox) rootView.findViewById(R.id.skynav_dc);
			progress = (ProgressBar) rootView.findViewById(R.id.progressBar1);
			if (status != null) {
				status.addPanel(0, "---", 100, 0xffffffff, StatusBar.STATUSBAR_ALIGN_LEFT, 0);
			}
			return rootView;
		}
	}

}
