// Stand-in for XPopup's PopupAnimation (com.lxj:xpopup 2.x); only the value this app uses.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter
}
