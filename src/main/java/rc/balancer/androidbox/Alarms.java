/*
 * Speaks telemetry reports and alarms, plays Morse tone alarms, and drives a vario tone thread
 * from sensor values. Speech uses TextToSpeech when an engine is ready and not disabled. Otherwise
 * it uses raw WAV clips: collectVoices and collectNumber turn a value into a list of clip ids on
 * the voice queue, playFromPool polls one list, loadVoices copies the clips' PCM data into
 * buffer2, and PlayTextTask plays it. The runnable run cycles through report-active devices on
 * voiceHandler. partialStart creates the engine and starts the cycle, partialPause stops both, and
 * prepareModel loads per-model vario and Jeti alarm settings before vario data arrives.
 */
package rc.balancer.androidbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Alarms {

	private static final String TAG = "Alarms";
    /**
     * Clip ids for the digits 1 to 9, indexed by digit. Slot 0 holds 0, which loadVoices skips
     * because it only opens ids above zero, so a zero digit adds nothing.
     */
    private static final int[] CISLA_1 = { 0, R.raw.s1, R.raw.s2, R.raw.s3, R.raw.s4, R.raw.s5, R.raw.s6, R.raw.s7, R.raw.s8, R.raw.s9 };
    /**
     * Clips for 10 to 19, indexed by the units digit once the tens digit is 1.
     */
    private static final int[] CISLA_11 = { R.raw.s10, R.raw.s11, R.raw.s12, R.raw.s13, R.raw.s14, R.raw.s15, R.raw.s16, R.raw.s17, R.raw.s18, R.raw.s19 };
    /**
     * Clips for whole tens, indexed by the tens digit; slot 0 adds nothing.
     */
    private static final int[] CISLA_10 = { 0, R.raw.s10, R.raw.s20, R.raw.s30, R.raw.s40, R.raw.s50, R.raw.s60, R.raw.s70, R.raw.s80, R.raw.s90 };
    /**
     * Clips for whole hundreds, indexed by the hundreds digit; used for languages other than
     * English.
     */
    private static final int[] CISLA_100 = { 0, R.raw.s100, R.raw.s200, R.raw.s300, R.raw.s400, R.raw.s500, R.raw.s600, R.raw.s700, R.raw.s800, R.raw.s900 };

	/**
	 * 16-bit Morse samples; generateTone and generateSilence write from a position and return the
	 * next one, and generateMorse refills it from 0 for each alarm.
	 */
	private short[] buffer = new short[Constants.ALARM_BUFFER_SIZE];
	/**
	 * Raw PCM bytes from the concatenated data chunks of the current clip list; PlayTextTask plays
	 * the first len bytes.
	 */
	private byte[] buffer2 = new byte[Constants.VOICE_BUFFER_SIZE];

	private CommonCode cc;
	private Activity context;
	private Communicator communicator;
	public DroidBoxSensor.Trigger varioTrigger;

	private ArrayList<AlarmJetiActivity.JetiAlarmItem> jetiAlarmItems = new ArrayList<AlarmJetiActivity.JetiAlarmItem>();

	public final static int PLAY_NUMBER_TYPE_DIVIDED = 0;
	public final static int PLAY_NUMBER_TYPE_ZERO = 1;

	private AudioTrack audioTrack = null;
	/**
	 * Round-robin cursor for run; it is advanced before each search so consecutive reports move on
	 * to the next device.
	 */
	private int lastDeviceIndexToPlay = 0;

	private MediaPlayer mp;

	/**
	 * Chooses how collectNumber speaks the digits after the decimal point.
	 */
	private int playNumberType;
	private int useAudioStream;
	private int reportDelay;
	private boolean ttsPrepared = false;
	private boolean ttsSpeakInProgress = false;
	private boolean disableTts;

	private AudioTrack alarmTrack = null;

	/**
	 * collectNumber reads this to pick the Czech decimal-point clip: 1 gives dot1, 2 to 4 give
	 * dot2, and anything else gives dot3.
	 */
	private double puvodniCislo;
	private TextToSpeech tts;

	/**
	 * Wall-clock time in ms when the current Morse track ends; generateMorse and generateJetiAlarm
	 * drop new alarms until it has passed.
	 */
	private long alarmFinishTime;

	private SharedPreferences pref;
	private SharedPreferences localPref;
	private boolean varioActive;
	private int varioSource;
	private float varioDeadbandMin;
	private float varioDeadbandMax;
	private boolean varioContinuousUp;
	private boolean varioContinuousDown;
	private int varioVolume;
	private int varioTriggerId;
	private boolean varioStarted = false;

	/**
	 * Each entry is one utterance as a list of raw clip ids. collectVoices offers entries and
	 * playFromPool polls one per call.
	 */
	private Queue<ArrayList<Integer>> voice = new LinkedList<ArrayList<Integer>>();
	Handler voiceHandler = new Handler();
	/**
	 * Reports the next report-active device. With TTS it queues speech, and the completion
	 * listener posts the next run. Without TTS it plays clips and reposts itself after their
	 * length plus reportDelay. When no device is active nothing is posted, so the cycle stops
	 * until soundClick, alarm or partialStart posts it again.
	 */
	Runnable run = new Runnable() {
		@Override
		public void run() {
			lastDeviceIndexToPlay++;
			// Example with 3 devices and cursor 2: it becomes 3, wraps to 0, and the loop then
			// checks 0, 1 and 2. With no devices the loop does not run.
			if (lastDeviceIndexToPlay >= communicator.devices.size())
				lastDeviceIndexToPlay = 0;

			DroidBoxSensor d = null;
			for (int i = 0; i < communicator.devices.size(); i++) {
				int index = (lastDeviceIndexToPlay + i)
						% communicator.devices.size();
				if (communicator.devices.get(index).reportActive) {
					d = communicator.devices.get(index);
					lastDeviceIndexToPlay = index;
					break;
				}

			}
			Log.d(TAG,
					String.format("sound handler device index: %d",
							lastDeviceIndexToPlay));
			if (d != null) {
				double val = d.getValue(d.reportUnit);
				// Utterance id "voicehandler"; the completion listener set in partialStart reposts
				// run after reportDelay seconds.
				if (ttsPrepared == true && disableTts == false && tts != null) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
							"voicehandler");
					params.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
							String.valueOf(useAudioStream));
					tts.speak(createText(val, d.getReportRounding(), d.reportUnit, d.unitTypeNameRes, false),
							TextToSpeech.QUEUE_ADD, params);
				} else {
					Log.d(TAG,String.format("playText: unit: %s", d.reportUnit));
					collectVoices(false, val, d.reportUnit, d.unitTypeNameRes, d.getReportRounding());

					// The returned time is in seconds: clip length plus reportDelay.
					int time = playFromPool();
					voiceHandler.postDelayed(run, time * 1000);
				}
			}
		}
	};

	private SQLiteDatabase db;

	/**
	 * Reads playback preferences. When restoring, it reloads the current model's vario settings
	 * and the varioStarted flag, so onResume can restart the vario thread.
	 */
	public Alarms(Bundle savedInstanceState , Activity context, Communicator communicator, CommonCode cc, SQLiteDatabase db) {
		this.db = db;
		this.cc = cc;
		this.context = context;
		this.communicator = communicator;

		pref = PreferenceManager.getDefaultSharedPreferences(context);
		// pref holds the app-wide settings; localPref holds per-model vario keys.
		localPref = context.getSharedPreferences("main.preference",
				Context.MODE_PRIVATE);

		disableTts = pref.getBoolean("disable_tts", false);
		useAudioStream = CommonCode.getAudioStream(pref.getString("stream_for_play", "notification"));
		reportDelay = CommonCode.tryValueOfInteger(pref.getString("report_delay", "10"), 10);
		// Any value other than "zero" selects the divided style.
		playNumberType = pref.getString("play_number_type", "divided").equals(
				"zero") ? PLAY_NUMBER_TYPE_ZERO : PLAY_NUMBER_TYPE_DIVIDED;

		ttsPrepared = false;

		if(savedInstanceState != null){
			if(cc.model != null)
				loadVarioPreferences(cc.model.getId());
			varioStarted = savedInstanceState.getBoolean("varioStarted");
		}
	}

	public void saveInstanceState(Bundle outState) {
		outState.putBoolean("varioStarted", varioStarted);
	}

	/**
	 * Shuts down any previous engine before creating a new one. ttsPrepared only becomes true
	 * later, in onInit, but run is posted at once, so the first report can fall back to clips
	 * before the engine is ready.
	 */
	public void partialStart(){
		if (tts != null)
			ttsStop();
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				int la = -1;
				if (status == TextToSpeech.SUCCESS) {
					if (tts != null)
						la = tts.isLanguageAvailable(Locale.getDefault());
					// Ready only when the default locale's language is neither unsupported nor
					// missing data.
					ttsPrepared = la != TextToSpeech.LANG_NOT_SUPPORTED
							&& la != TextToSpeech.LANG_MISSING_DATA;
					
					// Fires for every utterance, including "alarm" ones. It restarts the report
					// cycle after reportDelay and clears ttsSpeakInProgress so the next Jeti text
					// alarm can speak.
					tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
						
						@Override
						public void onUtteranceCompleted(String utteranceId) {
							Log.d(TAG, String.format("tts sound completed %s ", utteranceId));
							// Removing first keeps a single pending run on the handler.
							voiceHandler.removeCallbacks(run);
							voiceHandler.postDelayed(run, reportDelay * 1000);
							ttsSpeakInProgress = false;															
						}
					});
				}
				
				Log.d(TAG,String.format("tts locale: %s; prepared: %b, status: %d; avail: %d",
							 Locale.getDefault().toString(), ttsPrepared, status, la));
			}
		});

		voiceHandler.post(run);
		
		
	}
	
	public void onResume(){
		// Restarts the vario thread that pause stopped.
		if(varioStarted)
			startVarioThread();
	}
	
	/**
	 * Stops speech and the report cycle; the vario thread keeps running.
	 */
	public void partialPause(){
		ttsStop();
		ttsPrepared = false;

		voiceHandler.removeCallbacks(run);
	}
	
	/**
	 * Stops the vario thread and waits for it to exit. varioStarted stays true, so onResume builds
	 * a new thread.
	 */
	public void pause(){
		if(varioStarted){
			vt.setIsRunning(false);
			try {
				vt.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			vt = null;			
		}

	}
	
	/**
	 * Builds a fresh thread from the current vario preferences. The vario value starts at 0 until
	 * varioUpdate supplies data.
	 */
	private void startVarioThread(){
		vt = new VarioThread();
		vt.setIsRunning(true);
		vt.setVario(0.0);
		vt.setDeadband(varioDeadbandMin, varioDeadbandMax);
		vt.setCountinuousUp(varioContinuousUp);
		vt.setCountinuousDown(varioContinuousDown);
		vt.setVolume(varioVolume);
		vt.start();
		varioStarted = true;
	}
	
	public void ttsStop() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
			// an utterance cut off here never completes
			ttsSpeakInProgress = false;
		}
	}

	/**
	 * Writes a triangle wave into buffer. Each sample steps by 65536 divided by the samples per
	 * cycle; for example, a ratio of 10 gives a step of 6553. On overshoot past a short limit the
	 * excess is folded back and the direction flips. Returns the index after the last written
	 * sample.
	 */
	public int generateTone(int len, int pos, int freq) {
		boolean nahoru = true;
		int tone = 0;
		int frekvence = 65536 / (Constants.MORSE_SAMPLE_RATE / freq); // 8000 vzorku / sec

		for (int i = 0; i < len; i++) {
			buffer[pos++] = (short) tone;
			if (nahoru) {
				tone += frekvence;
				if (tone > Short.MAX_VALUE) {
					tone = Short.MAX_VALUE - (tone - Short.MAX_VALUE);
					nahoru = false;
				}
			} else {
				tone -= frekvence;
				if (tone < Short.MIN_VALUE) {
					tone = Short.MIN_VALUE - (tone - Short.MIN_VALUE);
					nahoru = true;
				}
			}
		}
		/* zaver k nule */
		for (int i = 0; i < Math.abs(tone) / frekvence; i++) {
			if (tone > 0)
				tone -= frekvence;
			else
				tone += frekvence;
			buffer[pos++] = (short) tone;
		}
		buffer[pos++] = 0;
		return pos;
	}

	/**
	 * Writes len zero samples from pos and returns the next position.
	 */
	public int generateSilence(int len, int pos) {
		for (int i = 0; i < len; i++) {
			buffer[pos++] = 0;
		}
		return pos;
	}

	/**
	 * Linear search by id, where ids are the character codes 'A' to 'Z' set by loadJetiAlarms;
	 * returns null when absent.
	 */
	private AlarmJetiActivity.JetiAlarmItem getJetiAlarm(int id) {
		for (int i = 0; i < jetiAlarmItems.size(); i++)
			if (jetiAlarmItems.get(i).id == id)
				return jetiAlarmItems.get(i);

		return null;
	}

	/**
	 * Replaces every "@" with the value of sensor equip, then every "{n}" with the value of
	 * devices[n]. Each uses that sensor's rounding, e.g. rounding 1 builds "%.1f", so 3.14 becomes
	 * "3.1". Indexes out of range stay as written.
	 */
	private String generateJetiAlarmText(AlarmJetiActivity.JetiAlarmItem jetiAlarm) {
		String res = jetiAlarm.text;
		if (jetiAlarm.equip > 0) {
			DroidBoxSensor d = cc.getSensor(jetiAlarm.equip);
			if (d != null) {
				String format = String.format("%%.%df", d.rounding);
				res = res.replace("@",
						String.format(format, d.value));
			}
		}

		Pattern p = Pattern.compile("\\{(\\d+)\\}");

		// The matcher scans the text as it was after the "@" step, and each replace swaps every
		// copy of that token.
		Matcher m = p.matcher(res);
		while( m.find()) {
			int index = CommonCode.tryValueOfInteger(m.group(1), -1);
			if(index >= 0 && index < communicator.devices.size()) {
				DroidBoxSensor d = communicator.devices.get(index);
				String format = String.format("%%.%df", d.rounding);
				res = res.replace(m.group(0), String.format(format, d.value));
			}
		}

		Log.d(TAG, String.format("jeti alarm: %s", res));
		return res;
	}

	public void generateMorse(String znak) {
		generateMorse(znak, Constants.MORSE_TONE_FREQ);
	}

	public void generateMorse(String znak, int freq) {
		long currSysTime = System.currentTimeMillis();

		if (currSysTime > alarmFinishTime) {
			// Letters map from 0, e.g. 'C' (67) becomes 2. Codes at or below 64 are reduced by 21,
			// and any result outside 0 to 35 is ignored.
			int index = znak.toUpperCase().charAt(0);
			if (index > 64)
				index -= 65;
			else
				index -= 21;

			if (index < 0 || index >= 36)
				return;

			int pos = 0;
			int val = 0;

			for (int i = 0; i < Constants.MORSE[index].length; i++) {
				val = Constants.MORSE[index][i];
				// Each element becomes a tone of 500 + val × 1500 samples (val 0 gives 500, val 1
				// gives 2000), followed by 500 samples of silence.
				pos = generateTone(500 + val * 1500, pos, freq);
				pos = generateSilence(500, pos);
			}

			Log.d("audiotrack", String.format("alarmTrack length: %d", pos));

			// Only one Morse track exists at a time, so the previous one is released before it is
			// replaced.
			if (alarmTrack != null && alarmTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
				alarmTrack.flush();
				alarmTrack.stop();
				alarmTrack.release();
			}
			// The size is in bytes, two per 16-bit sample.
			alarmTrack = new AudioTrack(useAudioStream, Constants.MORSE_SAMPLE_RATE,
					AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, pos * 2, AudioTrack.MODE_STATIC);

			if (alarmTrack != null && alarmTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
				alarmTrack.write(buffer, 0, pos);
				// pos / 8 counts 8 samples per millisecond; for example, 16000 samples block
				// further alarms for 2000 ms.
				alarmFinishTime = currSysTime + (pos / 8);
				alarmTrack.play();
			}
		} else {
			Log.d("audiotrack", String.format(
					"alarm skiped already playing time: %d, play finish: %d",
					currSysTime, alarmFinishTime));
		}
	}

	/**
	 * The first character is the alarm code. An unknown code, or an item with empty text, plays
	 * Morse unless that item is disabled. An item with text is spoken with QUEUE_FLUSH only when
	 * TTS is ready and nothing else is being spoken; otherwise it makes no sound.
	 */
	public void generateJetiAlarm(String znak) {
		long currSysTime = System.currentTimeMillis();

		if (currSysTime > alarmFinishTime) {
			int index = znak.toUpperCase().charAt(0);

			AlarmJetiActivity.JetiAlarmItem jetiAlarm = getJetiAlarm(index);

			if(jetiAlarm == null || jetiAlarm.text.isEmpty()) {
				if(jetiAlarm == null || jetiAlarm.enabled)
					generateMorse(znak);
			} else {
				Log.d(TAG,String.format("JETI alarm - code: %s, text: %s, enabled: %b, ttsPrepared: %b, disableTts: %b, ttsSpeakInProgress: %b",
						znak, jetiAlarm.text, jetiAlarm.enabled, ttsPrepared, disableTts, ttsSpeakInProgress));
				if (jetiAlarm.enabled && ttsPrepared == true && disableTts == false && tts != null && ttsSpeakInProgress == false) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "alarm");
					params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(useAudioStream));
					// Set before speaking; cleared by the completion listener or ttsStop.
					ttsSpeakInProgress = true;
					tts.speak(generateJetiAlarmText(jetiAlarm), TextToSpeech.QUEUE_FLUSH, params);
				}
			}

		} else {
			Log.d("audiotrack", String.format(
					"alarm skiped already playing time: %d, play finish: %d",
					currSysTime, alarmFinishTime));
		}
	}

	/**
	 * Plays buffer2 off the UI thread as a static 22050 Hz mono 16-bit track.
	 */
	class PlayTextTask extends AsyncTask<Void, Void, Void> {
		private ArrayList<Integer> v;
		private double value;
		private String unit;
		private String velicina;
		private int rounding;
		private boolean alarm;
		private int len;

		public PlayTextTask(int len) {
			this.len = len;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Any earlier report track is released even if it is still playing, so a new utterance
			// cuts off the old one.
			if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
				audioTrack.flush();
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
			}
			Log.d(TAG, String.format("play buffer len: %d", len));
			if (len > 0) {
				audioTrack = new AudioTrack(useAudioStream,
						22050,
						AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, len, AudioTrack.MODE_STATIC);

				if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {

					switch (audioTrack.getPlayState()) {
						case AudioTrack.PLAYSTATE_PLAYING:
						case AudioTrack.PLAYSTATE_PAUSED:
							audioTrack.stop();
					}
					audioTrack.write(buffer2, 0, len);
					audioTrack.play();
				}
			}

			return null;

		}

		@Override
		protected void onProgressUpdate(Void... item) {
			super.onProgressUpdate(item);
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
		}

	}

	@SuppressLint("NewApi")
	private int playFromPool() {
		ArrayList<Integer> v = voice.poll();
		int sleepTime = 0;
		if (v != null) {
			int len = loadVoices(v);
			// 22050 samples per second, 2 bytes per sample
			sleepTime = len / 22050 / 2 + reportDelay;
			Log.d("audiotrack", String.format("audiotrack length: %d, sleep: %d",
					len, sleepTime ));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new PlayTextTask(len).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new PlayTextTask(len).execute();
		} else
			sleepTime = reportDelay;

		return sleepTime;
	}

	/**
	 * Interrupts the report cycle. An empty unit selects the device's second unit. Under TTS,
	 * alarms flush the speech queue and the completion listener resumes reports. Otherwise the
	 * alarm clips replace the queue and the cycle is reposted after them.
	 */
	public void alarm(boolean alarm, DroidBoxSensor device, String unit) {
		Log.d("alarm", String.format(
				"alarm value: %f; device: %s, unit: %s, quantityres: %s, u: %s",
				device.value, device.deviceName, device.unit,
				device.unitTypeNameRes, unit));
		voiceHandler.removeCallbacks(run);
		String reportUnit = unit.equals("") ? device.getUnit2() : unit;
		Log.d("alarm", String.format("alarm reportUnit: %s", reportUnit));
		double val = device.getValue(reportUnit);
		if (ttsPrepared == true && disableTts == false && tts != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "alarm");
			params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(useAudioStream));
			tts.speak(createText(val, device.getReportRounding(), reportUnit, device.unitTypeNameRes, alarm),
					alarm == true ? TextToSpeech.QUEUE_FLUSH
							: TextToSpeech.QUEUE_ADD, params);
		} else {
			collectVoices(alarm, val, reportUnit,
					device.unitTypeNameRes, device.getReportRounding());
			int time = playFromPool();

			voiceHandler.postDelayed(run, time * 1000);
		}
	}
	
	/**
	 * Formats with the given number of decimals and turns '.' or ',' into the localized "point"
	 * word and '-' into "minus". Example: -2.5 with rounding 1 gives " minus 2 point 5" in the
	 * resource words. It prefixes the alarm word and the quantity name found as string "dt_" +
	 * velicina, and appends the unit text when one exists.
	 */
	public String createText(double value, int rounding, String unit, String velicina, boolean alarm) {
		String format = String.format("%%.%df", rounding);
		String text = String.format(format, value);
		text = text.replace('.', ',');
		text = text.replace(",",
				String.format(" %s ",
						context.getResources().getString(R.string.point)));
		text = text.replace("-",
				String.format(" %s ",
						context.getResources().getString(R.string.minus)));

		int velicinaId = context.getResources().getIdentifier("dt_" + velicina, "string", context.getPackageName());
		String ret = "";
		if(alarm)
			ret += context.getResources().getString(R.string.alarm) + "  "; 
		if (velicinaId > 0) {
			ret += context.getResources().getString(velicinaId) + "  ";
		} else
			Log.e("cc", String.format("velicina nenalezena %s", velicina));
		ret += text;

		int unitId = CommonCode.units.getTextResource(value, unit);

		if (unitId > 0) {
			ret += " " + context.getResources().getString(unitId);
		}

		Log.d(TAG, String.format("tts text toplay: %s %s %s %f %s %s", ret, format, text, value, unit, velicina));

		return ret;		
	}

	/**
	 * Rounds to rounding decimals, e.g. 2.346 with rounding 2 becomes 235 / 100 = 2.35. It queues
	 * the alarm clip, the quantity clip named by velicina, the number clips and the unit clip. An
	 * alarm clears the queue first, so it plays next.
	 */
	private void collectVoices(boolean alarm, double value, String unit,
			String velicina, int rounding) {

		ArrayList<Integer> v = new ArrayList<Integer>();
		
		double power = Math.pow(10, rounding);
		double d = Math.round(value*power) / power;
		
		if (alarm)
			v.add(R.raw.alarm);

		int soundId = context.getResources().getIdentifier(velicina, "raw", context.getPackageName());
		if (soundId > 0) {
			v.add(soundId);
		}

		collectNumber(v, d, rounding);
		
		int unitId = CommonCode.units.getResource(d, unit);
		if (unitId > 0) {
			v.add(unitId);
		}

		for (int i = 0; i < v.size(); i++) {
			Log.d("number",
					String.format("prehrani cisla: %d", v.get(i).intValue()));
		}
		if (alarm)
			voice.clear();
		voice.offer(v);
	}

	/**
	 * Builds clips for the integer part from its highest power of ten down, covering up to five
	 * digits. Example 1234 (non-English): s1000, s200, s30, s4. In English the hundreds become s2
	 * followed by s100. The fraction is then added in the style set by playNumberType.
	 */
	private void collectNumber(ArrayList<Integer> v, double value, int rounding) {

		String lang = Locale.getDefault().getLanguage();

		double nember;
		double zustatek = 0.0;
		int delitel;
		int rad;
		int cislo = 0;
		Log.d("sound", String.format("prehrani cisla: %f, rounding = %d",
				value, rounding));

		if (value < 0) {
			v.add(R.raw.minus);
		}

		nember = Math.abs(value);

		/* vypocita rad */
		rad = (int) Math.log10((int) nember);
		delitel = (int) Math.pow(10, rad);
		Log.d("sound",
				String.format("prehrani cisla: %f, rad = %d; delitel: %d",
						value, rad, delitel));

		if (delitel == 0) {
			v.add(R.raw.s0);
			zustatek = nember;
		}
		for (int i = rad; i >= 0; i--) {
			delitel = (int) (Math.pow(10, i));
			zustatek = nember % delitel;
			cislo = (int) (nember / delitel);
			Log.d("sound", String
					.format("prehrani cisla: %d, zustatek = %f, delitel = %d, rad = %d",
							cislo, zustatek, delitel, i));
			switch (i) {
			case 0:
				if (cislo > 0)
					v.add(CISLA_1[cislo]);
				break;
			case 1:
				// A tens digit of 1 selects a teen clip from the units digit, e.g. 17.5 leaves
				// 7.5, giving s17. The units place is skipped and only the fraction 0.5 is kept.
				if (cislo == 1) {
					v.add(CISLA_11[(int) zustatek]);
					i--;
					zustatek %= 1;
				} else
					v.add(CISLA_10[cislo]);
				break;
			case 2:
				if (lang.equals("en")) {
					v.add(cislo == 1 ? R.raw.s100 : CISLA_1[cislo]);
					if (cislo > 1)
						v.add(R.raw.s100);
				} else 
					v.add(CISLA_100[cislo]);
				break;
			case 3:
				// Below 10000: 1 gives s1000, 2 to 4 give the digit plus s1000p, and 5 to 9 give
				// the digit plus s1000. From 20000 up, case 4 has already said the tens of
				// thousands. Between those, case 4 said the teen, e.g. 15000 gives s15, so only
				// s1000 follows.
				if (value < 10000) {
					v.add(cislo == 1 ? R.raw.s1000 : CISLA_1[cislo]);
					v.add(cislo == 1 ? 0 : cislo > 4 ? R.raw.s1000 : R.raw.s1000p);
				} else if (value >= 20000){
					v.add(CISLA_1[cislo]);
					v.add(R.raw.s1000);
				} else
					v.add(R.raw.s1000);
				break;
			case 4:
				// Tens of thousands: a 1 picks the teen from the thousands digit, e.g. 15000
				// leaves 5000, giving s15; otherwise the whole tens clip is used.
				v.add(cislo == 1 ? CISLA_11[(int) (zustatek / 1000)] : CISLA_10[cislo]);
				break;
			}
			Log.d("cc", String.format("cteni cisla zustatek: %f; nember: %f",
					zustatek, nember));
			nember = zustatek;
		}

		// Speaks a fraction only when something below 1 remains and decimals were requested.
		if (nember < 1.0 && nember != 0 && rounding > 0) {

			if (lang.equals("cs")) {
				v.add(puvodniCislo == 1 ? R.raw.dot1
						: ((puvodniCislo == 2) || (puvodniCislo == 3) || (puvodniCislo == 4)) ? R.raw.dot2
								: R.raw.dot3);
			} else {
				v.add(R.raw.dot);

			}
			
			int pocet = 0;
			double power = Math.pow(10, rounding);
			// Turns the fraction into an integer of rounding digits; e.g. 0.05 with rounding 2
			// becomes 5, and pocet = 2 - (floor(log10 5) + 1) = 1 leading zero.
			zustatek = (int)Math.round((zustatek - (long)zustatek)*power);
			if(zustatek > 0)
				pocet = rounding - ((int)Math.floor(Math.log10(zustatek)) + 1);
			Log.d(TAG, String.format("collectNumber zero - pocet: %d, rounding: %d, zustatek: %f, log: %d", pocet, rounding, zustatek, (int)Math.ceil(Math.log10(zustatek))));

			// Example 0.25 with rounding 2 gives zustatek 25 and pocet 0. The divided style reads
			// s2, s5; the zero style reads the whole 25 as s20, s5.
			switch (playNumberType) {
			case PLAY_NUMBER_TYPE_DIVIDED:
				nember = zustatek;

				// the leading zeros of the fraction, then its digits with their inner zeros
				for (int i = 0; i < pocet; i++) {
					v.add(R.raw.s0);
				}
				/* vypocita rad */
				rad = (int) Math.log10((int) nember);
				for (int i = rad; i >= 0; i--) {
					delitel = (int) (Math.pow(10, i));
					cislo = (int) (nember / delitel);
					nember %= delitel;
					// An inner zero adds s0. A trailing zero maps to CISLA_1[0], which adds
					// nothing, so 0.50 reads as just 5.
					v.add(cislo == 0 && nember > 0 ? R.raw.s0 : CISLA_1[cislo]);
				}
				break;
			case PLAY_NUMBER_TYPE_ZERO:
				for (int i = 0; i < pocet; i++) {
					v.add(R.raw.s0);
				}
				collectNumber(v, zustatek, 0);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Parses each clip with a positive id as a WAV file. It skips the 12-byte RIFF header and the
	 * "fmt " tag, reads the little-endian chunk size (bytes 16,0,0,0 give 16) and skips that
	 * chunk. It then walks further chunks until "data" and copies that many bytes into buffer2 at
	 * pos. A missing resource or read error is logged and that clip is left out. Returns the total
	 * byte count.
	 */
	private int loadVoices(ArrayList<Integer> v) {
		int pos = 0;

		int len;
		long start;

		start = System.nanoTime();
		int id = 0;
		int b1, b2, b3, b4;
		int chunkSize;
		for (int i = 0; i < v.size(); i++) {
			id = v.get(i).intValue();
			try {
				if (id > 0) {

					InputStream is = context.getResources().openRawResource(id);
					is.skip(16);
					b1 = is.read();
					b2 = is.read();
					b3 = is.read();
					b4 = is.read();
					chunkSize = b4 << 24 | b3 << 16 | b2 << 8 | b1;
					is.skip(chunkSize);
					while (is.available() > 0) {
						b1 = is.read();
						b2 = is.read();
						b3 = is.read();
						b4 = is.read();
						// On "data", the next four bytes are its length, and breaking leaves them
						// in b1 to b4; any other chunk is skipped by its own size.
						if (b1 == 'd' && b2 == 'a' && b3 == 't' && b4 == 'a') {
							b1 = is.read();
							b2 = is.read();
							b3 = is.read();
							b4 = is.read();
							break;
						}
						b1 = is.read();
						b2 = is.read();
						b3 = is.read();
						b4 = is.read();
						chunkSize = b4 << 24 | b3 << 16 | b2 << 8 | b1;
						is.skip(chunkSize);
					}
					len = b4 << 24 | b3 << 16 | b2 << 8 | b1;

					Log.d("cc", String.format(
							"load voice chunkSize: %d, datalen: %d ", chunkSize, len));
					
					is.read(buffer2, pos, len);
					pos += len;
				}

			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		Log.d("cc",
				String.format("loading voices in %f ms voice length: %d",
						(System.nanoTime() - start) / 1000000f, pos));
		return pos;
	}
	

	/**
	 * With TTS it speaks now. Otherwise it only queues clips, which a later playFromPool call from
	 * run or alarm plays ahead of newer reports.
	 */
	public void playText(boolean alarm, double value, String unit, String velicina, int rounding) {
		Log.d("alarm", String
				.format("alarm play value: %f; unit: %s, quantityres: %s - %b %b",
						value, unit, velicina, ttsPrepared, disableTts));
		if (ttsPrepared == true && disableTts == false) {
			if (tts != null) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "voicehandler");
				params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(useAudioStream));
				tts.speak(createText(value, rounding, unit, velicina, alarm),
							TextToSpeech.QUEUE_ADD, params);
				
			}
		} else {
			collectVoices(alarm, value, unit, velicina, rounding);
			Log.d(TAG,String.format("playText: unit: %s", unit));
		}
	}
	
    /**
     * Speaks only through TTS and does not check disableTts; without a ready engine the text is
     * dropped.
     */
    public void playText(String text) {
        Log.d(TAG,String.format("play text: %s", text));
        if (ttsPrepared == true && tts != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "voicehandler");
            params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(useAudioStream));
            tts.speak(text, TextToSpeech.QUEUE_ADD, params);
        }
    }	
	/**
	 * Speaks minutes, then seconds. 125 gives "2 5", 120 gives "2", 45 gives "0 45" and 0 gives "0
	 * 0". The clip path says the same numbers, replaces the queue and plays at once without
	 * rescheduling run.
	 */
	public void playCountdown(int value) {
		if (ttsPrepared == true && disableTts == false && tts != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "voicehandler");
			params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(useAudioStream));
			String text = "";
			if (value >= 60) {
				text = String.format("%d", value / 60);
			} 
			if ((value % 60 > 0) || (value == 0)) {
				text = String.format("%d %d", value / 60, value % 60);
			} 
			
			tts.speak(text,
					TextToSpeech.QUEUE_ADD, params);
			
		} else {
			ArrayList<Integer> v = new ArrayList<Integer>();
			
			Log.d("Alarms",
					String.format("sound %d %d", value / 60, value % 60));
			if (value >= 60) {
				collectNumber(v, value / 60, 0);
			} 
			if ((value % 60 > 0) || (value == 0)) {
				collectNumber(v, value % 60, 0);
			} 
			voice.clear();
			voice.offer(v);
			playFromPool();
		}
	}
	
	/**
	 * Brings the next report forward to 100 ms from now.
	 */
	public void soundClick() {
		voiceHandler.removeCallbacks(run);
		voiceHandler.postDelayed(run, 100);
	}

	private void loadJetiAlarms(long id) {
		SharedPreferences pref = context.getSharedPreferences("jeti.alarms", Context.MODE_PRIVATE);

		// Loads items for codes 'A'..'Z' of this model in place of the last model's.
		jetiAlarmItems.clear();
		for(int i = 0x41; i < 0x5B; i++) {
			// Keys combine the model id and the character code. Missing entries give enabled,
			// empty text (which plays Morse) and no sensor.
			boolean enabled = pref.getBoolean(String.format("jeti_model_%d_alarm_%d_enabled", id, i), true);
			String text = pref.getString(String.format("jeti_model_%d_alarm_%d_text", id, i), "");
			int equip = pref.getInt(String.format("jeti_model_%d_alarm_%d_equip", id, i), 0);
			jetiAlarmItems.add(new AlarmJetiActivity.JetiAlarmItem(i, text, enabled, equip));
			Log.d(TAG,String.format("load jeti alarm id: %d; text: %s; equip: %d", i, text, equip));
		}
	}

	private void loadVarioPreferences(long id){
		// Defaults when the model has no stored setting: active, no source, deadband -0.3 to 0.3,
		// no continuous tones, volume 50, no trigger.
		varioActive = localPref.getBoolean(String.format("model_%d_vario_active", id), true);
		varioSource = localPref.getInt(String.format("model_%d_vario_source", id), 0);
		varioDeadbandMin = localPref.getFloat(String.format("model_%d_deadband_min", id), -0.3f);
		varioDeadbandMax = localPref.getFloat(String.format("model_%d_deadband_max", id), 0.3f);
		varioContinuousUp = localPref.getBoolean(String.format("model_%d_continuous_up", id), false);
		varioContinuousDown = localPref.getBoolean(String.format("model_%d_continuous_down", id), false);
		varioVolume = localPref.getInt(String.format("model_%d_vario_volume", id), 50);
		varioTriggerId = localPref.getInt(String.format("model_%d_vario_trigger", id), 0);
		
		String[] col = { "SRC_MODEL_EQUIP_ID as TRIGGER_SENSOR",
				"CMP_MODEL_EQUIP_ID as TRIGGER_SENSOR_CMP",
				"OPERATOR as TRIGGER_OPERATOR", "VALUE as TRIGGER_VALUE",
				"TYPE as TRIGGER_TYPE", "ID as TRIGGER_ID" };

		String[] arg = { Long.toString(varioTriggerId) };
		Cursor cursor = db.query("TRIGGER", col, "ID=?", arg,
				null, null, null);

		// varioTrigger is only set when the stored trigger id exists; otherwise the vario has no
		// trigger.
		if (cursor.moveToNext()) {
			// Columns by position: 0 is the trigger sensor, 1 the compared sensor, 4 the type
			// ("value" compares with a fixed number), 3 the value and 2 the operator.
			varioTrigger = new DroidBoxSensor.Trigger(true, cursor.getInt(0),
					cursor.getInt(1), cursor.getString(4).equals("value"),
					cursor.getFloat(3), cursor.getString(2), false, 0, false);
			
		} else {
			// Resetting to 0 makes varioUpdate skip the trigger check.
			varioTriggerId = 0;
		}
		cursor.close();
	}

	/**
	 * Loads the model's settings and starts the vario thread only when vario is active, a source
	 * is set and that equipment is present.
	 */
	public void prepareModel(long id){
		loadVarioPreferences(id);
		loadJetiAlarms(id);
		
		Log.d("model", String.format("varioActive: %b; varioSource: %d", varioActive, varioSource));
		if (varioActive && varioSource > 0) {
			if (cc.isModelEquipPresent(varioSource)) {
				Log.d("model", String.format("start vario thread"));
				startVarioThread();
			}
		}
	}
	
	private VarioThread vt; 
	/**
	 * Acts only on vario or altitude quantities from the configured source and only while a thread
	 * exists. When a trigger is set and its condition fails, 0 is fed, which silences the tone.
	 */
	public void varioUpdate(DroidBoxSensor device, double value){
		if(vt != null) {
			if ((device.quantityId == DBHelper.qVarioId || device.quantityId == DBHelper.qAltitudeId)
					&& device.modelEquipId == varioSource) {
				Log.d(TAG, String.format("vario %f q: %d name: %s; id: %d",
						value, device.quantityId, device.unitTypeName, varioSource));
				boolean silent = false;
				if (varioTriggerId > 0) {
					// An index of 0 asks CommonCode to re-resolve the trigger before its device is
					// read.
					if (varioTrigger.alarmDeviceIndex == 0) {
						cc.invalidateVarioTrigger();
					}
					double cVal = varioTrigger.value;
					DroidBoxSensor d1 = communicator.devices.get(varioTrigger.alarmDeviceIndex);
					// For a device-to-device trigger, the comparison value comes from the compared
					// device when its index is in range; otherwise the stored value is used.
					if (!varioTrigger.valueType && varioTrigger.cmpDeviceIndex > -1 && varioTrigger.cmpDeviceIndex < communicator.devices.size()) { 
						cVal = communicator.devices.get(varioTrigger.cmpDeviceIndex).getValue();
					}
					if (!Communicator.solveCondition(varioTrigger, d1.value, cVal, d1.getLastValue()))
						silent = true;
				}
				
				if (device.quantityId == DBHelper.qVarioId) {
					// A vario reading is passed on only when it differs from the device's last
					// value.
					if (device.lastValue != value) {
						vt.setVario(silent ? 0 : value);
						Log.d(TAG, String.format("vario vario %f", value));
					}
				}
				if (device.quantityId == DBHelper.qAltitudeId) {
					// For altitude, the thread gets the device's change rather than the altitude
					// itself.
					vt.setVario(silent ? 0 : device.getChange());
					Log.d(TAG, String.format("altitude vario %f q: %d name: %s", value, device.quantityId, device.unitTypeName));
				}
			}
		}
	}
	/**
	 * Each call creates a new player in mp, and that player releases itself when playback
	 * completes.
	 */
	public void playSound(int sound, boolean release){
		mp = MediaPlayer.create(context, sound);			
		mp.setVolume(200f, 200f);
		mp.start();
		
		MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {

	        @Override
	        public void onCompletion(MediaPlayer mp) {
	                mp.release();
	        }

		};
		
		mp.setOnCompletionListener(listener);		
	}
}
