// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): the client id is only kept.
package com.esri.android.runtime;

public class ArcGISRuntime {
    private static String _clientId;

    public static void setClientId(String clientId) { _clientId = clientId; }
}
