package rc.balancer.androidbox;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a display from the text of a user layout file. Each line is a row: its first number is
 * the row's height weight, and each further token is a cell, an optional width weight (default 1)
 * and a letter for the widget: T text box, C chart, G gauge. For example "1 1T 1T\n 8 G" is a low
 * row of two text boxes over a high row with one gauge. The status bar is always on top and the
 * stopwatch below the rows. An empty text gives just the status bar.
 */
public class LayoutGenerator {
	/**
	 * The views made by the last generate, under zero-based keys: data0.., gauge0.., chart0..,
	 * status and stopwatch.
	 */
	public static Map<String, View> elements = new HashMap<String, View>();

	public static View generate(String spec, Context ctx) {
		// The map is static and emptied here. Views from an earlier layout must be looked up again
		// after each generate.
		elements.clear();
		float density = ctx.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xff000000);

		StatusBar status = new StatusBar(ctx);
		root.addView(status, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (20 * density)));
		elements.put("status", status);

		int texts = 0, charts = 0, gauges = 0;
		for (String line : spec.split("\n")) {
			// A blank line yields one empty token and is skipped.
			String[] tokens = line.trim().split("\\s+");
			if (tokens[0].isEmpty()) {
				continue;
			}
			LinearLayout row = new LinearLayout(ctx);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// Height 0 with a weight lets the rows share what is left after the status bar and
			// stopwatch. An unparsable weight gives 1.
			root.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight(tokens[0], 1)));
			for (int i = 1; i < tokens.length; i++) {
				String token = tokens[i];
				View cell;
				String key;
				// The widget letter is the last character, in either case. Tokens with any other
				// letter are skipped and use up no key number.
				switch (Character.toUpperCase(token.charAt(token.length() - 1))) {
					case 'T':
						cell = new DigitalText(ctx);
						key = "data" + texts++;
						break;
					case 'C':
						cell = new DigitalChart(ctx);
						key = "chart" + charts++;
						break;
					case 'G':
						cell = new Thermometer(ctx);
						key = "gauge" + gauges++;
						break;
					default:
						continue;
				}
				row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
						weight(token.substring(0, token.length() - 1), 1)));
				elements.put(key, cell);
			}
		}

		// Child 0 is the status bar, so more than one child means at least one row, even a row
		// with no cells.
		if (root.getChildCount() > 1) {
			DigitalStopwatch stopwatch = new DigitalStopwatch(ctx);
			root.addView(stopwatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * density)));
			elements.put("stopwatch", stopwatch);
		}
		return root;
	}

	private static float weight(String text, float defaultValue) {
		try {
			return Float.parseFloat(text);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
