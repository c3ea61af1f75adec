// Stand-in for XPopup's PopupInfo (com.lxj:xpopup 2.x): the options a Builder hands to a popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public Boolean hasShadowBg = true;
    public boolean enableDrag = true;
    public boolean isRequestFocus = true;
    public PopupAnimation popupAnimation;
}
