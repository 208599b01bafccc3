package renterix.com.raworkapp_android.utils;

import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.MapTileIndex;

/**
 * Online map layers of Tianditu (the national map service) in Web Mercator ("_w") tiles, as
 * osmdroid tile sources: TDTVEC_W the street map, TDTCVA_W its Chinese labels drawn over it.
 * Tianditu serves tiles to registered keys (a "tk" parameter); the sources ship none, so
 * without one the server refuses the tiles and the screens' offline archive is the map. The
 * server is the TDTTileHost setting (dbmanager.properties).
 */
public class LayerTileSources {
    public static final ITileSource TDTVEC_W = new TiandituTileSource("TDT_vec_w", "vec");
    public static final ITileSource TDTCVA_W = new TiandituTileSource("TDT_cva_w", "cva");

    private LayerTileSources() {
    }

    /**
     * One WMTS layer of Tianditu, 256 px tiles, zoom 1..18
     */
    static class TiandituTileSource extends OnlineTileSourceBase {
        private final String mLayer;

        TiandituTileSource(String name, String layer) {
            super(name, 1, 18, 256, ".png", new String[0]);
            mLayer = layer;
        }

        /** The tile server: the TDTTileHost setting of DBManager. */
        @Override
        public String getBaseUrl() {
            return DBManagerSingletonUtil.getDBManager().qurey("TDTTileHost");
        }

        @Override
        public String getTileURLString(long pMapTileIndex) {
            return new StringBuilder(getBaseUrl())
                    .append(mLayer).append("_w/wmts?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0")
                    .append("&LAYER=").append(mLayer)
                    .append("&STYLE=default&TILEMATRIXSET=w&FORMAT=tiles")
                    .append("&TILEMATRIX=").append(MapTileIndex.getZoom(pMapTileIndex))
                    .append("&TILEROW=").append(MapTileIndex.getY(pMapTileIndex))
                    .append("&TILECOL=").append(MapTileIndex.getX(pMapTileIndex))
                    .toString();
        }
    }
}
