/*
 * Contract for anything placed on the map: it supplies a center point, pin offset and graphic,
 * names its callout layout and fills that layout, and reports back through a registered callback
 * when the callout is tapped.
 */
package edu.zalraro.models.Maps;

import android.view.View;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.fragments.Maps.UOMAMapFragment;

public interface IUOMAMappable {
    boolean HasFloor();
    boolean IsBuilding();
    Graphic getGraphic();
    void setGraphic(Graphic graphic);
    Point getPinOffset();
    int getCalloutViewId();
    void populateView(View calloutView);
    void registerOnButtonClick(UOMAPayloadCallback<IUOMAMappable> callback);
    String Title();
    UOMAMapFragment.MappableType Type();
    Point getCenter();
    String getMappableID();
}
