/*
 * Connects the phone to the box and turns its packets into sensor values. start picks one of three
 * worker threads: a replay of a recorded file, generated demo frames, or the Bluetooth link. Each
 * one frames bytes with PacketReader and hands whole packets to post, so decoding, sensor updates
 * and listener calls from dispatch happen on the main thread. dispatch routes packets by command
 * to the Jetibox screen scan, the EX frame decoder, Hitec and Frsky, CLI replies and box status.
 * addValue stores each value in its DroidBoxSensor and runs that sensor's alarm triggers. Outgoing
 * packets wait in outQueue until the link thread flushes them, and a watchdog on the main thread
 * marks the box or the telemetry as lost.
 */
package rc.balancer.androidbox;

import android.app.Activity;
import android.content.Context;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The link to the box: it opens the Bluetooth connection, reads the box's packets on its own
 * thread and decodes them on the UI thread into the sensors in devices, calling the listeners the
 * screens set. It also replays recorded files and makes demo data. The packet framing is in the
 * README.
 */
public class Communicator implements Logger {
	private static final String TAG = "Communicator";
	/**
	 * The serial port profile UUID, used to open the RFCOMM socket to the box.
	 */
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/** Packets: start byte, command, payload length, payload, checksum (sum of command, length and payload). */
	public static final int PACKET_START = 0x55;
	// phone to box
	public static final int CMD_RESET = 1, CMD_CLI = 16, CMD_JETIBOX_KEY = 40, CMD_JETI_ESCAPE = 41;
	// box to phone
	public static final int PCK_JETIBOX = 2, PCK_JETI_EX = 3, PCK_JETI_ALARM = 4, PCK_HITEC = 5,
			PCK_FRSKY_RX = 10, PCK_FRSKY_HUB = 11, PCK_CLI_REPLY = 17, PCK_CLI_ERROR = 18,
			PCK_BOX_STATUS = 20, PCK_ERRORS = 21, PCK_BLACKOUT = 22, PCK_SYSTEM_EVENT = 23;
	/** A system event of this type says the box is in SkyNavigator mode. */
	public static final int SYSTEM_EVENT_SKYNAV_MODE = 2;

	/** Serial numbers of the box's own sensors and of the phone's sensors. */
	public static final int RCDB_SERIAL_NUMBER = 1, PHONE_SERIAL_NUMBER = 2;

	// telemetry modes, as CommonCode.getTelemetryType gives them
	public static final int MODE_JETI = 1, MODE_FRSKY = 2, MODE_HITEC = 3;

	/** 0 live box (or demo), 1 recorded file. */
	public static int telemetryDataSource = 0;

	public interface OnUpdateListener {
		void onUpdate(String mess);
		void onUpdate(double voltage, int temperature, int errors, boolean voltageWarning);
		void onConnectionStatusChanged(int status, int testNr);
		void onError(int[] errors);
		void onFirmware(String text, int type);
		void onBluetoothSetting(String text, int type);
		void onBlackout(int time, int value);
		void onSystemEvent(int type, int value);
		void onUnknownDeviceSaved(String deviceName, int deviceId, int serialNumber, boolean allDevices);
		void onThreadLoopCounter(int counter);
		void onUnknownDeviceDetected(String sensorName, int serialNumber);
		void onSkynavModeDetected();
		void onUnknownItem(int pos, int serialNumber, DroidBoxSensor device);
	}

	public interface OnChangeJetiboxListener {
		void onChangeJetibox(String text);
	}

	public interface OnNewDeviceListener {
		void onDeviceFound(String icon, int serialNumber);
	}

	public interface OnAlarmListener {
		void onJetiAlarm(String alarm);
		void onAlarmTrigger(boolean alarm, DroidBoxSensor device, String unit);
		void onAlarmReset(DroidBoxSensor device);
	}

	public interface OnAddValueListener {
		void onNewValue(DroidBoxSensor device, Double value, int timestamp);
	}

	/**
	 * Returns the model id for a receiver id, or -1 when the model is not known yet, which makes
	 * the scan wait for continueScaning.
	 */
	public interface OnRxFoundListener {
		int onFound(long mess);
	}

	public interface OnScanFinishListener {
		void onScanFinish(List<DroidBoxSensor> devices, boolean modelFound);
		void onScanCancel();
		void onLog(String mess);
	}

	/**
	 * A true return from either method means the model was found; scan then skips the receiver-id
	 * lookup.
	 */
	public interface OnExSensorFoundListener {
		boolean onFound(int sensorSerialNr);
		boolean onIdentify(int sensorSerialNr);
	}

	public interface OnHitecDetectedListener {
		boolean onDetected(int sensorSerialNr);
	}

	public interface OnFrskyDetectedListener {
		boolean onDetected(int sensorSerialNr);
	}

	public interface OnTelemetryDetected {
		boolean onDetected(int telemetryType);
	}

	public interface OnCliResponseListener {
		void onCliResponse(int code, String msg);
		void onCliResponseError(int code, int mainErrorCode, int skyErrorCode);
	}

	/**
	 * Every sensor is kept in this one list: the box's and phone's own, Jetibox screen sensors and
	 * EX items. The Logger stream index and the trigger device indexes are positions in this list,
	 * so removing an entry shifts them.
	 */
	public List<DroidBoxSensor> devices = new ArrayList<DroidBoxSensor>();
	public Jeti jeti;
	/**
	 * Start of the current run in ms. Link packets, phone sensor values and the watchdog count
	 * from it; replay uses the file's times and demo its own clock.
	 */
	public long connectTime;
	public DroidBoxSensor inputVoltage, droidboxTemp, droidboxStatus, accelerationX, phoneBattery;

	public OnUpdateListener onUpdateListener = null;
	public OnChangeJetiboxListener onChangeJetiboxListener = null;
	public OnNewDeviceListener onNewDeviceListener = null;
	public OnAlarmListener onAlarmListener = null;
	public OnCliResponseListener onCliResponseListener = null;
	public OnHitecDetectedListener onHitecDetectedListener = null;
	public OnFrskyDetectedListener onFrskyDetectedListener = null;
	private OnAddValueListener onAddValueListener = null;
	private OnRxFoundListener onRxFoundListener = null;
	private OnScanFinishListener onScanFinishListener = null;
	private OnExSensorFoundListener onExSensorFoundListener = null;
	private OnTelemetryDetected onTelemetryDetected = null;

	private Activity context;
	private BluetoothDevice device;
	private SQLiteDatabase db;
	private Hitec hitec;
	private Frsky frsky;
	/**
	 * Bound to the main looper, so work posted from the worker threads runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private int telemetryMode = MODE_JETI;
	private boolean logCommunication = false;
	private boolean useErrorLog = true;
	private boolean useOnlyExStream = false;
	private boolean useAvailable = true;
	private boolean cliDisabled = false;
	private boolean debugMode = false;
	private boolean parallelJetibox = false;
	private int continuousInterval = 0;
	private boolean batteryAutoProtection = false;
	private double batteryUserShutdownLevel = 3.9;
	private double batteryUserWarningLevel = 4.0;

	private String comment = "";
	/**
	 * Keyed by time in ms of the recording; written into the chart file.
	 */
	private SparseArray<String> comments = new SparseArray<String>();
	/**
	 * Each entry is {start time, length}, built from blackout packets.
	 */
	private List<int[]> blackouts = new ArrayList<int[]>();
	// EX serial numbers already reported to the model detection
	private List<Integer> knownSerials = new ArrayList<Integer>();
	// unknown EX devices: a stand-in sensor per serial number, named by the device's item 0
	private SparseArray<DroidBoxSensor> unknownSensors = new SparseArray<DroidBoxSensor>();

	/**
	 * Set from the main thread and read by the worker loops, so it is volatile.
	 */
	private volatile boolean running = false;
	private Thread thread = null;
	private BluetoothSocket socket = null;
	private OutputStream outputStream = null;
	/**
	 * sendPacket fills it from any thread; only flushQueue empties it, on the link thread or in
	 * stop.
	 */
	private final ConcurrentLinkedQueue<byte[]> outQueue = new ConcurrentLinkedQueue<byte[]>();
	private String replayFile = null;

	/**
	 * -1 before the first change. The values used are 0 connect failed, 1 connected, 2 box packets
	 * arriving, 3 connecting, 4 telemetry arriving, 5 telemetry lost and 6 box lost.
	 */
	private int connectionStatus = -1;
	/**
	 * dispatch sets these and the watchdog reads them.
	 */
	private long lastPacketTime, lastTelemetryTime;
	private boolean scanFinished = false;
	private boolean scanStopped = false;
	/**
	 * The receiver id is reported to onRxFoundListener once per Communicator.
	 */
	private boolean rxReported = false;
	// a model was found through an EX sensor before the receiver's id was read
	private boolean modelKnown = false;
	private long scanStart;
	private int lostScreens;
	/**
	 * Keys the scan still has to press; pressKey sends one per Jetibox screen.
	 */
	private final java.util.LinkedList<Character> keys = new java.util.LinkedList<Character>();
	/**
	 * Device ids whose identify step the scan reached; the scan reports them back to Jeti through
	 * onDeviceFound.
	 */
	private final List<Integer> scannedDevices = new ArrayList<Integer>();

	public Communicator(Bundle savedInstanceState, Activity context, BluetoothDevice device, SQLiteDatabase db) {
		this.context = context;
		this.device = device;
		this.db = db;
		jeti = new Jeti(context, db);
		jeti.setOnAddDeviceListener(addDeviceListener);
		hitec = new Hitec(context, this, db);
		frsky = new Frsky(context, this, db);
		if (savedInstanceState != null) {
			// Sets the class loader so the bundle can rebuild DroidBoxSensor objects from the
			// parcel.
			savedInstanceState.setClassLoader(DroidBoxSensor.class.getClassLoader());
		}
		ArrayList<DroidBoxSensor> saved = savedInstanceState == null ? null
				: savedInstanceState.<DroidBoxSensor>getParcelableArrayList("communicatorDevices");
		if (saved != null) {
			// Restored sensors come before addOwnSensors, which then finds the box's own items
			// among them and loads nothing twice.
			devices.addAll(saved);
			comment = savedInstanceState.getString("communicatorComment", "");
		}
		addOwnSensors();
	}

	/**
	 * The box's sensors (input voltage, temperature, status) and the phone's (acceleration,
	 * battery), items of the "RCDroidBox" and "Phone" streams.
	 */
	private void addOwnSensors() {
		// The box input voltage item stands for all own sensors. Both groups load only when it is
		// missing, which avoids duplicates after a restore.
		if (getDevice(RCDB_SERIAL_NUMBER, 1) == null) {
			jeti.loadDeviceSensors((int) DBHelper.rcDroidBoxId, RCDB_SERIAL_NUMBER);
			jeti.loadDeviceSensors((int) DBHelper.phoneId, PHONE_SERIAL_NUMBER);
		}
		// A field stays null if the database has no such item; addSensorValues and addBatteryLevel
		// skip their sensor in that case.
		inputVoltage = getDevice(RCDB_SERIAL_NUMBER, 1);
		droidboxTemp = getDevice(RCDB_SERIAL_NUMBER, 2);
		droidboxStatus = getDevice(RCDB_SERIAL_NUMBER, 3);
		accelerationX = getDevice(PHONE_SERIAL_NUMBER, 5);
		phoneBattery = getDevice(PHONE_SERIAL_NUMBER, 6);
	}

	public void saveInstanceState(Bundle outState) {
		outState.putParcelableArrayList("communicatorDevices", new ArrayList<DroidBoxSensor>(devices));
		outState.putString("communicatorComment", comment);
	}

	// ---- link

	private boolean isDemo() {
		// Demo runs only without a Bluetooth device and with the intent extra "demo" set to true.
		return device == null && context.getIntent() != null && context.getIntent().getBooleanExtra("demo", false);
	}

	/**
	 * Opens the link and starts reading; after stop it can be started again.
	 */
	public void start() {
		// A second start while running does nothing.
		if (running) {
			return;
		}
		running = true;
		connectTime = System.currentTimeMillis();
		// Reset so the watchdog measures from this start, not from an earlier run.
		lastPacketTime = lastTelemetryTime = connectTime;
		// A replay file wins over demo, and demo wins over the device. With none of them, running
		// goes back to false and nothing starts.
		if (replayFile != null) {
			thread = new Thread(new Runnable() { public void run() { replay(replayFile); } }, "replay");
		} else if (isDemo()) {
			thread = new Thread(new Runnable() { public void run() { demo(); } }, "demo");
		} else if (device != null) {
			thread = new Thread(new Runnable() { public void run() { link(); } }, "link");
		} else {
			running = false;
			return;
		}
		thread.start();
		// The watchdog first runs after one second, then reposts itself every second until stop
		// removes it.
		handler.postDelayed(watchdog, 1000);
	}

	/**
	 * Sends what is queued, then closes the link. Safe to call when already stopped.
	 */
	public void stop() {
		// Removed even when already stopped, so no watchdog outlives a stop.
		handler.removeCallbacks(watchdog);
		if (!running) {
			return;
		}
		// Cleared first so the worker loops end and post drops packets still waiting on the main
		// thread.
		running = false;
		// Runs before closeSocket so queued commands still reach the box; with no open stream
		// nothing is sent.
		flushQueue();
		closeSocket();
		if (thread != null) {
			// The interrupt cuts short a sleep in the worker; the closed socket ends a blocked
			// read with an IOException.
			thread.interrupt();
			thread = null;
		}
	}

	/**
	 * Synchronized with flushQueue and with the assignment in link, so the stream cannot be closed
	 * or cleared while a packet is being written.
	 */
	private synchronized void closeSocket() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "close", e);
		}
		socket = null;
		outputStream = null;
	}

	private synchronized void flushQueue() {
		byte[] packet;
		while (outputStream != null && (packet = outQueue.poll()) != null) {
			try {
				outputStream.write(packet);
				outputStream.flush();
			} catch (IOException e) {
				error("write: " + e.getMessage());
				// After a write error the rest of the queue is dropped, and the next poll ends the
				// loop.
				outQueue.clear();
			}
		}
	}

	/**
	 * Worker loop of a Bluetooth run: connect, queue the start-up CLI queries, read bytes into
	 * packets until an error, close, and connect again while running is set. attempts counts
	 * failed connects and goes out with each status.
	 */
	private void link() {
		int attempts = 0;
		LEDataOutputStream record = null;
		while (running) {
			status(3, attempts);
			state(R.string.connecting);
			InputStream in;
			try {
				BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
				s.connect();
				synchronized (this) {
					socket = s;
					outputStream = s.getOutputStream();
				}
				in = s.getInputStream();
			} catch (IOException e) {
				attempts++;
				error("connect: " + e.getMessage());
				status(0, attempts);
				// Waits 2 s between connect attempts.
				sleep(2000);
				continue;
			}
			status(1, attempts);
			state(R.string.connected);
			if (!cliDisabled) {
				// the replies come back to firmawareResolve and bluetoothSetting; fingerprint last
				sendPacket(CMD_CLI, "sys hw", 1);
				sendPacket(CMD_CLI, "sys fw", 2);
				sendPacket(CMD_CLI, "sys sn", 4);
				sendPacket(CMD_CLI, "sys cal", 13);
				sendPacket(CMD_CLI, "sys fp", 5);
				sendPacket(CMD_CLI, "bt g", 11);
			}
			// The recording opens once per link run and stays open over reconnects; it is closed
			// after the loop.
			if (logCommunication && record == null) {
				record = openRecord();
			}
			PacketReader reader = new PacketReader();
			try {
				while (running) {
					flushQueue();
					// Polling with available lets flushQueue send queued packets every 10 ms while
					// the box is silent. When useAvailable is false, read blocks and queued
					// packets wait for the next incoming byte.
					if (useAvailable && in.available() == 0) {
						sleep(10);
						continue;
					}
					int b = in.read();
					if (b < 0) {
						// The end of the stream is treated like a read error and leads to a
						// reconnect.
						throw new EOFException();
					}
					byte[] packet = reader.add(b);
					if (packet != null) {
						// Time in ms since connectTime.
						int time = (int) (System.currentTimeMillis() - connectTime);
						if (record != null) {
							// Each record holds the int time followed by the whole packet as
							// received, start byte and checksum included; replay reads this
							// layout.
							record.writeInt(time);
							record.write(packet);
						}
						post(packet, time);
					}
				}
			} catch (IOException e) {
				// An exception after stop comes from the socket closed by stop and is not
				// reported.
				if (running) {
					error("read: " + e.getMessage());
					status(6, attempts);
				}
			}
			closeSocket();
		}
		try {
			if (record != null) {
				record.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "record", e);
		}
	}

	private LEDataOutputStream openRecord() {
		String name = CommonCode.getNewFileName(CommonCode.getTelemetryTypeFileName(telemetryMode), "dat", Constants.mainDir);
		try {
			// getNewFileName can give null, and then nothing is recorded.
			return name == null ? null : new LEDataOutputStream(new FileOutputStream(name));
		} catch (IOException e) {
			error("record: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Collects the bytes of one packet; a wrong checksum drops it and the search for the start
	 * byte begins again.
	 */
	static class PacketReader {
		/**
		 * Room for 3 header bytes, up to 255 payload bytes and the checksum.
		 */
		private byte[] buffer = new byte[3 + 256];
		private int pos = 0;

		byte[] add(int b) {
			// Bytes before a start byte are skipped.
			if (pos == 0 && b != PACKET_START) {
				return null;
			}
			buffer[pos++] = (byte) b;
			// The length is known once the third byte is in. The packet is complete at 4 + length
			// bytes, so a 2-byte payload ends at the 6th byte.
			if (pos < 3 || pos < 4 + (buffer[2] & 0xff)) {
				return null;
			}
			int len = pos;
			pos = 0;
			int sum = 0;
			// Sums command, length and payload. For 0x55, 16, 2, 65, 66 the sum is 149, so a last
			// byte of 149 accepts the packet.
			for (int i = 1; i < len - 1; i++) {
				sum += buffer[i] & 0xff;
			}
			// pos is already 0 here, so after a bad checksum the search restarts at the next byte;
			// the bytes of the dropped packet are not searched again.
			if ((sum & 0xff) != (buffer[len - 1] & 0xff)) {
				return null;
			}
			byte[] packet = new byte[len];
			System.arraycopy(buffer, 0, packet, 0, len);
			return packet;
		}
	}

	/**
	 * The checksum is command + length + payload bytes, cut to its low byte by the cast, matching
	 * PacketReader. len must not exceed the payload's length.
	 */
	private static byte[] packet(int cmd, byte[] payload, int len) {
		byte[] p = new byte[4 + len];
		p[0] = (byte) PACKET_START;
		p[1] = (byte) cmd;
		p[2] = (byte) len;
		int sum = cmd + len;
		for (int i = 0; i < len; i++) {
			p[3 + i] = payload[i];
			sum += payload[i] & 0xff;
		}
		p[3 + len] = (byte) sum;
		return p;
	}

	/**
	 * Writes a packet without payload straight to a stream, as the firmware update does to reset
	 * the box.
	 */
	public static void sendPacket(OutputStream os, int cmd) {
		try {
			os.write(packet(cmd, new byte[0], 0));
		} catch (IOException e) {
			Log.e(TAG, "send packet", e);
		}
	}

	public void sendPacket(int cmd) {
		sendPacket(cmd, 0, new byte[0]);
	}

	public void sendPacket(int cmd, int len, byte[] data) {
		// Sent by the link thread on its next loop; with no open socket the packet stays queued.
		outQueue.add(packet(cmd, data, len));
	}

	/**
	 * A CLI command; the box answers with the reply code given here.
	 */
	public void sendPacket(int cmd, String text, int replyCode) {
		byte[] t = text.getBytes(StandardCharsets.US_ASCII);
		byte[] data = new byte[t.length + 1];
		// The reply code is the first payload byte. For "sys fw" with code 2 the payload is 7
		// bytes: 2 followed by the six ASCII characters.
		data[0] = (byte) replyCode;
		System.arraycopy(t, 0, data, 1, t.length);
		sendPacket(cmd, data.length, data);
	}

	/**
	 * Hands a packet to the UI thread, where it is decoded.
	 */
	private void post(final byte[] packet, final int time) {
		handler.post(new Runnable() {
			public void run() {
				if (running) {
					// The payload is bytes 3 to the second last, without header and checksum; the
					// running check drops packets that reach the main thread after stop.
					dispatch(packet[1] & 0xff, java.util.Arrays.copyOfRange(packet, 3, packet.length - 1), time);
				}
			}
		});
	}

	/** What the link is doing, for the status bar's state panel. */
	private void state(final int text) {
		handler.post(new Runnable() {
			public void run() {
				if (onUpdateListener != null) {
					onUpdateListener.onUpdate(context.getString(text));
				}
			}
		});
	}

	private void status(final int status, final int testNr) {
		handler.post(new Runnable() {
			public void run() {
				setStatus(status, testNr);
			}
		});
	}

	/**
	 * Listeners hear only real changes, so repeated status calls with the same value are silent.
	 */
	private void setStatus(int status, int testNr) {
		if (status != connectionStatus) {
			connectionStatus = status;
			if (onUpdateListener != null) {
				onUpdateListener.onConnectionStatusChanged(status, testNr);
			}
		}
	}

	/**
	 * Box lost (6) or telemetry lost (5) after Constants.DISCRETE_TIME without their packets.
	 */
	private final Runnable watchdog = new Runnable() {
		public void run() {
			long now = System.currentTimeMillis();
			// Checks only while box packets (2) or telemetry (4) are flowing. A silent box wins
			// over a silent telemetry stream.
			if (connectionStatus == 2 || connectionStatus == 4) {
				if (now - lastPacketTime > Constants.DISCRETE_TIME) {
					setStatus(6, 0);
				} else if (connectionStatus == 4 && now - lastTelemetryTime > Constants.DISCRETE_TIME) {
					setStatus(5, 0);
				}
			}
			if (debugMode && onUpdateListener != null) {
				// In debug mode this reports whole seconds since connecting, once per tick.
				onUpdateListener.onThreadLoopCounter((int) ((now - connectTime) / 1000));
			}
			handler.postDelayed(this, 1000);
		}
	};

	private void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set; the loops themselves end through running.
			Thread.currentThread().interrupt();
		}
	}

	private void error(String text) {
		Log.e(TAG, text);
		if (useErrorLog) {
			CommonCode.writeError(text);
		}
	}

	// ---- decoding

	private void dispatch(int cmd, byte[] data, int time) {
		long now = System.currentTimeMillis();
		lastPacketTime = now;
		// Any packet marks the box as present unless telemetry (4) is already marked; telemetry
		// packets then set 4.
		if (connectionStatus != 4 && connectionStatus != 2) {
			setStatus(2, 0);
		}
		switch (cmd) {
			case PCK_JETIBOX:
			case PCK_JETI_EX:
			case PCK_HITEC:
			case PCK_FRSKY_RX:
			case PCK_FRSKY_HUB:
				lastTelemetryTime = now;
				setStatus(4, 0);
				break;
		}
		switch (cmd) {
			case PCK_JETIBOX:
				jetibox(new String(data, StandardCharsets.ISO_8859_1), time);
				break;
			case PCK_JETI_EX:
				// EX, Hitec and Frsky payloads are decoded only in the matching telemetry mode,
				// but they still count as telemetry for the watchdog above.
				if (telemetryMode == MODE_JETI) {
					exFrame(data, time);
				}
				break;
			case PCK_JETI_ALARM:
				if (onAlarmListener != null && data.length > 0) {
					// The alarm is the first payload byte taken as a character.
					onAlarmListener.onJetiAlarm(String.valueOf((char) data[0]));
				}
				break;
			case PCK_HITEC:
				if (telemetryMode == MODE_HITEC) {
					hitec.progressUpdate(data, time);
				}
				break;
			case PCK_FRSKY_RX:
			case PCK_FRSKY_HUB:
				if (telemetryMode == MODE_FRSKY) {
					frsky.progressUpdate(cmd, data, time);
				}
				break;
			case PCK_CLI_REPLY:
				cliReply(data[0] & 0xff, new String(data, 1, data.length - 1, StandardCharsets.ISO_8859_1));
				break;
			case PCK_CLI_ERROR:
				if (onCliResponseListener != null) {
					onCliResponseListener.onCliResponseError(data[0] & 0xff, data[1] & 0xff, data[2] & 0xff);
				}
				break;
			case PCK_BOX_STATUS:
				// Status payload: raw voltage as 16-bit little-endian in bytes 0-1, temperature as
				// a signed byte 2, errors in byte 3.
				boxStatus((data[0] & 0xff) | (data[1] & 0xff) << 8, data[2], data[3] & 0xff, time);
				break;
			case PCK_ERRORS:
				int[] errors = new int[data.length];
				for (int i = 0; i < data.length; i++) {
					errors[i] = data[i] & 0xff;
				}
				error("box errors: " + java.util.Arrays.toString(errors));
				if (onUpdateListener != null) {
					onUpdateListener.onError(errors);
				}
				break;
			case PCK_BLACKOUT:
				// A 32-bit little-endian length. The blackout is taken to end at the packet's
				// time, so time 10000 and length 1500 give {8500, 1500}.
				int length = (data[0] & 0xff) | (data[1] & 0xff) << 8 | (data[2] & 0xff) << 16 | (data[3] & 0xff) << 24;
				blackouts.add(new int[] { time - length, length });
				if (onUpdateListener != null) {
					onUpdateListener.onBlackout(time - length, length);
				}
				break;
			case PCK_SYSTEM_EVENT:
				if (onUpdateListener != null) {
					// The SkyNavigator mode event has its own callback; other events pass their
					// type and value bytes.
					if (data[0] == SYSTEM_EVENT_SKYNAV_MODE) {
						onUpdateListener.onSkynavModeDetected();
					} else {
						onUpdateListener.onSystemEvent(data[0], data[1]);
					}
				}
				break;
		}
		if (useOnlyExStream && !scanFinished) {
			// no Jetibox scan runs, yet the display waits for its end to enable the Jetibox
			scanFinished = true;
			if (onScanFinishListener != null) {
				onScanFinishListener.onScanFinish(devices, false);
			}
		}
	}

	private void jetibox(String text, int time) {
		if (onChangeJetiboxListener != null) {
			onChangeJetiboxListener.onChangeJetibox(text);
		}
		boolean values = readScreenValues(text, time);
		// Screen values are read in every mode, but the scan runs only in Jeti mode, when Jetibox
		// screens are used and the user has not stopped it.
		if (telemetryMode != MODE_JETI || useOnlyExStream || scanStopped) {
			return;
		}
		// The first screen after a reset starts a scan.
		if (jeti.getState() == Jeti.STATE_NONE) {
			startScan();
		}
		if (jeti.getState() == Jeti.STATE_SCAN) {
			scan(text, time);
		} else if (jeti.getState() == Jeti.STATE_WATCH_DOG) {
			// off the sensors' screens for too long, the scan finds them again
			lostScreens = values ? 0 : lostScreens + 1;
			if (lostScreens > WATCH_DOG_LOST_SCREENS) {
				startScan();
			}
		}
	}

	private void cliReply(int code, String text) {
		switch (code) {
			case 1:
			case 2:
			case 4:
			case 5:
			case 13:
				if (code == 2 && onTelemetryDetected != null) {
					// Takes the text after the first "-" in lower case; with no dash, indexOf
					// gives -1 and the whole text is used. An unknown prefix reports no type, but
					// onFirmware still gets the text.
					String tt = text.substring(text.indexOf("-") + 1).toLowerCase();
					int type = tt.startsWith(Constants.FIRMWARE_HITEC_EXT) ? MODE_HITEC
							: tt.startsWith(Constants.FIRMWARE_FRSKY_EXT) ? MODE_FRSKY
							: tt.startsWith(Constants.FIRMWARE_JETI_EXT) ? MODE_JETI : 0;
					if (type > 0) {
						onTelemetryDetected.onDetected(type);
					}
				}
				if (onUpdateListener != null) {
					onUpdateListener.onFirmware(text, code);
				}
				break;
			case 11:
				if (onUpdateListener != null) {
					onUpdateListener.onBluetoothSetting(text, code);
				}
				break;
			// Other reply codes, such as 20 from disableSkynavMode, go to the CLI listener.
			default:
				if (onCliResponseListener != null) {
					onCliResponseListener.onCliResponse(code, text);
				}
				break;
		}
	}

	/**
	 * voltage is the raw reading of the box's battery input.
	 */
	private void boxStatus(int raw, int temperature, int errors, int time) {
		double voltage = raw * Constants.BATTERY_COEFF;
		double warning = batteryUserWarningLevel;
		if (batteryAutoProtection) {
			// The cell count is judged from the voltage thresholds; a reading between
			// BATTERY_CELL_1 and BATTERY_CELL_2 counts as 2 cells and warns below 2 ×
			// BATTERY_CELL_WARNING.
			int cells = voltage < Constants.BATTERY_CELL_1 ? 1 : voltage < Constants.BATTERY_CELL_2 ? 2 : 3;
			warning = cells * Constants.BATTERY_CELL_WARNING;
		}
		// A status packet marks the box's own sensors as active.
		inputVoltage.active = droidboxTemp.active = droidboxStatus.active = true;
		addValue(voltage, time, inputVoltage, false, false);
		addValue(temperature, time, droidboxTemp, false, false);
		addValue(errors, time, droidboxStatus, false, false);
		if (onUpdateListener != null) {
			onUpdateListener.onUpdate(voltage, temperature, errors, voltage < warning);
		}
	}

	/**
	 * A Jeti EX frame; its layout is in the README. A frame whose CRC does not match is dropped.
	 */
	private void exFrame(byte[] frame, int time) {
		int n = frame.length;
		// Frames shorter than 8 bytes are dropped. The CRC covers every byte but the last and must
		// equal the last.
		if (n < 8 || Jeti.computeExStreamCRC(frame, n - 1) != (frame[n - 1] & 0xff)) {
			error(String.format("EX frame dropped, length %d", n));
			return;
		}
		// Serial number, little-endian in bytes 2-5.
		int serial = (frame[2] & 0xff) | (frame[3] & 0xff) << 8 | (frame[4] & 0xff) << 16 | (frame[5] & 0xff) << 24;
		// When the top two bits of byte 1 are clear, the frame is text describing one item rather
		// than values.
		boolean text = (frame[1] & 0xc0) == 0;
		if (text) {
			int id = frame[7] & 0xff;
			// Byte 8 holds the description length in its upper 5 bits and the unit length in its
			// lower 3; 0x2B gives 5 and 3. Both texts follow from byte 9.
			int descLen = (frame[8] & 0xff) >> 3;
			int unitLen = frame[8] & 0x07;
			String desc = new String(frame, 9, descLen, StandardCharsets.ISO_8859_1);
			String unit = new String(frame, 9 + descLen, unitLen, StandardCharsets.ISO_8859_1);
			exText(serial, id, desc, unit);
			return;
		}
		// Values of serials that the database cannot match are dropped; their text frames are
		// still handled in exText.
		if (!knownSerial(serial)) {
			return;
		}
		// Items run from byte 7 up to the CRC byte. Each has one header byte, id in the upper
		// nibble and type in the lower, followed by its value in little-endian order.
		int i = 7;
		while (i < n - 1) {
			int id = (frame[i] & 0xff) >> 4;
			int type = frame[i] & 0x0f;
			// Type 0 takes 1 byte, 1 takes 2, 4 and 5 take 3, and every other type takes 4.
			int size = type == 0 ? 1 : type == 1 ? 2 : type == 4 || type == 5 ? 3 : 4;
			// An item that would run into the CRC byte ends the frame.
			if (i + 1 + size > n - 1) {
				break;
			}
			long raw = 0;
			for (int k = size - 1; k >= 0; k--) {
				raw = raw << 8 | (frame[i + 1 + k] & 0xff);
			}
			i += 1 + size;
			// Items with no sensor in devices are skipped after their bytes are passed over.
			DroidBoxSensor d = getDevice(serial, id);
			if (d == null) {
				continue;
			}
			d.active = true;
			if (type == 9) {
				// degrees in bits 16-23, thousandths of minutes in bits 0-15
				d.rounding = 0;
				// The low 24 bits are the value; bits 29 and 30 set the delkaSirka and vychodSever
				// flags.
				addValue(raw & 0xffffff, time, d, (raw & 0x20000000) != 0, (raw & 0x40000000) != 0);
			} else {
				int bits = size * 8;
				// The top bit is the sign and the next two bits give the decimals. For 2 bytes
				// 0x64, 0x20: raw 0x2064, decimals 1, magnitude 100, value 10.0.
				long magnitude = raw & ((1L << (bits - 3)) - 1);
				int decimals = (int) (raw >> (bits - 3)) & 0x03;
				double value = magnitude / Math.pow(10, decimals) * ((raw >> (bits - 1) & 1) == 1 ? -1 : 1);
				d.rounding = decimals;
				addValue(value, time, d, false, false);
			}
		}
	}

	/**
	 * Finds the device of a serial number: known by its number, or by the stream name its item 0
	 * sends. Its sensors are loaded and the model detection told once.
	 */
	private boolean knownSerial(int serial) {
		// Each serial is looked up in the database only until it is found; afterwards the list
		// answers.
		if (knownSerials.contains(serial)) {
			return true;
		}
		int deviceId = jeti.findSerialNumber(serial);
		if (deviceId <= 0) {
			return false;
		}
		jeti.loadDeviceSensors(deviceId, serial);
		knownSerials.add(serial);
		if (onExSensorFoundListener != null) {
			// The model detection hears each serial once; modelKnown stays true once either call
			// returned true.
			modelKnown |= onExSensorFoundListener.onFound(serial);
			modelKnown |= onExSensorFoundListener.onIdentify(serial);
		}
		return true;
	}

	private void exText(int serial, int id, String desc, String unit) {
		if (knownSerial(serial)) {
			DroidBoxSensor d = getDevice(serial, id);
			if (d != null) {
				d.sentName = desc;
			}
			return;
		}
		// Item 0 carries the device name. If it matches a known kind of device, the new serial is
		// stored and its sensors are loaded.
		if (id == 0 && jeti.getExDeviceId(desc, serial) > 0) {
			// a known kind of device with a new serial number
			jeti.saveExSerialNumber(jeti.getExId(), serial);
			knownSerial(serial);
			return;
		}
		DroidBoxSensor unknown = unknownSensors.get(serial);
		if (unknown == null) {
			unknown = new DroidBoxSensor(serial, 0);
			unknown.deviceName = "";
			unknownSensors.put(serial, unknown);
			if (onUpdateListener != null) {
				onUpdateListener.onUnknownDeviceDetected(desc, serial);
			}
		}
		if (id == 0) {
			unknown.deviceName = desc;
		}
		Jeti.UnknownDevice[] seen = jeti.unknownDevices.get(serial);
		// Once Jeti has saved the device's item 0, no more of its items are checked.
		if (seen != null && seen[0] != null && seen[0].saved) {
			return;
		}
		jeti.checkUnknownDevices(serial, id, desc, unit);
		if (onUpdateListener != null && id > 0) {
			onUpdateListener.onUnknownItem(id, serial, unknown);
		}
	}

	// ---- sensors

	public DroidBoxSensor getDevice(int serialNumber, int exPosition) {
		// Linear search; the first sensor with both numbers wins.
		for (DroidBoxSensor d : devices) {
			if (d.serialNumber == serialNumber && d.exPosition == exPosition) {
				return d;
			}
		}
		return null;
	}

	public DroidBoxSensor createNewDevice(int itemNr, int position) {
		DroidBoxSensor d = new DroidBoxSensor(itemNr, position);
		devices.add(d);
		return d;
	}

	/**
	 * A sensor made by the app itself, such as the map's distances.
	 */
	public DroidBoxSensor addDevice(int serialNumber, String deviceName, int exPosition, String unit, String unitTypeName,
			int deviceId, int unitId, int exId, int defaultColor, String iconRes, int quantityId,
			int pos, int len, int unitPos, int unitLen, int expanderPos, int rounding,
			String unitTypeNameRes, String wantedUnit, boolean active, boolean isEx, boolean scanned) {
		DroidBoxSensor d = createNewDevice(serialNumber, exPosition);
		d.updateSensorIds(deviceId, quantityId, unitId, exId, deviceName, unitTypeName, unit);
		d.name = unitTypeName;
		d.defaultColor = defaultColor;
		d.iconRes = iconRes;
		d.pos = pos;
		d.len = len;
		d.unitPos = unitPos;
		d.unitLen = unitLen;
		d.expanderPos = expanderPos;
		d.rounding = rounding;
		d.unitTypeNameRes = unitTypeNameRes;
		d.wantedUnit = wantedUnit;
		d.active = active;
		d.isEx = isEx;
		d.scanned = scanned;
		d.loadAbilities(db);
		if (onNewDeviceListener != null) {
			onNewDeviceListener.onDeviceFound(iconRes, 0);
		}
		return d;
	}

	/**
	 * Stores a value of a sensor, tells the display and checks the sensor's alarm triggers.
	 */
	public void addValue(double value, int timestamp, DroidBoxSensor d, boolean delkaSirka, boolean vychodSever) {
		d.delkaSirka = delkaSirka;
		d.vychodSever = vychodSever;
		// The flags are set before the value is stored and before listeners and triggers see it.
		d.addValue(value, timestamp);
		if (onAddValueListener != null) {
			onAddValueListener.onNewValue(d, value, timestamp);
		}
		checkTriggers(d);
	}

	/**
	 * A trigger fires once when its condition holds, then waits to be re-armed: by its reset
	 * trigger, or by itself once the condition no longer holds when it resets automatically.
	 */
	private void checkTriggers(DroidBoxSensor d) {
		for (DroidBoxSensor.Trigger t : d.triggers) {
			double cmp = t.value;
			// valueType true compares with the trigger's fixed value; false compares with the
			// current value of the sensor at cmpDeviceIndex, and an index outside the list skips
			// the trigger.
			if (!t.valueType) {
				if (t.cmpDeviceIndex < 0 || t.cmpDeviceIndex >= devices.size()) {
					continue;
				}
				cmp = devices.get(t.cmpDeviceIndex).value;
			}
			boolean holds = solveCondition(t, d.value, cmp, d.lastValue);
			// A trigger with triggerType false is a reset trigger. When it holds, it re-arms the
			// referenced main trigger if that one is disarmed and reports the reset.
			if (!t.triggerType) {
				if (holds && t.mainDeviceIndex > -1 && t.mainDeviceIndex < devices.size()) {
					DroidBoxSensor main = devices.get(t.mainDeviceIndex);
					if (t.mainTriggerIndex > -1 && t.mainTriggerIndex < main.triggers.size() && !main.triggers.get(t.mainTriggerIndex).active) {
						main.triggers.get(t.mainTriggerIndex).active = true;
						if (onAlarmListener != null) {
							onAlarmListener.onAlarmReset(main);
						}
					}
				}
			} else if (t.active && holds) {
				t.active = false;
				t.lastTime = System.currentTimeMillis();
				if (onAlarmListener != null && t.alarmDeviceIndex >= 0 && t.alarmDeviceIndex < devices.size()) {
					onAlarmListener.onAlarmTrigger(t.alarm, devices.get(t.alarmDeviceIndex), "");
				}
			} else if (!t.active && !holds && t.autoReset) {
				t.active = true;
			}
		}
	}

	/**
	 * Operators: "<", "=" and ">" compare value with cmpValue; "mod" holds when value enters
	 * another multiple of cmpValue; "change>" and "change<" compare the change from lastValue.
	 */
	public static boolean solveCondition(DroidBoxSensor.Trigger t, double value, double cmpValue, double lastValue) {
		// A null or unknown operator never holds.
		String op = t.operator == null ? "" : t.operator;
		switch (op) {
			case "<":
				return value < cmpValue;
			case "=":
				return value == cmpValue;
			case ">":
				return value > cmpValue;
			case "mod":
				if (cmpValue == 0) {
					return false;
				}
				// With cmpValue 100, values 250, 290 and 310 give steps 2, 2 and 3, so only 310
				// holds after 250. The step is stored on the trigger on every call.
				int step = (int) Math.floor(value / cmpValue);
				boolean changed = step != t.lastModuloValue;
				t.lastModuloValue = step;
				return changed;
			case "change>":
				// With no previous value (NaN) neither change operator holds.
				return !Double.isNaN(lastValue) && value - lastValue > cmpValue;
			case "change<":
				return !Double.isNaN(lastValue) && value - lastValue < cmpValue;
			default:
				return false;
		}
	}

	/**
	 * Only the first axis, values[0], is stored.
	 */
	public void addSensorValues(float[] values) {
		if (accelerationX != null) {
			accelerationX.active = true;
			addValue(values[0], (int) (System.currentTimeMillis() - connectTime), accelerationX, false, false);
		}
	}

	public void addBatteryLevel(int level) {
		if (phoneBattery != null) {
			phoneBattery.active = true;
			addValue(level, (int) (System.currentTimeMillis() - connectTime), phoneBattery, false, false);
		}
	}

	/**
	 * Jeti calls these while it scans screens and sorts EX devices; they create and place the
	 * sensors in devices.
	 */
	private final Jeti.OnAddDeviceListener addDeviceListener = new Jeti.OnAddDeviceListener() {
		public void onUnknownScreen(String itemCaption) {
		}

		/**
		 * A data item of a device the scan found, with its place on the device's screens.
		 */
		public void onAddDevice(int deviceId, int quantityId, int dataTypeId, String deviceName, String unit, String unitTypeName,
				int defaultColor, String iconRes, String nameRes, String shortcut, String unitRes, int startPos, int dataLength,
				int startPosUnit, int dataLengthUnit, boolean isPreferred, int timestamp, int expanderDevice) {
			DroidBoxSensor d = null;
			// Looks only at non-EX sensors; if several match, the last one wins.
			for (DroidBoxSensor s : devices) {
				if (!s.isEx && s.deviceId == deviceId && s.unitId == dataTypeId && s.expanderPos == expanderDevice) {
					d = s;
				}
			}
			if (d == null) {
				d = createNewDevice(0, 0);
				d.updateSensorIds(deviceId, quantityId, dataTypeId, 0, deviceName, displayName(context, unitTypeName), unit);
				d.unitTypeNameRes = unitTypeName;
				d.name = d.unitTypeName;
				d.wantedUnit = unit;
				d.defaultColor = defaultColor;
				d.iconRes = iconRes;
				d.shortcut = shortcut;
				d.unitRes = unitRes;
				d.expanderPos = expanderDevice;
				d.temporary = false;
				d.prepareSensor(db);
				if (onNewDeviceListener != null) {
					onNewDeviceListener.onDeviceFound(iconRes, 0);
				}
			}
			// New and existing sensors both take the screen positions found by this scan.
			d.pos = startPos;
			d.len = dataLength;
			d.unitPos = startPosUnit;
			d.unitLen = dataLengthUnit;
			d.scanned = true;
		}

		/**
		 * The model's stored equipment of the device is on its screens.
		 */
		public void onDeviceScanned(int deviceId) {
			for (DroidBoxSensor d : devices) {
				if (!d.isEx && d.deviceId == deviceId) {
					d.scanned = true;
				}
			}
		}

		// Tells Jeti whether the scan already reached the identify step for this device.
		public boolean onDeviceFound(int deviceId) {
			return scannedDevices.contains(deviceId);
		}

		public void onAddDeviceEx(int deviceId, int exId, int quantityId, int itemNr, int dataTypeId, String deviceName, String unit,
				String unitTypeName, int defaultColor, String iconRes, String shortcut, String nameRes, String quantityUnit,
				String unitRes, int serialNumber, int timestamp, boolean unknown) {
			// An item already present for this serial and item number is not added again.
			if (getDevice(serialNumber, itemNr) != null) {
				return;
			}
			DroidBoxSensor d = createNewDevice(serialNumber, itemNr);
			d.updateSensorIds(deviceId, quantityId, dataTypeId, exId, deviceName, unitTypeName, unit);
			d.unitTypeNameRes = unitTypeName;
			d.unitTypeName = displayName(context, unitTypeName);
			d.name = d.unitTypeName;
			d.wantedUnit = unit;
			d.defaultColor = defaultColor;
			d.iconRes = iconRes;
			d.shortcut = shortcut;
			d.unitRes = unitRes;
			d.unknown = unknown;
			d.isEx = true;
			d.scanned = true;
			d.temporary = false;
			d.prepareSensor(db);
			if (onNewDeviceListener != null) {
				onNewDeviceListener.onDeviceFound(iconRes, serialNumber);
			}
		}

		/**
		 * New screen positions of a stored equipment item (exId is its MODEL_EQUIP id).
		 */
		public void onDeviceUpdate(int exId, int startPos, int dataLength, int startPosUnit, int dataLengthUnit) {
			for (DroidBoxSensor d : devices) {
				if (d.modelEquipId == exId) {
					d.pos = startPos;
					d.len = dataLength;
					d.unitPos = startPosUnit;
					d.unitLen = dataLengthUnit;
				}
			}
		}

		public void onUnknownDeviceSaved(String name, int deviceId, int rxid) {
			// Looks up the EX_STREAM row of the device so the receiver serial can be stored under
			// it.
			int exId = (int) Long.parseLong(DBHelper.getValue(db, "EX_STREAM", "ID", "DEVICE_ID=?", new String[] { Integer.toString(deviceId) }));
			jeti.saveExSerialNumber(exId, rxid);
			unknownSensors.remove(rxid);
			knownSerial(rxid);
			if (onUpdateListener != null) {
				onUpdateListener.onUnknownDeviceSaved(name, deviceId, rxid, false);
				// A second call, with true, marks that the last unknown device has been saved.
				if (unknownSensors.size() == 0) {
					onUpdateListener.onUnknownDeviceSaved(name, deviceId, rxid, true);
				}
			}
		}

		public void onUnknownSensorSaved(int deviceId, int exDeviceId, int rxid, int itemnr) {
		}

		public void onUnknownDevicesFinish() {
		}
	};

	/**
	 * The quantity's name from the dt_ string, or the stored name when there is none.
	 */
	public static String displayName(Context context, String unitTypeName) {
		// getIdentifier gives 0 when there is no such string resource.
		int id = context.getResources().getIdentifier("dt_" + unitTypeName, "string", context.getPackageName());
		return id > 0 ? context.getResources().getString(id) : unitTypeName;
	}

	public void clearIdentSensors() {
		// Removes every sensor not marked isEx.
		Iterator<DroidBoxSensor> i = devices.iterator();
		while (i.hasNext()) {
			if (!i.next().isEx) {
				i.remove();
			}
		}
	}

	// ---- Jetibox scan: Jeti moves some of its states itself, this moves the others

	/** Screens off every sensor screen after which the watchdog scans again. */
	private static final int WATCH_DOG_LOST_SCREENS = 50;

	/**
	 * Resets the timer, the lost-screen count and the pending keys, then puts Jeti into scanning.
	 */
	private void startScan() {
		scanStart = System.currentTimeMillis();
		lostScreens = 0;
		keys.clear();
		jeti.setState(Jeti.STATE_SCAN);
		jeti.setScanState(Jeti.SCAN_NONE);
		state(R.string.state_scan);
	}

	/**
	 * One step of the scan per screen: Jeti's move, then the states it leaves.
	 */
	private void scan(String text, int time) {
		// A scan that runs past MAXIMAL_SCANNING_TIME ends as if it had finished.
		if (System.currentTimeMillis() - scanStart > Jeti.MAXIMAL_SCANNING_TIME) {
			finishScan();
			return;
		}
		// checkStream reads the screen and returns the keys to press next.
		String move = jeti.checkStream(text, time);
		// with another Jetibox on the line the user drives the menu, the scan presses no key
		for (int i = 0; i < move.length() && !parallelJetibox; i++) {
			keys.add(move.charAt(i));
		}
		pressKey();
		if (jeti.rxId != 0 && !rxReported) {
			rxReported = true;
			// When a model is already known the listener is not asked; id stays -1 and the scan
			// goes on.
			int id = modelKnown || onRxFoundListener == null ? -1 : onRxFoundListener.onFound(jeti.rxId);
			if (id > -1) {
				jeti.setModelId(id);
			} else if (!modelKnown) {
				// the new model's name is asked for; continueScaning goes on
				jeti.setStopSafetyCounter(true);
				jeti.setScanState(Jeti.SCAN_WAIT);
				return;
			}
		}
		// Advances the states that Jeti leaves in a waiting or moving step to the next step of the
		// scan.
		switch (jeti.getScanState()) {
			case Jeti.SCAN_IS_IN_MAINMANU:
				jeti.setScanState(Jeti.SCAN_READ_ID);
				break;
			case Jeti.SCAN_GOTO_MAINMANU:
				jeti.setScanState(Jeti.SCAN_NONE);
				break;
			case Jeti.SCAN_FIND_MX:
				jeti.setScanState(Jeti.SCAN_READ_MX_STATE);
				break;
			case Jeti.SCAN_GOTO_MX:
				jeti.setScanState(Jeti.SCAN_WAIT_FOR_MX_DEVICE);
				jeti.setDeviceCheckCounter(Jeti.CHECK_COUNTER_MX);
				break;
			case Jeti.SCAN_SETUP_DEVICE_WAIT:
			case Jeti.SCAN_EXPANDER_SETUP_DEVICE_WAIT:
				// Waits until Jeti's device check counter has reached 0.
				if (jeti.getDeviceCheckCounter() == 0) {
					jeti.setScanState(jeti.getScanState() == Jeti.SCAN_SETUP_DEVICE_WAIT ? Jeti.SCAN_SETUP_DEVICE_WAIT_END : Jeti.SCAN_EXPANDER_SETUP_DEVICE_WAIT_END);
				}
				break;
			case Jeti.SCAN_SETUP_DEVICE_WAIT_END:
				jeti.setScanState(Jeti.SCAN_SETUP_DEVICE);
				break;
			case Jeti.SCAN_SETUP_DEVICE:
				jeti.setScanState(Jeti.SCAN_SETUP_DEVICE_CHECK);
				break;
			case Jeti.SCAN_EXPANDER_SETUP_DEVICE_WAIT_END:
				jeti.setScanState(Jeti.SCAN_EXPANDER_SETUP_DEVICE_CHECK);
				break;
			case Jeti.SCAN_EXPANDER_INIT_WAIT:
			case Jeti.SCAN_EXPANDER_NEXT_DEVICE:
				jeti.setScanState(Jeti.SCAN_EXPANDER);
				break;
			case Jeti.SCAN_EXPANDER_GOTO_DEVICE:
				jeti.setScanState(Jeti.SCAN_EXPANDER_DEVICE_WAIT);
				break;
			case Jeti.SCAN_EXPANDER_DEVICE_ESC:
				jeti.setScanState(Jeti.SCAN_EXPANDER_WAIT);
				break;
			case Jeti.SCAN_IDENTIFY_DEVICE:
				// Records that the identify step of this device was reached before the scan
				// finishes.
				scannedDevices.add(jeti.currentDeviceId);
				jeti.setScanState(Jeti.SCAN_FINISH);
				break;
			case Jeti.SCAN_EXPANDER_IDENTIFY_DEVICE:
				scannedDevices.add(jeti.currentDeviceId);
				jeti.setScanState(Jeti.SCAN_EXPANDER_IDENTIFY_END);
				break;
			case Jeti.SCAN_EXPANDER_IS_IN_MAINMANU:
			case Jeti.SCAN_IS_IN_MAINMANU_AFTER:
				jeti.setScanState(Jeti.SCAN_FINISH);
				break;
			case Jeti.SCAN_AFTER_WAIT:
				jeti.setStopSafetyCounter(false);
				jeti.setScanState(Jeti.SCAN_READ_ID);
				break;
		}
		if (jeti.getState() == Jeti.STATE_FINISH || jeti.getScanState() == Jeti.SCAN_FINISH) {
			finishScan();
		}
	}

	private void finishScan() {
		// After a scan, Jeti watches the screens; jetibox starts a new scan when values stay
		// missing.
		jeti.setState(Jeti.STATE_WATCH_DOG);
		jeti.setScanState(Jeti.SCAN_NONE);
		keys.clear();
		state(R.string.state_scan_end);
		if (onScanFinishListener != null) {
			// The flag is true when the model was found through an EX sensor or the receiver id
			// was reported.
			onScanFinishListener.onScanFinish(devices, modelKnown || rxReported);
		}
	}

	/**
	 * Presses the next key of the scan on the box: L, R, U, D, or E to escape.
	 */
	private void pressKey() {
		Character key = keys.poll();
		if (key == null) {
			return;
		}
		switch (key) {
			case 'E':
				// Escape and the arrows use different commands and payloads. An arrow sends 1,
				// then its code in the upper nibble with the lower nibble set.
				sendPacket(CMD_JETI_ESCAPE, 2, new byte[] { 0x20, (byte) 0xD0 });
				break;
			case 'L':
			case 'R':
			case 'U':
			case 'D':
				int code = key == 'L' ? 0x70 : key == 'R' ? 0xE0 : key == 'U' ? 0xD0 : 0xB0;
				sendPacket(CMD_JETIBOX_KEY, 2, new byte[] { 1, (byte) (code | 0x0f) });
				break;
		}
	}

	/**
	 * Reads the values of the non-EX sensors that the screen shows, at their positions; true when
	 * the screen showed any.
	 */
	private boolean readScreenValues(String text, int time) {
		boolean found = false;
		// Selects menu items whose LIKE mask matches the screen text; each row gives the device,
		// the data type and where the value sits on the screen.
		android.database.Cursor c = db.rawQuery("select I.DEVICE_ID, P.MEAS_DATA_TYPE_ID, P.START_POS, P.DATA_LENGTH from MENU_ITEM_LANG as L"
				+ " inner join MENU_ITEM as I on I.ID=L.MENU_ITEM_ID inner join DATA_POSITION as P on P.MENU_ITEM_ID=I.ID where ? like L.MASK",
				new String[] { text });
		while (c.moveToNext()) {
			for (DroidBoxSensor d : devices) {
				if (!d.isEx && d.scanned && d.deviceId == c.getInt(0) && d.unitId == c.getInt(1)) {
					int pos = c.getInt(2), len = c.getInt(3);
					// A position past the end of the screen is skipped.
					if (pos + len > text.length()) {
						continue;
					}
					try {
						// A decimal comma is accepted, so "12,5" gives 12.5.
						double value = Double.parseDouble(text.substring(pos, pos + len).replace(",", ".").trim());
						d.active = true;
						found = true;
						addValue(value, time, d, false, false);
					} catch (NumberFormatException e) {
						// not a number on this screen now
					}
				}
			}
		}
		c.close();
		return found;
	}

	public void stopScaning() {
		// scanStopped keeps jetibox from driving the scan until continueScaning clears it.
		scanStopped = true;
		jeti.setState(Jeti.STATE_NONE);
		keys.clear();
		if (onScanFinishListener != null) {
			onScanFinishListener.onScanCancel();
		}
	}

	/**
	 * Goes on with the scan in the given Jeti scan state.
	 */
	public void continueScaning(int state) {
		scanStopped = false;
		jeti.setState(Jeti.STATE_SCAN);
		jeti.setScanState(state);
	}

	// ---- files

	/**
	 * Replays a recorded file of the rcdroidbox folder through the same decoding.
	 */
	public void restartWithFile(String fileName, CommonCode cc) {
		// Stops the running thread before the file and sensors are reset.
		stop();
		String dir = Environment.getExternalStorageDirectory().toString() + File.separator + Constants.mainDir;
		// Falls back to the app's own files folder when the external folder is missing.
		if (!new File(dir).isDirectory()) {
			dir = context.getFilesDir().getPath() + File.separator + Constants.mainDir;
		}
		replayFile = dir + File.separator + fileName;
		Iterator<DroidBoxSensor> i = devices.iterator();
		while (i.hasNext()) {
			int sn = i.next().serialNumber;
			// Keeps only the box's and phone's own sensors.
			if (sn != RCDB_SERIAL_NUMBER && sn != PHONE_SERIAL_NUMBER) {
				i.remove();
			}
		}
		knownSerials.clear();
		blackouts.clear();
		comments.clear();
		hitec = new Hitec(context, this, db);
		frsky = new Frsky(context, this, db);
		// The model is detected again from the file.
		cc.modelFound = false;
		start();
	}

	/**
	 * Each record of a .dat file is the time in ms (int, little-endian) and one packet as it came.
	 */
	private void replay(String fileName) {
		status(1, 0);
		state(R.string.state_replay);
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(fileName)));
			long start = System.currentTimeMillis();
			PacketReader reader = new PacketReader();
			while (running) {
				// The recording stores the time little-endian, while DataInputStream reads
				// big-endian, so the bytes are reversed.
				int time = Integer.reverseBytes(in.readInt());
				byte[] packet = null;
				// Reads bytes until a whole valid packet is assembled; packets with a bad checksum
				// are skipped.
				while (packet == null) {
					packet = reader.add(in.readUnsignedByte());
				}
				// Keeps the recorded pace: a packet at 5000 ms, 4800 ms after the replay started,
				// waits 200 ms.
				long wait = start + time - System.currentTimeMillis();
				if (wait > 0) {
					sleep(wait);
				}
				post(packet, time);
			}
			in.close();
		} catch (EOFException e) {
			// The end of the file ends the replay normally.
			Log.d(TAG, "replay finished");
		} catch (IOException e) {
			error("replay: " + e.getMessage());
		}
	}

	/**
	 * Demo data: EX frames of a vario, a GPS and a current sensor as the database seeds them, with
	 * values changing over time.
	 */
	private void demo() {
		// The demo serial numbers come from the EX_STREAM_SN rows of these streams.
		int vario = demoSerial(DBHelper.varioExStreamId);
		int gps = demoSerial(DBHelper.mgpsExStreamId);
		int mui = demoSerial(DBHelper.mui50ExStreamId);
		state(R.string.state_demo);
		long start = System.currentTimeMillis();
		while (running) {
			int time = (int) (System.currentTimeMillis() - start);
			double t = time / 1000.0;
			double altitude = 100 + 50 * Math.sin(t / 20);
			// Rows are item id, type, value and decimals; altitude × 10 with one decimal decodes
			// back to the altitude.
			post(demoFrame(vario, new int[][] {
					{ 1, 1, (int) Math.round(25 * Math.cos(t / 20)), 1 },
					{ 3, 1, (int) Math.round(altitude * 10), 1 },
					{ 5, 1, (int) Math.round(180 + 20 * Math.sin(t / 60)), 1 } }), time);
			double angle = t / 30;
			post(demoFrame(gps, new int[][] {
					{ 2, 9, geo(50.0159619 + 0.002 * Math.sin(angle)), 0 },
					{ 3, 9, geo(14.5350292 + 0.003 * Math.cos(angle)) | 0x20000000, 0 },
					{ 5, 0, 9, 0 },
					{ 8, 1, (int) Math.round(40 + 10 * Math.sin(t / 10)), 0 },
					{ 9, 1, (int) Math.round(altitude), 0 },
					{ 10, 1, (int) Math.round(Math.toDegrees(angle + Math.PI / 2) % 360), 0 } }), time);
			post(demoFrame(mui, new int[][] {
					{ 1, 1, (int) Math.round(1110 - t), 2 },
					{ 2, 1, (int) Math.round(150 + 50 * Math.sin(t / 5)), 1 },
					{ 3, 1, (int) Math.round(t * 3), 0 } }), time);
			// Raw voltage low byte first, temperature 25, no errors.
			byte[] box = { (byte) 0x93, 0x01, 25, 0 };
			post(packet(PCK_BOX_STATUS, box, box.length), time);
			// A new set of frames goes out every 200 ms.
			sleep(200);
		}
	}

	private int demoSerial(long exStreamId) {
		return Integer.parseInt(DBHelper.getValue(db, "EX_STREAM_SN", "SERIAL_NUMBER", "EX_STREAM_ID=?", new String[] { Long.toString(exStreamId) }));
	}

	/**
	 * Whole degrees go in bits 16 and up, minutes × 1000 in the low bits: 50.0159619 gives 50 <<
	 * 16 | 958.
	 */
	private static int geo(double degrees) {
		int d = (int) degrees;
		return d << 16 | (int) Math.round((degrees - d) * 60000);
	}

	/**
	 * An EX data frame; each item is id, type, value and decimals.
	 */
	private static byte[] demoFrame(int serial, int[][] items) {
		byte[] f = new byte[64];
		int n = 7;
		for (int[] item : items) {
			int size = item[1] == 0 ? 1 : item[1] == 1 ? 2 : 4;
			// The encoding mirrors exFrame. Item {3, 1, 1000, 1} becomes 1000 | 1 << 13, which
			// decodes to 100.0.
			long v = item[1] == 9 ? item[2] : Math.abs(item[2]) | (long) item[3] << (size * 8 - 3) | (item[2] < 0 ? 1L << (size * 8 - 1) : 0);
			f[n++] = (byte) (item[0] << 4 | item[1]);
			for (int k = 0; k < size; k++) {
				f[n++] = (byte) (v >> (8 * k));
			}
		}
		// 0x40 sets byte 1's top bits so exFrame reads a data frame; the lower bits hold the frame
		// length minus 2.
		f[0] = (byte) 0x9f;
		f[1] = (byte) (0x40 | (n + 1 - 2));
		for (int k = 0; k < 4; k++) {
			f[2 + k] = (byte) (serial >> (8 * k));
		}
		// The CRC over the first n bytes goes last, making the frame n + 1 bytes.
		f[n] = (byte) Jeti.computeExStreamCRC(f, n);
		return packet(PCK_JETI_EX, f, n + 1);
	}

	/**
	 * Writes the chart file (.all) in the layout the README gives, with every sensor that can be
	 * charted.
	 */
	public void saveToFile(String fileName, int leftAxis, int rightAxis) {
		saveToFile(fileName, leftAxis, rightAxis, -1, -1);
	}

	/**
	 * Only samples, comments and blackouts between selStart and selEnd are written; -1 is no
	 * bound.
	 */
	public void saveToFile(String fileName, int leftAxis, int rightAxis, int selStart, int selEnd) {
		try {
			LEDataOutputStream out = new LEDataOutputStream(new FileOutputStream(fileName));
			// The header holds format number, axes, then the chart comment.
			out.writeInt(Constants.FILE_FORMAT_NR);
			out.writeInt(leftAxis);
			out.writeInt(rightAxis);
			DigitalChart.writeString(out, comment);
			List<DroidBoxSensor> streams = new ArrayList<DroidBoxSensor>();
			for (DroidBoxSensor d : devices) {
				// Only sensors with the CHART ability are written.
				if (d.hasAbility("CHART")) {
					streams.add(d);
				}
			}
			out.writeInt(streams.size());
			for (DroidBoxSensor d : streams) {
				DigitalChart.writeString(out, d.deviceName);
				DigitalChart.writeString(out, d.unitTypeName);
				DigitalChart.writeString(out, d.sentName);
				DigitalChart.writeString(out, d.unit);
				out.writeInt(d.getColor());
				out.writeInt(d.rounding);
				int yAxisType = d.getEquipAttributeInt(3, 0);
				out.writeInt(yAxisType);
				// A user-defined Y axis takes its range from equip attributes 4 and 5, falling
				// back to attributes 5 and 6; other axis types use attributes 5 and 6.
				out.writeInt(yAxisType == DBHelper.Y_AXIS_TYPE_USER_DEF ? d.getEquipAttributeInt(4, d.getAttribute(5, 0)) : d.getAttribute(5, 0));
				out.writeInt(yAxisType == DBHelper.Y_AXIS_TYPE_USER_DEF ? d.getEquipAttributeInt(5, d.getAttribute(6, 0)) : d.getAttribute(6, 0));
				out.writeInt(d.valueType);
				// The count is written before the samples, so the selection is checked twice, once
				// to count and once to write.
				int count = 0;
				for (int i = 0; i < d.valueCounter; i++) {
					if (inSelection(d.times[i], selStart, selEnd)) {
						count++;
					}
				}
				out.writeInt(count);
				for (int i = 0; i < d.valueCounter; i++) {
					if (inSelection(d.times[i], selStart, selEnd)) {
						out.writeInt(d.times[i]);
						out.writeDouble(d.values[i]);
					}
				}
			}
			int count = 0;
			for (int i = 0; i < comments.size(); i++) {
				if (inSelection(comments.keyAt(i), selStart, selEnd)) {
					count++;
				}
			}
			out.writeInt(count);
			for (int i = 0; i < comments.size(); i++) {
				if (inSelection(comments.keyAt(i), selStart, selEnd)) {
					out.writeInt(comments.keyAt(i));
					DigitalChart.writeString(out, comments.valueAt(i));
				}
			}
			count = 0;
			for (int[] b : blackouts) {
				if (inSelection(b[0], selStart, selEnd)) {
					count++;
				}
			}
			out.writeInt(count);
			for (int[] b : blackouts) {
				if (inSelection(b[0], selStart, selEnd)) {
					out.writeInt(b[0]);
					out.writeInt(b[1]);
				}
			}
			out.close();
		} catch (IOException e) {
			error("save chart: " + e.getMessage());
		}
	}

	private static boolean inSelection(int time, int start, int end) {
		// Both bounds are inclusive: with 1000 to 2000, time 2000 is in and 2001 is out.
		return (start < 0 || time >= start) && (end < 0 || time <= end);
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * A comment at a time of the recording, saved with the chart; key is its time.
	 */
	public void setComment(int key, String text) {
		// A null or empty text removes the comment at that time.
		if (text == null || text.isEmpty()) {
			comments.remove(key);
		} else {
			comments.put(key, text);
		}
	}

	// ---- Logger: one stream per sensor

	public int size() {
		return devices.size();
	}

	public boolean isRecordable(int stream) {
		return devices.get(stream).recordable;
	}

	/**
	 * Attribute 0 is the device, 1 the quantity, 2 both, 3 the unit, 4 the rounding, 5 the serial
	 * number and 6 the item number; any other gives "".
	 */
	public String getAttribute(int stream, int attribute) {
		DroidBoxSensor d = devices.get(stream);
		switch (attribute) {
			case 0:
				return d.deviceName;
			case 1:
				return d.unitTypeName;
			case 2:
				return String.format("%s %s", d.deviceName, d.unitTypeName);
			case 3:
				return d.wantedUnit;
			case 4:
				return Integer.toString(d.rounding);
			case 5:
				return Integer.toString(d.serialNumber);
			case 6:
				return Integer.toString(d.exPosition);
			default:
				return "";
		}
	}

	public int getIntAttribute(int stream, int attribute) {
		return CommonCode.tryValueOfInteger(getAttribute(stream, attribute), 0);
	}

	public int getItemCount(int stream) {
		return devices.get(stream).valueCounter;
	}

	public int getLogItemTime(int stream, int item) {
		return devices.get(stream).times[item];
	}

	public double getLogItemValue(int stream, int item) {
		DroidBoxSensor d = devices.get(stream);
		// The flag is set for the phone's own sensors.
		return d.getItemValue(item, d.serialNumber == PHONE_SERIAL_NUMBER);
	}

	// ---- settings

	public void setTelemetryMode(int telemetryMode) {
		this.telemetryMode = telemetryMode;
	}

	public void setTelemetryDataSource(int source) {
		// A static field, so the source is shared by every Communicator.
		telemetryDataSource = source;
	}

	public void setLogCommunication(boolean logCommunication) {
		this.logCommunication = logCommunication;
	}

	public void setUseErrorLog(boolean useErrorLog) {
		this.useErrorLog = useErrorLog;
	}

	public void setUseOnlyExStream(boolean useOnlyExStream) {
		this.useOnlyExStream = useOnlyExStream;
	}

	public boolean isUseOnlyExStream() {
		return useOnlyExStream;
	}

	public void setContinuousInterval(int continuousInterval) {
		this.continuousInterval = continuousInterval;
	}

	public void setUseAvailable(boolean useAvailable) {
		this.useAvailable = useAvailable;
	}

	public void setBatteryAutoProtection(boolean batteryAutoProtection) {
		this.batteryAutoProtection = batteryAutoProtection;
	}

	public void setBatteryUserShutdownLevel(double level) {
		this.batteryUserShutdownLevel = level;
	}

	public void setBatteryUserWarningLevel(double level) {
		this.batteryUserWarningLevel = level;
	}

	public void setParallelJetibox(boolean parallelJetibox) {
		this.parallelJetibox = parallelJetibox;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/**
	 * The screens that send their own CLI commands skip the queries made on connecting.
	 */
	public void disableCli() {
		cliDisabled = true;
	}

	/**
	 * Switches the box from SkyNavigator to Jeti mode, for good or until the box restarts.
	 */
	public void disableSkynavMode(boolean temporary) {
		// The reply, code 20, goes to onCliResponseListener.
		sendPacket(CMD_CLI, temporary ? "cfg m nt" : "cfg m np", 20);
	}

	public void setOnAddValueListener(OnAddValueListener listener) {
		onAddValueListener = listener;
	}

	public void setOnRxFound(OnRxFoundListener listener) {
		onRxFoundListener = listener;
	}

	public void setOnScanFinish(OnScanFinishListener listener) {
		onScanFinishListener = listener;
	}

	public void setOnExSensorFound(OnExSensorFoundListener listener) {
		onExSensorFoundListener = listener;
	}

	public void setOnHitecDetected(OnHitecDetectedListener listener) {
		onHitecDetectedListener = listener;
	}

	public void setOnFrskyDetected(OnFrskyDetectedListener listener) {
		onFrskyDetectedListener = listener;
	}

	public void setOnTelemetryDetected(OnTelemetryDetected listener) {
		onTelemetryDetected = listener;
	}
}
