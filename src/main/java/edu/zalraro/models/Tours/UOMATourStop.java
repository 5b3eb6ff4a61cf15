/*
 * Represents a tour stop that can be placed on the map. It gives the map code its point, callout
 * layout, title text and pin offset. populateView fills the callout's name label and sends a click
 * on the callout to the callback set by registerOnButtonClick, which receives this stop. The map
 * code can also store the Graphic drawn for the stop here and read it back. The stop's order also
 * serves as its ID, its title number and its mappable ID.
 */
package edu.zalraro.models.Tours;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import edu.zalraro.R;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.fragments.Maps.UOMAMapFragment;
import edu.zalraro.models.Maps.IUOMAMappable;

import java.util.List;

/**
 * Represents a stop on a tour
 */
public class UOMATourStop implements IUOMAMappable {
    public String details;
    public String name;
    public int order;
    public int parentTourID;
    public String thumbnailFilename;
    public double x;
    public double y;

    public List<UOMATourStopLink> links;
    public List<UOMATourStopLink> sounds;
    public List<UOMATourStopVideo> videos;
    public List<UOMATourStopImage> images;

    /**
     * Passes x and y straight to the geometry Point as its coordinates, building a new Point on
     * each call.
     */
    public Point getPoint(){
        return new Point(x,y);
    }

    public int stopID(){
        return order;
    }
    /**
     * Builds a numbered title. For example, order 3 and name "Library" give "3. Library".
     */
    public String getTitle(){
        return String.format("%s. %s",order,name);
    }
    public String getThumbnailURL(){
        return thumbnailFilename;
    }

    //region IUOMAMappable implementation
    @Override
    public UOMAMapFragment.MappableType Type(){
        return UOMAMapFragment.MappableType.TourStop;
    }

    @Override
    public void populateView(View view) {
        // Expects the view inflated from the layout that getCalloutViewId reports, because both
        // view IDs are looked up in it.
        TextView tourStopText = (TextView)view.findViewById(R.id.callout_tourstop_name);
        tourStopText.setText(this.getTitle());

        RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.tour_stop_callout);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOnClick();
            }
        });
    }
    /**
     * Does nothing when no callback has been registered. Otherwise it passes this stop to the
     * callback.
     */
    private void doOnClick(){
        // handle no callback etc
        if (_callback != null){
            _callback.completion(this);
        }
    }

    /**
     * Keeps only the latest registered callback; registering again replaces it.
     */
    private UOMAPayloadCallback<IUOMAMappable> _callback;
    @Override
    public void registerOnButtonClick(UOMAPayloadCallback<IUOMAMappable> callback) {
        _callback = callback;
    }
    private Graphic _graphic;
    @Override
    public void setGraphic(Graphic graphic) {
        _graphic = graphic;
    }

    @Override
    public Graphic getGraphic() {
        return _graphic;
    }

    @Override
    public Point getPinOffset() {
        // Returns the same fixed offset for every stop, as a new Point on each call.
        return new Point(1,94);
    }

    @Override
    public int getCalloutViewId() {
        return R.layout.callout_tourstop;
    }

    @Override
    public String Title() {
        return name;
    }

    @Override
    public Point getCenter() {
        return this.getPoint();
    }

    @Override
    public String getMappableID() {
        // Returns the order as a string. For example, order 3 gives "3".
        return String.format("%s",order);
    }

    /**
     * Tour stops report no floor and are never buildings.
     */
    @Override
    public boolean HasFloor() {
        return false;
    }

    @Override
    public boolean IsBuilding() {
        return false;
    }
    //endregion
}
