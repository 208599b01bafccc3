package renterix.com.raworkapp_android.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts between the GCJ-02 coordinates of AMap (the offset system used by Chinese maps) and
 * WGS-84 (GPS, osmdroid and the Tianditu tiles). Points outside China are not offset.
 */
public class CoordinateTransformUtil {
    private static final double PI = Math.PI;
    /**
     * Krasovsky 1940 semi-major axis and eccentricity squared, the constants of GCJ-02
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private CoordinateTransformUtil() {
    }

    /**
     * GCJ-02 to WGS-84; the result map holds "lat" and "lng". The inverse has no closed form,
     * so it is refined until it is within about a centimetre.
     */
    public static Map<String, Double> transformGCJ2WGS(Double lat, Double lng) {
        double gcjLat = lat;
        double gcjLng = lng;
        double wgsLat = gcjLat;
        double wgsLng = gcjLng;
        if (!outOfChina(gcjLat, gcjLng)) {
            for (int i = 0; i < 10; i++) {
                double[] back = wgs2gcj(wgsLat, wgsLng);
                double dLat = back[0] - gcjLat;
                double dLng = back[1] - gcjLng;
                wgsLat -= dLat;
                wgsLng -= dLng;
                if (Math.abs(dLat) < 1e-9 && Math.abs(dLng) < 1e-9) {
                    break;
                }
            }
        }
        Map<String, Double> map = new HashMap<>();
        map.put("lat", wgsLat);
        map.put("lng", wgsLng);
        return map;
    }

    /**
     * WGS-84 to GCJ-02 as {lat, lng}
     */
    static double[] wgs2gcj(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }
}
