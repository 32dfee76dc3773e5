package com.veltatia.te.ui;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxValueInputFilter implements InputFilter  
{
	private int maxValue; 
	
	public MaxValueInputFilter(int maxValue) 
	{
		this.maxValue = maxValue;
	}
  
	/**
	 * Keeps an edit only if the existing text followed by the new text parses to at most maxValue.
	 * With a max of 255, "25"+"5" passes and "25"+"6" is dropped.
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned destination, int destinationStart, int destinationEnd) {

		try   
		{
			int inputValue = Integer.parseInt(destination.toString() + source.toString());

			if(inputValue <= maxValue)
			{
				return null;
			}
		}
		catch(NumberFormatException e)
		{
		}   

		return "";
	}
}
