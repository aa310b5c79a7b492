/*
 * Shows one chart loaded from a file. newInstance stores the file name in the fragment arguments,
 * and onCreateView reads it back, inflates the chart layout and has its DigitalChart load that
 * file.
 */
package rc.balancer.androidbox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ChartFragment extends Fragment {

    public static final String FILENAME = "filename";
    protected static String[] details = {};

    /**
     * Passing the name through arguments lets the framework restore it when it recreates the
     * fragment.
     */
    public static ChartFragment newInstance(String filename) {
        ChartFragment f = new ChartFragment();
        Bundle args = new Bundle();
        args.putString(FILENAME, filename);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.chart, container, false);
        String file = getArguments().getString(FILENAME);
        DigitalChart chart = (DigitalChart)v.findViewById(R.id.chart);
        chart.loadFromFile(file);
        return v;
    }
}
