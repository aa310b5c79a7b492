package rc.balancer.androidbox;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Base of the screens that talk to the box. On start it asks to switch Bluetooth on when it is off
 * and calls doWork once it is on, or at once when useBluetooth is false. A screen whose user
 * leaves Bluetooth off finishes.
 */
public class BTConnectActivity extends Activity {
	protected boolean useBluetooth = true;
	private boolean receiverRegistered = false;
	private boolean working = false;
	private Handler handler = new Handler();

	private final BroadcastReceiver bluetoothState = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_STATE_CHANGED also fires for turning on and turning off, so only the STATE_ON
			// change starts the work. A screen waiting on the user's answer goes on once the
			// adapter is on.
			if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
				work();
			}
		}
	};

	private final Runnable finisher = new Runnable() {
		public void run() {
			if (!isBluetoothOn()) {
				finish();
			}
		}
	};

	private boolean isBluetoothOn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (useBluetooth) {
			registerReceiver(bluetoothState, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
			receiverRegistered = true;
			if (!isBluetoothOn()) {
				// Returns without working. The receiver registered above calls work once the
				// adapter reports STATE_ON.
				startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return;
			}
		}
		work();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (useBluetooth) {
			// A second after each resume, the screen finishes if Bluetooth is still off. onPause
			// cancels this, so it only fires while the screen stays in front.
			handler.postDelayed(finisher, 1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(finisher);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (receiverRegistered) {
			unregisterReceiver(bluetoothState);
			receiverRegistered = false;
		}
		// Cleared so the next start runs doWork again.
		working = false;
	}

	/**
	 * Runs once per start, whether Bluetooth was on already or was switched on.
	 */
	private void work() {
		// Both onStart and the receiver can call this in one start, so doWork is guarded to run
		// once.
		if (!working) {
			working = true;
			doWork();
		}
	}

	/**
	 * The screen's own work, once Bluetooth is on.
	 */
	protected void doWork() {
	}
}
