// Stand-in for zaaach's TopRightMenu MenuItem: one entry of a TopRightMenu.
package com.zaaach.toprightmenu;

public class MenuItem {

    final int icon;
    final String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
