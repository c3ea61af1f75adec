/*
 * Plain holder for one menu entry: an id, an icon resource id and the text to show, each with a
 * getter and setter.
 */
package com.prilaren.recordit.bean;

public class MenuItemBean {
    public int menuId;
    public int iconSourceId;
    public String menuText;

    /**
     * Stores the values as given; a null menuText is kept as null.
     */
    public MenuItemBean(int menuId, int iconSourceId, String menuText){
        this.menuId = menuId;
        this.iconSourceId = iconSourceId;
        this.menuText = menuText;
    }

    public int getIconSourceId() {
        return iconSourceId;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setIconSourceId(int iconSourceId) {
        this.iconSourceId = iconSourceId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }
}
