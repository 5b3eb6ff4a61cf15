// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): a coordinate system by wkid.
package com.esri.core.geometry;

public class SpatialReference {
    private final int _wkid;

    private SpatialReference(int wkid) { _wkid = wkid; }

    public static SpatialReference create(int wkid) { return new SpatialReference(wkid); }
}
