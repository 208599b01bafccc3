/*
 * Converts points from the AMap search SDK into the map SDK's LatLng, either one at a time or for
 * a whole list. The list form reuses the single-point form and drops any entry that comes back
 * null.
 */
package renterix.com.raworkapp_android.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the search SDK's points (LatLonPoint) to the map SDK's (LatLng).
 */
public class AMapUtil {

    private AMapUtil() {
    }

    public static LatLng convertToLatLng(LatLonPoint point) {
        if (point == null) {
            return null;
        }
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static ArrayList<LatLng> convertArrList(List<LatLonPoint> shapes) {
        ArrayList<LatLng> list = new ArrayList<>();
        // A null list gives an empty list, not null, so callers can loop over the result directly.
        if (shapes == null) {
            return list;
        }
        for (LatLonPoint point : shapes) {
            LatLng latLng = convertToLatLng(point);
            if (latLng != null) {
                list.add(latLng);
            }
        }
        return list;
    }
}
