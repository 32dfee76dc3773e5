package com.veltatia.te.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the hidden EditText of a KeypressProcessor and, once it holds text, posts an
 * ImeCommitRunnable to send it on the UI thread.
 */
class ProcessorTextWatcher implements TextWatcher
{
	final KeypressProcessor processor;

	ProcessorTextWatcher(KeypressProcessor processor)
	{
		this.processor = processor;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if(s.length() > 0)
		{
			processor.editText.post(new ImeCommitRunnable(this));
		}
	}
}
