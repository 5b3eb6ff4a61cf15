/*
 * Caption text with a URL string; tour stops use it for both their links and their sounds.
 */
package edu.zalraro.models.Tours;

public class UOMATourStopLink {
    public String text;
    public String urlString;
}
