// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): base of all geometries.
package com.esri.core.geometry;

public abstract class Geometry {
}
