/*
 * Supplies map tiles from the app's bundled assets: getTile reads the tile image fully into memory
 * and wraps it as a 154 by 154 tile. Because the file name ignores the coordinates, every position
 * and zoom level gets the same image. Any read failure yields a null tile.
 */
package rc.balancer.androidbox;

import android.content.res.AssetManager;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CustomMapTileProvider implements TileProvider {

    private static final int BUFFER_SIZE = 16 * 1024;
    private static final int TILE_WIDTH = 154;
    private static final int TILE_HEIGHT = 154;

    private AssetManager mAssets;

    public CustomMapTileProvider(AssetManager assets) {
        this.mAssets = assets;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        byte[] image = readTileImage(x, y, zoom);
        return image == null ? null : new Tile(TILE_WIDTH, TILE_HEIGHT, image);
    }

    private byte[] readTileImage(int x, int y, int zoom) {
        InputStream in = null;
        ByteArrayOutputStream buffer = null;
        byte[] ret = null;
        try {
            in = mAssets.open(getTileFilename(x, y, zoom));
            buffer = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[BUFFER_SIZE];

            // read returns -1 only at end of stream, and each chunk may be shorter than 16384
            // bytes, so only nRead bytes are copied.
            while ((nRead = in.read(data, 0, BUFFER_SIZE)) != -1) {
                buffer.write(data, 0, nRead);
            }

            buffer.flush();

            ret = buffer.toByteArray();
        } catch (IOException e) {
            // On an I/O or out-of-memory error ret stays null, which getTile passes on as a null
            // tile.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            if (buffer != null)
                try {
                    buffer.close();
                } catch (Exception ignored) {
                }
        }
        return ret;

    }

    /**
     * Ignores x, y and zoom.
     */
    private String getTileFilename(int x, int y, int zoom) {
        return "grid.png";
    }
}
