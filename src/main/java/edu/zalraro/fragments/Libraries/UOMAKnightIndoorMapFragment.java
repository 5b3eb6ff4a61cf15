/*
 * Shows an indoor map with one floor visible at a time, chosen with five text buttons.
 * onCreateView adds the map service layer to the MapView and maps each floor label to a sublayer
 * id. Each button sends its own text through doFloorChange to setFloor, which shows only the
 * matching sublayer and its children, then refreshes the layer. Status changes reach
 * doOnStatusChanged after a delay, and the first INITIALIZED status selects the first floor.
 * _selectedButton and _initialLoadComplete hold the highlight and load state between these
 * callbacks.
 */
package edu.zalraro.fragments.Libraries;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.android.map.event.OnStatusChangedListener;

import edu.zalraro.R;

import java.util.HashMap;

public class UOMAKnightIndoorMapFragment extends Fragment {
//region Private Properties
    // Floor name -> layer id in the map service
    private HashMap<String, Integer> _floors;
    private ArcGISDynamicMapServiceLayer _layer;
    private MapView _mapView;
    /**
     * Holds the highlighted floor button. It is null until the first floor is chosen, and
     * doFloorChange sets the old button back to white before it moves the highlight.
     */
    TextView _selectedButton;
    private TextView _groundButton;
    private TextView _firstButton;
    private TextView _secondButton;
    private TextView _thirdButton;
    private TextView _fourthButton;
    private TextView _currentFloorName;
    /**
     * Set once the first INITIALIZED status has chosen the default floor. Later INITIALIZED events
     * then leave the user's choice alone.
     */
    private boolean _initialLoadComplete;

//endregion

//region View Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_uomalibrary_knightindoormap, container, false);
        _mapView = (MapView)view.findViewById(R.id.library_knight_map);
        _currentFloorName = (TextView)view.findViewById(R.id.library_knightmap_header);
        _floors = new HashMap<String, Integer>();
        // setFloor looks up keys by the pressed button's text, so each key must match a button's
        // text exactly.
        _floors.put("Ground", 1);
        _floors.put("First", 142);
        _floors.put("Second", 297);
        _floors.put("Third", 452);
        _floors.put("Fourth", 607);
        int[] floorIds = {1, 142, 297, 452, 607};

        _layer = new ArcGISDynamicMapServiceLayer("https://maps.campus.example/arcgis/rest/services/Interior/AllFloors/MapServer");
        _groundButton = (TextView)view.findViewById(R.id.ground);
        _firstButton = (TextView)view.findViewById(R.id.first);
        _secondButton = (TextView)view.findViewById(R.id.second);
        _thirdButton = (TextView)view.findViewById(R.id.third);
        _fourthButton = (TextView)view.findViewById(R.id.fourth);

        _groundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFloorChange(view);
            }
        });
        _firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFloorChange(view);
            }
        });
        _secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFloorChange(view);
            }
        });
        _thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFloorChange(view);
            }
        });
        _fourthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFloorChange(view);
            }
        });

        _mapView.setMapBackground(Color.LTGRAY, Color.BLACK, 0, 0);
        _mapView.addLayer(_layer);
        _mapView.setOnStatusChangedListener(new OnStatusChangedListener() {
            @Override
            public void onStatusChanged(final Object source, final STATUS status) {
                // Status handling runs 500 ms later, on a Handler bound to the thread that
                // delivers the status change, and only while the screen is still added.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isAdded()) doOnStatusChanged(source, status);
                    }
                }, 500L);
            }
        });

        return view;
    }

//endregion

//region Events
    private void doFloorChange(View view) {
        // The click listeners and doOnStatusChanged only ever pass one of the five floor
        // TextViews, so this cast holds for every caller shown.
        TextView button = (TextView)view;
        String buttonText = button.getText().toString();
        setFloor(buttonText);

        // On the first selection there is no earlier button to reset.
        if (_selectedButton != null) {
            _selectedButton.setTextColor(Color.WHITE);
        }
        button.setTextColor(getResources().getColor(R.color.uo_yellow));
        _selectedButton = button;
    }

    private void setFloor(String floor) {
        Log.i("CampusApp", "Setting floor visibility.");
        _currentFloorName.setText(String.format("%s Floor", floor));
        // The text must be one of the five keys: "Second" gives 297. Any other text makes get
        // return null, and unboxing that null into int throws NullPointerException before any
        // visibility changes.
        int code = _floors.get(floor);
        ArcGISLayerInfo[] sublayers = _layer.getAllLayers();
        for (ArcGISLayerInfo sublayer: sublayers) {
            // For each layer returned by getAllLayers, visibility is true only when its id equals
            // code. For "First", only the layer with id 142 stays visible.
            sublayer.setVisible(sublayer.getId() == code);
        }
        // This runs after the loop because it copies each layer's new visibility onto that layer's
        // children.
        updateLayerVisibility();
        // The visibility changes are only redrawn once the layer is refreshed.
        _layer.refresh();
    }

    private void doOnStatusChanged(Object source, OnStatusChangedListener.STATUS status) {
        if (status == OnStatusChangedListener.STATUS.INITIALIZED) {
            // The flag limits the default selection to the first INITIALIZED status.
            if (!_initialLoadComplete) {
                _initialLoadComplete = true;
                // This passes the first-floor button itself, so the floor shown is the one named
                // by that button's text, and it is highlighted as if tapped.
                doFloorChange(_firstButton);
            }
        }
    }

    private void updateLayerVisibility() {
        ArcGISLayerInfo[] subLayers;
        // Each child of a visible layer becomes visible, and each child of a hidden layer becomes
        // hidden.
        for (ArcGISLayerInfo layer: _layer.getAllLayers()) {
            subLayers = layer.getLayers();
            for (ArcGISLayerInfo subLayer: subLayers) {
                subLayer.setVisible(layer.isVisible());
            }
        }
    }

//endregion
}
