package com.cyvoza.gps.live.map.navigation.earth.satellite.view.model;

/**
 * One row of the nearby list: three place categories with their icons, or an ad row.
 */
public class PlaceItem {
    public final String firstName;
    public final String secondName;
    public final String thirdName;
    public final int firstIcon;
    public final int secondIcon;
    public final int thirdIcon;

    public PlaceItem(String firstName, String secondName, String thirdName, int firstIcon, int secondIcon, int thirdIcon) {
        this.firstName = firstName;
        this.secondName = secondName;
        this.thirdName = thirdName;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
    }

    /**
     * An ad row: its marker name, with its view type kept in the first icon slot.
     */
    public PlaceItem(String name, int type) {
        this(name, null, null, type, 0, 0);
    }
}
