package com.veltatia.te.config;

import android.os.Build;
import android.util.Log;

import com.veltatia.te.charset.Utilities;
import com.veltatia.te.xmlconfig.ConfigGetter;

import java.lang.reflect.Method;
import java.net.InetAddress;

public class TerminalStringUtils
{
	//////////////////////////////////////////////////////////////////////////
	//
	// try to get device name from reflection, falling back to device and model
	static public String getDeviceName(){

		String s = null;

		try {
			Method m = Build.class.getDeclaredMethod("getString", String.class);
			m.setAccessible(true);
			// toString on a null result throws and is caught, which leaves s null.
			s =  m.invoke(null, "net.hostname").toString();
		} catch (Exception e) {}

		if (s == null) {
			return(Build.DEVICE + " " + Build.MODEL);
		} else {
			return(s);
		}
	}

	//////////////////////////////////////////////////////////////////////////
	//
	//	Possible flags are:
	//		"a" network address (first octet of IP in decimal)
	//		"b" network address (second octet of IP in decimal)
	//		"c" network address (third octet of IP in decimal)
	//		"d" network address (fourth octet of IP in decimal)
	//		"m" first byte of the MAC address (hex)
	//		"n" second byte of the MAC address (hex)
	//		"o" third byte of the MAC address (hex)
	//		"p" fourth byte of the MAC address (hex)
	//		"q" fifth byte of the MAC address (hex)
	//		"r" sixth byte of the MAC address (hex)
	//		"s" the given serial number
	//		"t" device name (only when ConfigGetter.serverOk is false)
	//
	public static String formatTerminalString (final String s, final int serialNumber)
	{
		// Null or %-free input is returned unchanged, as the same reference.
		String theName;

		//
		//		Reject this circumstance if there is nothing to expand
		if ((s != null) && s.contains("%"))
		{
			final StringBuilder sb = new StringBuilder();
			final InetAddress ipV4 = Utilities.getLocalIPv4Address();

			byte[] macBytes = Utilities.getMacBytes();

			for (int i = 0; i < s.length(); i++)
			{
				byte[]	ipBytes = (ipV4 != null) ? ipV4.getAddress() : null;
				char	c = s.charAt(i);
				if (c == '%')
				{
					// A trailing % is dropped. Unknown flags, %% included, expand to nothing, and
					// the flag letter is consumed too. %t also expands to nothing when serverOk is
					// true.
					if (i < (s.length() - 1))
					{
						c = s.charAt(++i);
						if ((!ConfigGetter.serverOk) && (c == 't'))
						{
							theName = getDeviceName();
							sb.append(theName);
						}
						// IP flags expand to nothing when no IPv4 address is found; MAC flags do
						// the same when getMacBytes returns null.
						if (ipV4 != null)
						{
							switch (c)
							{
								case 'a':
								{
									// Masking turns the signed byte into 0 to 255, e.g. -64
									// becomes 192.
									sb.append(ipBytes[0] & 0x000000FF);
								}
								break;

								case 'b':
								{
									sb.append(ipBytes[1] & 0x000000FF);
								}
								break;

								case 'c':
								{
									sb.append(ipBytes[2] & 0x000000FF);
								}
								break;

								case 'd':
								{
									sb.append(ipBytes[3] & 0x000000FF);
								}
								break;
							}
						}

						if (macBytes != null)
						{
							switch (c)
							{
								case 'm':
								{
									// Two upper-case hex digits, e.g. byte 0x0a gives "0A";
									// negative bytes also give two digits.
									sb.append(String.format("%02x", macBytes[0]).toUpperCase());
								}
								break;

								case 'n':
								{
									sb.append(String.format("%02x", macBytes[1]).toUpperCase());
								}
								break;

								case 'o':
								{
									sb.append(String.format("%02x", macBytes[2]).toUpperCase());
								}
								break;

								case 'p':
								{
									sb.append(String.format("%02x", macBytes[3]).toUpperCase());
								}
								break;

								case 'q':
								{
									sb.append(String.format("%02x", macBytes[4]).toUpperCase());
								}
								break;

								case 'r':
								{
									sb.append(String.format("%02x", macBytes[5]).toUpperCase());
								}
								break;
							}
						}

						if (c == 's')
						{
							// Appended in decimal with no padding.
							sb.append(serialNumber);
						}
					}
				}
				else
				{
					sb.append(c);
				}
			}

			theName = sb.toString();
		}
		else
		{
			theName = s;
		}

		return theName;
	}

	/***	Escape sequences
			\\   backslash
			\XX  byte given as two hex digits, bytesPerEsc bytes per sequence
			Returns null if a sequence is too short or not valid hex
	***/
	public static String parseEscapeSequences(String formattedString, final int bytesPerEsc)
	{
		// Null or backslash-free input is returned unchanged.
		String					result = formattedString;
		StringBuilder			resultBuffer;
		int						i;

		char					c;

		//		Reject this circumstance if there is nothing to expand
		Log.d("TerminalEmulation", "StringUtils.parseEscapeSequences(): formattedString = " + formattedString);
		if ((formattedString != null) && (formattedString.indexOf('\\') >= 0))
		{
			resultBuffer =
			new StringBuilder();

			for (i = 0; i < formattedString.length(); i++)
			{
				c = formattedString.charAt(i);
				Log.d("TerminalEmulation", "  next char = " + c);

				if (c == '\\')
				{
					// The character after a backslash selects the escape; a second backslash gives
					// one backslash.
					if (i + 1 >= formattedString.length())
					{
						return null;
					}
					c = formattedString.charAt(++i);

					if (c == '\\')
					{
						Log.d("TerminalEmulation", "  \\ has been escaped");
						resultBuffer.append(c);
					}
					else
					{
						Log.d("TerminalEmulation", "formattedString.length() = " + formattedString.length());
						Log.d("TerminalEmulation", "(i + 2*bytesPerEsc) = " + (i + 2*bytesPerEsc));
						// i now points at the first hex digit, and all 2*bytesPerEsc digits must
						// fit. Example: ab\41 has length 5, i is 3, and 3+2 fits.
						if (formattedString.length() >= (i + 2*bytesPerEsc))
						{
							String subStr;

							int	j;
							for (j = 0; j < bytesPerEsc; j++)
							{
								subStr = formattedString.substring(i, i + 2);
								Log.d("TerminalEmulation", "EmulationParameterSync.parseEscapeSequences(): subStr = " + subStr);
								final byte[] byteValue =
								new byte[1];
								try
								{
									// Each pair becomes one character, e.g. "41" gives "A" with
									// bytesPerEsc 1, and "4142" gives "AB" with 2.
									byteValue[0] = (byte) Integer.parseInt(subStr, 16);
									Log.d("TerminalEmulation", "EmulationParameterSync.parseEscapeSequences(): byteValue[0] = " + ((int) byteValue[0]));

									// zero bytes are dropped
									if (byteValue[0] != 0x00)
									{
										resultBuffer.append((char) (byteValue[0] & 0xFF));
									}

									i += 2;
								}
								catch (final NumberFormatException e)
								{
									//		Invalid escape sequence found
									Log.w("TerminalEmulation", "EmulationParameterSync.parseEscapeSequences(): invalid escape sequence: " + subStr);
									// One bad pair rejects the whole string, not just this
									// sequence.
									return null;
								}
							}

							//	Step back so the loop increment lands on the character after the sequence
							i--;
						}
						else
						{
							//	Could not find proper number of bytes in escape sequence
							return null;
						}
					}
				}
				else
				{
					resultBuffer.append(c);
				}
			}
			Log.d("TerminalEmulation", "StringUtils.handleFormattedString(): result = " + resultBuffer.toString());
			result = resultBuffer.toString();
		}

		return result;
	}
}
