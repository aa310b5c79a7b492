/*
 * Lets the user edit the PIN and name stored on the Bluetooth module at the address passed in the
 * launching intent. onCreate reads the battery settings from preferences, resolves the remote
 * device, and builds a Communicator. Its listener fills the form when the device reports its
 * settings and colours a status panel as the connection changes. doWork calls connect, which shows
 * a cancellable progress dialog and starts the communicator. The save menu item checks the input,
 * sends a CLI packet, stores the name locally, stops the communicator and finishes after 500 ms.
 * Form text and flags survive recreation through onSaveInstanceState.
 */
package rc.balancer.androidbox;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

public class PinActivity extends BTConnectActivity {
	private BluetoothAdapter btAdapter = null;
    private BluetoothDevice device = null;
    private boolean connectingFinished = false;
    private Handler _handler = new Handler();
    private Handler _handler2 = new Handler();
    /**
     * Set true when the device reports its Bluetooth settings and reset to false right after
     * connect starts the communicator; _connectingWorkder polls it.
     */
    private boolean connected = false;
    /**
     * Cleared by sendData and set true again by connection status 2 or 4 or by incoming settings;
     * _savingWorkder waits on it.
     */
    private boolean saved = true;
    private boolean batteryAutoProtection;
    private double batteryShutdownLevel;
    private double batteryWarrningLevel;
    private SharedPreferences pref;
    private Communicator communicator;
    private EditText deviceName, devicePin, deviceAddress;
    private CheckBox showPin;
    private String btAddress;
    private StatusBar status;
    private ProgressDialog dlg;
    private int resumeCounter = 0;
    private boolean resumed = false;
    private boolean started = false;
    private boolean saveState = false;
    /**
     * Once true, incoming settings no longer overwrite the fields. It is kept across recreation so
     * user edits survive a rotation.
     */
    private boolean wasSaved;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_screen);
        this.pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
 	    // CommonCode.tryValueOfDouble converts the stored string, with 3.9 passed both as the
 	    // preference default and as that call's second argument.
 	    this.batteryShutdownLevel = CommonCode.tryValueOfDouble(pref.getString("battery_shutdown", "3.9"), 3.9);     
 	    this.batteryWarrningLevel = CommonCode.tryValueOfDouble(pref.getString("battery_warning", "4.0"), 4.0);
 	    this.batteryAutoProtection = pref.getBoolean("battery_auto_protection", false);        
        // The launching intent must carry extras, because getExtras() returns null when there are
        // none and this call would then throw.
        this.btAddress = this.getIntent().getExtras().getString("address");
        this.btAdapter = BluetoothAdapter.getDefaultAdapter();
        // device stays null when the address is empty or the phone has no Bluetooth adapter, and
        // that null is passed on to the Communicator.
        if (this.btAddress != null && this.btAdapter != null && !this.btAddress.equals(""))  {
            this.device = btAdapter.getRemoteDevice(this.btAddress);	
        }
        this.deviceName = (EditText)this.findViewById(R.id.device_name);
        // Only the Done action is consumed, to hide the keyboard; other actions return false so
        // the default handling still runs.
        deviceName.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
                Log.d("pin", String.format("bluetooth settings, actionId: %d", actionId));
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(deviceName.getWindowToken(), 0);
                    handled = true;
                    break;
                 }
                return handled;
			} });
        this.devicePin = (EditText)this.findViewById(R.id.device_pin);
        this.devicePin.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
        this.deviceAddress = (EditText)this.findViewById(R.id.device_address);
        if (deviceAddress != null) {
        	this.deviceAddress.setText(btAddress);
        }
        this.showPin = (CheckBox)this.findViewById(R.id.show_pin);
        this.status = (StatusBar)this.findViewById(R.id.status);
        this.saveState = false;
        this.wasSaved = false;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (savedInstanceState != null) {
        	 this.saved = savedInstanceState.getBoolean("saved");
        	 this.started = savedInstanceState.getBoolean("started");
        	 this.connected = savedInstanceState.getBoolean("connected");
	         // Restores the PIN masking choice that onSaveInstanceState took from the show-pin
	         // checkbox.
	         if (savedInstanceState.getBoolean("rcdb_show_pin") == true) {
	         	devicePin.setTransformationMethod(null);
	         } else {
	        	devicePin.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
	         }
	         devicePin.setText(savedInstanceState.getString("rcdb_pin"));
	         deviceName.setText(savedInstanceState.getString("rcdb_name"));	         
	         this.saveState = savedInstanceState.getBoolean("saveState");
	         this.wasSaved = savedInstanceState.getBoolean("wasSaved");
        } else {
        	// Panel 0 is created only on a fresh start, and it is the panel every connection
        	// status update writes to.
        	if (status != null) {
		        status.addPanel(0, "---", 100,  Color.WHITE, StatusBar.STATUSBAR_ALIGN_LEFT, 0);
        	}
        }
        
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        // savedInstanceState may be null here on a fresh start.
        communicator = new Communicator(savedInstanceState, this, device, db);
        communicator.stopScaning();
        communicator.setBatteryAutoProtection(batteryAutoProtection);
        // User-set voltage levels are passed only when automatic protection is off.
        if (!batteryAutoProtection) {
        	communicator.setBatteryUserShutdownLevel(this.batteryShutdownLevel);
        	communicator.setBatteryUserWarningLevel(this.batteryWarrningLevel);
        }
		communicator.onUpdateListener = new Communicator.OnUpdateListener() {
			@Override
			public void onUpdate(String mess) {
			}
			@Override
			public void onUpdate(double voltage, int temperature, int errors, boolean voltageWarning) {
				
			}
			public void onError(int error[]) {
				
			}
			public void onConnectionStatusChanged(int value, int nr) {
				if (status == null) {
					return;
				}
		        Log.d("status", String.format("connecting status: %d", value));
		        
				// Codes map to panel 0 as follows: 0 is failure with nr formatted into the text on
				// dark red, 1 is Bluetooth link only on yellow, 3 is connecting on black, and 2 or
				// 4 is fully connected on green. -1 and any other code leave the panel unchanged.
				switch (value) {
				case -1:
					break;
				case 0:
					status.updatePanel(0, String.format(getResources().getString(R.string.connection_failed), nr)); 
					status.updateBackgroundColor(0, 0xffaa0000);
					status.updateColor(0,  Color.BLACK);
					break;
				case 1:
					status.updatePanel(0, getResources().getString(R.string.connected_bluetooth));
					status.updateBackgroundColor(0, 0xffaaaa00);
					status.updateColor(0, Color.WHITE);
					break;
				case 3:
					status.updatePanel(0, getResources().getString(R.string.connecting));
					status.updateBackgroundColor(0, 0xff000000);
					status.updateColor(0, Color.WHITE);
					break;
				case 2:
				case 4:
					status.updatePanel(0, getResources().getString(R.string.connected));
					status.updateBackgroundColor(0, 0xff00aa00);
					status.updateColor(0, Color.BLACK);
					// Reaching full connection also ends any wait in _savingWorkder.
					saved = true;
					break;
				}
			}
			@Override
			public void onUnknownDeviceDetected(String name, int serialNum) {
				
			}
			@Override
			public void onUnknownDeviceSaved(String deviceName, int deviceId, int serialNumber,
					boolean allDevices) {
				
			} 
			public void onFirmware(String text, int type) {
				
			}
			public void onUnknownItem(int position, int serialNum, DroidBoxSensor device) {
				
			}
			@Override
			public void onBluetoothSetting(String settings, int fromDevice) {
				// settings arrive as "<pin> <name>"
				if (wasSaved == false) {
					// The text splits at the first space only. For "1234 My Box", indexOf gives 4,
					// so the name is "My Box" and the PIN is "1234". Without a space, indexOf
					// returns -1, and substring(0, -1) throws.
					deviceName.setText(settings.substring(settings.indexOf(" ") + 1));
					devicePin.setText(settings.substring(0, settings.indexOf(" ")));  
					devicePin.setTransformationMethod(PasswordTransformationMethod.getInstance());
					// Puts the cursor at the end of the name so typing appends.
					deviceName.setSelection(deviceName.getText().length());
					// from now on the fields are the user's to edit
					wasSaved = true;
				}
				// Closes the dialog opened by connect, if there is one.
				if (dlg != null) {
					dlg.dismiss();
				}
				connected = true;
				saved = true;
		        Log.d("pin", "bluetooth settings received");
			}
			@Override
			public void onSystemEvent(int type, int value) {
				
			}
			@Override
			public void onBlackout(int time, int value) {
				
			}
			@Override
			public void onThreadLoopCounter(int value) {
				
			}
			@Override
			public void onSkynavModeDetected() {
				
			}
		};
 	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pin, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_save:
            	sendData();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    
    public void sendData() {
        String pin = this.devicePin.getText().toString();
        // A PIN is rejected if it is exactly "1111" or shorter than four characters. For example,
        // "123" and "1111" both show the error, while "0000" passes.
        if (pin.equals("1111") || pin.length() < 4) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.pin_error)
                    .setNeutralButton(android.R.string.ok, null)
                    .show();
        } else {
        	String name = deviceName.getText().toString();
        	if (name.length() == 0) {
        		 new AlertDialog.Builder(this)
     	        	.setTitle(R.string.name_error)
     	        	.setNeutralButton(android.R.string.ok, null)
     	        	.show();        		
        	} else {
	        	// Sends a CLI line such as "bt s 1234 MyBox", built from the current field text.
	        	this.communicator.sendPacket(Communicator.CMD_CLI, String.format("%s %s %s", "bt s", this.devicePin.getText().toString(), this.deviceName.getText().toString()), 11);
	            // Marks the change as unconfirmed until a status 2 or 4 or a settings report sets
	            // saved again.
	            this.saved = false;
	        	CommonCode.saveDeviceName(this.deviceName.getText().toString(), this.btAddress, this);
	        	// The link is closed right after sending, and the screen then closes 500 ms later
	        	// through startRun on startHandler.
	        	communicator.stop();
	        	startHandler.postDelayed(startRun, 500);
        	}
        }
    }
    
    /**
     * The input type stays numeric in both branches; only the masking of the PIN changes.
     */
    public void onShowPinClick(View view) {
	    boolean checked = ((CheckBox) view).isChecked();
	    if (checked) {
	    	devicePin.setInputType(InputType.TYPE_CLASS_NUMBER);
	    	devicePin.setTransformationMethod(null);
 	    } else {
	    	devicePin.setInputType(InputType.TYPE_CLASS_NUMBER);
	    	devicePin.setTransformationMethod(PasswordTransformationMethod.getInstance());
	    }
    }
    
	private boolean backPressed = false;
    private Handler startHandler = new Handler();
    /**
     * Posted by sendData with a 500 ms delay to close the screen after the save packet.
     */
    private Runnable startRun = new Runnable() {   
        @Override
        public void run() {
        	finish();
        }
	};

    /**
     * Polls every 100 ms until the device reports its settings or back is pressed, then clears
     * backPressed for the next wait. It blocks whichever thread runs it.
     */
    private Runnable _connectingWorkder = new Runnable() { 		
    	@Override
		public void run() {
    		while (connected == false && backPressed == false) {
	    		try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
    		}
    		backPressed = false;
    	}
	};
    
    private void connect() {
    	// The dialog is kept in dlg so onBluetoothSetting can dismiss it once settings arrive.
    	dlg = new ProgressDialog(this);
	    dlg.setIndeterminate(false);
        dlg.setTitle(R.string.connecting);
        dlg.setMessage(getResources().getString(R.string.connecting_to_rcdeoirbox));
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(true);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				
			}			
		});
        // Cancelling with back abandons the screen entirely, not just the connection attempt.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
 	    dlg.show();
 	    communicator.start();
 	    // Cleared after start so only a settings report received from this attempt sets it true.
 	    connected = false;
    }
    
    @Override
    public void onStart() {
    	super.onStart();
       	Log.d("droidbox", String.format("pin onstart"));
    }

    @Override
    public void onResume() {
    	super.onResume();
    }

    @Override
    public void onPause() {
    	super.onPause();
    }
 
    @Override
    protected void onStop() {
       	Log.d("droidbox", String.format("pin onstop"));
        super.onStop();
        // Closes the link whenever the screen stops, so the connection does not outlast the
        // visible screen.
        communicator.stop();
    }
	
	/**
	 * Runs the base class work first, then opens the connection and its progress dialog.
	 */
	protected void doWork() {
		super.doWork();
		this.connect();
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("saveState", true);
        outState.putBoolean("started", this.started);
        outState.putBoolean("connected", this.connected);
        outState.putBoolean("saved", this.saved);
        outState.putString("rcdb_name", this.deviceName.getText().toString());
        outState.putString("rcdb_pin", this.devicePin.getText().toString());
        // The checkbox state is stored so onCreate can choose between the masked and plain PIN.
        outState.putBoolean("rcdb_show_pin", this.showPin.isChecked());
        outState.putBoolean("wasSaved", this.wasSaved);
        outState.putBoolean("saveState", this.saveState);
        super.onSaveInstanceState(outState);
    }
    
	protected boolean savingFinished;
	/**
	 * Polls every 100 ms until saved becomes true, which happens on status 2 or 4 or on a settings
	 * report.
	 */
	private Runnable _savingWorkder = new Runnable() {
		@Override
		public void run() {
			while (saved == false) {
	    		try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
    		}
		}
	}; 
	
	public void onBackPressed() {
		// The flag ends the wait loop in _connectingWorkder before the default back handling runs.
		backPressed = true;
		super.onBackPressed();
	}
}
