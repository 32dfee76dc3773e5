/*
 * Sends the first character of the processor's EditText to the session and then clears the whole
 * field. Any characters after the first are dropped. ProcessorTextWatcher, which the processor
 * installs on the D7800AD, creates this runnable.
 */
package com.veltatia.te.ui;

class ImeCommitRunnable implements Runnable 
{
	final ProcessorTextWatcher owner;
	
	ImeCommitRunnable(ProcessorTextWatcher owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if(owner.processor.editText.getText().toString().length() > 0)
		{
			char keyPushed = owner.processor.editText.getText().toString().charAt(0);
			// Setting this flag makes onKeyUp skip its handling for the key that produced this
			// text.
			owner.processor.skipNextKeyUp = true;
			Boolean keyHandled = owner.processor.sendKeyCode(owner.processor.session, keyPushed);
			owner.processor.editText.setText("");
		}
	}
}
