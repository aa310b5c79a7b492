/*
 * Generates variometer beeps: a background thread builds a sine wave at 8000 Hz and streams it to
 * an AudioTrack until isRunning is cleared. setVario turns a climb or sink rate into a pending
 * frequency, tone length, silence length and fade ramp, held in the next-prefixed fields. run
 * copies those into its working fields only at a tone boundary, so a beep never changes partway
 * through. Rates inside the deadband stay silent, and the continuous flags make a direction play
 * back-to-back tones without silence. setIsRunning(true) must come before start, or run releases
 * the track at once.
 */
package rc.balancer.androidbox;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class VarioThread extends Thread {
 
	private static final String TAG = "VarioThread";
	
	// Audiotrack definition 
	private static final int	SAMPLE_RATE = 8000;
	/**
	 * Multiplying a length by 8 turns milliseconds into samples at 8000 Hz, which is how the tone
	 * and silence lengths below are used.
	 */
	private static final int 	SAMPLES_PER_SEC = 8;
	
	// Tone definition
	private static final int MAXIMAL_VARIO = 		20;
	private static final int MINIMAL_TONE_LENGTH = 	50;
	private static final int MAXIMAL_TONE_LENGTH = 	200;
	private static final int DOWN_TONE_LENGTH = 	100;
	private static final int MAXIMAL_TONE_LENGTH_DOWN =	300;
	private static final int MINIMAL_SILENT_LENGTH=	5;
	private static final int MAXIMAL_SILENT_LENGTH=	50;
	private static final int DOWN_SILENT_LENGTH	= 	200;
	private static final int NEUTRAL_TONE_UP 	=	500;
	private static final int NEUTRAL_TONE_DOWN 	=	400;
	private static final int HIGHEST_TONE 		=	880;
	private static final int LOWEST_TONE 		=	220;
	/**
	 * Both operands are int, so this is 150 / 20 = 7.0 ms per unit of vario; the silent step below
	 * is 45 / 20 = 2.0.
	 */
	private static final double TONE_LENGTH_STEP	= (MAXIMAL_TONE_LENGTH - MINIMAL_TONE_LENGTH) / MAXIMAL_VARIO ;
	private static final double SILENT_LENGTH_STEP	= (MAXIMAL_SILENT_LENGTH - MINIMAL_SILENT_LENGTH) / MAXIMAL_VARIO;
	
	

	// Settings 
	private boolean isRunning;
	/**
	 * Rate of the tone now playing; it takes the value of nextVario only when run reaches a tone
	 * boundary.
	 */
	private double vario = 0.0;
	private boolean continuousUp = false;
	private boolean continuousDown = true;
	private double deadBandMin = -0.3 ;
	private double deadBandMax = 0.3;
	private int toneLength = MAXIMAL_TONE_LENGTH;
	private int silentLength = MAXIMAL_SILENT_LENGTH;
	private short lastSample;
	private int freq=NEUTRAL_TONE_UP;
	private int oldFreq;
	/**
	 * Set by run when the last sample written was silence, so a continuous tone that starts after
	 * silence can get a fade-in.
	 */
	private boolean finishTone;
	/**
	 * True while the final eighth of a continuous tone fades out before the new settings are
	 * taken.
	 */
	private boolean ending;
	private int nextFreq;
	private int nextVolumeStep;
	private int nextSoundUp;
	private int nextSoundDown;
	private double nextVario;
	private int nextToneLength;
	private int nextSilentLength;
	private int volume=50;
	private int amp;
	/**
	 * Peak sample value; setVolume sets it to volume × 327, at most 32700, which fits a 16-bit
	 * sample.
	 */
	private int maxAmplitude = 16383;
	private int volumeStep;
	private int soundUp;
	private int soundDown;
	
	public void setVario(double vario) {
		nextVario = vario;
		if (vario > 0) {
			// faster climbs sound as MAXIMAL_VARIO, where the tone is shortest
			vario = Math.min(vario, MAXIMAL_VARIO);
			
			// With deadBandMax 0.3 and vario 2.3: frequency 500 + 2 × 19 = 538 Hz, tone (200 − 2 ×
			// 7) × 8 = 1488 samples, silence (50 − 2 × 2) × 8 = 368 samples.
			nextFreq = (int) (NEUTRAL_TONE_UP + ((vario-deadBandMax) * ((double)(HIGHEST_TONE-NEUTRAL_TONE_UP)/MAXIMAL_VARIO)));
			nextToneLength = (int) ((MAXIMAL_TONE_LENGTH - ((vario-deadBandMax) * TONE_LENGTH_STEP)) * SAMPLES_PER_SEC); 
			nextSilentLength = (int) ((MAXIMAL_SILENT_LENGTH - ((vario-deadBandMax) * SILENT_LENGTH_STEP)) * SAMPLES_PER_SEC);
		} else {
			// Sink rates, and zero, map down from 400 Hz at 9 Hz per unit from deadBandMin, so
			// −2.3 with deadBandMin −0.3 gives 382 Hz; the clamp below keeps every result within
			// 220–880 Hz.
			nextFreq = (int) (NEUTRAL_TONE_DOWN + ((vario-deadBandMin) * ((NEUTRAL_TONE_DOWN-LOWEST_TONE)/MAXIMAL_VARIO)));
			if (continuousDown) {
				nextToneLength = MAXIMAL_TONE_LENGTH_DOWN * SAMPLES_PER_SEC;
			} else {
				nextToneLength = DOWN_TONE_LENGTH * SAMPLES_PER_SEC;
			}
			
			nextSilentLength = DOWN_SILENT_LENGTH * SAMPLES_PER_SEC;
		}

		if (nextFreq > HIGHEST_TONE) {
			nextFreq = HIGHEST_TONE;
		}
		if (nextFreq < LOWEST_TONE) {
			nextFreq = LOWEST_TONE;
		}
		// A step of 0 makes run play continuous tones at full amplitude with no ramp; this test
		// uses the clamped rate, and a rate of exactly 0 always gets a ramp.
		if ((vario < 0 && continuousDown) || (vario > 0 && continuousUp)){
			nextVolumeStep = 0;
		} else {
			// fade in over the first and fade out over the last eighth of the tone
			nextSoundUp = nextToneLength / SAMPLES_PER_SEC;
			nextSoundDown = nextToneLength - (nextToneLength / SAMPLES_PER_SEC);
			// For the 1488-sample tone above: ramp up over 186 samples, down from sample 1302,
			// step 16383 / 186 = 88.
			nextVolumeStep = (maxAmplitude / nextSoundUp);
		}

	}
	
	public double getVario() {
		return this.vario;
	}

	public void setIsRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	public void setDeadband(double deadBandMin, double deadBandMax) {
		this.deadBandMin = deadBandMin;
		this.deadBandMax = deadBandMax;
	}
	
	public void setCountinuousUp(boolean continuousUp) {
		this.continuousUp = continuousUp;
	}

	public void setCountinuousDown(boolean continuousDown) {
		this.continuousDown = continuousDown;
	}
	
	/**
	 * run uses the new peak at once, but fade steps already computed by setVario still ramp toward
	 * the old peak until setVario runs again.
	 */
	public void setVolume(int volume) {
		this.volume = volume;
		if (this.volume > 100) {
			this.volume = 100;
		}
		maxAmplitude = this.volume * 327;
	}
	
	public void run() {
		super.run();
		
		double twopi = 8.*Math.atan(1.);
		double fr = 0.01;
		double ph = 0.0;

		int counter = 0;
		int samplesSpendCounter = 0;
		
		int minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
		        AudioFormat.ENCODING_PCM_16BIT);

		AudioTrack audioTrack  = new AudioTrack(AudioManager.STREAM_NOTIFICATION, 
				SAMPLE_RATE, 
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 
                minBufferSize, 
                AudioTrack.MODE_STREAM); 

    	short samples[]=new short[minBufferSize];
    	
    	int sampleCounter = minBufferSize;
    	amp = volume * 327;
    	Log.d(TAG, String.format("thread vario buffersize: %d", minBufferSize ));
    	audioTrack.play();
    	// Fills the pending fields from the initial rate so the first boundary has settings to
    	// copy.
    	setVario(vario);
		while(isRunning){
			for(int i=0; i< sampleCounter; i++){ 
			    // counter counts samples of the current tone up to toneLength; after that
			    // samplesSpendCounter counts silence.
			    if (counter < toneLength) {
			    	counter++;
			    }
			    if (counter >= toneLength) {
			    	samplesSpendCounter++;
			    }
			    boolean waitForSilence = (continuousUp && vario > deadBandMax)
			    			|| (continuousDown && vario < deadBandMin);
			    // A boundary comes when the silence has run out, or right at tone end in
			    // continuous mode, where silence is skipped.
			    if ((samplesSpendCounter >= silentLength) 
			    		|| (counter >= toneLength && waitForSilence)) {
			    	
			    	boolean nextWaitForSilence = (continuousUp && nextVario > deadBandMax)
			    			|| (continuousDown && nextVario < deadBandMin);
			    	// Leaving continuous mode: counter jumps to the last eighth of the tone so it
			    	// fades from maxAmplitude to zero before the new settings apply at the next
			    	// boundary.
			    	if (waitForSilence && !nextWaitForSilence && !ending ){
			    		// leaving continuous mode: fade the running tone out first
			    		ending = true;
						counter = toneLength - (toneLength / SAMPLES_PER_SEC);
						soundDown = counter;
						volumeStep = maxAmplitude / (toneLength / SAMPLES_PER_SEC);
				    	
			    	} else {
			    		// Copies the pending settings together so frequency, length and ramp all
			    		// come from the same setVario call.
			    		ending = false;
			    		freq = nextFreq;
				    	toneLength = nextToneLength;
				    	soundUp = nextSoundUp;
				    	soundDown = nextSoundDown;
				    	volumeStep = nextVolumeStep;
				    	if (nextVario < deadBandMin) {
				    		Log.d(TAG, String.format("freq: %d, vario: %f, next: %f; toneLength: %d, silentLength: %d; up: %d; down: %d, step: %d, silentCounter: %d",  
				    				freq, vario, nextVario, nextToneLength, nextSilentLength, soundUp, soundDown, volumeStep, samplesSpendCounter));
						}
				    	if (nextVario > deadBandMin) {
				    		Log.d(TAG, String.format("freq: %d, vario: %f, next: %f; toneLength: %d, silentLength: %d; up: %d; down: %d, step: %d, silentCounter: %d",  
				    				freq, vario, nextVario, nextToneLength, nextSilentLength, soundUp, soundDown, volumeStep, samplesSpendCounter));
						}
				    	vario = nextVario;
				    	// A continuous tone starting after silence gets a fade-in over its first
				    	// eighth; soundDown equal to toneLength means no fade-out.
				    	if (finishTone && nextWaitForSilence) {
				    		soundUp = toneLength / SAMPLES_PER_SEC;
				    		soundDown = toneLength;
				    		if (soundUp > 0) {
				    			volumeStep = (maxAmplitude / (soundUp));
				    		}
				    	}
				    	silentLength = nextSilentLength;
			    		counter = 0;
			    		samplesSpendCounter = 0;
			    	}
			    }
			    
				amp = maxAmplitude;
				// With volumeStep 0 the tone stays at maxAmplitude; otherwise, for example,
				// counter 93 with step 88 gives amp 8184.
				if (volumeStep > 0) {
				    if (counter < soundUp) {
				    	amp = volumeStep * counter;
				    } 

				    if (counter > soundDown) {
				    	amp = (toneLength - counter) * volumeStep;
				    }
				    if (amp > maxAmplitude) {
				    	amp = maxAmplitude;
				    }
				}
			    

				// Within the deadband, or past toneLength, zeros are written.
				if (counter < toneLength && (vario < deadBandMin || vario > deadBandMax)) {
					samples[i]=(short)(amp*Math.sin(ph));
					finishTone = false;
				} else {
					finishTone = true;
					samples[i]= 0;
				}
				lastSample = samples[i];

				// Phase keeps advancing through silence and across frequency changes, so the
				// waveform has no jump when freq changes.
				ph += (twopi*freq)/(1.*SAMPLE_RATE);
			}
			audioTrack.write(samples, 0, sampleCounter);
			fr += 0.01;
		}
		// Stops and frees the audio track once setIsRunning(false) ends the loop.
		audioTrack.stop();
		audioTrack.release();
		
	}

	
}
