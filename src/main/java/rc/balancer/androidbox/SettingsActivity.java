package rc.balancer.androidbox;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings the app reads, with their defaults.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These preferences are the default shared preferences, not the private main.preference
		// file.
		addPreferencesFromResource(R.xml.preferences);
	}
}
