/*
 * Marks the start or end of a route on the map. The constructor fixes the title from the from/to
 * flag, and the callout shows only that title; the location text is kept for getLocation and does
 * not appear in the callout.
 */
package edu.zalraro.models.Maps;

import android.view.View;
import android.widget.TextView;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import edu.zalraro.R;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.fragments.Maps.UOMAMapFragment;

public class UOMARoutingPoint implements IUOMAMappable {
    private String MappableID;
    private String Location;
    private String Title;
    private double X;
    private double Y;
    private boolean _isFromPoint;
    private Graphic _graphic;

    /**
     * isFromPoint true gives "From Location" and false gives "To Location"; getMappableID reports
     * the id, not the title.
     */
    public UOMARoutingPoint(String id, double x, double y, boolean isFromPoint, String location) {
        MappableID = id;
        X = x;
        Y = y;
        _isFromPoint = isFromPoint;
        if (_isFromPoint) {
            Title = "From Location";
        } else {
            Title = "To Location";
        }
        Location = location;
    }

    public boolean IsFromPoint() {
        return _isFromPoint;
    }

    @Override
    public UOMAMapFragment.MappableType Type() {
        return UOMAMapFragment.MappableType.RoutePoint;
    }

    @Override
    public Point getCenter() {
        return new Point(X, Y);
    }

    public String getLocation() {
        return Location;
    }

    @Override
    public String getMappableID() {
        return MappableID;
    }

    @Override
    public boolean HasFloor() {
        return false;
    }

    @Override
    public boolean IsBuilding() {
        return false;
    }


    @Override
    public int getCalloutViewId() {
        return R.layout.callout_searchresult;
    }

    @Override
    public void populateView(View calloutView) {
        TextView name = (TextView)calloutView.findViewById(R.id.callout_searchresult_name);
        name.setText(Title);
    }

    /**
     * The callback is ignored, so taps on this callout are never reported.
     */
    @Override
    public void registerOnButtonClick(UOMAPayloadCallback<IUOMAMappable> callback) {

    }

    /**
     * Same offset as buildings, search results and arbitrary locations.
     */
    @Override
    public Point getPinOffset() {
        return new Point(1,94);
    }

    @Override
    public String Title() {
        return Title;
    }

    private void doCallback() {
    }

    /**
     * Unlike arbitrary locations and search results, this point keeps the graphic it is given and
     * returns it from getGraphic.
     */
    @Override
    public void setGraphic(Graphic graphic) {
        _graphic = graphic;
    }

    @Override
    public Graphic getGraphic() {
        return _graphic;
    }
}
