package edu.zalraro.models.Maps;

import android.widget.ListView;
import android.widget.TextView;

import edu.zalraro.R;
import edu.zalraro.UOMATestBase;
import edu.zalraro.adapters.Maps.UOMASearchResultsAdapter;
import edu.zalraro.fragments.Maps.UOMAMapFragment.MappableType;
import edu.zalraro.helpers.UOMAGISHelpers;
import edu.zalraro.stores.UOMAMapStore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Search results from the store: skipped entries, building/room/floor rules, subtitles, adapter rows. */
public class SearchResultTest extends UOMATestBase {

    @Test
    public void storeResultsFollowBuildingRoomAndFloorRules() {
        List<UOMASearchResult> r = new ArrayList<>();
        // An empty query returns every entry the store keeps; the test expects 4 after it skips
        // the rest.
        UOMAMapStore.sharedStore().performSearch("", r::addAll);
        waitFor(() -> !r.isEmpty());
        String[] names = {"Knight Library", "Library Computer Lab", "Jane Doe", "Erb Memorial Union"};
        String[] types = {"BUILDING", "ROOM", "PERSON", "BUILDING"};
        // The room counts as a building result because it names one. Only the room has a floor,
        // and the person has neither.
        boolean[] building = {true, true, false, true}, floor = {false, true, false, false};
        // A building has no subtitle. A room joins its floor and room number, and the person shows
        // only a room.
        String[] subtitles = {"", "Second Floor, Room 267", "Room 302", ""};
        assertEquals(4, r.size());
        for (int i = 0; i < 4; i++) {
            UOMASearchResult s = r.get(i);
            assertEquals(names[i], s.Name);
            assertEquals(types[i], s.Type);
            assertEquals(names[i], building[i], s.IsBuilding());
            assertEquals(names[i], floor[i], s.HasFloor());
            assertEquals(subtitles[i], s.getSubTitle());
        }
        // The person is centered on its own coordinates, converted to Web Mercator.
        assertEquals(UOMAGISHelpers.GetWMPointFromLatLon(-123.0787, 44.0456).getY(), r.get(2).getCenter().getY(), 1e-6);

        UOMASearchResult knight = r.get(0);
        assertEquals(MappableType.SearchResult, knight.Type());
        UOMABuilding[] b = new UOMABuilding[1];
        UOMAMapStore.sharedStore().getBuildingByName(knight.Building, x -> b[0] = x);
        // If the lookup answered null, this wait would run out and fail the test.
        waitFor(() -> b[0] != null);
        // After attaching the building, the result reports itself as a building, uses the
        // building's own center object and opens the building callout.
        knight.setBuilding(b[0]);
        assertEquals(MappableType.Building, knight.Type());
        assertSame(b[0].center, knight.getCenter());
        assertEquals(R.layout.callout_building, knight.getCalloutViewId());

        UOMASearchResult floorOnly = new UOMASearchResult();
        floorOnly.Type = "room";
        floorOnly.Room = "";
        floorOnly.Zip = "Third Floor";
        // With an empty room, the subtitle is just the floor text held in Zip. IsBuilding stays
        // false because no building is set.
        assertEquals("Third Floor", floorOnly.getSubTitle());
        assertFalse(floorOnly.IsBuilding());
    }

    @Test
    public void adapterShowsLoadingRowThenNameAndType() {
        UOMASearchResultsAdapter adapter = new UOMASearchResultsAdapter(activity);
        ListView list = new ListView(activity);
        // Before any query, the adapter holds one row, the loading row.
        assertEquals(1, adapter.getCount());
        android.view.View loading = adapter.getView(0, null, list);
        assertEquals(R.id.loading_row, loading.getId());
        adapter.refreshData("lib");
        waitFor(() -> adapter.getCount() == 2);
        // Passing the loading row as the recycled view checks that a result row still gets its
        // title and detail fields.
        android.view.View row = adapter.getView(1, loading, list);
        assertEquals("Library Computer Lab", ((TextView) row.findViewById(R.id.srTitle)).getText().toString());
        assertEquals("ROOM", ((TextView) row.findViewById(R.id.srDetail)).getText().toString());
    }
}
