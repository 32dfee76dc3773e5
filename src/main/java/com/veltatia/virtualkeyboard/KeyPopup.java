/*
 * Popup window that previews one pressed key through a ButtonView. update must run before show: it
 * stores the button, passes the style on and sizes the window from the button's bounds times the
 * keyboard scale, with double height for highlighted styles. show places the window at the
 * button's popup location, raised by three quarters of its height when highlighted. hitTest checks
 * a point against that placed rectangle.
 */
package com.veltatia.virtualkeyboard;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class KeyPopup extends PopupWindow {
  private ButtonView contentView;
  private Context context;
  private Point size = new Point(0, 0);
  private VirtualButton button;
  private int[] location = new int[2];
  int x, y;

  public KeyPopup(Context context) {
      super(context); 
      this.context = context;
      
      if (contentView == null) {
    	  contentView = new ButtonView(this, context, null);
      }
      
      setContentView(contentView);
  }
  
  public Boolean hitTest(int x, int y) {
	  int loc[] = new int[2];
	  button.keyboard.getLocationOnScreen(loc);
	  // x and y hold the screen position from show; subtracting the keyboard's screen y moves the
	  // vertical range into keyboard coordinates.
	  Rect r = new Rect(this.x, this.y - loc[1], this.x + size.x, this.y + size.y - loc[1]);
	  return r.contains(x, y);
  }
  
  public void show(View root) {
	  
	  button.getPopupLocation(this.location);
	  
	  if (this.contentView.style.highlighted) {
          // E.g. bounds width 80 scaled to 120 gives (80 - 120) / 4 = -10, moving x right by 10;
          // height 120 lifts y by 90.
          x = this.location[0] - ((button.getBoundsWidth() - size.x) / 4);
          y = this.location[1] - (size.y * 3 / 4);
	  }
	  else {
		  x = this.location[0];
		  y = this.location[1];
	  }

	  try {
		  showAtLocation(root, Gravity.NO_GRAVITY, x, y);
	  }
	  catch (Exception e) {}
  }
  
  public void update(KeyStyle style, VirtualButton button) {
	// A null button changes nothing, so the earlier button, style and size stay in place.
	if (contentView == null || button == null) 
        return;

	this.button = button;
	this.contentView.setStyle(style);
	   
    size.x = (int)(button.getBoundsWidth() * button.keyboard.keyScaleX);
    if (this.contentView.style.highlighted) {
		size.y = (int)(button.getBoundsHeight() * button.keyboard.keyScaleY * 2.0);
	}
	else {
		size.y = (int)(button.getBoundsHeight() * button.keyboard.keyScaleY);
	}

	setWidth(size.x); 
    setHeight(size.y);
  }
}
