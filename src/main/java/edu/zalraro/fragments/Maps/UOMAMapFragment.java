/*
 * Runs a campus map screen on an ArcGIS map view, which holds a tiled base layer, swappable
 * building floor layers, and graphics layers for pins, room pins and a walking route. onCreateView
 * wires the toolbars and buttons, then reads the fragment arguments and starts in one of four
 * ways: a tour, an event address geocoded to a pin, one library or all of them, or a default
 * starting view. showPin draws every pin and records its object in _mappables under its ID, and
 * also stores the object on the graphic, so taps and callouts can find it again. Entering a
 * building swaps the toolbars and floor layers; panning the building out of view starts a timer
 * that fades the floor layer until exitBuilding runs. In routing mode, taps and search picks
 * become origin and destination points, and a route is solved on a background thread whose result
 * is posted back to the UI thread.
 */
package edu.zalraro.fragments.Maps;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.android.map.Callout;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.LocationDisplayManager;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.CompositeSymbol;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.TextSymbol;
import com.esri.core.tasks.na.NAFeaturesAsFeature;
import com.esri.core.tasks.na.Route;
import com.esri.core.tasks.na.RouteParameters;
import com.esri.core.tasks.na.RouteResult;
import com.esri.core.tasks.na.RouteTask;
import com.esri.core.tasks.na.StopGraphic;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.application.UOMAHTTPArcGISServerClient;
import edu.zalraro.application.UOMAHTTPResponse;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.fragments.Libraries.UOMAKnightIndoorMapFragment;
import edu.zalraro.fragments.Tours.UOMATourStopFragment;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.Events.UOMAEvent;
import edu.zalraro.models.Library.UOMALibrary;
import edu.zalraro.models.Maps.IUOMABuilding;
import edu.zalraro.models.Maps.IUOMAMappable;
import edu.zalraro.models.Maps.UOMAArbitraryLocation;
import edu.zalraro.models.Maps.UOMABuilding;
import edu.zalraro.models.Maps.UOMABuildingFloor;
import edu.zalraro.models.Maps.UOMAMapLayer;
import edu.zalraro.models.Maps.UOMARoutingPoint;
import edu.zalraro.models.Maps.UOMASearchResult;
import edu.zalraro.models.Tours.UOMATour;
import edu.zalraro.models.Tours.UOMATourStop;
import edu.zalraro.other.UOMADefines;
import edu.zalraro.stores.UOMAEventsStore;
import edu.zalraro.stores.UOMALibraryStore;
import edu.zalraro.stores.UOMAMapStore;
import edu.zalraro.stores.UOMATourStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for the building list, map layer list and search dialogs it opens, and for single
 * taps on the map. Each dialog is handed this fragment through setListener before it is shown.
 */
public class UOMAMapFragment extends Fragment implements UOMABuildingListFragment.UOMABuildingListListener, UOMAMapLayerListFragment.UOMapLayerSelectedListener, UOMAMapSearchFragment.UOMASearchResultSelectedListener, OnSingleTapListener {

    private MapView _mapView;

    // layers
    private ArcGISTiledMapServiceLayer _baseMap;
    /**
     * The selected base map entry. Its LayerURL picks the starting view, its LegendImageName feeds
     * the legend, and its MapName is compared when another layer is chosen.
     */
    private UOMAMapLayer _currentLayer;
    /**
     * onCreateView adds these graphics layers after the base map, so the base map stays at index 0
     * and the route layer is added last.
     */
    private GraphicsLayer _pinLayer;
    private GraphicsLayer _routeLayer;
    private GraphicsLayer _roomPinLayer;

    /**
     * Maps each mappable ID to its object. showPin and the loaders fill it, and clearPinLayer
     * empties it. showCallout uses it as a fallback lookup, and tour navigation uses it as the
     * list of stops.
     */
    private HashMap<String, IUOMAMappable> _mappables;

    // symbols, pins etc.
    PictureMarkerSymbol _bluePin;
    /**
     * getPMSForPinType picks the pin: green for a route origin, red for a route destination, blue
     * for other types. Tour stops get the tour pin inside a composite symbol.
     */
    PictureMarkerSymbol _redPin;
    PictureMarkerSymbol _greenPin;
    PictureMarkerSymbol _tourStopPin;

    // callout
    private LayoutInflater _inflater;
    /**
     * Passed as the parent when callout views are inflated with attachToRoot false, so their
     * layout params resolve without the view being added to it.
     */
    private ViewGroup _container;

    // state
    private boolean _initialLoadComplete;
    private boolean _isGPSActive;
    private boolean _isInBuilding;
    private boolean _isRouting;

    /**
     * Set by setInitialZoomAndScale and applied once by doOnStatusChanged when a layer first
     * loads. For the move-in and tree map URLs they are never assigned, so they keep their
     * defaults.
     */
    private double _initialScale;
    private Point _initialPoint;

    /**
     * Set to TourStops when a tour ID is passed in, and Normal otherwise.
     */
    private MapMode _mapMode;

    // tour stuff
    private int _currentTourStop;

    // building stuff
    private int _currentFloor;
    /**
     * The building being viewed; the floor index and all the floor lookups go through it.
     */
    private IUOMABuilding _currentBuilding;

    /**
     * Two slots that showFloorLayer uses in turn. After each call one slot holds the new floor
     * layer and the other is null, so the new floor is added before the old one is removed.
     */
    private ArcGISTiledMapServiceLayer _buildingLayer;
    private ArcGISTiledMapServiceLayer _buildingLayerSwap;

    /**
     * Set by putRoutePoint. doRouting solves only when both are non-null, and resetRouting clears
     * them.
     */
    private UOMARoutingPoint _routeFromPoint;
    private UOMARoutingPoint _routeToPoint;

    /**
     * True means the next tap or search pick sets the origin. The From and To fields set it
     * directly. putRoutePoint sets it to false after placing a single point, and resetRouting sets
     * it back to true.
     */
    private boolean _tapForFrom;

    /**
     * Application context, used to load drawables and to look up legend resources by name.
     */
    Context _context;
    /**
     * Non-null only while a fade-out is running. leaveBuildingSlowly treats null as "no fade yet",
     * and onTimerTick and cancelLeaveBuildingTimer clear it when they stop the timer.
     */
    private Timer _leaveBuildingTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept so showCallout can inflate callout layouts later, long after this method returns.
        _inflater = inflater;
        _container = container;

        // Reset for each new view, so doOnStatusChanged zooms to the starting view once per
        // created view.
        _initialLoadComplete = false;

        View mainView = inflater.inflate(R.layout.fragment_uomamap, container, false);

        _context = UOMAApplication.getAppContext();

        setHasOptionsMenu(true);
        _mapView = (MapView)mainView.findViewById(R.id.map);
        _mapMode = MapMode.Normal;

        // These toolbar and info bar fields must be assigned before exitBuilding is called below,
        // because it toggles their visibility.
        _mapToolbar = (Toolbar)mainView.findViewById(R.id.map_toolbar);
        _buildingToolbar = (Toolbar)mainView.findViewById(R.id.map_building_toolbar);
        _tourToolbar = (Toolbar)mainView.findViewById(R.id.map_tour_toolbar);
        _buildingInfoBar = (TextView)mainView.findViewById(R.id.map_building_info);

        _mappables = new HashMap<>();

        // Puts the screen in exterior mode before any layer exists: map toolbar shown, exterior
        // minimum scale set, zoom to scale 3200 around the current center. _isInBuilding is still
        // false here, so no floor layers are removed.
        exitBuilding();

        _mapView.setOnSingleTapListener(this);
        _mapView.setMapBackground(Color.LTGRAY, Color.BLACK, 0, 0);

        // Takes the first layer the store holds as the starting base map, so the store must
        // already have at least one entry.
        _currentLayer = UOMAMapStore.sharedStore().getMapLayers().get(0); // get the first layer

        // The base map is added first, at index 0. onMapLayerSelected relies on this when it
        // removes layer 0 and inserts the new one there.
        _baseMap = new ArcGISTiledMapServiceLayer(_currentLayer.LayerURL);
        _mapView.addLayer(_baseMap);

        _pinLayer = new GraphicsLayer();
        _mapView.addLayer(_pinLayer);
        _roomPinLayer = new GraphicsLayer();
        _mapView.addLayer(_roomPinLayer);

        _routeLayer = new GraphicsLayer();
        _mapView.addLayer(_routeLayer);

        //init the map icons
        _bluePin = new PictureMarkerSymbol(_context, ContextCompat.getDrawable(_context, R.drawable.blue_pin_new));
        // Each symbol is shifted with setOffsetY relative to its point: 15 for the plain pins and
        // 25 for the tour stop pin.
        _bluePin.setOffsetY(15);
        _redPin = new PictureMarkerSymbol(_context, ContextCompat.getDrawable(_context, R.drawable.red_pin_new));
        _redPin.setOffsetY(15);
        _greenPin = new PictureMarkerSymbol(_context, ContextCompat.getDrawable(_context, R.drawable.green_pin_new));
        _greenPin.setOffsetY(15);
        _tourStopPin = new PictureMarkerSymbol(_context, ContextCompat.getDrawable(_context, R.drawable.blue_tour_pin_new));
        _tourStopPin.setOffsetY(25);

        _legendContainer = (FrameLayout)mainView.findViewById(R.id.map_legend_frame);
        _legendImage = (ImageView)mainView.findViewById(R.id.map_legend_image);

        _routingContainer = (RelativeLayout)mainView.findViewById(R.id.map_routing_frame);

        _routeFrom = (TextView)mainView.findViewById(R.id.map_route_from);
        _routeTo = (TextView)mainView.findViewById(R.id.map_route_to);
        _routeInfo = (TextView)mainView.findViewById(R.id.map_route_info);

        // Routing starts by filling the origin.
        _tapForFrom = true;
        // Tapping a field chooses which end the next search pick fills, then opens the search
        // dialog.
        _routeFrom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {_tapForFrom = true; showSearchScreen(); }
        });

        _routeTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {_tapForFrom = false; showSearchScreen();}
        });

        /************** setUp buttons **************/
        _isGPSActive = false;
        _isInBuilding = false;
        _isRouting = false;

        // Both GPS buttons, on the normal and the tour toolbar, toggle the same location display.
        mainView.findViewById(R.id.gps_button).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) { toggleGPSMode(); }
        });

        mainView.findViewById(R.id.gps_tour_button).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) { toggleGPSMode(); }
        });

        mainView.findViewById(R.id.buildings_button).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) { showBuildingList(); }
        });

        mainView.findViewById(R.id.maplayers_button).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) { showMapLayerList(); }
        });

        mainView.findViewById(R.id.tour_previous_stop).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) { goToPreviousStop(); }
        });

        mainView.findViewById(R.id.tour_next_stop).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) { goToNextStop(); }
        });

        mainView.findViewById(R.id.maplegend_button).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) { showMapLegend(); }
        });

        mainView.findViewById(R.id.routing_button).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) { handleRoutingButtonTap(); }
        });

        _exitBuildingButton = (ImageView)mainView.findViewById(R.id.mtb_exit_building);
        _stairsUpButton = (ImageView)mainView.findViewById(R.id.mtb_building_stairs_up);
        _stairsDownButton = (ImageView)mainView.findViewById(R.id.mtb_building_stairs_down);

        _exitBuildingButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) { exitBuilding(); }
        });

        _stairsUpButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) { goToNextFloor(); }
        });

        _stairsDownButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) { goToPreviousFloor(); }
        });

        // Forwards status changes so the starting view can be applied once the first layer has
        // loaded.
        _mapView.setOnStatusChangedListener(new OnStatusChangedListener() {
            @Override public void onStatusChanged(final Object source, final STATUS status) { doOnStatusChanged(source, status); }
        });

        // Only postPointerMove does anything. After each move, while inside a building, if the
        // visible extent no longer intersects the building's extent, the fade-out begins. Repeated
        // calls during the same pan do not stack, because leaveBuildingSlowly returns early while
        // a timer exists.
        _mapView.setOnPanListener(new OnPanListener() {
            @Override public void prePointerMove(float fromX, float fromY, float toX, float toY) {}
            @Override public void postPointerMove(float fromX, float fromY, float toX, float toY) {
                
                if(_isInBuilding){
                    if (!GeometryEngine.intersects(_mapView.getExtent(), _currentBuilding.getBuildingExtent(), _mapView.getSpatialReference())){
                        leaveBuildingSlowly();
                    }
                }

            }
            @Override public void prePointerUp(float fromX, float fromY, float toX, float toY) {}
            @Override public void postPointerUp(float fromX, float fromY, float toX, float toY) {}
        });

        /**
         * figure out how to construct this page
         * note: fragment will be constructed with a bundle
         */

        // case 1: entering with a tour ID
        if(getArguments() != null && getArguments().containsKey("TourID")){
            // With no StopID argument, the stop index is 0, which zoomToTourStop matches to the
            // stop whose order is 1.
            int tourID = getArguments().getInt("TourID");
            int stopID = 0;
            if(getArguments().containsKey("StopID")){ stopID =  getArguments().getInt("StopID"); }

            // Tour mode never calls setInitialZoomAndScale; the view comes from the stops' extent
            // in finishTourLoad.
            _mapMode = MapMode.TourStops;
            loadTour(tourID, stopID);

        }

        // case 2: entering with an event with valid address
        else if(getArguments() != null && getArguments().containsKey("eventID")){
            // The starting view is set first. The event is then fetched, its first location is
            // geocoded, and the first match is pinned with its callout open.
            setInitialZoomAndScale();

            int eventID = getArguments().getInt("eventID");
            String eventType = getArguments().getString("category");

            UOMAEventsStore.sharedStore().getEventByID(eventType, eventID, new UOMAPayloadCallback<UOMAEvent>() {
                @Override
                public void completion(UOMAEvent event) {
                    // Null when the loaded events no longer list this one: no pin.
                    if (event == null) return;

                    UOMAHTTPArcGISServerClient client = new UOMAHTTPArcGISServerClient();
                    // Only the first entry of the event's locations is geocoded.
                    client.getLocationForAddress(event.locations.get(0), new UOMAHTTPResponse<JSONArray>() {
                        @Override
                        public void onSuccess(JSONArray object) throws JSONException {
                            // get the point and show it
                            JSONObject location = object.getJSONObject(0);
                            String address = location.getString("address");
                            double lat = location.getJSONObject("location").getDouble("x");
                            double lon = location.getJSONObject("location").getDouble("y");

                            final UOMAArbitraryLocation arbitraryLocation = new UOMAArbitraryLocation(address, address, lat, lon);

                            // As in the library and tour loaders, the zoom and pin wait 1800 ms.
                            // zoomToScale with the map's current scale only recenters the map on
                            // the point.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    _mapView.zoomToScale(arbitraryLocation.getCenter(), _mapView.getScale());
                                    showPin(arbitraryLocation, arbitraryLocation.getCenter(), true);
                                }
                            }, 1800);

                        }

                        @Override
                        public void onError(String errorString) {

                        }
                    });
                }
            });
        }

        // case 3: entering with LibraryID
        else if(getArguments() != null && getArguments().containsKey("LibraryID")){
            // The value "all", in any letter case, loads every library; any other value is looked
            // up as a library name.
            String libraryID = getArguments().getString("LibraryID");

            UOMALibraryStore store = UOMALibraryStore.sharedStore();

            if(libraryID.equalsIgnoreCase("all")){
                store.getAllLibraries(new UOMAPayloadCallback<List<UOMALibrary>>() {
                    @Override
                    public void completion(List<UOMALibrary> items) {
                        loadLibraries(items);
                    }
                });
            }
            else{
                store.getLibraryByName(libraryID, new UOMAPayloadCallback<UOMALibrary>() {
                    @Override
                    public void completion(UOMALibrary item) {
                       // Wraps the single result in a list so both paths go through loadLibraries.
                       // With one item, that method also zooms to it and opens its callout.
                       List<UOMALibrary> libs = new ArrayList<>();
                        libs.add(item);
                        loadLibraries(libs);
                    }
                });
            }
        }

        // case 4: entering normally
        else{
            // Plain entry: only the starting point and scale are prepared; the zoom happens in
            // doOnStatusChanged.
            setInitialZoomAndScale();
        }

        return mainView;
    }

    // fades the current floor layer out step by step, then leaves the building
    private void onTimerTick(){
        // Fades whichever slot holds the current floor; showFloorLayer leaves only one slot
        // non-null.
        final ArcGISTiledMapServiceLayer layer = _buildingLayer == null ? _buildingLayerSwap : _buildingLayer;

        // Timer tasks run on a background thread, so the opacity and view changes are posted to
        // the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Lowers opacity by 0.05 on each tick, and ticks come every 170 ms. Starting from
                // 1.0, it reaches 0 after about 20 ticks, roughly 3.4 seconds; float rounding can
                // add a tick.
                layer.setOpacity(layer.getOpacity() - 0.05f);

                if(layer.getOpacity() <= 0){
                    // The timer is stopped and cleared before exitBuilding runs, so that call's
                    // own cancelLeaveBuildingTimer finds nothing to cancel.
                    _leaveBuildingTimer.cancel();
                    _leaveBuildingTimer = null;
                    // Restores the black text that leaveBuildingSlowly switched to red for its
                    // warning.
                    _buildingInfoBar.setTextColor(getResources().getColor(R.color.uo_black));
                    exitBuilding();
                }
            }
        });
    }

    // A new view starts outside any building, so a running fade ends with the old one.
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        cancelLeaveBuildingTimer();
    }

    /**
     * Does nothing when no fade is running, so callers need not check first.
     */
    private void cancelLeaveBuildingTimer(){
        if(_leaveBuildingTimer != null){
            _leaveBuildingTimer.cancel();
            _leaveBuildingTimer = null;
        }
    }

    /**
     * Starts the fade only once. While a timer exists, later pan events fall through, and the red
     * warning text is set only at the start.
     */
    private void leaveBuildingSlowly(){
        if(_leaveBuildingTimer == null){
            _buildingInfoBar.setTextColor(getResources().getColor(R.color.uo_red));
            _buildingInfoBar.setText(String.format("You are leaving %s", _currentBuilding.getBuildingName()));

            _leaveBuildingTimer = new Timer();

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    onTimerTick();
                }
            };

            // A zero delay makes the first tick run at once; ticks then follow at a fixed 170 ms
            // rate.
            _leaveBuildingTimer.scheduleAtFixedRate(task, 0, 170);
        }
    }

    /*************************************************
     * Legend
     *************************************************/

    private FrameLayout _legendContainer;
    private ImageView _legendImage;

    /**
     * Toggles the legend. Closing it brings back the building info bar if inside a building.
     * Opening it shows the current layer's legend image, or the interior legend while inside a
     * building, and hides the info bar while the legend is visible.
     */
    private void showMapLegend(){
        if(_legendContainer.getVisibility() == View.VISIBLE){ _legendContainer.setVisibility(View.GONE); if(_isInBuilding){ _buildingInfoBar.setVisibility(View.VISIBLE); }}
        else{
            String imageName = _currentLayer.LegendImageName;
            if(_isInBuilding){
               imageName = "legend_interior";
               _buildingInfoBar.setVisibility(View.GONE);
            }

            // An empty LegendImageName leaves the legend hidden. Inside a building the name is
            // always the interior legend, so this check only matters outside.
            if(imageName.length() > 0){
                // Finds the drawable by resource name at runtime; getIdentifier returns 0 when no
                // drawable has that name.
                int resID = _context.getResources().getIdentifier(imageName, "drawable", _context.getPackageName());
                _legendImage.setImageDrawable(_context.getResources().getDrawable(resID));
                _legendContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /*************************************************
     * Navigation
     *************************************************/

    private TextView _routeFrom;
    private TextView _routeTo;
    private TextView _routeInfo;

    /**
     * Toggles the routing panel. Closing it clears both route points, all pins and the drawn
     * route, and the next point set is the origin again.
     */
    private void handleRoutingButtonTap(){
        // Closing the panel clears both points, every pin and the drawn route, then hides the
        // panel.
        if(_isRouting){
            resetRouting();
            _routeFrom.clearFocus();
            _routeTo.clearFocus();
            _routingContainer.setVisibility(View.GONE);
        }
        else{
            _routingContainer.setVisibility(View.VISIBLE);
            _routeFrom.clearFocus();
            _routeTo.clearFocus();
        }

        // Flipped last, so both branches above test the state from before the tap.
        _isRouting = !_isRouting;
    }

    private RelativeLayout _routingContainer;

    private void resetRouting(){
        _routeFrom.setText("");
        _routeTo.setText("");

        _routeFromPoint = null;
        _routeToPoint = null;
        _tapForFrom = true;

        // clearPinLayer also empties _mappables, so every pin is removed along with the route
        // pins, including building and tour pins.
        clearPinLayer();
        _routeLayer.removeAll();
    }

    private RouteTask _routeTask;

    /**
     * Returns early unless both ends are set. The route solve blocks on the network, so it runs on
     * a new thread, and any failure inside that thread is caught there and reported in the info
     * text.
     */
    private void doRouting() throws Exception{
        if(_routeFromPoint == null || _routeToPoint == null){
            return;
        }

       new Thread(new Runnable() {
           @Override
           public void run() {
               try{
                   // A new online route task is created for the walking network service on every
                   // solve.
                   _routeTask = RouteTask.createOnlineRouteTask("https://ig-coho.zalraro.edu/arcgis/rest/services/Mobile/WalkingNetwork/NAServer/Route", null);

                   RouteParameters params = _routeTask.retrieveDefaultRouteTaskParameters();
                   // Only the route geometry is used, so turn-by-turn directions are not
                   // requested.
                   params.setReturnDirections(false);
                   params.setReturnRoutes(true);

                   NAFeaturesAsFeature paramStops = new NAFeaturesAsFeature();
                   // Exactly two stops, origin first and destination second, so the route runs
                   // from the From point to the To point.
                   paramStops.setFeatures(new Graphic[]{new StopGraphic(_routeFromPoint.getCenter()), new StopGraphic(_routeToPoint.getCenter())});

                   params.setStops(paramStops);

                   final RouteResult result = _routeTask.solve(params);

                   getActivity().runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           if(result != null){
                               if(result.getRoutes().size() > 0){
                                   Route route = result.getRoutes().get(0);
                                   // Miles are rounded to two decimals, and feet are derived from
                                   // that rounded value. For example, 0.0473 miles gives 0.05,
                                   // then 264.00 feet and 15 × 0.05 = 0.75 minutes (a 4 mph pace).
                                   // Under 350 feet the text shows "264.00 feet"; 0.3 miles is
                                   // 1584 feet and shows "0.30 miles".
                                   double distance = (double)Math.round(route.getTotalMiles() * 100) / 100;
                                   double feet = (double)Math.round((distance * 5280) * 100) / 100;
                                   double minutes = 15 * distance;

                                   String distanceString = feet < 350.0d ? String.format("%.2f feet", feet) : String.format("%.2f miles", distance);

                                   _routeInfo.setText(String.format("Walking distance: %s in about %.2f minutes.", distanceString, minutes));

                                   // add the route to the map
                                   _routeLayer.removeAll();
                                   Symbol stops = new SimpleLineSymbol(Color.BLUE, 3f, SimpleLineSymbol.STYLE.SOLID);
                                   Graphic routeGraphic = new Graphic(route.getRouteGraphic().getGeometry(), stops);

                                   _routeLayer.addGraphic(routeGraphic);
                                   _routeFrom.clearFocus();
                                   _routeTo.clearFocus();
                               }
                               else{
                                   // A result with no routes shows the same message as a null
                                   // result or a thrown exception.
                                   _routeInfo.setText("Sorry, an unexpected error occurred. Please try again.");
                               }
                           }
                           else{
                               _routeInfo.setText("Sorry, an unexpected error occurred. Please try again.");
                           }
                       }
                   });
               }catch(Exception ex){
                   ex.printStackTrace();
                   getActivity().runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           _routeInfo.setText("Sorry, an unexpected error occurred. Please try again.");
                       }
                   });
               }
           }
       }).start();
    }

    /**
     * Removes the origin pin by the UID of the graphic that showPin stored on the point; does
     * nothing when no origin is set.
     */
    private void removeFromGraphic(){
        if(_routeFromPoint == null){ return; }
        _pinLayer.removeGraphic(_routeFromPoint.getGraphic().getUid());
    }

    /**
     * Same as removeFromGraphic, for the destination pin.
     */
    private void removeToGraphic(){
        if(_routeToPoint == null){ return; }
        _pinLayer.removeGraphic(_routeToPoint.getGraphic().getUid());
    }

    /*************************************************
     * Map Loading
     *************************************************/

    private void loadLibraries(List<UOMALibrary> libraries){
        // Starts with an empty envelope and grows it with the point of every library that can be
        // mapped. Each of those libraries gets a pin without a callout.
        Envelope mapExtent = new Envelope();

        for(UOMALibrary library : libraries){
            if(library.canMap()){
                showPin(library, library.getPoint(), false);
                mapExtent.merge(library.getPoint());
                _mappables.put(library.getMappableID(), library);
            }
        }

        // Pads the fitted extent with inflate(100, 100) in map units, so the outer pins are not
        // drawn at the very edge of the map.
        mapExtent.inflate(100.0, 100.0);
        _mapView.setExtent(mapExtent);

        // call zoomToScale after libs load so that it computes proper scale
        if(libraries.size() == 1){
            final UOMALibrary l = libraries.get(0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    _mapView.zoomToScale(l.getPoint(), _mapView.getScale());
                    showCallout(l.getPoint(), l.getGraphic());
                }
            }, 1800);
        }
    }

    /**
     * Switches to the tour toolbar, then loads the tour asynchronously and pins its stops once the
     * tour arrives.
     */
    private void loadTour(int tourID, final int stopID){
        _tourToolbar.setVisibility(View.VISIBLE);
        _mapToolbar.setVisibility(View.GONE);

        // get and add tour stops to map!
        UOMATourStore.sharedStore().getTourByID(tourID, new UOMAPayloadCallback<UOMATour>() {
            @Override
            public void completion(UOMATour item) {
                finishTourLoad(item.tourStops, stopID);
            }
        });
   }

    /**
     * Pins every stop with its numbered tour symbol and fits the map to all of them, as
     * loadLibraries does.
     */
    private void finishTourLoad(List<UOMATourStop> stops, final int stopID){
        Envelope mapExtent = new Envelope();

        for(UOMATourStop stop : stops){
            showPin(stop, stop.getPoint(), false);
            mapExtent.merge(stop.getPoint());
            _mappables.put(stop.getMappableID(), stop);
        }

        mapExtent.inflate(100.0, 100.0);
        _mapView.setExtent(mapExtent);

        // zoom to scale to this tour stop
        _currentTourStop = stopID;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                zoomToTourStop(stopID);
            }
        }, 1800);
    }

    /**
     * Wraps past the end, using the number of entries in _mappables as the stop count. With 5
     * stops, index 4 becomes 5 and then 0, which shows the stop with order 1.
     */
    private void goToNextStop(){
        _currentTourStop += 1;
        if(_currentTourStop >= _mappables.size()){
            _currentTourStop = 0;
        }

        zoomToTourStop(_currentTourStop);
    }

    /**
     * Wraps below zero: from index 0 it moves to size − 1, the last stop.
     */
    private void goToPreviousStop(){
        _currentTourStop -= 1;
        if(_currentTourStop < 0){
            _currentTourStop = _mappables.size() - 1;
        }

        zoomToTourStop(_currentTourStop);
    }

    /**
     * Toggles the device location display. When it starts, the map auto-pans to follow the
     * location, and the wander extent factor of 0.75 limits how far the location can move on
     * screen before the map pans again.
     */
    private void toggleGPSMode(){
        LocationDisplayManager manager = _mapView.getLocationDisplayManager();

        if(_isGPSActive){
            manager.stop();
        }
        else{
            manager.start();
            manager.setWanderExtentFactor(0.75f);
            manager.setAutoPanMode(LocationDisplayManager.AutoPanMode.LOCATION);
        }

        _isGPSActive = !_isGPSActive;
    }

    /**
     * The chosen result comes back through onSearchResultSelected, and this fragment is set as the
     * listener.
     */
    private void showSearchScreen(){
        UOMAMapSearchFragment searchScreen = new UOMAMapSearchFragment();
        searchScreen.setListener(this);
        searchScreen.show(getFragmentManager(), "MapSearch");
    }

    private void showBuildingList(){
        UOMABuildingListFragment buildingList = new UOMABuildingListFragment();
        buildingList.setListener(this);
        buildingList.show(getFragmentManager(), "BuildingList");
    }

    /**
     * Passes the current layer's name in the CurrentMapName argument; the choice comes back
     * through onMapLayerSelected.
     */
    private void showMapLayerList(){
        UOMAMapLayerListFragment layerList = new UOMAMapLayerListFragment();
        layerList.setListener(this);

        Bundle args = new Bundle();
        args.putString("CurrentMapName", _currentLayer.MapName);
        layerList.setArguments(args);

        layerList.show(getFragmentManager(), "MapLayerList");
    }

    /** setMinScaleForExterior - Zooming for exterior */
    private void setMinScaleForExterior(){
        // The minimum scale is the farthest zoom-out allowed: 1:35000 outside buildings.
        _mapView.setMinScale(35000);
    }

    /** setMinScaleForInterior - Zooming for interior */
    private void setMinScaleForInterior(){
        // Inside buildings the map cannot zoom out past 1:4500.
        _mapView.setMinScale(4500);
    }

    /**************************************************
     * Map Callout and Mappable
     **************************************************/

    private void hideCallout(){
        // Does nothing when the map has no callout.
        Callout callout = _mapView.getCallout();
        if(callout != null){
            callout.hide();
        }
    }

    /**
     * Resolves the mappable from the graphic's "mappable" attribute, or else looks up its
     * "mappableID" in _mappables. If neither gives an object, no callout opens. Otherwise the
     * mappable's own layout is inflated and filled, and its button is routed to doCalloutClick.
     */
    private void showCallout(Point atPoint, Graphic forGraphic){
        // the map points to the same object in mem so we can be lazy
        IUOMAMappable mappable;

        Object mappableAttr = forGraphic.getAttributeValue("mappable");
        if(mappableAttr instanceof IUOMAMappable){
            mappable = (IUOMAMappable)forGraphic.getAttributeValue("mappable");
        }
        else{
            mappable = getMappableWithKey(forGraphic.getAttributeValue("mappableID").toString());
        }

        if(mappable != null){
            View calloutView = _inflater.inflate(mappable.getCalloutViewId(), _container, false);
            mappable.populateView(calloutView);
            mappable.registerOnButtonClick(new UOMAPayloadCallback<IUOMAMappable>() {
                @Override
                public void completion(IUOMAMappable item) {
                    doCalloutClick(item);
                }
            });

            Callout callout = _mapView.getCallout();
            Point pinOffset = mappable.getPinOffset();

            // Offsets the callout by the mappable's pin offset, cast to whole pixels.
            callout.setOffset((int)pinOffset.getX(), (int)pinOffset.getY());
            // Touches on the callout still reach the map, so the map can be panned or tapped
            // through it.
            callout.setPassTouchEventsToMapView(true);
            callout.animatedShow(atPoint, calloutView);
        }
    }

    private IUOMAMappable getMappableWithKey(String key){
        return _mappables.get(key);
    }

    /**
     * Only tour stops, buildings and libraries react to the callout button; every other type does
     * nothing.
     */
    private void doCalloutClick(IUOMAMappable sender){
        switch (sender.Type()){
            case TourStop:
                showTourStop((UOMATourStop) sender);
                break;
            case Building:
                enterBuilding((IUOMABuilding) sender);
                break;
            case Library:
                showLibrary((UOMALibrary) sender);
                break;
            default:
                break;
        }
    }

    /**
     * Only the main library opens the indoor map fragment; other libraries do nothing.
     */
    private void showLibrary(UOMALibrary library){
        if(library.isMainLibrary()){
            MainActivity main = (MainActivity)getActivity();
            main.setTitle("Knight Library Indoor Map");
            main.loadFragment(new UOMAKnightIndoorMapFragment());
        }
    }

    /**
     * Opens the stop's detail screen with the tour and stop IDs as arguments and the stop's name
     * as the title.
     */
    private void showTourStop(UOMATourStop stop){
        MainActivity main = (MainActivity)getActivity();
        UOMATourStopFragment stopFragment = new UOMATourStopFragment();

        Bundle args = new Bundle();
        args.putInt("tourID", stop.parentTourID);
        args.putInt("stopID", stop.stopID());
        stopFragment.setArguments(args);

        main.setTitle(stop.name);
        main.loadFragment(stopFragment);
    }

    /*************************************************
     * Pin
     *************************************************/

    private Symbol getPMSForPinType(IUOMAMappable sender){
        switch (sender.Type()){
            case TourStop:
                return getTourStopSymbol(sender);
            case RoutePoint:
                return ((UOMARoutingPoint)sender).IsFromPoint() ? _greenPin : _redPin;
            default:
                return _bluePin;
        }
    }

    /**
     * Searches _mappables in a linear pass for the tour stop whose order equals the index plus
     * one; for example, index 2 finds order 3. Nothing happens when no stop matches or the match
     * has no graphic yet.
     */
    private void zoomToTourStop(final int stopID){
        // get the mappable with the stop number
        IUOMAMappable mappable = null;
        for(IUOMAMappable sender : _mappables.values()){
            if(((UOMATourStop)sender).order == stopID + 1){
                mappable = sender;
                break;
            }
        }

        Graphic mapGraphic;
        if(mappable != null && (mapGraphic = mappable.getGraphic()) != null){
            zoomToTourStop(mapGraphic);
        }
    }

    /**
     * Recenters on the stop at the current scale and opens its callout.
     */
    private void zoomToTourStop(Graphic graphic){
        _mapView.zoomToScale((Point) graphic.getGeometry(), _mapView.getScale());
        showCallout((Point)graphic.getGeometry(), graphic);
    }

    /**
     * Stacks the tour pin and a white size-12 order number into one composite symbol.
     */
    private Symbol getTourStopSymbol(IUOMAMappable sender){
        CompositeSymbol symbols = new CompositeSymbol();
        symbols.add(_tourStopPin);

        // calculate the placement now
        TextSymbol order = new TextSymbol(12, String.format("%s", ((UOMATourStop) sender).order), Color.WHITE);

        // Numbers below 10 shift 3 units left and wider numbers shift 7, so the text sits over the
        // pin.
        if(((UOMATourStop) sender).order < 10){
            order.setOffsetX(-3);
        }
        else{
            order.setOffsetX(-7);
        }
        order.setOffsetY(0);

        symbols.add(order);

        return symbols;
    }

    /**
     * Every type currently goes to the main pin layer, which is the layer getAllGraphics searches
     * on tap.
     */
    private GraphicsLayer getGraphicsLayerForPinType(IUOMAMappable sender){
        switch (sender.Type()){
            default:
                return _pinLayer;
        }
    }

    /**
     * Clears the lookup map and the pins together, so the two stay in step, and hides any callout
     * that is showing.
     */
    private void clearPinLayer(){
        _mappables.clear();
        _pinLayer.removeAll();

        Callout callout = _mapView.getCallout();

        if(callout != null && callout.isShowing())
            callout.hide();
    }

    /**
     * Puts the object and its ID on the graphic so showCallout can resolve it either way. The
     * graphic is also stored back on the mappable, where route-pin removal, tour zooming and the
     * library callout read it.
     */
    private void showPin(IUOMAMappable sender, Point geom, boolean showCallout){
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("mappable", sender);
        attributes.put("mappableID", sender.getMappableID());
        _mappables.put(sender.getMappableID(), sender);

        Graphic mapGraphic = new Graphic(geom, getPMSForPinType(sender), attributes);
        sender.setGraphic(mapGraphic);
        getGraphicsLayerForPinType(sender).addGraphic(mapGraphic);

        if(showCallout){
            showCallout(geom, mapGraphic);
        }
    }

    /*************************************************
     * Building
     *************************************************/

    Toolbar _mapToolbar;
    Toolbar _buildingToolbar;
    Toolbar _tourToolbar;

    TextView _buildingInfoBar;

    ImageView _exitBuildingButton;
    ImageView _stairsUpButton;
    ImageView _stairsDownButton;

    /**
     * Switches to the building toolbar and clears every pin, room pin and callout before any floor
     * is shown.
     */
    private void enteringBuilding(){
        _mapToolbar.setVisibility(View.GONE);
        _buildingToolbar.setVisibility(View.VISIBLE);
        _buildingInfoBar.setVisibility(View.VISIBLE);

        _isInBuilding = true;

        clearPinLayer();
        clearRoomPinLayer();
        hideCallout();
    }

    /**
     * Cancels the fade first, because another tick would run on floor layers removed below.
     */
    private void exitBuilding(){
        // A fade still running would next tick on the removed floor layers.
        cancelLeaveBuildingTimer();

        _mapToolbar.setVisibility(View.VISIBLE);
        _buildingToolbar.setVisibility(View.GONE);
        _buildingInfoBar.setVisibility(View.GONE);

        // Floor layers are removed only when inside a building; the first call from onCreateView
        // skips this.
        if(_isInBuilding)
            hideAllBuildingLayers();

        setMinScaleForExterior();
        // Every exit zooms to scale 3200 around the current center, after the exterior minimum
        // scale has been restored.
        _mapView.zoomToScale(_mapView.getCenter(), 3200.0);
        _isInBuilding = false;
    }

    private void hideAllBuildingLayers(){
        if(_buildingLayer != null){
            _mapView.removeLayer(_buildingLayer);
            _buildingLayer = null;
        }

        if(_buildingLayerSwap != null){
            _mapView.removeLayer(_buildingLayerSwap);
            _buildingLayerSwap = null;
        }
    }

    /**
     * Moves down only when the building reports a lower floor, and always clears room pins first.
     */
    private void goToPreviousFloor(){
        clearRoomPinLayer();

        if(_currentBuilding.hasPreviousFloor(_currentFloor)){
            _currentFloor--;
            showFloorLayer(_currentFloor);
            setBuildingFloorInfoInTitle();
            disableFloorButtons();
        }
    }

    /**
     * Same as goToPreviousFloor, moving up.
     */
    private void goToNextFloor(){
        clearRoomPinLayer();

        if(_currentBuilding.hasNextFloor(_currentFloor)){
            _currentFloor++;
            showFloorLayer(_currentFloor);
            setBuildingFloorInfoInTitle();
            disableFloorButtons();
        }
    }

    /**
     * Enables the stairs buttons only where the building reports a floor above or below the
     * current one.
     */
    private void setFloorButtons(){
        _exitBuildingButton.setEnabled(true);
        _stairsUpButton.setEnabled(_currentBuilding.hasNextFloor(_currentFloor));
        _stairsDownButton.setEnabled(_currentBuilding.hasPreviousFloor(_currentFloor));

        setFloorButtonsColor();
    }

    /**
     * Dims disabled buttons to 40% opacity.
     */
    private void setFloorButtonsColor(){
        _exitBuildingButton.setAlpha(_exitBuildingButton.isEnabled() ? 1.0f : 0.4f);
        _stairsUpButton.setAlpha(_stairsUpButton.isEnabled() ? 1.0f : 0.4f);
        _stairsDownButton.setAlpha(_stairsDownButton.isEnabled() ? 1.0f : 0.4f);
    }

    /**
     * After a floor change all three buttons are disabled and dimmed for 1200 ms, then re-enabled
     * by floor availability. This stops another tap from starting a new layer swap in that time.
     */
    private void disableFloorButtons(){
        _exitBuildingButton.setEnabled(false);
        _stairsDownButton.setEnabled(false);
        _stairsUpButton.setEnabled(false);

        setFloorButtonsColor();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setFloorButtons();
            }
        }, 1200);
    }

    private void clearRoomPinLayer(){
        _roomPinLayer.removeAll();
    }

    private void enterBuilding(IUOMABuilding building){
        // Starts on the building's first floor, centered on the building.
        enterBuilding(building, building.getFirstFloor(), building.getCenter());
    }

    private void setBuildingFloorInfoInTitle(){
        UOMABuildingFloor floor = _currentBuilding.getFloorWithIndex(_currentFloor);
        // Shows the building name and floor name separated by " : ".
        _buildingInfoBar.setText(String.format("%s : %s", _currentBuilding.getBuildingName(), floor.Name));
    }

    private String getFloorMapUrlWithFloorName(String floorName){
        // Appends the floor's map name and "/MapServer" to the building layer base; for a floor
        // named L1 the result is the base followed by L1/MapServer.
        return String.format("%s%s/MapServer", UOMADefines.kUOMABuildingLayerBase, floorName);
    }

    /**
     * Alternates between the two slots. If the swap slot is empty, the new floor goes there and
     * the primary layer is removed; otherwise the new floor goes into the primary slot and the
     * swap layer is removed.
     */
    private void showFloorLayer(int floorIndex){
        UOMABuildingFloor floor = _currentBuilding.getFloorWithIndex(floorIndex);

        if(_buildingLayerSwap == null){
            _buildingLayerSwap = new ArcGISTiledMapServiceLayer(getFloorMapUrlWithFloorName(floor.mapName));

            _mapView.addLayer(_buildingLayerSwap, _mapView.getLayers().length - 1); // insert just below the topmost layer

            if(_buildingLayer != null){
                _mapView.removeLayer(_buildingLayer);
                _buildingLayer = null;
            }
        }
        else{
            _buildingLayer = new ArcGISTiledMapServiceLayer(getFloorMapUrlWithFloorName(floor.mapName));

            _mapView.addLayer(_buildingLayer, _mapView.getLayers().length - 1); // insert just below the topmost layer

            if(_buildingLayerSwap != null){
                _mapView.removeLayer(_buildingLayerSwap);
                _buildingLayerSwap = null;
            }
        }
    }

    /**
     * Order matters: enteringBuilding clears pins first, then the building and floor are stored,
     * because the title and floor layer read them. The zoom uses scale 1500 around the given
     * center, or the building's center when none is given.
     */
    private void enterBuilding(IUOMABuilding building, int startingFloor, Geometry centerPoint){
        enteringBuilding();

        _currentBuilding = building;

        // enter the building, configure everything ect.
        _currentFloor = startingFloor;
        setBuildingFloorInfoInTitle();
        setMinScaleForInterior();

        showFloorLayer(_currentFloor);

        Geometry toZoom = centerPoint == null ? _currentBuilding.getCenter() : centerPoint;
        _mapView.zoomToScale((Point)toZoom, 1500.0);
        setFloorButtons();
    }

    /*************************************************
     * Initial Scale /  OnStatusChanged
     *************************************************/

    private void doOnStatusChanged(Object source, OnStatusChangedListener.STATUS status){
        // Only the first LAYER_LOADED status applies the starting view; later loads, such as floor
        // layers or a new base map, are ignored.
        if(status == OnStatusChangedListener.STATUS.LAYER_LOADED && !_initialLoadComplete){
            _mapView.zoomToScale(_initialPoint, _initialScale);
            _initialLoadComplete = true;
        }
    }

    private void setInitialZoomAndScale(){
        // Switches on the layer's URL string: the move-in and tree maps keep the initial fields
        // unset, and every other layer gets scale 7500 and a fixed center.
        switch (_currentLayer.LayerURL){
            case UOMADefines.kUOMAMoveInMapURL:
            case UOMADefines.kUOMATreeMapURL:
                break;
            default:
                _initialScale = 7500.0;
                _initialPoint = new Point(-1.37006017818520E7, 5.472482290997E6);
                break;
        }
    }

    /*************************************************
     * Single Tap Event
     *************************************************/

    private List<Graphic> getAllGraphics(float x, float y){
        // Looks for pins within 15 pixels of the tap, only on the main pin layer.
        final int TOLERANCE = 15;
        ArrayList<Graphic> graphics = new ArrayList<>();

        for(int UID : _pinLayer.getGraphicIDs(x, y, TOLERANCE)){
            graphics.add(_pinLayer.getGraphic(UID));
        }

        return graphics;
    }

    private Graphic getGraphicNearClick(float x, float y){
        List<Graphic> graphics = getAllGraphics(x, y);

        if(graphics.size() > 0){
            // When pins overlap, the first graphic returned wins.
            return graphics.get(0);
        }

        return null;
    }

    /**
     * Clears every pin and the old route, stores the point in the slot chosen by _tapForFrom, and
     * redraws whichever points are set. For example, the first tap sets the origin and flips to
     * the destination; the second sets the destination and routes. Later taps keep replacing the
     * destination.
     */
    private void putRoutePoint(final UOMARoutingPoint point){
        clearPinLayer();
        _routeLayer.removeAll();

        if(_tapForFrom){
            _routeFromPoint = point;
            _routeFrom.setText(point.getLocation());
        }
        else{
            _routeToPoint = point;
            _routeTo.setText(point.getLocation());
        }

        if(_routeFromPoint != null) {
            showPin(_routeFromPoint, _routeFromPoint.getCenter(), false);
        }

        if(_routeToPoint != null) {
            showPin(_routeToPoint, _routeToPoint.getCenter(), false);
        }

        if(_routeToPoint != null && _routeFromPoint != null){
            Envelope mapExtent = new Envelope();
            mapExtent.merge(_routeFromPoint.getCenter());
            mapExtent.merge(_routeToPoint.getCenter());
            // Fits both ends, padded with inflate(250, 250), before the solve starts.
            mapExtent.inflate(250, 250);
            _mapView.setExtent(mapExtent);

            _routeInfo.setText("Routing, please wait...");
            // Only errors thrown before the routing thread starts reach this catch; they are
            // logged.
            try{doRouting();}catch(Exception ex){ex.printStackTrace();}
        }
        else{
            _mapView.zoomToScale(point.getCenter(), _mapView.getScale());
            _tapForFrom = false;
        }
    }

    @Override
    public void onSingleTap(float x, float y) {
        // While routing, any tap becomes a route point labelled "Map Location" at the tapped map
        // position, and no callouts open.
        if(_isRouting){
            Point mapPoint = _mapView.toMapPoint(x, y);
            String type = _tapForFrom ? "from" : "to";

            UOMARoutingPoint point = new UOMARoutingPoint(type, mapPoint.getX(), mapPoint.getY(), _tapForFrom, "Map Location");

            putRoutePoint(point);
        }
        else{
            // Outside routing, a tap near a pin opens its callout, and a tap on empty map hides
            // the callout.
            Graphic touchedGraphic = getGraphicNearClick(x, y);

            if(touchedGraphic != null){
                showCallout((Point)touchedGraphic.getGeometry(), touchedGraphic);
            }
            else{
                hideCallout();
            }
        }
    }

    /*************************************************
    * Interface Implementations
    *************************************************/

    @Override
    public void onSearchResultSelected(final DialogFragment dialog, final UOMASearchResult searchResult) {
        // In routing mode the result's X, Y and Name become a route point for the end chosen by
        // _tapForFrom, and the dialog is dismissed first.
        if(_isRouting){
            String type = _tapForFrom ? "from" : "to";
            UOMARoutingPoint point = new UOMARoutingPoint(type, searchResult.X, searchResult.Y, _tapForFrom, searchResult.Name);
            dialog.dismiss();

            try {
                putRoutePoint(point);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            // A building result is looked up by name. If found, the building is attached and the
            // result is handled as a building selection; otherwise it becomes a plain pin.
            if(searchResult.IsBuilding()){
                UOMAMapStore.sharedStore().getBuildingByName(searchResult.Building, new UOMAPayloadCallback<UOMABuilding>() {
                    @Override
                    public void completion(UOMABuilding item) {
                        if(item != null){
                            searchResult.setBuilding(item);
                            onBuildingSelected(dialog, searchResult);
                        }
                        else{
                            completeOnSearchResultSelected(dialog, searchResult);
                        }
                    }
                });
            }
            else{
                completeOnSearchResultSelected(dialog, searchResult);
            }
        }
    }

    /**
     * Zooms to scale 2200 and replaces every pin with this one, with its callout open.
     */
    private void completeOnSearchResultSelected(DialogFragment dialog, UOMASearchResult searchResult){
        _mapView.zoomToScale(searchResult.MapPoint, 2200.0);
        clearPinLayer();
        showPin(searchResult, searchResult.MapPoint, true);
        dialog.dismiss();
    }

    @Override
    public void onBuildingSelected(DialogFragment dialog, IUOMABuilding building) {
        // Pins the building with its callout open; the callout button enters the building through
        // doCalloutClick.
        _mapView.zoomToScale(building.getCenter(), 2200.0);
        clearPinLayer();
        showPin(building, building.getCenter(), true);
        dialog.dismiss();
    }

    @Override
    public void onMapLayerSelected(DialogFragment dialog, UOMAMapLayer layer) {
        // A null layer or one with the same name, in any letter case, only dismisses the dialog.
        // Otherwise layer 0, the base map, is replaced in place, so it stays below every other
        // layer.
        if(layer != null && !_currentLayer.MapName.equalsIgnoreCase(layer.MapName)){
            _baseMap = new ArcGISTiledMapServiceLayer(layer.LayerURL);
            _mapView.removeLayer(0);
            _currentLayer = layer;

            _mapView.addLayer(_baseMap,0);
        }

        dialog.dismiss();
    }

    /**
     * The values returned by Type(), which doCalloutClick and getPMSForPinType switch on.
     */
    public enum MappableType{
        SearchResult,
        Building,
        TourStop,
        Library,
        Arbitrary,
        RoutePoint
    }

    /**
     * Normal by default, TourStops when entered with a tour.
     */
    public enum MapMode{
        Normal,
        TourStops
    }

    /*************************************************
     * Menu Item
     *************************************************/

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu's search item opens the same dialog as the route fields. Returning false leaves
        // the click to the default menu handling.
        inflater.inflate(R.menu.map_menu, menu);

        MenuItem searchButton = menu.findItem(R.id.mapSearchButton);
        if(searchButton != null){
            searchButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    showSearchScreen();
                    return false;
                }
            });
        }
    }
}
