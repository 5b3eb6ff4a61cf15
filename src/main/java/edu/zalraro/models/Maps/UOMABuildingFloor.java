/*
 * Turns a floor name into a sort rank and a map name. The constructor lowercases the name and
 * looks it up among known floor labels. The rank in order drives UOMABuilding.getFirstFloor.
 * Equality and hashing go by Name alone, ignoring case, so list lookups match floors by their
 * label.
 */
package edu.zalraro.models.Maps;

public class UOMABuildingFloor {
    /**
     * Kept exactly as passed to the constructor, case included.
     */
    public String Name;
    /**
     * Does not follow height: first floor is 1, ground 2, basement 3 and second 4, with parking
     * levels and mezzanines later. The lowest order therefore marks the floor getFirstFloor starts
     * on.
     */
    public int order;
    public String mapName;
    public int floorNumber;

    @Override
    public boolean equals(Object object)
    {
        // Another floor is equal when its Name matches this one ignoring case; null and other
        // types are never equal.
        boolean sameSame = false;

        if (object == this)
        {
            return true;
        }

        if (object != null && object instanceof UOMABuildingFloor)
        {
            sameSame = ((UOMABuildingFloor) object).Name.equalsIgnoreCase(Name);
        }

        return sameSame;
    }

    @Override
    public int hashCode() {
        // Names that are equal under equalsIgnoreCase have the same length, so equal floors share
        // a hash code; different floors with names of the same length collide.
        return this.Name.length();
    }

    public UOMABuildingFloor(String name) {
        // Lowercasing makes the match case-insensitive, and a null name throws here. Names not
        // listed leave order at 0 and mapName null: "Floor 7" gets order 0, which ranks it ahead
        // of every listed floor.
        switch (name.toLowerCase()) {
            case "sub-basement":
                order = 5;
                mapName = "subbasement";
                break;

            case "parking level 1":
                order = 6;
                mapName = "parkinglevel1";
                break;

            case "parking level 2":
                order = 7;
                mapName = "parkinglevel2";
                break;

            case "parking level 3":
                order = 8;
                mapName = "parkinglevel3";
                break;
            case "basement":
                order = 3;
                mapName = "basement";
                break;

            case "basementmezz":
                order = 9;
                mapName = "basementmezz";
                break;

            // Both spellings share one rank and one map name.
            case "ground":
            case "ground floor":
                order = 2;
                mapName = "ground";
                break;

            case "first floor":
                order = 1;
                mapName = "first";
                break;

            case "first floor mezzanine":
                order = 10;
                mapName = "firstmezz";
                break;

            case "second floor":
                order = 4;
                mapName = "second";
                break;

            case "second floor mezzanine":
                order = 11;
                mapName = "secondmezz";
                break;

            case "third floor":
                order = 12;
                mapName = "third";
                break;

            case "third floor mezzanine":
                order = 13;
                mapName = "thirdmezz";
                break;

            case "fourth floor":
                order = 14;
                mapName = "fourth";
                break;

            case "fourth floor mezzanine":
                order = 15;
                mapName = "fourthmezz";
                break;

            case "fifth floor":
                order = 16;
                mapName = "fifth";
                break;

            case "fifth floor mezzanine":
                order = 17;
                mapName = "fifthmezz";
                break;

            case "sixth floor":
                order = 18;
                mapName = "sixth";
                break;

            case "seventh floor":
                order = 19;
                mapName = "seventh";
                break;

            case "eighth floor":
                order = 20;
                mapName = "eighth";
                break;

            case "ninth floor":
                order = 21;
                mapName = "ninth";
                break;

            case "tenth floor":
                order = 22;
                mapName = "tenth";
                break;
        }
        Name = name;
    }
}
