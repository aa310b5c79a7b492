package rc.balancer.androidbox;

/**
 * A recording as the export formats read it: a list of streams, each with its attributes and its
 * samples. Attribute numbers: 0 device name, 1 stream name, 2 column name, 3 unit, 4 decimal
 * places, 5 device serial number, 6 position in the device's stream.
 */
public interface Logger {
	int size();

	boolean isRecordable(int stream);

	String getAttribute(int stream, int attribute);

	/**
	 * For the attributes that are numbers, such as 4 decimal places and 6 position in the stream.
	 */
	int getIntAttribute(int stream, int attribute);

	int getItemCount(int stream);

	int getLogItemTime(int stream, int item);

	double getLogItemValue(int stream, int item);
}
