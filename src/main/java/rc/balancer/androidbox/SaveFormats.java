/*
 * Exports the streams held by a Logger to text files in three layouts, and hands saved files to
 * other apps. Each writer walks the streams in parallel with one cursor per stream: every pass
 * finds the smallest timestamp among the live cursors, writes the items carrying that timestamp
 * and advances those cursors, and stops once every cursor is -1. The output therefore comes out in
 * time order even when streams sample at different moments. The CSV and log writers merge across
 * all streams at once, while the XML writer groups recordable streams by device name and merges
 * each group separately. The mail and share helpers only build send intents for a path, so the
 * file must already exist.
 */
package rc.balancer.androidbox;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class SaveFormats {
	/**
	 * Writes a semicolon-separated table with one row per distinct timestamp inside the selection,
	 * where -1 for either bound leaves that side open. A stream without an item at a row's
	 * timestamp repeats its last value, or 0 before its first item. Example: stream A has items at
	 * 0 and 100, stream B only at 100; the row for 0 holds A's value and 0 for B, and the row for
	 * 100 holds both values.
	 */
	public static void saveToCsv(String filename, Logger log,
			int selectionStartTime, int selectionEndTime) {
		
		Log.d("save",String.format("start: %d", System.currentTimeMillis()));
		
		File fileOut = new File(filename);
		
		// The file is encoded as cp1250 and lines end with CRLF; on IOException the stack trace is
		// printed and the method returns without telling the caller.
		try {
			OutputStreamWriter out = new OutputStreamWriter(
					new FileOutputStream(fileOut),
					"cp1250");
			
			out.write("Time [s];");
			
			for (int i = 0; i < log.size(); i++) {
				if (!log.isRecordable(i)) continue;
				// The column header is attribute 2 followed by attribute 3 in brackets. Only
				// recordable streams get a column, and the row loop keeps the same order and
				// filter so that values line up with their headers.
				out.write(String.format("%s [%s];", log.getAttribute(i, 2), 
						log.getAttribute(i, 3)));
			}
			out.write("\r\n");
	
			int samples = 0;
			
			SparseIntArray streamIndex = new SparseIntArray();
			SparseArray<Double> lastValue = new SparseArray<Double>();
			
			for (int i = 0; i < log.size(); i++) {
				// A cursor of -1 marks a stream with nothing left to write; empty streams start
				// there, so they never take part in the minimum search.
				streamIndex.append(i, log.getItemCount(i) == 0 ? -1 : 0);
				if (log.getItemCount(i) > samples) samples = log.getItemCount(i);
			}
			
			boolean end = false;
			do {
				int minTimeStamp = Integer.MAX_VALUE;
				
				/* find lowest log item */
				for (int i = 0; i < log.size(); i++) {
					int current = streamIndex.get(i);
					if (current <= -1 || current >= log.getItemCount(i))
						continue;
						
					if (log.getLogItemTime(i, current) < minTimeStamp) {
						minTimeStamp = log.getLogItemTime(i, current);
					}
				}
				
				// The time column is relative to the selection start: timestamp 1500 with start
				// 500 prints 1000, and with start -1 the raw timestamp is written.
				String values = String.format("%d;",  minTimeStamp - (selectionStartTime == -1 ? 0 : selectionStartTime));
				
				/* write current values */
				for (int i = 0; i < log.size(); i++) {
					boolean found = false;
					
					int current = streamIndex.get(i);
					// Integer attribute 4 gives the decimal places: 2 builds the pattern %.2f; so
					// 3.14159 is written as 3.14, with the decimal separator of the default
					// locale.
					String format = String.format("%%.%df;", log.getIntAttribute(i, 4));
					
					// This loop covers all streams so every cursor moves on, but like the header it
					// writes only recordable ones.
					if (current > -1 && current < log.getItemCount(i)) {
						/* write current value */
						int time = log.getLogItemTime(i, current);
						double value = log.getLogItemValue(i, current);
						
						if (time == minTimeStamp) {
							if (log.isRecordable(i)) values += String.format(format, value);
							
							/* move to next index */
							current++;
							// Stepping past the last item sets the cursor to -1, which is the
							// state the end test below looks for.
							current = current >= log.getItemCount(i) ? -1 : current;
							streamIndex.put(i, current);
							
							/* store last value */
							lastValue.put(i, value);
							found = true;
							
						}
					} 
					
					/* current parameter does not exist yet or is no longer logged */
					if (!found && log.isRecordable(i)) {
						values += String.format(format,
								lastValue.get(i) == null ? 0 : lastValue.get(i));
					}
				}
				
				// The selection only decides which rows are written; cursors still advance on rows
				// outside it, so the merge reaches the end of every stream.
				if (minTimeStamp >= selectionStartTime 
						&& (minTimeStamp <= selectionEndTime || selectionEndTime == -1)) {
					out.write(String.format("%s\r\n", values));
				}
				
				/* finished? */
				end = true;
					
				// The loop ends only when every cursor is -1, meaning all items of all streams
				// have been consumed.
				for (int i = 0; i < streamIndex.size(); i++)
					end &= streamIndex.get(streamIndex.keyAt(i)) == -1;
				
			} while (end != true);
			
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes an XML export with one dataStorage element per device name, each holding attribute
	 * descriptions and entity rows; only recordable streams take part. Devices keep the order in
	 * which their first stream appears in the log.
	 */
	public static void saveToXml(String filename, Logger log) {
		Log.d("save", String.format("start: %d", System.currentTimeMillis()));
		
		File fileOut = new File(filename);
		
		/* order streams by device */
		ArrayList<String> devices = new ArrayList<String>();
		// Maps a device's position in devices to that device's stream indices, kept in log order.
		SparseArray<ArrayList<Integer>> streams = new SparseArray<ArrayList<Integer>>();
		
		for (int i = 0; i < log.size(); i++) {
			if (!log.isRecordable(i)) continue;
			
			int index = devices.indexOf(log.getAttribute(i, 0));
			if (index < 0) {
				index = devices.size();
				devices.add(log.getAttribute(i, 0));
				streams.append(index, new ArrayList<Integer>());
			}
			streams.get(index).add(i);
		}

		FileWriter out;
		try {
			// Saving over an existing file replaces it.
			out = new FileWriter(fileOut, false);
			
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
			out.write("<FlightMonitorExport version=\"1.0\">");
			out.write("<dataStorageSystem>");
			
			for (int j = 0; j < devices.size(); j++) {
				// The storage ID is integer attribute 5 of the device's first stream. Every group
				// has at least one stream, because a group is created only when a stream is added
				// to it.
				out.write(String.format("<dataStorage dataStorageID=\"%d\" name=\"%s\" version=\"1.0\">", 
						log.getIntAttribute(streams.get(j).get(0), 5),
						escapeXml(devices.get(j))));
				out.write("<attributes>");
				
				
				for (int i = 0; i < streams.get(j).size(); i++) {
					if (log.isRecordable(streams.get(j).get(i))) {
						out.write(String.format("<attrDescription attrID=\"%d\" name=\"%s\" units=\"%s\"/>", 
								log.getIntAttribute(streams.get(j).get(i), 6),
								escapeXml(log.getAttribute(streams.get(j).get(i), 1)),
								escapeXml(log.getAttribute(streams.get(j).get(i), 3))));
						
					}
				}
				
				out.write("</attributes>");
				out.write("<data>");
				
				/* write data for current device */
				int samples = 0;
				SparseIntArray streamIndex = new SparseIntArray();
				
				for (int i = 0; i < streams.get(j).size(); i++) {
					int streamId = streams.get(j).get(i);
					// These cursors hold only this device's streams, keyed by stream index, so the
					// end test covers just this group.
					streamIndex.append(streamId, log.getItemCount(streamId) == 0 ? -1 : 0);
					if (log.getItemCount(streamId) > samples) samples = log.getItemCount(streamId);
				}
				
				boolean end = false;
				
				do {
					int minTimeStamp = Integer.MAX_VALUE;
					
					/* find lowest log item */
					for (int i = 0; i < streams.get(j).size(); i++) {
						int streamId = streams.get(j).get(i);
						int current = streamIndex.get(streamId);
						
						if (current <= -1 || current >= log.getItemCount(streamId))
							continue;
							
						if (log.getLogItemTime(streamId, current) < minTimeStamp) {
							minTimeStamp = log.getLogItemTime(streamId, current);
						}
					}
					
					String values = "";
					
					/* write current values for one device */
					for (int i = 0; i < streams.get(j).size(); i++) {
						int streamId = streams.get(j).get(i);
						int current = streamIndex.get(streamId);
						
						if (current <= -1 || current >= log.getItemCount(streamId))
							continue;
						
						/* write current value */
						int time = log.getLogItemTime(streamId, current);
						
						
						if (time == minTimeStamp) {
							int accuracy = log.getIntAttribute(streamId, 4);
							
							// Each stream with an item at this timestamp appends attribute 6, the
							// constant 8, the decimal places and the value scaled to an integer.
							// Example: accuracy 2 and value 12.345 give 1234, because the cast
							// truncates toward zero.
							values += String.format(",%d,%d,%d,%d", 
									log.getIntAttribute(streamId, 6),
									8,
									accuracy,
									(int)(log.getLogItemValue(streamId, current)*Math.pow(10, accuracy)));
							
							/* move to next index */
							current++;
							current = current >= log.getItemCount(streamId) ? -1 : current;
							streamIndex.put(streamId, current);
						} 
					}
					
					/* write values */
					out.write(String.format("<entity plainData=\"%d%s\"/>", minTimeStamp, values));
					
					/* finished? */
					end = true;
						
					for (int i = 0; i < streamIndex.size(); i++)
						end &= streamIndex.get(streamIndex.keyAt(i)) == -1;
					
				} while (end != true);
				
				out.write("</data>");
				out.write("</dataStorage>");
				
			}
			
			out.write("</dataStorageSystem>");
			out.write("</FlightMonitorExport>");
			
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/* escape text for use inside an XML attribute value */
	private static String escapeXml(String text) {
		if (text == null) return null;
		return text.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
	
	/**
	 * Writes a line-based cp1250 log: first a header of device lines and recordable stream lines,
	 * then one line per item in timestamp order. The data part walks every stream in the log, with
	 * no recordable check.
	 */
	public static void saveToLog(String filename, Logger log) {
		Log.d("save", String.format("start: %d", System.currentTimeMillis()));
		
		File fileOut = new File(filename);
		
		/* order streams by device */
		ArrayList<String> devices = new ArrayList<String>();
		SparseArray<ArrayList<Integer>> streams = new SparseArray<ArrayList<Integer>>();
		
		for (int i = 0; i < log.size(); i++) {
			if (!log.isRecordable(i)) continue;
			
			int index = devices.indexOf(log.getAttribute(i, 0));
			if (index < 0) {
				index = devices.size();
				devices.add(log.getAttribute(i, 0));
				streams.append(index, new ArrayList<Integer>());
			}
			streams.get(index).add(i);
		}

		OutputStreamWriter out;
		try {
			out = new OutputStreamWriter(
					new FileOutputStream(fileOut),
					"cp1250");
			
			/* write streams header */
			int serial = -1;
			for (int i = 0; i < log.size(); i++) {
				int id = log.getIntAttribute(i, 5);
				String name = log.getAttribute(i, 1);
				String device = log.getAttribute(i, 0);
				String unit = log.getAttribute(i, 3);
				int extPos = log.getIntAttribute(i, 6);
				
				if (serial != id) {
					// Fields are zero-padded: %09d turns 0 into 000000000, and %010d turns 42 into
					// 0000000042.
					out.write(String.format("%09d;%010d;%d;%s;\r\n", 0, id, 0, device));
					serial = id;
				}
				
				if (log.isRecordable(i))
					out.write(String.format("%09d;%010d;%d;%s;%s\r\n", 0, id, extPos, name, unit));
			}
			
			
			int samples = 0;
			SparseIntArray streamIndex = new SparseIntArray();

			for (int i = 0; i < log.size(); i++) {
				int streamId = i;
				int items = log.getItemCount(streamId);
				streamIndex.append(streamId, items == 0 ? -1 : 0);
				if (items > samples)
					samples = items;
			}
			
			
			boolean end = false;

			do {
				/* find lowest time stamp */
				int minimum = Integer.MAX_VALUE;
				for (int i = 0; i < log.size(); i++) {
					int streamId = i;
					int current = streamIndex.get(streamId);

					if (current <= -1 || current >= log.getItemCount(streamId))
						continue;

					if (log.getLogItemTime(streamId, current) < minimum) {
						minimum = log.getLogItemTime(streamId, current);
					}
				}
				
				/* write values for current time stamp */
				for (int i = 0; i < log.size(); i++) {
					int streamId = i;
					int current = streamIndex.get(streamId);

					if (current <= -1 || current >= log.getItemCount(streamId))
						continue;

					int time = log.getLogItemTime(streamId, current);

					if (time == minimum) {
						int serNum = log.getIntAttribute(streamId, 5);
						int extPos = log.getIntAttribute(streamId, 6);
						int accur = log.getIntAttribute(streamId, 4);
						
						// Each item gets its own line, in this order: timestamp, attribute 5,
						// attribute 6, the constant 8, the decimal places, and the value scaled by
						// ten to the power of the decimal places and truncated to an int.
						out.write(String.format("%09d;%010d;%d;%d;%d;%d\r\n",
								minimum,
								serNum,
								extPos,
								8,
								accur,
								(int)(log.getLogItemValue(streamId, current)*Math.pow(10, accur))));

						/* move current index */
						current++;
						current = current >= log.getItemCount(streamId) ? -1
								: current;
						streamIndex.put(streamId, current);
					}
				}

				end = true;

				for (int i = 0; i < streamIndex.size(); i++)
					end &= streamIndex.get(streamIndex.keyAt(i)) == -1;

			} while (end != true);
			
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Shows a dialog asking for recipients and, on the positive button, opens a chooser to mail
	 * the file as an attachment. Cancelling the dialog, or passing a null file name, sends
	 * nothing.
	 */
	public static void sendMailDialog(final Context context, final String fileName) {
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.email_address, null);

		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		dlg.setTitle(R.string.send_email_title);
		dlg.setView(promptsView);
		final EditText email = (EditText)promptsView.findViewById(R.id.email);
		dlg.setCancelable(true);
		dlg.setPositiveButton(R.string.send,
				  new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog,int which) {
				    	/* send filename to email app */
				    	if (fileName != null) {
				    		
				    		String em = email.getText().toString();
				    		
			    			Intent i = new Intent(Intent.ACTION_SEND);
			    			i.setType("message/rfc822");
			    			// The input is split on commas into the recipient list, so x,y gives
			    			// two entries; spaces around the commas are kept.
			    			i.putExtra(Intent.EXTRA_EMAIL, em.split(","));
			    			i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.email_subject));
			    			i.putExtra(Intent.EXTRA_TEXT, String.format("%s: %s", 
			    					context.getResources().getString(R.string.email_body), 
			    					fileName));
			    			
				    		File f = new File(fileName);
				    		
				    		// The attachment is passed as a file URI built from the path, and the
				    		// path also appears in the body text.
				    		Uri uri = Uri.fromFile(f);
				    		i.putExtra(Intent.EXTRA_STREAM, uri);
				    		
				    		try {
				    			// If no installed app can handle the intent, a short toast is
				    			// shown instead.
				    			context.startActivity(Intent.createChooser(i, context.getResources().getString(R.string.send_email)));
				    		} catch (ActivityNotFoundException ex) {
				    			Toast.makeText(context, context.getResources().getString(R.string.no_clients), Toast.LENGTH_SHORT).show();
				    		}
				    		
				    	}
				    }
				  });	
		
		AlertDialog alertDialog = dlg.create();
		alertDialog.show();
	}
	
	/**
	 * Offers one file through a chooser with the given MIME type. The path goes into the body
	 * text, and a file URI goes into the stream extra.
	 */
	public static void share(Context context, String filename, String type) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType(type);
		i.putExtra(Intent.EXTRA_TEXT, String.format("%s: %s", 
				context.getResources().getString(R.string.email_body), 
				filename));
		
		File f = new File(filename);
		
		Uri uri = Uri.fromFile(f);
		i.putExtra(Intent.EXTRA_STREAM, uri);
		
		try {
			context.startActivity(Intent.createChooser(i, context.getResources().getString(R.string.share)));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(context, context.getResources().getString(R.string.no_clients), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends all the given paths as a list of file URIs with ACTION_SEND_MULTIPLE, and adds no body
	 * text.
	 */
	public static void share(Context context, ArrayList<String> files, String type) {
		Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
		i.setType(type);
		
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (String filename : files) {
			File f = new File(filename);
			uris.add(Uri.fromFile(f));
		}
		
		i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		
		try {
			context.startActivity(Intent.createChooser(i, context.getResources().getString(R.string.share)));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(context, context.getResources().getString(R.string.no_clients), Toast.LENGTH_SHORT).show();
		}
	}
}
