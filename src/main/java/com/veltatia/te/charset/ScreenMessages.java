/*
 * Builds one display string from the message lines loaded for msgID, inserting args[i] after the
 * i-th '%'-separated piece of each line, restarting at args[0] per line.
 */
package com.veltatia.te.charset;

import android.util.Log;

import com.veltatia.te.debug.RoiMessageLoader;

import java.util.ArrayList;

public class ScreenMessages
{
	public static String createScreenMessage(String msgID, String[] args)
    {
		Log.d("DisplayMessage", "ScreenMessages.createScreenMessage(): msgID = " + msgID);
		ArrayList<String> local_messages = RoiMessageLoader.loadMessages(msgID);
		
		Log.d("DisplayMessage", "  messages:");
		StringBuffer buffer = new StringBuffer();
		if(local_messages != null)
        {
			for (String message : local_messages)
			{
				Log.d("DisplayMessage", "    " + message);
				// split drops trailing empty pieces, so "Disk % full" with args {"C"} gives "Disk
				// C full ".
				String[] strs = message.split("%");
				
				for(int i=0; i<strs.length; i++)
				{
					buffer.append(strs[i]);
					if(args != null && i<args.length)
						buffer.append(args[i]);
				}
				
				buffer.append(" ");
			}
        }
		
		return buffer.toString();
	}
}
