/*
 * Represents one search hit, shown as a plain search-result pin or, once setBuilding links a
 * UOMABuilding, as that building. With a building linked, the callout, the type and every floor
 * and building getter come from it. Without one, only the search-result callout and the point from
 * the result's own coordinates work.
 */
package edu.zalraro.models.Maps;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import edu.zalraro.R;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.fragments.Maps.UOMAMapFragment;

import java.util.ArrayList;

public class UOMASearchResult implements IUOMAMappable, IUOMABuilding {
    private UOMAPayloadCallback<IUOMAMappable> _callback;
    public String Building;
    public String Zip;
    public String Name;
    public String Room;
    public String Details;
    public String Type;
    public double X;
    public double Y;
    public Point MapPoint;
    public String Affiliation;

    public Point center = null;
    public String buildingName = "";
    public String buildingId;
    public ArrayList<UOMABuildingFloor> floors = null;
    public Envelope buildingExtent = null;
    public Boolean include = false;
    private UOMABuilding _building;

    /**
     * Counts as a building when Type is "building" in any case, or when the result has both a room
     * and a floor; a null Type throws.
     */
    @Override
    public boolean IsBuilding() {
        return Type.equalsIgnoreCase("building") || IsBuildingRoom();
    }

    public boolean IsBuildingRoom() {
        return HasRoom() && HasFloor();
    }

    /**
     * Room must be non-null and an empty string means no room; HasFloor treats Zip the same way.
     */
    public boolean HasRoom() {
        return Room.length() > 0;
    }

    @Override
    public boolean HasFloor() {
        // A floor is present when Zip is non-empty and does not start with 974.
        return Zip.length() > 0 && !Zip.startsWith("974");
    }

    /**
     * Picks the building callout once a building is linked, so that populateView's building branch
     * finds its views; otherwise it uses the search-result layout.
     */
    @Override
    public int getCalloutViewId() {
        if(_building!=null)
            return _building.getCalloutViewId();

        return R.layout.callout_searchresult;
    }

    @Override
    public void populateView(View calloutView) {
        // The building branch puts the subtitle (floor and room) above the building's name, and
        // its enter button passes this search result, not the building, to the callback.
        if(_building!=null) {
            TextView subTitle = (TextView)calloutView.findViewById(R.id.callout_building_subtitle);
            subTitle.setText(getSubTitle());
            TextView name = (TextView)calloutView.findViewById(R.id.callout_building_name);
            name.setText(_building.buildingName);
            Button enter = (Button)calloutView.findViewById(R.id.callout_building_enter_button);
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doCallback();
                }
            });
        }
        else {
            TextView name = (TextView)calloutView.findViewById(R.id.callout_searchresult_name);
            name.setText(Name);
        }

    }


    @Override
    public void registerOnButtonClick(UOMAPayloadCallback<IUOMAMappable> callback) {
        _callback = callback;
    }

    @Override
    public Point getPinOffset() {
        return new Point(1,94);
    }

    @Override
    public UOMAMapFragment.MappableType Type() {
        if(_building!=null)
            return UOMAMapFragment.MappableType.Building;

        return UOMAMapFragment.MappableType.SearchResult;
    }

    /**
     * With a room, the result's own X and Y are used; without one it falls back to the linked
     * building's center, so setBuilding must have run or this throws.
     */
    @Override
    public Point getCenter() {
        if(HasRoom())
            return new Point(X,Y);

        return _building.center;
    }

    /**
     * Name serves as the ID, so results with the same name share one.
     */
    @Override
    public String getMappableID() {
        return Name;
    }

    @Override
    public String Title() {
        return Name;
    }

    /**
     * Zip "Second Floor" with Room "210" gives "Second Floor, Room 210"; a room alone gives "Room
     * 210"; a floor alone gives the Zip text; neither gives "".
     */
    public String getSubTitle() {
        if(HasRoom() && HasFloor())
            return String.format("%s, Room %s", Zip, Room);
        else if(HasRoom()) {
            return String.format("Room %s", Room);
        }
        else if(HasFloor()) {
            return Zip;
        }

        return "";
    }

    /**
     * Without a registered callback the tap does nothing.
     */
    private void doCallback() {
        if(null!=_callback)
            _callback.completion(this);
    }

    public void setBuilding(UOMABuilding building) { _building = building; }

    @Override
    public Graphic getGraphic() {
        return null;
    }

    @Override
    public void setGraphic(Graphic graphic) {

    }

    /**
     * Each floor and building getter from here on delegates to the linked building and throws if
     * setBuilding has not run.
     */
    public Boolean hasNextFloor(int selectedIndex) {
        return _building.hasNextFloor(selectedIndex);
    }

    public Boolean hasPreviousFloor(int selectedIndex) {
        return _building.hasPreviousFloor(selectedIndex);
    }

    public int getFirstFloor() {
        return _building.getFirstFloor();
    }

    public int getIndexOfFloor(UOMABuildingFloor floor) {
        return _building.getIndexOfFloor(floor);
    }

    public UOMABuildingFloor getFloorWithIndex(int index) {
        return _building.getFloorWithIndex(index);
    }

    public String getBuildingName() {
        return _building.getBuildingName();
    }

    public ArrayList<UOMABuildingFloor> getFloors() {
        return _building.getFloors();
    }

    public Envelope getBuildingExtent() {
        return _building.getBuildingExtent();
    }

}
