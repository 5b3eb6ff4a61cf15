package edu.zalraro.helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import edu.zalraro.R;

public class UOMAListViewHelpers {

    /**
     * A "Loading..." row; its root id is loading_row, so adapters know not to reuse it.
     */
    public static View getLoadingRow(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.listitem_loading, parent, false);
    }
}
