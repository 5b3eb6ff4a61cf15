/*
 * Marks a single named point on the map with a search-result callout that shows only its title,
 * centered on the coordinates given to the constructor.
 */
package edu.zalraro.models.Maps;

import android.view.View;
import android.widget.TextView;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import edu.zalraro.R;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.fragments.Maps.UOMAMapFragment;

public class UOMAArbitraryLocation implements IUOMAMappable {
    private String MappableID;
    private String Title;
    private double X;
    private double Y;

    /**
     * The id is what getMappableID returns, the title fills both Title() and the callout, and x
     * and y form the center.
     */
    public UOMAArbitraryLocation(String id, String title, double x, double y) {
        MappableID = id;
        Title = title;
        X = x;
        Y = y;
    }

    @Override
    public UOMAMapFragment.MappableType Type() {
        return UOMAMapFragment.MappableType.Arbitrary;
    }

    @Override
    public Point getCenter() {
        return new Point(X, Y);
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
    public Graphic getGraphic() {
        return null;
    }

    /**
     * The graphic is discarded, which keeps getGraphic returning null.
     */
    @Override
    public void setGraphic(Graphic graphic) {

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
     * The callback is dropped, so no tap on this callout is ever reported.
     */
    @Override
    public void registerOnButtonClick(UOMAPayloadCallback<IUOMAMappable> callback) {

    }

    /**
     * Uses the same pin offset as buildings, search results and routing points.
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
}
