package edu.zalraro.models.Maps;

import com.esri.core.geometry.GeometryEngine;

import edu.zalraro.UOMATestBase;
import edu.zalraro.stores.UOMAMapStore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The map store's buildings and the floor rules of UOMABuildingFloor and UOMABuilding. */
public class BuildingFloorsTest extends UOMATestBase {

    /**
     * Arrays hold the callback's results, because the lambda can only capture effectively final
     * variables. A separate done flag is needed because an unknown name answers with null, so
     * waiting for a non-null building would time out.
     */
    private static UOMABuilding byName(String name) {
        UOMABuilding[] found = new UOMABuilding[1];
        boolean[] done = new boolean[1];
        UOMAMapStore.sharedStore().getBuildingByName(name, b -> { found[0] = b; done[0] = true; });
        waitFor(() -> done[0]);
        return found[0];
    }

    @Test
    public void storeKeepsIncludedBuildingsWithFloorsSorted() {
        List<String> names = new ArrayList<>();
        UOMAMapStore.sharedStore().getBuildings(list -> { for (UOMABuilding b : list) names.add(b.buildingName); });
        waitFor(() -> !names.isEmpty());
        // The test expects only these three buildings, in alphabetical order.
        assertEquals("[Allen Hall, Erb Memorial Union, Knight Library]", names.toString());
        // The lookup ignores case.
        UOMABuilding knight = byName("KNIGHT library");
        // The mappable ID stays a string, so its leading zero is kept.
        assertEquals("0101", knight.getMappableID());
        assertEquals(5, knight.floors.size());
        assertTrue(GeometryEngine.intersects(knight.center, knight.buildingExtent, null));
        assertNull(byName("Deady Hall"));
    }

    @Test
    public void floorNamesGiveOrderAndMapName() {
        UOMABuildingFloor ground = new UOMABuildingFloor("GROUND");
        assertEquals("GROUND", ground.Name);
        // The sort order comes from the floor's wording: First 1, Ground 2, Sub-Basement 5. An
        // unknown name such as Roof gets 0 and no map name.
        assertEquals(2, ground.order);
        assertEquals("ground", ground.mapName);
        assertEquals(2, new UOMABuildingFloor("Ground Floor").order);
        UOMABuildingFloor first = new UOMABuildingFloor("First Floor");
        assertEquals(1, first.order);
        assertEquals("first", first.mapName);
        assertEquals(5, new UOMABuildingFloor("Sub-Basement").order);
        // The map name is the lowercase ordinal, with "mezz" added for a mezzanine.
        assertEquals("fourthmezz", new UOMABuildingFloor("Fourth Floor Mezzanine").mapName);
        assertEquals("tenth", new UOMABuildingFloor("tenth floor").mapName);
        UOMABuildingFloor roof = new UOMABuildingFloor("Roof");
        assertEquals(0, roof.order);
        assertNull(roof.mapName);
        // Equality and hashCode ignore case, so floors can be matched whatever case the data uses.
        assertEquals(first, new UOMABuildingFloor("first FLOOR"));
        assertEquals(first.hashCode(), new UOMABuildingFloor("first FLOOR").hashCode());
        assertNotEquals(first, new UOMABuildingFloor("Third Floor"));
    }

    @Test
    public void buildingFloorIndexes() {
        UOMABuilding knight = byName("Knight Library");
        // Knight's First Floor sits at index 1 of its 5 floors. Index 0 has nothing before it, and
        // index 4 has nothing after it.
        assertEquals(1, knight.getFirstFloor());
        assertEquals("First Floor", knight.getFloorWithIndex(1).Name);
        assertFalse(knight.hasPreviousFloor(0));
        assertTrue(knight.hasPreviousFloor(1));
        assertTrue(knight.hasNextFloor(3));
        assertFalse(knight.hasNextFloor(4));
        // The lookup ignores case and gives -1 when the building has no such floor.
        assertEquals(3, knight.getIndexOfFloor(new UOMABuildingFloor("THIRD FLOOR")));
        assertEquals(-1, knight.getIndexOfFloor(new UOMABuildingFloor("Roof")));
        UOMABuilding erb = byName("Erb Memorial Union");
        assertEquals("First Floor", erb.getFloorWithIndex(erb.getFirstFloor()).Name);

        UOMABuilding allen = byName("Allen Hall");
        assertEquals(1, allen.getFirstFloor());
        // For Allen Hall, the expected first-floor index 1 gives the same object as list element
        // 0, and no floor lies above it.
        assertSame(allen.floors.get(0), allen.getFloorWithIndex(1));
        assertFalse(allen.hasNextFloor(1));
    }
}
