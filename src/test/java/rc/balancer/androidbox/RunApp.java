package rc.balancer.androidbox;

import static org.robolectric.Shadows.shadowOf;
import static rc.balancer.androidbox.AppDriver.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import rc.balancer.androidbox.standin.StandInBox;

/**
 * Runs the app here, with Robolectric as its host and the stand-in box paired: it starts the
 * launcher, picks the box, opens the entry named by -Dentry, answers the new-model question and puts
 * the first sensors on the text boxes as a user would, lets the app run for -Dseconds, prints the
 * texts on the screen and writes a screenshot to target/screenshots. Not a test; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        // The entry is matched by prefix against the launcher titles; seconds defaults to 5.
        String entry = System.getProperty("entry", "Demo");
        int seconds = Integer.getInteger("seconds", 5);
        box();
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        ListView list = start.getListView();
        // Item 0 picks the box, which stores its address for the entries that follow.
        shadowOf(list).performItemClick(0);
        // If no title starts with the entry, the launcher itself stays the screen that is printed
        // and shot.
        Activity screen = start;
        // Every title is printed, so a wrong -Dentry shows the choices; the first prefix match
        // wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("entry: " + list.getAdapter().getItem(i));
            if (String.valueOf(list.getAdapter().getItem(i)).startsWith(entry)) {
                shadowOf(list).performItemClick(i);
                screen = open(shadowOf(start).getNextStartedActivity());
                break;
            }
        }
        // as a user would: name the new model, then put the first sensors on the text boxes
        AppDriver.run(1500);
        Dialog asked = latestDialog();
        // Only a showing dialog with a model_name field is taken as the new-model question.
        if (asked != null && asked.isShowing() && asked.findViewById(R.id.model_name) != null) {
            press(DialogInterface.BUTTON_POSITIVE);
        }
        // These two screens are the ones looked up for text boxes data1 to data4.
        if (screen instanceof AndroidBoxDisplay || screen instanceof MapsV2) {
            for (int i = 0; i < 4; i++) {
                View box = screen.findViewById(screen.getResources().getIdentifier("data" + (i + 1), "id", screen.getPackageName()));
                // A long click opens a sensor list; box i gets sensor i when the list is long
                // enough, and the dialog is dismissed either way.
                if (box != null && box.performLongClick()) {
                    ListView sensors = ((AlertDialog) latestDialog()).getListView();
                    if (sensors != null && i < sensors.getAdapter().getCount()) {
                        shadowOf(sensors).performItemClick(i);
                    }
                    latestDialog().dismiss();
                }
            }
        }
        AppDriver.run(seconds * 1000L);
        System.out.println("== " + screen.getTitle());
        print(screen.getWindow().getDecorView());
        Dialog dialog = latestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and drawing into it renders the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Runs of characters other than letters and digits become underscores, so Map demo becomes
        // Map_demo.png.
        File file = new File("target/screenshots", entry.replaceAll("[^A-Za-z0-9]+", "_") + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file.getAbsolutePath());
        screen.finish();
    }

    /**
     * Prints texts depth first: a view that is not visible is skipped together with its children.
     * A TextView with text prints that text, a DigitalText prints its getVelicina, value and unit,
     * and a DigitalDisplay prints its text in brackets.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        } else if (v instanceof DigitalText) {
            DigitalText t = (DigitalText) v;
            System.out.println(t.getVelicina() + " " + t.getValue() + " " + t.getUnit());
        } else if (v instanceof DigitalDisplay) {
            System.out.println("[" + ((DigitalDisplay) v).getText() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
