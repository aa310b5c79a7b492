/*
 * Drives the app end to end against a StandInBox through Robolectric and checks what it says or
 * plays. Each test first runs a display so the model and its sensors get stored, closes it,
 * defines alarms, Jeti alarms, a vario or a stopwatch through their own screens, and then runs a
 * new display to watch the outcome. Speech is read from the TextToSpeech shadow. Tones are read
 * from PlayingAudioTrack.written, decoded as Morse by length. Spoken clips are collected through a
 * ShadowAudioTrack data listener, and the box's values come from volatile fields that the tests
 * change while a display runs.
 */
package rc.balancer.androidbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rc.balancer.androidbox.AppDriver.*;
import static rc.balancer.androidbox.DisplayJobsTest.cc;
import static rc.balancer.androidbox.DisplayJobsTest.demo;
import static rc.balancer.androidbox.DisplayJobsTest.sensor;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rc.balancer.androidbox.standin.StandInBox;

/** Alarms, reports, Jeti alarms, the vario and the stopwatch, heard through the audio tracks and speech. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    /**
     * A fresh box per test, taken from AppDriver.box.
     */
    private StandInBox box;
    /** The recorded clips as they are played. */
    private final List<byte[]> heard = Collections.synchronizedList(new ArrayList<byte[]>());
    /**
     * Each written buffer is added, so a non-empty heard list shows that some clip was played.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> heard.add(data);

    @Before
    public void setUp() {
        box = box();
        // Clears blocks left by an earlier test, which could otherwise match played or toneHeard.
        PlayingAudioTrack.written.clear();
        // The listener is registered statically on ShadowAudioTrack, so tearDown must remove it,
        // or it would keep filling an old test's list.
        ShadowAudioTrack.addAudioDataListener(listener);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /** Selects the row of a sensor list that stands for the model's equipment. */
    private static void choose(Spinner list, long equipId) {
        // Assumes the spinner's items are ExPictureAdapter.Row; the match is by MODEL_EQUIP id,
        // not by label.
        for (int i = 0; i < list.getCount(); i++) {
            if (((ExPictureAdapter.Row) list.getItemAtPosition(i)).getId() == equipId) {
                list.setSelection(i);
                return;
            }
        }
        // Fails the test at once if the sensor is not offered, rather than saving with a wrong
        // selection.
        throw new AssertionError("no equipment " + equipId);
    }

    /** Starts the screen that the activity asked for, as Android does. */
    private static <T extends Activity> T next(Activity from) {
        // Only activities started for a result are found here, which is how the alarm and trigger
        // screens open their sub-screens.
        return open(shadowOf(from).getNextStartedActivityForResult().intent);
    }

    /** Hands the result of a finished screen back to the one that started it. */
    private static void back(Activity from, Activity to) {
        // A screen that has not finished has no result to hand over, so the test stops here.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The Morse a written block holds: its tones, a short one a dot and a long one a dash. */
    private static String morse(short[] block) {
        // Counts non-zero samples as a tone. Once more than 100 zero samples follow a tone, it
        // emits a dot under 1000 samples, otherwise a dash. For example, 500 tone samples, 200
        // silent, then 1500 tone and 150 silent give ".-". A tone at the block's end without 101
        // silent samples after it is not counted.
        StringBuilder m = new StringBuilder();
        int tone = 0, silence = 0;
        for (short v : block) {
            if (v != 0) {
                tone++;
                silence = 0;
            } else if (++silence > 100 && tone > 0) {
                m.append(tone < 1000 ? '.' : '-');
                tone = 0;
            }
        }
        return m.toString();
    }

    private static boolean played(String morse) {
        // Streams over PlayingAudioTrack.written while holding its monitor.
        synchronized (PlayingAudioTrack.written) {
            return PlayingAudioTrack.written.stream().anyMatch(s -> morse(s).equals(morse));
        }
    }

    /** Defines an alarm or a report from its launcher row: the sensor, its trigger and, if given, its reset. */
    private static void define(String row, DroidBoxSensor sensor, int operator, String value, int resetOperator, String resetValue) {
        // launch opens the screen behind the launcher row named by the text, here
        // AlarmDefActivity.
        AlarmDefActivity alarm = launch(row);
        // The sensor is chosen by its MODEL_EQUIP id, which the first display run stored.
        choose((Spinner) alarm.findViewById(R.id.sensorToReport), sensor.modelEquipId);
        // R.id.tv1 opens the trigger condition and R.id.btnTriggerReset the reset condition. The
        // operator is the id of a radio button on the trigger screen.
        condition(alarm, R.id.tv1, sensor, operator, value);
        if (resetValue != null) {
            condition(alarm, R.id.btnTriggerReset, sensor, resetOperator, resetValue);
        }
        shadowOf(alarm).clickMenuItem(R.id.save);
    }

    /** Defines a condition on the trigger screen that the opener starts. */
    private static void condition(Activity alarm, int opener, DroidBoxSensor sensor, int operator, String value) {
        // The click starts AlarmTriggerDefActivity for a result, which next picks up.
        alarm.findViewById(opener).performClick();
        AlarmTriggerDefActivity trigger = next(alarm);
        choose((Spinner) trigger.findViewById(R.id.triggerSensor), sensor.modelEquipId);
        ((RadioGroup) trigger.findViewById(R.id.triggerCompare)).check(operator);
        ((EditText) trigger.findViewById(R.id.triggerValue)).setText(value);
        shadowOf(trigger).clickMenuItem(R.id.save);
        // Passes the new trigger's result to the opener, just as returning from the screen would.
        back(trigger, alarm);
    }

    /** Voltage and current of the MUI-50 on the stand-in box. */
    private volatile double volts = 12, amps = 5;

    private static List<String> spoken(TextToSpeech tts) {
        List<String> said = new ArrayList<String>();
        // Runs of whitespace become one space, so the assertions do not depend on how the spoken
        // text is spaced.
        for (String s : shadowOf(tts).getSpokenTextList()) said.add(s.replaceAll("\\s+", " "));
        return said;
    }

    @Test
    public void alarmAndReportOfAKnownModelNameTheirSensorAndValueAndAResetReArmsTheAlarm() {
        // With this preference set, the sensors come from the box's Ex stream only.
        prefs().edit().putBoolean("jeti_use_only_exstream", true).commit();
        StandInBox.ExDevice mui = new StandInBox.ExDevice(0x0B0C0D0E, "MUI-50");
        mui.items.add(new StandInBox.ExItem(1, "Voltage", "V", 1, 2) {
            public double value(double t) { return volts; }
        });
        mui.items.add(new StandInBox.ExItem(2, "Current", "A", 1, 1) {
            public double value(double t) { return amps; }
        });
        box.exDevices.add(mui);
        // This first run stores the model and its sensors. It is destroyed before the definitions,
        // so the later run loads them from the database.
        ActivityController<AndroidBoxDisplay> first = display(false, false);
        acceptNewModel();
        // Waits for item 2, the second one added, so both sensors exist before their ids are read.
        waitFor("the MUI-50", () -> communicator(first.get()).getDevice(0x0B0C0D0E, 2) != null);
        long model = cc(first.get()).model.getId();
        DroidBoxSensor voltage = sensor(first.get(), "MUI-50 Ex", "Voltage");
        DroidBoxSensor current = sensor(first.get(), "MUI-50 Ex", "Current");
        first.pause().stop().destroy();

        // The alarm fires when voltage crosses 11 and resets past 11.5. The report fires on
        // current above 20; comparison2 reads as ">" in the vario test.
        define(": New alarm", voltage, R.id.comparison0, "11", R.id.comparison2, "11.5");
        define(": New report", current, R.id.comparison2, "20", 0, null);

        // Language availability is set before the display creates its TextToSpeech, and onInit is
        // then called by hand, since the shadow does not call it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        ActivityController<AndroidBoxDisplay> c = display(false, false);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The model must be found by its sensors alone, with no dialog, and the voltage must read
        // its first value of 12.
        waitFor("the model chosen by itself", () -> cc(c.get()).model != null && cc(c.get()).model.getId() == model
                && sensor(c.get(), "MUI-50 Ex", "Voltage").value == 12);
        volts = 10.5;
        waitFor("the alarm", () -> !spoken(tts).isEmpty());
        // After a further second, the list must still hold only one sentence, so the alarm does
        // not repeat while voltage stays low.
        run(1000);
        assertEquals(Arrays.asList("Alarm Voltage 10 point 50 volts"), spoken(tts));
        // 12 is above the 11.5 reset, which re-arms the alarm; 10.4 then fires it a second time.
        volts = 12;
        run(1000);
        volts = 10.4;
        waitFor("the alarm again", () -> spoken(tts).size() == 2);
        assertEquals("Alarm Voltage 10 point 40 volts", spoken(tts).get(1));
        // 25 passes the report's limit of 20, giving the third sentence.
        amps = 25;
        waitFor("the report", () -> spoken(tts).size() == 3);
        assertEquals("Current 25 point 0 amperes", spoken(tts).get(2));
        c.pause().stop().destroy();
    }

    @Test
    public void jetiAlarmsSpeakTheirTextWithTheSensorValueOrSoundInMorse() {
        prefs().edit().putBoolean("jeti_use_only_exstream", true).commit();
        ActivityController<AndroidBoxDisplay> first = display(false, false);
        acceptNewModel();
        waitFor("the sensors", () -> communicator(first.get()).getDevice(0x0A42BEEF, 3) != null);
        long model = cc(first.get()).model.getId();
        DroidBoxSensor temperature = sensor(first.get(), "MVario Ex", "Temperature");
        first.pause().stop().destroy();

        // The alarm list is opened directly with model_id as an int, the type StartActivity
        // passes.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AlarmJetiActivity.class).putExtra("model_id", (int) model);
        AlarmJetiActivity alarms = Robolectric.buildActivity(AlarmJetiActivity.class, i).setup().get();
        // The first row is clicked; the setup screen it opens is defined for the temperature
        // sensor.
        shadowOf(alarms.getListView()).performItemClick(0);
        AlarmJetiSetupActivity setup = next(alarms);
        choose((Spinner) setup.findViewById(R.id.sensor), temperature.modelEquipId);
        ((EditText) setup.findViewById(R.id.text)).setText("Warm @ degrees");
        shadowOf(setup).clickMenuItem(R.id.save);
        back(setup, alarms);

        // Set before the display starts, so the alarm packets are passed on to the listener.
        prefs().edit().putBoolean("propagate_jeti_alarms", true).commit();
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        ActivityController<AndroidBoxDisplay> c = display(false, false);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitFor("the temperature", () -> sensor(c.get(), "MVario Ex", "Temperature").value == 21);
        // Packet 'A' carries the defined alarm and is spoken. 'B' and 'R' have no definition here
        // and are played as Morse.
        box.send(Communicator.PCK_JETI_ALARM, new byte[] {'A'});
        waitFor("the spoken alarm", () -> shadowOf(tts).getLastSpokenText() != null);
        assertEquals("Warm 21 degrees", shadowOf(tts).getLastSpokenText());
        box.send(Communicator.PCK_JETI_ALARM, new byte[] {'B'});
        waitFor("B in Morse", () -> played("-..."));
        // Lets the B tones end before R is sent.
        run(1000);
        box.send(Communicator.PCK_JETI_ALARM, new byte[] {'R'});
        waitFor("R in Morse", () -> played(".-."));
        c.pause().stop().destroy();
    }

    private static boolean toneHeard() {
        // Any non-zero sample in any written block counts as a tone.
        synchronized (PlayingAudioTrack.written) {
            return PlayingAudioTrack.written.stream().anyMatch(s -> {
                for (short v : s) if (v != 0) return true;
                return false;
            });
        }
    }

    /**
     * Volatile like volts, as the box reads it while the test changes it.
     */
    private volatile double temperature = 21;

    @Test
    @SuppressWarnings("unchecked")
    public void varioSetOnItsScreenBeepsOnAClimbWhileItsTriggerHolds() {
        prefs().edit().putBoolean("jeti_use_only_exstream", true).commit();
        // Changes the box's first Ex device: item 0 becomes a vario of 1.5 + 0.5·sin(t), always
        // between 1 and 2 and so always a climb. Item 2 becomes a temperature that the test
        // controls.
        List<StandInBox.ExItem> items = box.exDevices.get(0).items;
        items.set(0, new StandInBox.ExItem(1, "Vario", "m/s", 1, 2) {
            public double value(double t) { return 1.5 + 0.5 * Math.sin(t); }
        });
        items.set(2, new StandInBox.ExItem(5, "Temp.", "\u00b0C", 0, 0) {
            public double value(double t) { return temperature; }
        });
        ActivityController<AndroidBoxDisplay> first = display(false, false);
        acceptNewModel();
        waitFor("the sensors", () -> communicator(first.get()).getDevice(0x0A42BEEF, 5) != null);
        DroidBoxSensor thermometer = sensor(first.get(), "MVario Ex", "Temperature");
        first.pause().stop().destroy();

        VarioSetupActivity vario = launch(": Vario");
        Spinner source = (Spinner) vario.findViewById(R.id.vario_source);
        // The label must match the "device - quantity" form that VarioSetupActivity builds for its
        // source rows.
        source.setSelection(((ArrayAdapter<String>) source.getAdapter()).getPosition("MVario Ex - Vario"));
        // R.id.trigger is the TextView that opens the trigger screen. The condition is temperature
        // above 25, which does not hold at the starting 21.
        condition(vario, R.id.trigger, thermometer, R.id.comparison2, "25");
        assertEquals("Temperature > 25.00", ((TextView) vario.findViewById(R.id.trigger)).getText().toString());
        shadowOf(vario).clickMenuItem(R.id.save);

        ActivityController<AndroidBoxDisplay> c = display(false, false);
        // Several vario values must have arrived, so the silence over the following second comes
        // from the trigger and not from a lack of data.
        waitFor("the climb", () -> sensor(c.get(), "MVario Ex", "Vario").valueCounter > 5);
        run(1000);
        assertFalse("silent while the trigger does not hold", toneHeard());
        // 30 satisfies the trigger, so the climb must now make a tone.
        temperature = 30;
        waitFor("a climb tone", () -> toneHeard());
        c.pause().stop().destroy();

        // its trigger deleted since, the vario beeps without one
        temperature = 21;
        // Every TRIGGER row is deleted, but the vario preference still holds the old trigger id.
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("TRIGGER", null, null);
        // Clears the earlier run's tones, so only this run's tones count.
        PlayingAudioTrack.written.clear();
        ActivityController<AndroidBoxDisplay> d = display(false, false);
        waitFor("a climb tone without the trigger", () -> toneHeard());
        d.pause().stop().destroy();
    }

    @Test
    public void stopwatchStartsOnATapAndCountsDownAloudThenBeeps() {
        // With speech disabled, the countdown is played as clips through the audio track, which
        // the heard list collects.
        prefs().edit().putBoolean("disable_tts", true).putBoolean("display_stopwatch", true)
                .putString("stopwatch_initial_time", "3").putString("stopwatch_modulo_time", "2")
                .putString("stopwatch_minimal_time", "2").putString("stopwatch_minimal_modulo_time", "1").commit();
        ActivityController<AndroidBoxDisplay> c = demo();
        DigitalStopwatch stopwatch = (DigitalStopwatch) c.get().findViewById(R.id.stopwatch);
        assertEquals(View.VISIBLE, stopwatch.getVisibility());
        // Drops clips played during start-up, so heard reflects only the countdown.
        heard.clear();
        long t = SystemClock.uptimeMillis();
        // A single ACTION_UP at (1, 1) is the tap that starts the stopwatch.
        stopwatch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // Checked right after the tap with no wait, so the ".." tones are written as the tap is
        // handled.
        assertTrue(played(".."));
        waitFor("2 spoken", () -> !heard.isEmpty());
        waitFor("E at 1", () -> played("."));
        waitFor("T at 0", () -> played("-"));
        // After the last tone the stopwatch has reached 0.
        assertEquals(0, stopwatch.getValue());
        c.pause().stop().destroy();
    }
}
