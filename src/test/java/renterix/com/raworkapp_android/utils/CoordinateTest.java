package renterix.com.raworkapp_android.utils;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AMap's GCJ-02 points drawn on the WGS-84 route map, and the clock-in distance. */
public class CoordinateTest {

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        Distribution a = new Distribution();
        a.setDimensionality(lat1);
        a.setLongitude(lng1);
        Distribution b = new Distribution();
        b.setDimensionality(lat2);
        b.setLongitude(lng2);
        return Distribution.getDistance(a, b);
    }

    @Test
    public void gcjPointsInChinaMoveBackToTheirGpsPlace() {
        double[][] wgs = {{39.908692, 116.397477}, {31.230416, 121.473701}, {22.543096, 114.057865}};
        for (double[] p : wgs) {
            double[] gcj = CoordinateTransformUtil.wgs2gcj(p[0], p[1]);
            // the offset of GCJ-02 is some hundreds of metres
            double shift = metres(p[0], p[1], gcj[0], gcj[1]);
            assertTrue("shift " + shift, shift > 100 && shift < 1000);
            Map<String, Double> back = CoordinateTransformUtil.transformGCJ2WGS(gcj[0], gcj[1]);
            assertEquals(p[0], back.get("lat"), 1e-7);
            assertEquals(p[1], back.get("lng"), 1e-7);
        }
        // a known pair: Tian'anmen, GPS 39.908692,116.397477 is 39.910092,116.403719 on AMap
        Map<String, Double> tam = CoordinateTransformUtil.transformGCJ2WGS(39.910092, 116.403719);
        assertTrue(metres(tam.get("lat"), tam.get("lng"), 39.908692, 116.397477) < 5);
    }

    @Test
    public void pointsOutsideChinaStayPut() {
        Map<String, Double> paris = CoordinateTransformUtil.transformGCJ2WGS(48.8584, 2.2945);
        assertEquals(48.8584, paris.get("lat"), 0);
        assertEquals(2.2945, paris.get("lng"), 0);
    }

    @Test
    public void distanceIsMetresOnTheGround() {
        // one degree of latitude is about 111 km
        assertEquals(111319, metres(30, 120, 31, 120), 50);
        // the 100 m clock-in range: 0.0009 degrees north is about 100 m
        assertEquals(100.2, metres(39.9, 116.4, 39.9009, 116.4), 0.5);
        assertEquals(0, metres(39.9, 116.4, 39.9, 116.4), 0);
    }
}
