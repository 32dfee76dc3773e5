/*
 * Notified when a panel is shown or hidden.
 */
package com.veltatia.virtualkeyboard;

public interface PanelVisibilityListener {
    void		onPanelShow(Panel panel);
    void		onPanelHide(Panel panel);
}
