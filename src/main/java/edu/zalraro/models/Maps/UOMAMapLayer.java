/*
 * Pairs a map name with its layer URL and legend image name, all given to the constructor.
 */
package edu.zalraro.models.Maps;

public class UOMAMapLayer {
    public String LayerURL;
    public String LegendImageName;
    public String MapName;

    public UOMAMapLayer(String mapName, String layerURL, String legendImageName)
    {
        MapName = mapName;
        LayerURL = layerURL;
        LegendImageName = legendImageName;
    }
}
