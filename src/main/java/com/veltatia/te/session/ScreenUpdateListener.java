/*
 * Callback notified of a session's cursor changes and screen redraws.
 */
package com.veltatia.te.session;

public interface ScreenUpdateListener {

    void onCursorChanged(Session s, int cursorRow, int cursorCol, int cHeight);

    void updateScreen(Session s, boolean isUpdate);

}
