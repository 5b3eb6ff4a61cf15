/*
 * Extends the mappable contract with floor navigation by list index, the building's floors, extent
 * and name, and a subtitle; UOMABuilding implements it directly and UOMASearchResult by delegating
 * to a linked building.
 */
package edu.zalraro.models.Maps;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;

import java.util.ArrayList;

public interface IUOMABuilding extends IUOMAMappable {
    Boolean hasNextFloor(int selectedIndex);
    Boolean hasPreviousFloor(int selectedIndex);
    int getFirstFloor();
    int getIndexOfFloor(UOMABuildingFloor floor);
    UOMABuildingFloor getFloorWithIndex(int index);
    Point getCenter();
    String getBuildingName();
    ArrayList<UOMABuildingFloor> getFloors();
    Envelope getBuildingExtent();
    String getSubTitle();
}
