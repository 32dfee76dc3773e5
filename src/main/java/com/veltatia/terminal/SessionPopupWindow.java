/*
 * Popup that shows four session slots, each with a toggle button to switch to the session and a
 * close button to disconnect it. The popup spans the screen width and a tenth of the screen
 * height, with a minimum height, and refresh recomputes that size. populate binds slot n to the
 * session whose id is n. It stores that id, or -1 for an empty slot, in both buttons' tags and
 * attaches the switch and disconnect listeners, which read the tags back.
 */
package com.veltatia.terminal;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.veltatia.te.session.Session;

import java.util.ArrayList;

public class SessionPopupWindow   extends PopupWindow implements View.OnClickListener
{
	TerminalEmulationActivity activity = null;
	private View contentView = null;
	/**
	 * Height floor, in pixels, for the popup.
	 */
	private static int minHeight = 100;
	
	public SessionPopupWindow(Context context, View contentView, TerminalEmulationActivity activity)
	{
		super(contentView, getScreenWidth(context), SessionPopupWindow.getPopupHeight(context));
		this.contentView = contentView;
					
		setBackgroundDrawable(new BitmapDrawable());
		    
		// set popup window properties
	    setOutsideTouchable(true);
	    
	    // save activity
	    this.activity = activity;
	}
	
	private static int getScreenWidth(Context c)
	{
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
    	Display d = wm.getDefaultDisplay();  
    	int screenWidth = d.getWidth();
    	return screenWidth;
	}
	
	private static int getPopupHeight(Context c)
	{
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
    	Display d = wm.getDefaultDisplay();  
    	int screenHeight = d.getHeight();    	
		// A 10% share with a 100 px floor: an 800 px tall screen gives 80, raised to 100, while a
		// 1920 px screen gives 192.
		int popupHeight = screenHeight / 10; //10%
		if (popupHeight < minHeight)
		{
			popupHeight = minHeight;
		}	
		return popupHeight;
	}
	
	public void refresh()
	{
	    int width = getScreenWidth(activity);
	    int height = getPopupHeight(activity);
	    
	    super.update(width, height);
	    contentView.requestLayout();
	}
	
	/**
	 * Scans the whole list and returns the last session with a matching id, or null when none
	 * matches, as for the -1 tag of an empty slot.
	 */
	final Session findSessionById(ArrayList<Session> sessions, int id)
	{
		Session s = null;
        for (int pos  = 0; pos < sessions.size(); pos ++)
        {   
           s = (sessions.get(pos).getSessionId() == id) ? sessions.get(pos) : s;        
        }
		return s;
	}

	public void populate(ArrayList<Session> sessions) 
	{		
		setFocusable(true);	
		
	    ToggleButton[] button = {(ToggleButton) contentView.findViewById(R.id.toggleButton1), 
	    						 (ToggleButton) contentView.findViewById(R.id.toggleButton2),
	    						 (ToggleButton) contentView.findViewById(R.id.toggleButton3), 
	    						 (ToggleButton) contentView.findViewById(R.id.toggleButton4)};
	    Button[] closeButton = {(Button) contentView.findViewById(R.id.closeButton1), 
	    						(Button) contentView.findViewById(R.id.closeButton2),
	    						(Button) contentView.findViewById(R.id.closeButton3), 
	    						(Button) contentView.findViewById(R.id.closeButton4)};	
	    
	    // Slot pos shows the session whose id equals pos, searched among the first four sessions
	    // only. With sessions of ids 0 and 2, slots 1 and 3 show the disconnected text, get tag -1
	    // and have their close buttons disabled.
	    for (int pos  = 0; pos < 4; pos ++)
	    {
	    	Session s = null;	    	
	    	int nSessionId = -1;
	    	
	    	for (int i = 0; i < 4; i ++)
	    	{
	    		if (sessions.size() > i)
	    		{		    			    		
		    		Session current = sessions.get(i);
		    		if (current.getSessionId() == pos)	
		    		{    				    			
		    			s = sessions.get(i);	  
		    			nSessionId = s.getSessionId();
		    		}
	    		}
	    	}
	    	
	    	ToggleButton toggleButton = button[pos];
	    	Button btn = closeButton[pos];
	    	   
	    	toggleButton.setTag(nSessionId);
	    	btn.setTag(nSessionId);
	    	
	    	if (s != null)
	    	{
	    		// The toggle is checked only for the active session, so the checked slot marks
	    		// which session is in front.
	    		if (s.getSessionId() == Session.getActiveSessionId())
	    		{
	    			toggleButton.setChecked(true);	    			    			    		
	    		}
	    		else
				{				
					toggleButton.setChecked(false);
				}
	    		
	    		toggleButton.setText(s.getProfile().getName());
	    		
	    		btn.setEnabled(true);
			}
	    	else
			{
				toggleButton.setChecked(false);	
				toggleButton.setText(this.activity.getString(R.string.disconnected_text));				
				// On and off labels are both the disconnected text, so toggling an empty slot
				// leaves its label unchanged.
				toggleButton.setTextOn(this.activity.getString(R.string.disconnected_text));
				toggleButton.setTextOff(this.activity.getString(R.string.disconnected_text));					
				btn.setEnabled(false);				
			}	    	
	    	
	    	toggleButton.setOnClickListener(new SessionSwitchListener(this, sessions, pos));
			// Listeners are replaced on every populate, so they always hold the latest session
			// list.
			btn.setOnClickListener(new SessionDisconnectListener(this, sessions));	
	    }	    	
	}
	
	@Override
	public void onClick(View view) 
	{
		Log.d("TerminalEmulation", "text = ");
	}
}
