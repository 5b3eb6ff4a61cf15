// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): the stops handed to a route task.
package com.esri.core.tasks.na;

import com.esri.core.map.Graphic;

public class NAFeaturesAsFeature {
    Graphic[] _features = new Graphic[0];

    public void setFeatures(Graphic[] features) { _features = features; }
}
