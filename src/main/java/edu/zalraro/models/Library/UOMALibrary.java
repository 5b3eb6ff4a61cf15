/*
 * Describes a library as a map pin: public fields hold its coordinates and contact details, and
 * the IUOMAMappable methods turn them into a point and a callout. The map calls
 * registerOnButtonClick, then populateView on the inflated tour-stop callout layout; a tap
 * anywhere on that layout hands this library back through the stored callback.
 */
package edu.zalraro.models.Library;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import edu.zalraro.R;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.fragments.Maps.UOMAMapFragment;
import edu.zalraro.models.Maps.IUOMAMappable;

public class UOMALibrary implements IUOMAMappable {
    private UOMAPayloadCallback<IUOMAMappable> _callback;
    private Graphic _graphic;

    public Double X;
    public Double Y;
    public String Name;
    public String Details;
    public String Address;
    public String PhoneNumber;
    public String Hours;
    public String Facebook;
    public String Twitter;
    public String EmailAddress;

    /**
     * Only the name "Knight (main) Library", in any case, counts as main, and populateView decides
     * the chevron on this.
     */
    public boolean isMainLibrary() {
        return Name.equalsIgnoreCase("Knight (main) Library");
    }

    /**
     * X and Y are unboxed for the comparison, so both must be non-null; a zero on either axis
     * marks the library as not mappable.
     */
    public boolean canMap() {
        return X != 0 && Y != 0;
    }

    public Point getPoint() {
        return new Point(this.X, this.Y);
    }

    @Override
    public UOMAMapFragment.MappableType Type() {
        return UOMAMapFragment.MappableType.Library;
    }

    @Override
    public void populateView(View calloutView) {
        // Only the main library keeps the chevron; for every other name it is taken out of the
        // layout with GONE.
        if (!isMainLibrary()) {
            ImageView chevron = (ImageView)calloutView.findViewById(R.id.chevron);
            chevron.setVisibility(View.GONE);
        }
        TextView stopName = (TextView)calloutView.findViewById(R.id.callout_tourstop_name);
        stopName.setText(Name);
        RelativeLayout rl = (RelativeLayout)calloutView.findViewById(R.id.tour_stop_callout);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOnClick();
            }
        });
    }

    /**
     * A tap before registerOnButtonClick has run does nothing, because there is no callback yet.
     */
    private void doOnClick() {
        if (_callback != null) {
            _callback.completion(this);
        }
    }

    @Override
    public void registerOnButtonClick(UOMAPayloadCallback<IUOMAMappable> callback) {
        _callback = callback;
    }

    @Override
    public void setGraphic(Graphic graphic) { _graphic = graphic; }

    @Override
    public Graphic getGraphic() {
        return _graphic;
    }

    @Override
    public Point getPinOffset() {
        return new Point(18, 180);
    }

    @Override
    public String Title() {
        return Name;
    }

    @Override
    public Point getCenter() {
        return getPoint();
    }

    /**
     * The name doubles as the ID, so two libraries with the same name share one.
     */
    @Override
    public String getMappableID() {
        return Name;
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
        return R.layout.callout_tourstop;
    }
}
