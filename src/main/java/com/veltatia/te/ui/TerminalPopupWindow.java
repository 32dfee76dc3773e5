/*
 * A PopupWindow as wide as the default display and as tall as its content. It is shown at the top
 * of the activity's content area, and PopupTouchListener intercepts its touches. refreshSize
 * re-reads the display width through the activity, and setMessage sets the text of the
 * message_popup_text view inside the content.
 */
package com.veltatia.te.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltatia.terminal.R;
import com.veltatia.terminal.TerminalEmulationActivity;

public class TerminalPopupWindow extends PopupWindow 
{
	 private View contentView;
	 private TerminalEmulationActivity activity = null;
	 
	 public TerminalPopupWindow( Context ctx, View contentView, TerminalEmulationActivity activity)
	 {
		 // screenWidth is static so that it can run inside the super call, before any field is
		 // set.
		 super( contentView, screenWidth(ctx), ViewGroup.LayoutParams.WRAP_CONTENT );
		 
		 this.contentView = contentView;
		 this.activity = activity;
		 setTouchInterceptor(new PopupTouchListener(this));
	 }
	 
	 private static int screenWidth( Context ctx)
	 {
		 WindowManager wm = (WindowManager) ctx.getSystemService( Context.WINDOW_SERVICE );
		 // The popup's width is the full width of the default display.
		 return wm.getDefaultDisplay().getWidth();
	 }
	 
	 public void refreshSize()
	 {
		 update( screenWidth( activity ), ViewGroup.LayoutParams.WRAP_CONTENT );
		 contentView.requestLayout();
	 }
	 
	 public void showAt( View parent )
	 {
		 // getTop of the content view is the content area's offset from the top of the window. It
		 // is used as y, so the popup appears at the top of the content area.
		 int contentHeight  = activity.getWindow().findViewById( android.R.id.content ).getTop();
		 this.showAtLocation( parent, Gravity.NO_GRAVITY, 0, contentHeight );
		 // The size is refreshed after showing, so that update applies to the shown window.
		 refreshSize();
	 }
	 
	 public void setMessage(String message)
	 {
		 // The content view must contain a TextView with the id message_popup_text.
		 TextView messageText = (TextView) contentView.findViewById( R.id.message_popup_text );
		 messageText.setText(message);
	 }
}
