/*
 * Caption text paired with an image file name for a tour stop.
 */
package edu.zalraro.models.Tours;

public class UOMATourStopImage {
    public String text;
    public String imageFilename;
}
