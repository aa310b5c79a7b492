/*
 * Supplies map tiles from a disk cache and downloads the ones it lacks. getTile looks for the file
 * zoom/x/y under the cache folder. On a miss it asks the subclass's getTileUrl for an address,
 * downloads it over HTTP and writes the bytes to that file before returning them, so the next
 * request for the same tile is read from disk.
 */
package rc.balancer.androidbox;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tiles for the offline map: a tile comes from the cache in rcdroidbox/tiles, and one the cache
 * lacks is fetched from the address getTileUrl gives and kept there.
 */
public abstract class CachingUrlTileProvider implements TileProvider {
	private static final String TAG = "CachingUrlTileProvider";
	private final int tileWidth;
	private final int tileHeight;
	private final File cache;

	public CachingUrlTileProvider(Context context, int tileWidth, int tileHeight) {
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		// Uses external storage when it is mounted and the app's own files folder otherwise; the
		// choice is made once, here.
		File dir = Environment.getExternalStorageDirectory();
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getFilesDir();
		}
		cache = new File(dir, Constants.mainDir + File.separator + "tiles");
	}

	public abstract String getTileUrl(int x, int y, int z);

	/**
	 * Returns null when the tile is neither cached nor can be fetched.
	 */
	@Override
	public Tile getTile(int x, int y, int zoom) {
		// One file per tile: zoom 12, x 2200, y 1390 gives 12/2200/1390 under the cache folder.
		File file = new File(cache, zoom + File.separator + x + File.separator + y);
		try {
			byte[] data;
			if (file.exists()) {
				data = read(new FileInputStream(file));
			} else {
				HttpURLConnection c = (HttpURLConnection) new URL(getTileUrl(x, y, zoom)).openConnection();
				// Only a 200 reply is kept; any other reply gives no tile and writes nothing.
				if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
					c.disconnect();
					return null;
				}
				data = read(c.getInputStream());
				c.disconnect();
				// Creates the zoom and x folders for the first tile saved in them.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
			}
			return new Tile(tileWidth, tileHeight, data);
		} catch (IOException e) {
			// A failed read, download or write gives null.
			Log.e(TAG, String.format("tile %d/%d/%d", zoom, x, y), e);
			return null;
		}
	}

	/**
	 * Reads the stream to its end in 16 KiB chunks, then closes it.
	 */
	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[16 * 1024];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
