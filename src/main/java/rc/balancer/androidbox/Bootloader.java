/*
 * Loads an Intel HEX firmware image into a 32 KB buffer, then flashes it over a Bluetooth serial
 * link on a background AsyncTask. The constructor parses the image on the caller's thread, taking
 * firmware.hex from external storage if present and the raw resource otherwise. start() launches
 * CatchData only when the parse left dataLen above zero. The task opens an RFCOMM socket and
 * probes the bootloader until it answers CONNECT. It then reads revision, signature, buffer size
 * and flash size, streams the image in escaped chunks and sends START. Progress goes through
 * publishProgress to onProgressUpdate and onPostExecute, which call the listener on the UI thread;
 * stop() closes the streams and cancels the task.
 */
package rc.balancer.androidbox;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Bootloader {

	/**
	 * Receives results on the UI thread. onUpdate gets a command code (REVISION, SIGNATURE,
	 * BUFFSIZE, USERFLASH) with the value read, or BYTES_TO_WRITE with dataLen. The last argument
	 * of onProgress is true only during a VRF pass.
	 */
	public interface OnUpdateListener {
		void onUpdate(int type, int value);
		void onProgress(int percent, String message, boolean writing);
		void onError(int[] data);
		void onConnectionStatusChanged(int status, int failedAttempts);
		void onFinish();
		void onFailure();
		void onDeviceRestart();
	}	

	/**
	 * One entry of the cpus table: a part name and a memory size.
	 */
	static class CPU {
		String name;
		int memSize;
		
		public CPU(String _name, int _memSize) {
			name = _name;
			memSize = _memSize;
		}
	}
	
	
	/**
	 * Handshake probe that connectToDevice sends repeatedly until the bootloader replies CONNECT.
	 */
	public static final byte PEDA[] = { 0x50, 0x65, 0x64, 0x61 };


	/**
	 * Command codes go out after an ESCAPE byte; ANSWER, SUCCESS, CONNECT and CONTINUE are reply
	 * bytes; HEX_NONE to HEX_END are readHexFile parser states. COMMAND and ESCAPE share the value
	 * 0xA5.
	 */
	public static final int CHECK_CRC = 0x06, FAIL = 0xAB, SUCCESS = 0xAA,
			BADCOMMAND = 0xA7, CONNECT = 0xA6, COMMAND = 0xA5, ESCAPE = 0xA5,
			ESC_SHIFT = 0x80, ANSWER = 0xA8, CONTINUE = 0xA9, API_SUCCESS = 0x80,
			API_PROG_PAGE = 0x81, API_ERR_FUNC = 0xF0, API_ERR_RANGE = 0xF1,
			API_ERR_PAGE = 0xF2, HEX_NONE = 0x00, HEX_LENGTH = 0x01,
			HEX_ADDRESS = 0x02, HEX_TYPE = 0x03, HEX_DATA = 0x04,
			HEX_CHECKSUM = 0x05, HEX_END = 0x63, PRG = 4, USERFLASH = 3,
			START = 5, VRF = 7, REVISION = 0, SIGNATURE = 2, PROGEND = 0x80,
			BYTES_TO_WRITE = 0x63, BUFFSIZE = 0x01;

	/**
	 * Passed as the status argument of onConnectionStatusChanged.
	 */
	public static final int STATUS_FAILED = 0, STATUS_BT_CONNECTED = 1,
			STATUS_CONNECTED = 2, STATUS_CONNECTING = 3;
	
	/**
	 * The first element of every publishProgress call, selecting which listener method
	 * onProgressUpdate calls.
	 */
	public static final int PROGRESS_TYPE_STATUS = 0, PROGRESS_TYPE_PROGRESS = 1, PROGRESS_TYPE_UPDATE = 2; 

	/**
	 * Intel HEX record types; only DATA and END records change the parser state.
	 */
	public final static int HEX_PCK_DATA = 0,
			HEX_PCK_END = 1, HEX_PCK_SEGMENT = 2,
			HEX_PCK_START_SEGMENT = 3, HEX_PCK_LINEAR_SEGMENT = 4,
			HEX_PCK_START_LINEAR_SEGMENT = 5;
	
	/**
	 * Both timeouts are in milliseconds, compared against System.currentTimeMillis in read.
	 */
	public final static int TIMEOUT = 300; // timeout pri cteni jednoho bytu
	public final static int TIMEOUTB = 8000;// timeout pri flashovani
	
	/**
	 * Set once the bootloader has answered the handshake with CONNECT.
	 */
	private boolean pedaConnected;

	public static SparseArray<CPU> cpus = new SparseArray<CPU>();

	static {
		cpus.put(0x1E9007, new CPU("ATtiny13", 7678));
		cpus.put(0x1E910A, new CPU("ATtiny2313", 7678));
		cpus.put(0x1E9205, new CPU("ATmega48", 7678));
		cpus.put(0x1E9206, new CPU("ATtiny45", 7678));
		cpus.put(0x1E9207, new CPU("ATtiny44", 7678));
		cpus.put(0x1E9208, new CPU("ATtiny461", 7678));
		cpus.put(0x1E9306, new CPU("ATmega8515", 7678));
		cpus.put(0x1E9307, new CPU("ATmega8", 7678));
		cpus.put(0x1E9308, new CPU("ATmega8535", 7678));
		cpus.put(0x1E930A, new CPU("ATmega88", 7678));
		cpus.put(0x1E930B, new CPU("ATtiny85", 7678));
		cpus.put(0x1E930C, new CPU("ATtiny84", 7678));
		cpus.put(0x1E930D, new CPU("ATtiny861", 7678));
		cpus.put(0x1E930F, new CPU("ATmega88P", 7678));
		cpus.put(0x1E9403, new CPU("ATmega16", 15872));
		cpus.put(0x1E9404, new CPU("ATmega162", 7678));
		cpus.put(0x1E9406, new CPU("ATmega168", 7678));
		cpus.put(0x1E9501, new CPU("ATmega323", 7678));
		cpus.put(0x1E9502, new CPU("ATmega32", 7678));
		cpus.put(0x1E9609, new CPU("ATmega644", 7678));
		cpus.put(0x1E9802, new CPU("ATmega2561", 7678));

		cpus.put(0x1e950f, new CPU("ATmega328p", 32254));
		cpus.put(0x1e9412, new CPU("ATtiny1634", 15870));
	}

	/**
	 * Current transfer task, created by start and cancelled and cleared by stop.
	 */
	private CatchData aTask;
	
	/**
	 * End address (address + length) of the last data record parsed. flash sends bytes 0 to
	 * dataLen-1, and zero means the parse failed.
	 */
	private int dataLen;

	/**
	 * Holds the image at its record addresses; gaps stay zero because readHexFile clears the
	 * buffer first.
	 */
	private byte[] hexBuffer = new byte[32768];
	
	private InputStream inputStream;
	
	private OutputStream outputStream;
	
	public boolean flashVerified;
	
	/**
	 * Set only after flash(false) succeeds; it decides between onFinish and a failure report.
	 */
	private boolean flashWritten = false;
	
	private BluetoothSocket socket = null;
	
	private BluetoothDevice device = null;
	
	private Context context;
	
	OnUpdateListener onUpdateListener = null;
	
	/**
	 * Parses the image immediately on the calling thread; fwResFile is used only when no
	 * firmware.hex exists on external storage.
	 */
	public Bootloader(Context context, BluetoothDevice device, int fwResFile) {
		this.context = context;
		this.device = device;
		dataLen = 0;
		readHexFile(fwResFile);
	}
	
	/**
	 * The BYTES_TO_WRITE update is sent from the caller's thread right after the task is launched.
	 */
	public void start() {
		if (dataLen == 0) {
			// the firmware file could not be read whole: nothing is flashed
			if (onUpdateListener != null) {
				onUpdateListener.onFailure();
			}
			return;
		}
		aTask = new CatchData();
		// On API 11+ the task runs on the thread pool rather than the default serial executor, so
		// other AsyncTasks cannot hold it up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			aTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			aTask.execute();
		}
		if (onUpdateListener != null) {
			onUpdateListener.onUpdate(BYTES_TO_WRITE, dataLen);	
		}
	}
	
	/**
	 * Closing the socket and streams first makes the task's blocking I/O fail. cancel(true) then
	 * interrupts the sleeps in read and doInBackground.
	 */
	public void stop() {
		try {
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			if (socket != null) {
				socket.close();
			}
		
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
		if (aTask != null) {
			aTask.cancel(true);
			aTask = null;
		}
	}
	
	/**
	 * Shifts the accumulator one nibble left and adds the digit; masking with 0xdf uppercases
	 * letters. Example: data 0x1 and 'a' (0x61) give 0x41, 'A', so 10 is added, giving 0x1A. '7'
	 * masks to 0x17, below 'A', so it adds 7.
	 */
	private int hex(int data, int b) {
		return (data << 4) + (((b & 0xdf) >= 'A') ? (b & 0xdf) + 10 - 'A' : b - '0');
	}
	
	public void setOnUpdateListener(OnUpdateListener listener) {
		onUpdateListener = listener;
	}
	
	/**
	 * Character-at-a-time state machine over the record text. packetChecksum sums every byte of a
	 * record before its checksum field is compared.
	 */
	public void readHexFile(int resource) {
		int type = HEX_NONE; // parser state
		int pos = 0;
		int checksum = 0;
		int data = 0;
		int packetLen = 0;
		int packetChecksum = 0;
		int packetType = 0;
		int address = 0;
		
		for (int i = 0; i < hexBuffer.length; i++) {
			hexBuffer[i] = 0;
		}
		
		// A firmware.hex file in this external-storage folder takes precedence over the bundled
		// resource.
		String filename = Environment.getExternalStorageDirectory().toString()+ File.separator + Constants.mainDir + File.separator + "firmware.hex";
		
		File hexFile = new File(filename);
		
		try {
			InputStream inputStream;
			if (hexFile.exists()) {
				inputStream = new FileInputStream(hexFile); 
				Log.d("hex", String.format("bootloader file from sd card: %s", filename));
			} else {
				inputStream = context.getResources().openRawResource(resource); 
				Log.d("hex", String.format("bootloader file from resource: %d", resource));
			}
			
			int i;
			
			do {
				i =  inputStream.read();
				switch(type) {
				case HEX_NONE :
					// start of an Intel HEX record
					if(i == ':') {
						type = HEX_LENGTH;
						pos = 0;
						packetLen = 0;
					}
					break;
				
				case HEX_LENGTH :
					packetLen = hex(packetLen, i);
					pos ++;
					if(pos == 2) {
						type = HEX_ADDRESS;
						pos = 0;
						address = 0;
						packetChecksum += packetLen;
					}
					break;
					
				// Four digits, big-endian; both address bytes are added to the checksum.
				case HEX_ADDRESS :
					address = hex(address, i);
					pos ++;
					if(pos == 4) {
						type = HEX_TYPE;
						pos = 0;
						packetType = 0;
						packetChecksum += (address >> 8);
						packetChecksum += (address & 0xff);
					}
					break;
					
				case HEX_TYPE :
					packetType = hex(packetType, i);
					pos ++;
					if(pos == 2) {
						// Example: ":10010000" gives length 0x10 at address 0x0100, so the bytes
						// go to 0x100 to 0x10F and dataLen becomes 0x110.
						if(packetType == HEX_PCK_DATA) {
							// Guards hexBuffer: a record ending past 32768 throws, and the catch
							// below sets dataLen to 0.
							if(address + packetLen > hexBuffer.length) {
								throw new IOException(String.format("record out of range: address %04X, length %d", address, packetLen));
							}
							type = HEX_DATA;
							dataLen = address + packetLen;
						}
						else if(packetType == HEX_PCK_END) {
							type = HEX_END;
						}
						packetChecksum += packetType;
						pos = 0;
						data = 0;
					}
					break;
					
				case HEX_DATA :
					data = hex(data, i);
					pos ++;
					// every two hex digits make one byte
					if(pos % 2 == 0) {
						// After the k-th pair pos is 2k, so byte k-1 lands at address + k - 1.
						// Example: pos 4 writes the second byte at address + 1.
						hexBuffer[(pos - 2) / 2 + address] = (byte) data;
						packetChecksum += data;
						data = 0;
					}
					if(pos == packetLen * 2) {
						pos = 0;
						type = HEX_CHECKSUM;
						checksum = 0;
					}
					break;
					
				case HEX_CHECKSUM :
					checksum = hex(checksum, i);
					pos ++;
					if(pos == 2) {
						// The two's complement of the byte sum's low byte. Example: sum 0x1F3 has
						// low byte 0xF3, so 0x100 - 0xF3 = 0x0D. The final mask turns a low byte
						// of 0 into 0 rather than 256.
						int computed = (256 - (packetChecksum & 0xff)) & 0xff;
						if(checksum != computed) {
							throw new IOException(String.format("checksum: %02X, computed: %02X", checksum, computed));
						}
						type = HEX_NONE;
						pos = 0;
						checksum = 0;
						packetChecksum = 0;
					}
					break;
					
				default:
					break;	
				}
			} while (inputStream.available() > 0 && type != HEX_END); 

			Log.d("hex", String.format("data length: %d", dataLen));
			
		} catch (Exception e) {
			dataLen = 0;
			e.printStackTrace();
		}
	}
	

	/**
	 * Owns the whole transfer on a background thread. It makes up to 10 connection attempts and
	 * stops after the first successful flash or on cancellation.
	 */
	class CatchData extends AsyncTask<Void, Integer, Void> {
		private int connectionFailed;  // pocet neuspesnych pokusu o spojeni
		/**
		 * Filled by readInfo. bufferSize is the number of image bytes flash sends between CONTINUE
		 * replies.
		 */
		private int bufferSize, flashSize;
		private boolean connected;
		private long lastTimeRead;
		
		int[] zero = new int[] {};
		
		private boolean restarted = false;
		
		/**
		 * Discards incoming bytes until TIMEOUT ms pass with nothing received.
		 */
		private void clearBuffer() {
			while (read(TIMEOUT) > -1);
		}
		
		/**
		 * Write errors are only logged, so a dropped link shows up later as read timeouts.
		 */
		private void write(int data) {
			try {
				outputStream.write(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		private void write(byte[] data) {
			try {
				outputStream.write(data, 0, data.length);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		private void write (byte[] buffer, int start, int size) {
			try {
				outputStream.write(buffer, start, size);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Polls available(), sleeping 10 ms between tries, until a byte arrives or timeout ms
		 * pass. It returns 0 to 255, or -1 on timeout, I/O error or interrupt.
		 */
		private int read(int timeout) {
			int b = -1;
			long t = System.currentTimeMillis();
			
			try {
				lastTimeRead = t;
				do {
					if (inputStream.available() > 0 || t - lastTimeRead > 2000) {
						b = inputStream.read();
						lastTimeRead = t;
					}
					
					if (b == -1) {
						Thread.sleep(10);
					}

				} while (b == -1 && System.currentTimeMillis() - t < timeout);
				Log.d("bootloader", String.format("Read byte: %02X", b)); 
			} catch (IOException e) {
				b = -1;
				e.printStackTrace();
				Log.d("bootloader", String.format("catch IOException during read")); 
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			return b;
		}

		/**
		 * Commands are two bytes, ESCAPE then the code; flash escapes data bytes equal to ESCAPE
		 * so they are not read as commands.
		 */
		private void sendCommand(int i) {
			write(ESCAPE);
			write(i);
		}

		/**
		 * attempts counts probes across both loops. On the 16th probe, answered or not, the
		 * running firmware is sent a reset and false is returned, so doInBackground retries with a
		 * new socket. A reply other than CONNECT just leads to another probe.
		 */
		private boolean connectToDevice() {
			Log.d("bootloader", String.format("bootloader Connect to device"));
			int i;
			int j;
			int attempts = 0;
			for (i = 0; i < 30; i++) {
				j = -1;
				while (j == -1) {
					write(PEDA);
					j = read(TIMEOUT);

					if (attempts++ == 15) {
						// no answer, ask the running firmware for a system reset
						Communicator.sendPacket(outputStream, Communicator.CMD_RESET);
						try {
							outputStream.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Log.d("bootloader", String.format("bootloader system reset %d", attempts));
						
						return false;
					}
					
					Log.d("bootloader", String.format("bootloader peda sending %d read: %d", attempts, j));
				}
				
				if (j == CONNECT) {
					// Acknowledges CONNECT with an escaped COMMAND byte.
					sendCommand(COMMAND);
					pedaConnected = true;
					return true;
				}
			}
			return false;
		}

		/**
		 * Builds the value big-endian from length - 1 bytes. Example: ANSWER, 3, 0x12, 0x34,
		 * SUCCESS gives 0x1234. A missing byte or wrong framing gives -1.
		 */
		private int readValue() {
			int value = 0;
			
			// ANSWER, length, (length - 1) value bytes, SUCCESS
			int b = read(TIMEOUT);
			
			if (b == ANSWER) {
				int i = read(TIMEOUT);
				if (i > -1) {
					for (int a = 0; a < i - 1; a++) {
						b = read(TIMEOUT);
						
						if (b == -1) {
							return -1;
						}
						
						value = value * 256 + b;
					}
					
					b = read(TIMEOUT);
					
					if (b != SUCCESS) {
						return -1;
					}
				} else {
					return -1;
				}
			} else {
				return -1;
			}
			return value;
		}

		/**
		 * Publishes the value with the command code as its type, so onUpdate can tell which value
		 * arrived.
		 */
		private int readPartialInfo(int i) {
			sendCommand(i);

			int value = readValue(); 
			if (value != -1) {
				Log.d("bootloader", String.format("Read value: %02X; type: %02X", value, i)); 
				publishProgress(PROGRESS_TYPE_UPDATE, i, value);
			}
			
			return value; 
		}
		
		/**
		 * Queries run in fixed order and stop at the first -1; bufferSize and flashSize keep their
		 * values for flash.
		 */
		private boolean readInfo() {

			if (readPartialInfo(REVISION) == -1) {
				return false;
			}

			if (readPartialInfo(SIGNATURE) == -1) {
				return false;
			}

			bufferSize = readPartialInfo(BUFFSIZE);
			
			if (bufferSize == -1) {
				return false;
			}
		
			flashSize = readPartialInfo(USERFLASH);

			if(flashSize == -1) {
				return false;
			}
			
			return true;
		}

		private void progressUpdateBootloader(int... values) {
		}

		/**
		 * The buffer is twice bufferSize because each escaped byte takes two. In PRG mode, every
		 * bufferSize image bytes the chunk is sent and CONTINUE must arrive within TIMEOUTB ms, or
		 * sending stops; VRF does not wait. Progress example: 256 of 1024 bytes gives 25 percent.
		 */
		private boolean flash(boolean checkredvr) {
			int i = bufferSize;
			int writen = 0;
			byte[] buff = new byte[bufferSize * 2];
			int index = 0;
			int b, t;
			
			if (checkredvr) {
				sendCommand(VRF);
			} else {
				sendCommand(PRG);
			}
				
			for (int a = 0; a < dataLen; a++) {
				t = hexBuffer[a] & 0xff;
				// bytes colliding with control codes are escaped
				if (t == 0x13 || t == ESCAPE) {
					t = t + ESC_SHIFT;
					buff[index++] = (byte) ESCAPE;
				}

				buff[index++] = (byte) t;
				writen++;
				i--;
				if (i == 0) {
					// send whole buffer
					write(buff, 0, index);
					index = 0;
					
					if (!checkredvr && read(TIMEOUTB) != CONTINUE) {
						break;
					}
					
					i = bufferSize;
					publishProgress(PROGRESS_TYPE_PROGRESS, (int) ((float) writen / dataLen * 100), checkredvr ? VRF : PRG);
				}
			}

			// Sends the last partial chunk; after an early break index is already 0.
			write(buff, 0, index);
			
			// end of sent packets
			write(ESCAPE);
			write(PROGEND);

			b = read(TIMEOUTB);

			Log.d("bootloader", String.format("Bytes writen: %d; data length: %d; b: %d", writen, dataLen, b));
			
			return b == SUCCESS;
		}
			
		
		@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
		@Override
		protected Void doInBackground(Void... params) {
			BluetoothDevice device = Bootloader.this.device;
			
			if(device != null) {
				
				connectionFailed = 0;
				publishProgress(PROGRESS_TYPE_STATUS, STATUS_CONNECTING, connectionFailed);
				for (int i = 0; i < 10 && !isCancelled(); i++) {
				
					
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					
					try {
						socket = device.createRfcommSocketToServiceRecord(Communicator.SPP_UUID);
						// Discovery is stopped because it slows RFCOMM connections.
						BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
						socket.connect();
						// Buffering lets available() report bytes already received, which read
						// depends on.
						inputStream = new BufferedInputStream(socket.getInputStream(), 1024);
						outputStream = socket.getOutputStream();
						
						Log.d("connect", "connected");
						connected = true;
						
						publishProgress(PROGRESS_TYPE_STATUS, STATUS_BT_CONNECTED, connectionFailed);
						
						if (connectToDevice()) {
							
							publishProgress(PROGRESS_TYPE_STATUS, STATUS_CONNECTED, connectionFailed);
							clearBuffer();
							
							if(readInfo() && flash(false)) {
								Log.d("bootloader", String.format("Data written"));
								flashWritten = true;
								// The loop ends after START, and the finally block then closes the
								// socket.
								sendCommand(START);
								
								break;
							} else {
								Log.e("bootloader", String.format("Error during flash firmware")); 
							}
						} else {
							Log.e("bootloader", String.format("bootloader Error during connecting - clear buffer"));
						}
					}

					catch (IOException e) {
						connectionFailed++;
						connected = false;
						publishProgress(PROGRESS_TYPE_STATUS, STATUS_CONNECTING, connectionFailed);
						Log.e("EF-BTBee", e.getMessage(), e);
					} finally {
						// Runs after every attempt, including the successful one, so each retry
						// starts with fresh streams.
						if (socket != null) {
							Log.d("bootloader", "bootloader >> close socket");
							try {
								if(inputStream != null) inputStream.close();
								if(outputStream != null) { 
									outputStream.close();
								}
								socket.close();

							} catch (IOException e) {
								Log.e("BT", "", e);
							}
						}
					}
					
				}
				
				if (!flashWritten) {
					publishProgress(PROGRESS_TYPE_STATUS, STATUS_FAILED, connectionFailed);
				}

				Log.d("bootloader", String.format("Konec bootloaderu")); 
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values[0] == PROGRESS_TYPE_STATUS && onUpdateListener != null) {
				onUpdateListener.onConnectionStatusChanged(values[1], values[2]);
			}
			if (values[0] == PROGRESS_TYPE_UPDATE && onUpdateListener != null) {
				onUpdateListener.onUpdate(values[1], values[2]);
			}
			if (values[0] == PROGRESS_TYPE_PROGRESS && onUpdateListener != null) {
				onUpdateListener.onProgress(values[1], "writing data", values[2] == VRF);
			}
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Log.d("tread", "onPostExecute");
			if (onUpdateListener != null) { 
				if (flashWritten) {
					onUpdateListener.onFinish();
				} else if (restarted) {
					onUpdateListener.onDeviceRestart();
				} else {
					onUpdateListener.onFailure();
				}
			}
		}
	}

}
