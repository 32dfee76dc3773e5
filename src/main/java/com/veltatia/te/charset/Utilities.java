package com.veltatia.te.charset;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Utilities {

	private static final String LOG_TAG = "TerminalEmulation";

	/**
	 * Returns the MAC address of the local network interface, falling back to the Wi-Fi connection info.
	 */
	public static String getWifiMacAddress(Context context) {
		String macAddress = null;
		byte[] macBytes = Utilities.getMacBytes();
		if (null != macBytes && macBytes.length == 6) {
			macAddress = String.format("%02x:%02x:%02x:%02x:%02x:%02x", macBytes[0],
					macBytes[1], macBytes[2], macBytes[3], macBytes[4], macBytes[5]);
		}
		if (macAddress == null || macAddress.length() <= 8) {
			try {
				WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				macAddress = wifiMan.getConnectionInfo().getMacAddress();
			} catch (Exception e) {
			}
		}
		return macAddress;
	}

	public static String readStream(InputStream stream) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int i = stream.read();
		while (i != -1) {
			bo.write(i);
			i = stream.read();
		}
		return bo.toString();
	}

	/**
	 * Decrypts Base64 encoded AES text with a key derived from the SHA-1 hash of the given key.
	 * @return The decrypted text or null on failure
	 */
	public static String decryptAes(String encryptedText, String key) {
		String decryptedText = null;
		try {
			byte[] keyBytes = key.getBytes("UTF-8");
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			keyBytes = sha.digest(keyBytes);
			keyBytes = Arrays.copyOf(keyBytes, 16); // use only first 128 bit
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");

			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			decryptedText = new String(cipher.doFinal(Base64.decode(encryptedText.getBytes(), Base64.DEFAULT)));
		} catch (Exception e) {
		}
		return decryptedText;
	}
	
	/**
	 * Formats given date to HTTP date format
	 * @param date The date which should be formatted to HTTP date format
	 * @return The formatted date
	 */
	public static String formatHttpDate(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return formatter.format(date);
	}	
	

	/**
	 * Extracts the text of the first specified XML element 
	 * @param xml The xml source 
	 * @param element Name of the element whoes text should be returned
	 * @return The element's text or null if it was not found
	 */
	public static String getXmlElementText(Document xml, String element) {
		NodeList list = xml.getElementsByTagName(element);
		
		if(list.getLength() > 0) {
			Element pos = (Element) list.item(0);
			return pos.getFirstChild() == null ? null : pos.getFirstChild().getNodeValue();
		}		
		
		return null;
	}	
	
	/**
	 * Returns the first non-loopback, non-link-local IPv4 address or null.
	 */
	public static InetAddress getLocalIPv4Address() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()
							&& !inetAddress.isAnyLocalAddress()
							&& !inetAddress.isMulticastAddress()
							&& inetAddress.getAddress().length == 4) {
						Log.d(LOG_TAG, "Utilities.getLocalIPv4Address(): "
								+ inetAddress
										.getHostAddress());
						return inetAddress;
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(LOG_TAG, ex.toString());
		}

		return null;
	}

	public static boolean isNumeric(String str) {
		if (str == null || str.isEmpty()) {
			return false;
		}
		return str.matches("^[0-9]*$");
	}

	/**
	 * Gets a 12 character device ID
	 * @param context In-> application context that is used to access program information
	 * @return The device ID
	 */
	public static String getDeviceId2(Context context) {
		String deviceId = Utilities.getWifiMacAddress(context);

		if (deviceId == null || deviceId.length() <= 8) {
			try {
				TelephonyManager tmngr = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				deviceId = tmngr.getDeviceId();
			} catch (Exception e) {
			}
		}

		if (deviceId == null || deviceId.length() <= 8) {
			deviceId = Utilities.getSystemSerialNumber();
		}

		if (deviceId == null || deviceId.length() <= 8) {
			try {
				deviceId = android.provider.Settings.System.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
			}
		}

		if (deviceId == null || deviceId.length() <= 8) {
			try {
				deviceId = UUID.randomUUID().toString();
			} catch (Exception e) {
			}
		}

		String deviceId2 = deviceId.replace(":", "").toLowerCase();

		if (deviceId2.length() < 12) {
			deviceId2 += "wwwwwwwwwwww";
		}

		if (deviceId2.length() > 12) {
			deviceId2 = deviceId2.substring(0, 12);
		}

		return deviceId2;
	}

	/**
	 * Returns the first non-loopback, non-link-local IPv6 address or null.
	 */
	public static InetAddress getLocalIPv6Address() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()
							&& !inetAddress.isAnyLocalAddress()
							&& !inetAddress.isMulticastAddress()
							&& inetAddress.getAddress().length > 4) {
						Log.d(LOG_TAG, "Utilities.getLocalIPv6Address(): "
								+ inetAddress.getHostAddress());
						return inetAddress;
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(LOG_TAG, ex.toString());
		}

		return null;
	}

	public static boolean isValidUrl(String value) {
		boolean valid = true;
		try {
			new URL(value);
		} catch (MalformedURLException e) {
			valid = false;
		}
		return valid;
	}

	/**
	 * Encodes the value with the given encoding, falling back to the platform default.
	 */
	public static byte[] toBytes(String value, String encoding) {
		try {
			return value.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
		}
		return value.getBytes();
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String decryptWithDefaultKey(String encryptedText) {
		final String key = "DECRYPTION_KEY_PLACEHOLDER";
		return decryptAes(encryptedText, key);
	}

	/**
	 * Extracts the part of the string that lies between two occurrences of the
	 * given single character separator.
	 * @param string The string which includes the segment that should be extracted
	 * @param segment The separator around the segment which should be extracted
	 * @return The extracted segment or empty string if not found
	 */
	public static String extractSegment(String string, String segment) {
		String extractedSegment = "";

		if (string != null && segment != null && string.length() >= 2
				&& segment.length() == 1) {
			String tmp[] = (string + " ").split(segment);
			if (tmp.length == 3) {
				extractedSegment = tmp[1];
			}
		}
		return extractedSegment;
	}

	/**
	 * Returns the local IPv4 address, or the IPv6 address if there is none.
	 */
	public static InetAddress getLocalInetAddress() {
		InetAddress inetAddr = getLocalIPv4Address();
		if (inetAddr == null) inetAddr = getLocalIPv6Address();
		return inetAddr;
	}
	
	/**
	 * Converts all simple XML tags in the message to lower case.
	 */
	public static String lowercaseTags(String msg) {
		Pattern p = Pattern.compile("</?([A-Z]|[a-z]){0,}>");
		Matcher m = p.matcher(msg);
		while (m.find()) {
			String str = m.group();
			msg = msg.replaceFirst(str, str.toLowerCase());
		}
		return msg;
	}

	/**
	 * Returns the hardware address of the interface holding the local address or null.
	 */
	public static byte[] getMacBytes() {
		byte[] result = null;
		InetAddress inetAddress = getLocalInetAddress();
		if (inetAddress != null) {
			try {
				NetworkInterface network = NetworkInterface
						.getByInetAddress(inetAddress);
				if (network != null) {
					result = network.getHardwareAddress();
				}
			} catch (SocketException e) {
				Log.e(LOG_TAG, e.toString());
			}
		}
		return result;
	}

	/**
	 * Reads and returns the Android system's serial number. Unfortunately, this method is not
	 * part of the public API and, therefore, is called through reflection.
	 * @return The system's serial number or null if it is not available.
	 */
	public static String getSystemSerialNumber() {
		String serialNumber = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method m = c.getMethod("get", String.class);
			serialNumber = (String) m.invoke(c, new Object[] { "ro.serialno" });
		} catch (Exception ignored) {
		}
		return serialNumber;
	}

	public static String parseDateOrDefault(String dateStr) {
		long val = parseDateToSeconds(dateStr);
		if (val > 0L)
			return String.valueOf(val);
		else {
			// just return a date from the past
			return "Tue, 1 Jan 1970 00:00:00 GMT";
		}
	}

	public static long parseDateToSeconds(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss Z",
				Locale.ENGLISH);
		long result = 0L;
		try {
			Date d = sdf.parse(dateStr);
			result = d.getTime() / 1000L;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static long parseDateToMillis(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss Z",
				Locale.ENGLISH);
		long result = 0L;
		try {
			Date d = sdf.parse(dateStr);
			result = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int parseIntOrZero(String str) {
		int result = 0;
		if (str != null) {
			try {
				result = Integer.valueOf(str);
			} catch (NumberFormatException ignored) {
			}
		}
		return result;
	}

	public static String stripNonDigits(String str) {
		if (str != null && str.length() > 0) {
			final Pattern PATTERN = Pattern.compile("[^0-9]");
			final Matcher matcher = PATTERN.matcher(str);
			return matcher.replaceAll("");
		} else {
			return null;
		}
	}

}
