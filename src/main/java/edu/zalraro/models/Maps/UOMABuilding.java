/*
 * Models a building as a map pin and list item with a list of floors. Floor navigation works on
 * indexes into that list: getFirstFloor picks a starting index, hasNextFloor and hasPreviousFloor
 * bound each step, and getFloorWithIndex and getIndexOfFloor convert between indexes and floors.
 * Tapping the callout's enter button passes this building to the callback set by
 * registerOnButtonClick.
 */
package edu.zalraro.models.Maps;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import edu.zalraro.R;
import edu.zalraro.application.IUOMAListItem;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.fragments.Maps.UOMAMapFragment;

import java.util.ArrayList;

public class UOMABuilding implements IUOMABuilding, Comparable<IUOMABuilding>, IUOMAMappable, IUOMAListItem {

    public Point center;
    public String buildingName;
    public String buildingId;
    /**
     * Starts empty; the index methods below read it in stored order, not sorted by floor order.
     */
    public ArrayList<UOMABuildingFloor> floors = new ArrayList<UOMABuildingFloor>();
    public Envelope buildingExtent;
    public Boolean include;
    private UOMAPayloadCallback<IUOMAMappable> _callback;

    /**
     * True while another index exists above this one; with 3 floors, index 1 gives true and index
     * 2 gives false.
     */
    public Boolean hasNextFloor(int selectedIndex) {
        return selectedIndex + 1 < floors.size();
    }

    public Boolean hasPreviousFloor(int selectedIndex) {
        return selectedIndex - 1 >= 0;
    }

    /**
     * Returns the index of the floor with the lowest order value, scanning down from a ceiling of
     * 10000, with ties going to the earlier index: floors [second(4), first(1), basement(3)] give
     * index 1. A name the floor constructor does not know has order 0 and wins. An empty list
     * returns 0, and exactly one floor returns 1 without scanning.
     */
    public int getFirstFloor() {
        if (floors.size() == 1) {
            return 1;
        }
        int i = 0, floorOrder = 10000, floorIndex = 0;
        while (i < floors.size()) {
            UOMABuildingFloor floor = floors.get(i);
            if (floor.order < floorOrder) {
                floorOrder = floor.order;
                floorIndex = i;
            }
            i++;
        }

        return floorIndex;
    }

    /**
     * Matching goes through UOMABuildingFloor.equals, so the lookup is by name ignoring case; the
     * result is -1 if the floor is absent.
     */
    public int getIndexOfFloor(UOMABuildingFloor floor) {
        return floors.indexOf(floor);
    }

    /**
     * An index one past the end steps back to the last floor: with 3 floors, index 3 reads index
     * 2. Larger indexes stay out of range and ArrayList.get throws.
     */
    public UOMABuildingFloor getFloorWithIndex(int index) {
        if (index + 1 > floors.size()) {
            index--;
        }
        return floors.get(index);
    }

    @Override
    public int compareTo(IUOMABuilding compareTo) {
        return getBuildingName().compareTo(compareTo.getBuildingName());
    }

    @Override
    public String getMappableID() {
        return this.buildingId;
    }

    @Override
    public boolean HasFloor() {
        return false;
    }

    @Override
    public boolean IsBuilding() {
        return true;
    }

    @Override
    public int getCalloutViewId() {
        return R.layout.callout_building;
    }

    @Override
    public UOMAMapFragment.MappableType Type() {
        return UOMAMapFragment.MappableType.Building;
    }

    @Override
    public void populateView(View calloutView) {
        TextView name = (TextView)calloutView.findViewById(R.id.callout_building_name);
        name.setText(buildingName);
        Button enter = (Button)calloutView.findViewById(R.id.callout_building_enter_button);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != _callback)
                    doCallback();
            }
        });

    }

    @Override
    public Point getPinOffset() {
        return new Point(1,94);
    }

    @Override
    public void registerOnButtonClick(UOMAPayloadCallback<IUOMAMappable> callback) {
        _callback = callback;
    }

    @Override
    public Point getCenter() {
        return center;
    }

    @Override
    public String getBuildingName() {
        return buildingName;
    }

    @Override
    public ArrayList<UOMABuildingFloor> getFloors() {
        return floors;
    }

    @Override
    public Envelope getBuildingExtent() {
        return buildingExtent;
    }

    @Override
    public Graphic getGraphic() {
        return null;
    }

    @Override
    public void setGraphic(Graphic graphic) {

    }

    @Override
    public String Title() {
        return buildingName;
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    @Override
    public boolean IsSection() {
        return false;
    }

    private void doCallback() {
        if(null!=_callback)
            _callback.completion(this);
    }
}
