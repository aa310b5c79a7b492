/*
 * Lists saved charts and shows the chosen one either beside the list or in a separate screen,
 * depending on whether the inflated layout contains a chart container.
 */
package rc.balancer.androidbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class SavedChartsActivity extends FragmentActivity implements ChartListFragment.OnRulerSelectedListener {
	private boolean mDualPane;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.charts);
		
		// Dual-pane mode is detected from the layout: the chart container exists only in layouts
		// that show the list and the chart together.
		mDualPane = findViewById(R.id.chart) != null;
	}

	@Override
	public void onRulerSelected(String file) {
		if (mDualPane) {
			ChartFragment f = ChartFragment.newInstance(file);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.chart, f);
			
			// Adding the transaction to the back stack lets Back restore the previously shown
			// chart.
			ft.addToBackStack(null);
			
			ft.commit();
		} else {		
			Intent i = new Intent(this, ChartActivity.class);
			// ChartActivity receives the path under the filename extra.
			i.putExtra("filename", file);
			startActivity(i);
		}
	}
}
