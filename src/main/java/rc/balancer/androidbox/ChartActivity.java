package rc.balancer.androidbox;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Shows one saved chart, the file named by the extra "filename", when the chart list has no room
 * beside it.
 */
public class ChartActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On a restore the fragment manager brings the fragment back by itself.
		if (savedInstanceState == null) {
			// The fragment fills the activity's content view. A missing extra gives newInstance a
			// null file name.
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, ChartFragment.newInstance(getIntent().getStringExtra(ChartFragment.FILENAME)))
					.commit();
		}
	}
}
