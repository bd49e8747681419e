package com.velsabex.mifisetting.model;

/**
 * A menu row: its name and the drawable resource id of its icon.
 */
public class MenuItem {

    private String menuName;
    /**
     * A drawable resource id, resolved by whatever draws the row.
     */
    private int menuIcon;

    public MenuItem(String menuName, int menuIcon) {
        this.menuName = menuName;
        this.menuIcon = menuIcon;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getMenuIcon() {
        return menuIcon;
    }
}
