/*
 * Holds PC and Mac usage counts for one library and picks a text colour for each from the share of
 * machines that are free.
 */
package edu.zalraro.models.Library;

import android.graphics.Color;

public class UOMALibraryComputerAvailability {
        public String LibraryName;
        public int pcInUse;
        public int pcAvailable;
        public int pcTotal;
        public int macInUse;
        public int macAvailable;
        public int macTotal;

        public int getPCTextColor() {
                return getColor(pcTotal, pcAvailable);
        }

        public int getMacTextColor() {
                return getColor(macTotal, macAvailable);
        }

        /**
         * Under 0.1 free gives red, under 0.5 gives rgb(255,204,39), otherwise rgb(0,79,39): 3 of
         * 40 free (0.075) is red, 20 of 40 (0.5) takes the last colour. A total of zero makes the
         * ratio NaN or Infinity, which fails both tests and also takes the last colour.
         */
        private int getColor(int total, int avail) {
                double prct = (double) avail / (double) total;

                if (prct < .1) {
                        return Color.RED;
                } else if (prct < .5) {
                        return Color.rgb(255, 204, 39);
                }
                return Color.rgb(0, 79, 39);
        }
}
