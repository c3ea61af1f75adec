// Stand-in for XPopup's OnDragChangeListener (com.lxj:xpopup 2.x).
package com.lxj.xpopup.interfaces;

public interface OnDragChangeListener {
    void onRelease();

    void onDragChange(int dy, float scale, float fraction);
}
