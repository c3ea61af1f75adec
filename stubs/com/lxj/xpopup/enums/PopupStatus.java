// Stand-in for XPopup's PopupStatus (com.lxj:xpopup 2.x).
package com.lxj.xpopup.enums;

public enum PopupStatus {
    Show, Showing, Dismiss, Dismissing
}
