// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): a pin image, kept, not drawn.
package com.esri.core.symbol;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class PictureMarkerSymbol extends MarkerSymbol {
    private final Drawable _drawable;

    public PictureMarkerSymbol(Context context, Drawable drawable) { _drawable = drawable; }
}
