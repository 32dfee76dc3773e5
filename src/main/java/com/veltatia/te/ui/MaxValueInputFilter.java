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
	 * Keeps an edit only if the text it would produce parses to at most maxValue.
	 * With a max of 255, "25"+"5" passes and "25"+"6" is dropped.
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned destination, int destinationStart, int destinationEnd) {

		try   
		{
			String result = destination.subSequence(0, destinationStart).toString()
					+ source.subSequence(start, end).toString()
					+ destination.subSequence(destinationEnd, destination.length()).toString();
			int inputValue = Integer.parseInt(result);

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
