package rc.balancer.androidbox.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the RC Droid Box, the Bluetooth adapter between the model's telemetry and the
 * phone. The box is a device and is not rebuilt here: this plain stand-in plugs into Robolectric's
 * Bluetooth socket (through ShadowBoxDevice), speaks the packet framing of the README, answers the
 * CLI from its own state and streams telemetry of the type it is set to, with values that change.
 */
public class StandInBox {
	/** The box that paired devices connect to. */
	public static volatile StandInBox current = new StandInBox();

	// state the CLI reads and sets
	public volatile String telemetry = "jti"; // jti, htc or fsk
	public volatile String firmware = "2.16";
	public volatile String hardware = "1.0";
	public volatile String serialNumber = "000123";
	public volatile String pin = "1111";
	public volatile String name = "RCDB";
	public volatile String mode = "np"; // np Jeti, st SkyNavigator, sd SkyNavigator DC
	public volatile boolean modeSwitchDisabled = false;
	public volatile String unlockCode = "1a2b";
	public volatile boolean unlocked = false;
	private int unlockAttempts = 0;
	public final int[] eeprom = new int[256];
	/** Battery input as the box measures it, in units of 0.018369 V. */
	public volatile int batteryRaw = 403;

	/** Where the Jetibox menu is: a path of the transmitter module's menu, or of the MU-3's after "S". */
	public volatile String jetiboxPath = "";
	/** A non-EX MU-3 sensor sits on the receiver's Mx port. */
	public volatile boolean mu3 = true;

	/** After a reset packet the box waits in its bootloader for a new firmware. */
	public volatile boolean bootloader = false;
	/** The firmware image the bootloader was last given. */
	public volatile byte[] image = null;
	/** What the bootloader answers: revision, signature (ATmega328p), buffer and flash size. */
	static final int REVISION = 0x0105, SIGNATURE = 0x1e950f, BUFFER_SIZE = 128, FLASH_SIZE = 32254;

	/** Jeti EX devices the box passes on. */
	public final List<ExDevice> exDevices = Collections.synchronizedList(new ArrayList<ExDevice>());
	/** CLI texts, keys and resets the box got, for looking at. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** Packets to send once, on the next turn of the session. */
	public final ConcurrentLinkedQueue<byte[]> outbox = new ConcurrentLinkedQueue<byte[]>();

	private final long start = System.currentTimeMillis();

	public StandInBox() {
		exDevices.add(ExDevice.vario(0x0A42BEEF));
	}

	/** A new box in its factory state, which paired devices then connect to. */
	public static StandInBox install() {
		current = new StandInBox();
		return current;
	}

	/**
	 * Switches Bluetooth on and pairs a box under the address; returns its device.
	 */
	public static BluetoothDevice pair(String address) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		ShadowBluetoothAdapter shadow = Shadow.extract(adapter);
		shadow.setState(BluetoothAdapter.STATE_ON);
		shadow.setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(address);
		((ShadowBluetoothDevice) Shadow.extract(device)).setName("RCDB_" + current.name);
		shadow.setBondedDevices(Collections.singleton(device));
		return device;
	}

	/** Seconds since the box was switched on; the telemetry values follow it. */
	public double time() {
		return (System.currentTimeMillis() - start) / 1000.0;
	}

	/**
	 * A socket of a paired box is connected to the stand-in; each connection gets a socket of its
	 * own.
	 */
	@Implements(BluetoothDevice.class)
	public static class ShadowBoxDevice extends ShadowBluetoothDevice {
		@Implementation
		@Override
		protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
			BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
			ShadowBluetoothSocket s = Shadow.extract(socket);
			// The uuid is ignored and a session starts as soon as the socket is made; on Android
			// this call only creates an unconnected socket for the service that uuid names, and
			// nothing is exchanged before connect().
			current.new Session(s.getOutputStreamSink(), s.getInputStreamFeeder()).start();
			return socket;
		}
	}

	// ---- packets

	static byte[] packet(int cmd, byte[] payload) {
		byte[] p = new byte[payload.length + 4];
		p[0] = 0x55;
		p[1] = (byte) cmd;
		p[2] = (byte) payload.length;
		int sum = cmd + payload.length;
		for (int i = 0; i < payload.length; i++) {
			p[3 + i] = payload[i];
			sum += payload[i] & 0xff;
		}
		p[p.length - 1] = (byte) sum;
		return p;
	}

	/** Queues a packet for the app, as the box sends it. */
	public void send(int cmd, byte[] payload) {
		outbox.add(packet(cmd, payload));
	}

	/** One connection to the app, on its own thread. */
	class Session extends Thread {
		private final InputStream in;
		private final OutputStream out;
		private final ByteArrayOutputStream packet = new ByteArrayOutputStream();

		Session(InputStream in, OutputStream out) {
			super("stand-in box");
			setDaemon(true);
			this.in = in;
			this.out = out;
		}

		@Override
		public void run() {
			long nextTelemetry = 0, nextStatus = 0, nextJetibox = 0;
			int turn = 0;
			try {
				if (bootloader) {
					bootloader();
					return;
				}
				if (!mode.equals("np")) {
					write(2 /* skynav mode */, 23, 0);
				}
				while (true) {
					while (in.available() > 0) {
						received(in.read());
					}
					byte[] p;
					while ((p = outbox.poll()) != null) {
						out.write(p);
					}
					long now = System.currentTimeMillis();
					if (now >= nextJetibox && telemetry.equals("jti")) {
						nextJetibox = now + 50;
						out.write(packet(2, jetibox(time()).getBytes("ISO-8859-1")));
					}
					if (now >= nextTelemetry) {
						nextTelemetry = now + 200;
						telemetry(turn++);
					}
					if (now >= nextStatus) {
						nextStatus = now + 1000;
						out.write(packet(20, new byte[] { (byte) batteryRaw, (byte) (batteryRaw >> 8), 25, 0 }));
					}
					out.flush();
					Thread.sleep(10);
				}
			} catch (IOException | InterruptedException e) {
				// the app closed the link, or the box restarts
			}
			try {
				out.close();
			} catch (IOException e) {
				// closed already
			}
		}

		/**
		 * The bootloader's side: "Peda" is answered with CONNECT (0xA6); after that each command
		 * comes after 0xA5. A query is answered with 0xA8, length, value, 0xAA. Programming takes
		 * the image in blocks of the buffer size, each answered with CONTINUE (0xA9); in it 0x13
		 * and 0xA5 come as 0xA5 and the byte plus 0x80, and 0xA5 0x80 ends it, answered with
		 * SUCCESS (0xAA). START runs the new image.
		 */
		/** The next byte from the app; the pipe is polled, as it wakes a blocked reader only late. */
		private int read() throws IOException {
			while (in.available() == 0) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
			return in.read();
		}

		private void bootloader() throws IOException {
			byte[] peda = { 0x50, 0x65, 0x64, 0x61 };
			int matched = 0;
			while (matched < 4) {
				int b = read();
				matched = b == peda[matched] ? matched + 1 : b == peda[0] ? 1 : 0;
			}
			out.write(0xa6);
			out.flush();
			ByteArrayOutputStream program = null;
			int inBlock = 0;
			while (true) {
				int b = read();
				if (b < 0) {
					return;
				}
				if (b != 0xa5 && program != null) {
					program.write(b);
				} else if (b == 0xa5) {
					int c = read();
					if (program != null) {
						if (c == 0x80) {
							image = program.toByteArray();
							program = null;
							out.write(0xaa);
							out.flush();
							continue;
						}
						program.write((c - 0x80) & 0xff);
					} else if (c == 4) {
						program = new ByteArrayOutputStream();
						inBlock = 0;
						continue;
					} else if (c == 5) {
						bootloader = false;
						return;
					} else if (c != 0xa5) {
						int v = c == 0 ? REVISION : c == 1 ? BUFFER_SIZE : c == 2 ? SIGNATURE : FLASH_SIZE;
						int n = c == 1 ? 1 : c == 2 ? 3 : 2;
						out.write(0xa8);
						out.write(n + 1);
						for (int k = n - 1; k >= 0; k--) {
							out.write(v >> (8 * k));
						}
						out.write(0xaa);
						out.flush();
						continue;
					} else {
						continue;
					}
				} else {
					continue;
				}
				if (++inBlock == BUFFER_SIZE) {
					inBlock = 0;
					out.write(0xa9);
					out.flush();
				}
			}
		}

		private void write(int a, int cmd, int b) throws IOException {
			out.write(packet(cmd, new byte[] { (byte) a, (byte) b }));
		}

		/** Collects the app's packets: start byte, command, length, payload, checksum. */
		private void received(int b) throws IOException {
			if (packet.size() == 0 && b != 0x55) {
				return;
			}
			packet.write(b);
			byte[] p = packet.toByteArray();
			if (p.length < 3 || p.length < 4 + (p[2] & 0xff)) {
				return;
			}
			packet.reset();
			byte[] payload = new byte[p[2] & 0xff];
			System.arraycopy(p, 3, payload, 0, payload.length);
			switch (p[1]) {
				case 1:
					received.add("reset");
					bootloader = true;
					throw new IOException("restart");
				case 16:
					String text = new String(payload, 1, payload.length - 1, "US-ASCII");
					received.add(text);
					cli(payload[0] & 0xff, text);
					break;
				case 40:
					received.add(String.format("key %02X", payload[1] & 0xff));
					key(payload[1] & 0xf0);
					break;
				case 41:
					received.add("escape");
					jetiboxPath = "";
					break;
			}
		}

		private void reply(int code, String text) throws IOException {
			byte[] t = text.getBytes("US-ASCII");
			byte[] payload = new byte[t.length + 1];
			payload[0] = (byte) code;
			System.arraycopy(t, 0, payload, 1, t.length);
			out.write(packet(17, payload));
		}

		private void error(int code, int main, int sky) throws IOException {
			out.write(packet(18, new byte[] { (byte) code, (byte) main, (byte) sky }));
		}

		private void cli(int code, String text) throws IOException {
			String[] w = text.split(" ");
			switch (w[0] + " " + (w.length > 1 ? w[1] : "")) {
				case "sys hw":
					reply(code, "HW: " + hardware + "-" + telemetry);
					break;
				case "sys fw":
					reply(code, "FW: " + firmware + "-" + telemetry);
					break;
				case "sys sn":
					reply(code, "SN: " + serialNumber);
					break;
				case "sys cal":
					reply(code, "CAL 1.000");
					break;
				case "sys fp":
					reply(code, "FP 7F3A91C2");
					break;
				case "bt g":
					reply(code, pin + " " + name);
					break;
				case "bt s":
					pin = w[2];
					name = text.substring(text.indexOf(w[2]) + w[2].length() + 1);
					reply(code, pin + " " + name);
					break;
				case "eer we":
					eeprom[Integer.parseInt(w[2])] = Integer.parseInt(w[3].substring(1), 16);
					reply(code, "ok");
					break;
				case "cfg m":
					if (modeSwitchDisabled) {
						error(code, 3, 0);
					} else {
						mode = w[2];
						reply(code, "ok");
					}
					break;
				case "cfg u":
					if (w[3].substring(1).equalsIgnoreCase(unlockCode)) {
						unlocked = true;
						reply(code, "ok");
					} else {
						error(code, 0, ++unlockAttempts > 2 ? 3 : 2);
					}
					break;
				case "cfg c":
					int high = (mode.startsWith("n") ? 2 : 0) | (mode.equals("sd") ? 8 : 0);
					reply(code, String.format(Locale.US, "x%02x%02x", high, unlocked ? 1 : 0));
					break;
				default:
					error(code, 1, 0);
			}
		}

		private void telemetry(int turn) throws IOException {
			double t = time();
			switch (telemetry) {
				case "jti":
					synchronized (exDevices) {
						for (ExDevice d : exDevices) {
							// names go now and then, values every time
							if (turn % 5 == 0) {
								for (byte[] frame : d.textFrames()) {
									out.write(packet(3, frame));
								}
							}
							out.write(packet(3, d.dataFrame(t)));
						}
					}
					break;
				case "htc":
					for (byte[] p : hitecPackets(t)) {
						out.write(packet(5, p));
					}
					break;
				case "fsk":
					out.write(packet(10, frskyRx(t)));
					out.write(packet(11, frskyHub(t)));
					break;
			}
		}
	}

	// ---- Jetibox

	/** The screen at the current place of the menu: two lines of 16 characters. */
	public String jetibox(double t) {
		switch (jetiboxPath) {
			case "":
				return "   Tx ->           v            ";
			case "R":
				return "<- Rx ->                        ";
			case "RR":
				return "<- Mx ->           " + (mu3 ? "v" : " ") + "            ";
			case "D":
				return "Transmitter TypeDuplex Tx 24    ";
			case "DD":
				return "MeasureOrSetting  Measure      ~";
			case "DR":
				return "RX:  12345 67890TX:  54321 09876";
			case "S":
				return String.format(Locale.US, "MU-3 A/B/C input %4.1f/%4.1f/%4.1fV", mu3VoltageA(t), 5.0, 3.3);
			case "SD":
				return "   *MU-3 MENU*      ACTUAL VAL ~";
			default:
				return String.format(Locale.US, "   A /  B /  C   %4.1f/%4.1f/%4.1fV", mu3VoltageA(t), 5.0, 3.3);
		}
	}

	/** Input A of the MU-3, in V. */
	public double mu3VoltageA(double t) {
		return 12.0 + 0.9 * Math.sin(t / 3);
	}

	private static final List<String> SCREENS = java.util.Arrays.asList("", "R", "RR", "D", "DD", "DR", "S", "SD", "SDD");

	/** A key moves on where the menu goes that way, and back along the way it came. */
	void key(int code) {
		String k = code == 0xd0 ? "U" : code == 0xb0 ? "D" : code == 0x70 ? "L" : code == 0xe0 ? "R" : "";
		String back = code == 0xd0 ? "D" : code == 0xb0 ? "U" : code == 0x70 ? "R" : code == 0xe0 ? "L" : "";
		String path = jetiboxPath;
		if (k.isEmpty()) {
			return;
		} else if (path.equals("RR") && k.equals("D") && mu3) {
			jetiboxPath = "S";
		} else if (path.equals("S") && k.equals("U")) {
			jetiboxPath = "RR";
		} else if (path.endsWith(back) && !path.equals("S")) {
			jetiboxPath = path.substring(0, path.length() - 1);
		} else if (SCREENS.contains(path + k)) {
			jetiboxPath = path + k;
		}
	}

	// ---- Hitec

	/** Receiver voltage the Hitec packets carry, in V. */
	public double hitecVoltage(double t) {
		return 5.0 + 0.5 * Math.sin(t / 3);
	}

	/** Temperature A of the Hitec packets, in degrees C. */
	public int hitecTemperature(double t) {
		return 20 + (int) (t % 30);
	}

	byte[][] hitecPackets(double t) {
		byte[] gps = new byte[22];
		gps[2] = 0x2D;
		int urcv = (int) Math.round(hitecVoltage(t) * 28.5714);
		gps[3] = (byte) (urcv >> 8);
		gps[4] = (byte) urcv;
		gps[19] = (byte) (hitecTemperature(t) + 40);
		gps[14] = (byte) (hitecTemperature(t) + 45);
		gps[20] = 4;
		byte[] sensors = new byte[22];
		sensors[2] = 0x2B;
		sensors[3] = (byte) (100 + (int) (t % 50)); // rpm / 10
		sensors[15] = 60;
		sensors[16] = 62;
		sensors[17] = 74; // 7.6 V
		return new byte[][] { gps, sensors };
	}

	// ---- FrSky

	/** The FrSky receiver's A1 voltage, in V. */
	public double frskyA1(double t) {
		return (int) (100 + 50 * Math.sin(t / 4)) * 3.3 / 255;
	}

	/** Temperature 1 the FrSky hub sends, in degrees C. */
	public int frskyTemperature(double t) {
		return 30 + (int) (t % 20);
	}

	byte[] frskyRx(double t) {
		return new byte[] { (byte) (100 + 50 * Math.sin(t / 4)), 80, (byte) 200 };
	}

	byte[] frskyHub(double t) {
		int temp = frskyTemperature(t);
		int current = 123; // 12.3 A
		// cell 1 at 4.10 V (2050 / 500) and fuel 94 %, whose 0x5E goes escaped as 0x5D 0x3E
		byte[] data = { 0x5E, 0x02, (byte) temp, (byte) (temp >> 8), 0x5E, 0x28, (byte) current, 0, 0x5E,
				0x06, 0x08, 0x02, 0x5E, 0x04, 0x5D, 0x3E, 0, 0x5E };
		byte[] p = new byte[data.length + 2];
		p[0] = (byte) data.length;
		System.arraycopy(data, 0, p, 2, data.length);
		return p;
	}

	// ---- Jeti EX

	/**
	 * An EX device: its serial number, name and items. Frames are laid out as the README says.
	 */
	public static class ExDevice {
		public final int serial;
		public final String name;
		public final List<ExItem> items = new ArrayList<ExItem>();

		public ExDevice(int serial, String name) {
			this.serial = serial;
			this.name = name;
		}

		public static ExDevice vario(int serial) {
			ExDevice d = new ExDevice(serial, "MVARIO");
			d.items.add(new ExItem(1, "Vario", "m/s", 1, 2) {
				public double value(double t) { return 1.5 * Math.sin(t / 5); }
			});
			d.items.add(new ExItem(3, "Rel. altit", "m", 1, 1) {
				public double value(double t) { return 120 + 10 * Math.sin(t / 7); }
			});
			d.items.add(new ExItem(5, "Temp.", "\u00b0C", 0, 0) {
				public double value(double t) { return 21; }
			});
			return d;
		}

		/** A GPS at a place, circling slowly around it. */
		public static ExDevice gps(int serial, final double latitude, final double longitude) {
			ExDevice d = new ExDevice(serial, "MGPS");
			d.items.add(new ExItem(2, "Latitude", "", 9, 0) {
				public double value(double t) { return latitude + 0.001 * Math.sin(t / 10); }
			});
			d.items.add(new ExItem(3, "Longitude", "", 9, 0) {
				public double value(double t) { return longitude + 0.001 * Math.cos(t / 10); }
				public boolean longitude() { return true; }
			});
			return d;
		}

		List<byte[]> textFrames() {
			List<byte[]> frames = new ArrayList<byte[]>();
			frames.add(frame(0, textItem(0, name, "")));
			for (ExItem item : items) {
				frames.add(frame(0, textItem(item.id, item.label, item.unit)));
			}
			return frames;
		}

		static byte[] textItem(int id, String label, String unit) {
			byte[] l = label.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
			byte[] u = unit.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
			byte[] b = new byte[2 + l.length + u.length];
			b[0] = (byte) id;
			b[1] = (byte) (l.length << 3 | u.length);
			System.arraycopy(l, 0, b, 2, l.length);
			System.arraycopy(u, 0, b, 2 + l.length, u.length);
			return b;
		}

		/** A data frame with the items' values at time t. */
		public byte[] dataFrame(double t) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (ExItem item : items) {
				double v = item.value(t);
				item.last = v;
				int size = item.type == 0 ? 1 : item.type == 1 ? 2 : item.type == 4 ? 3 : 4;
				long raw = Math.round(Math.abs(v) * Math.pow(10, item.decimals)) | (long) item.decimals << (size * 8 - 3)
						| (v < 0 ? 1L << (size * 8 - 1) : 0);
				if (item.type == 9) {
					// degrees in bits 16-23, thousandths of minutes below, longitude and south or west above
					double deg = Math.abs(v);
					raw = (long) deg << 16 | Math.round((deg - (long) deg) * 60000) | (item.longitude() ? 1L << 29 : 0) | (v < 0 ? 1L << 30 : 0);
				}
				b.write(item.id << 4 | item.type);
				for (int k = 0; k < size; k++) {
					b.write((int) (raw >> (8 * k)));
				}
			}
			return frame(1, b.toByteArray());
		}

		byte[] frame(int type, byte[] items) {
			byte[] f = new byte[items.length + 8];
			f[0] = (byte) 0x9f;
			f[1] = (byte) (type << 6 | (f.length - 2));
			for (int k = 0; k < 4; k++) {
				f[2 + k] = (byte) (serial >> (8 * k));
			}
			System.arraycopy(items, 0, f, 7, items.length);
			int crc = 0;
			for (int i = 1; i < f.length - 1; i++) {
				crc = crc8(crc ^ (f[i] & 0xff));
			}
			f[f.length - 1] = (byte) crc;
			return f;
		}

		/** One step of CRC-8 with polynomial 0x07. */
		static int crc8(int v) {
			for (int i = 0; i < 8; i++) {
				v = (v & 0x80) != 0 ? (v << 1) ^ 0x07 : v << 1;
			}
			return v & 0xff;
		}
	}

	/**
	 * An item of an EX device: its id, label, unit, the value type of the frame (0 one byte, 1 two,
	 * 4 three, 8 four) and decimal places; value gives it over time.
	 */
	public abstract static class ExItem {
		public final int id, type, decimals;
		public final String label, unit;
		/** The value last sent. */
		public volatile double last = Double.NaN;

		public ExItem(int id, String label, String unit, int type, int decimals) {
			this.id = id;
			this.label = label;
			this.unit = unit;
			this.type = type;
			this.decimals = decimals;
		}

		public abstract double value(double t);

		/** A GPS item (type 9) that is a longitude. */
		public boolean longitude() {
			return false;
		}
	}
}
