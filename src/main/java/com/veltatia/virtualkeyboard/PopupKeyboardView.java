package com.veltatia.virtualkeyboard;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Single-key popup drawn over the keyboard. ShowPopupRunnable displays it, and HidePopupRunnable
 * reports its button and dismisses it.
 */
public class PopupKeyboardView extends View {

    /**
     * Virtual keyboard
     */
    VirtualKeyboard keyboard;

    /**
     * Currently active (pressed) virtual button
     */
    VirtualButton activeButton = null;

    /**
     * Button drawn in the popup
     */
    VirtualButton button = null;

    /**
     * Flags if the popup is visible or not.
     */
    boolean showing;

    /**
     * Location of the popup
     */
    Point offset;

    /**
     * Handler for posting the show and hide runnables
     */
    Handler handler = new Handler();

    /**
     * Runnable responsible for showing the popup.
     */
    Runnable showRunnable = new ShowPopupRunnable(this);

    /**
     * Runnable responsible for hiding the popup.
     */
    Runnable hideRunnable = new HidePopupRunnable(this);

    /**
     * Popup window
     */
    PopupWindow popupWindow;

    private Paint paint;

    /**
     * Default constructor
     *
     * @param keyboard Parent keyboard object
     */
    public PopupKeyboardView(final VirtualKeyboard keyboard) {
        super(keyboard.context);

        this.keyboard = keyboard;
        showing = false;
        offset = new Point(0, 0);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Dismiss the popup (hide it)
     */
    public void hide() {
        // Drops a queued show so that a pending ShowPopupRunnable cannot reopen the window after
        // this hide.
        handler.removeCallbacks(showRunnable);

        showing = false;

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        // The pressed button is released and then forgotten, so a second hide() does not release
        // it again.
        if (activeButton != null) {
            activeButton.release();
            activeButton = null;
        }
    }

    /**
     * Creates the popup window while no button is set.
     *
     * @param width  Width of the popup (relative to keyboard key widths)
     * @param height Height ...
     */
    public void show(final double width, final double height) {
        // This only builds the window; ShowPopupRunnable displays it. Sizes are in key units, e.g.
        // unitSize 40 and width 1.5 give 60 pixels, truncated toward zero.
        if (button == null) {
            popupWindow = new PopupWindow(this, (int) (keyboard.unitSize * width), (int) (keyboard.unitSize * height));
            popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The scale applies to both the frame and the button. button must be set before the view
        // is drawn.
        canvas.scale((float) this.keyboard.keyScaleX, (float) keyboard.keyScaleY);
        canvas.drawRect(new Rect(0, 0, this.keyboard.unitSize, keyboard.unitSize), keyboard.paint);
        button.setCanvas(canvas);
        button.draw();
    }
}
