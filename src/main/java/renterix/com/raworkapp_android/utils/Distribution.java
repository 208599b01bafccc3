package renterix.com.raworkapp_android.utils;

/**
 * A point given by longitude and latitude ("dimensionality") in degrees, and the distance in
 * metres between two of them along the earth's surface.
 */
public class Distribution {
    /**
     * Equatorial radius of the earth in metres
     */
    private static final double EARTH_RADIUS = 6378137.0;

    private double longitude;
    private double dimensionality;

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDimensionality(double dimensionality) {
        this.dimensionality = dimensionality;
    }

    /**
     * Great-circle (haversine) distance in metres
     */
    public static double getDistance(Distribution start, Distribution end) {
        double lat1 = Math.toRadians(start.dimensionality);
        double lat2 = Math.toRadians(end.dimensionality);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
