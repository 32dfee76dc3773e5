/*
 * Builds the notice from two string resources, the first as the window title and the second as the
 * only content, a text view padded by 20 pixels, then starts DelayedFinishTask.
 */
package com.veltatia.te.licensing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.veltatia.terminal.R;

/**
 * Shows the demo-mode notice, then DelayedFinishTask closes it after about four seconds.
 */
public class DemoNotificationActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.demo_notification_message1);
		TextView message = new TextView(this);
		message.setPadding(20, 20, 20, 20);
		message.setText(R.string.demo_notification_message2);
		setContentView(message);
		// Started on every onCreate, so a recreated activity starts a new task.
		new DelayedFinishTask(this).execute();
	}
}
