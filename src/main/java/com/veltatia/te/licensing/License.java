package com.veltatia.te.licensing;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * One license: its licensee, platform, serial number, user seat and dates. Dates are 8 digits,
 * either MMddyyyy (as the license server sends them) or yyyyMMdd (as LicenseList.GetCurrentDate()
 * gives them); an expire year of 2500 or later means no expiration. LicenseList writes these
 * objects into the license file.
 */
public class License implements Serializable
{
	private static final long serialVersionUID = 1L;

	public enum LicenseSource
	{
		WLS_License_Server,
		WLS_Manually_Entered,
		WLS_Prelicensed
	}

	public enum LicenseError
	{
		WLAUTH_ERROR_SUCCESS,
		WLAUTH_ERROR_BAD_LICENSEE,
		WLAUTH_ERROR_BAD_USER_LIMIT,
		WLAUTH_ERROR_BAD_PLATFORM,
		WLAUTH_ERROR_BAD_SERIAL,
		WLAUTH_ERROR_BAD_EXPIRE_DATE,
		WLAUTH_ERROR_BAD_ISSUE_DATE,
		WLAUTH_ERROR_AUTH_FAILED,
		WLAUTH_ERROR_DATE_EXPIRED,
		WLAUTH_ERROR_UNSUPPORTED_PLATFORM,
		WLAUTH_ERROR_USERNUM_NOT_VALID
	}

	/** The platforms that Authorization grants entitlements for. */
	private static final List<String> s_platforms = Arrays.asList(
			"TE Android 2.0 IBMHOST", "TE Android 2.0 VT", "TE Android 2.0 WEB",
			"TE Android 2.0 VT/IBMHOST", "TE Android 2.0 VT/IBMHOST/WEB",
			"TE Android 1.1 IBMHOST", "TE Android 1.1 VT", "TE Android 1.1 WEB",
			"TE Android 1.1 VT/IBMHOST", "TE Android 1.1 VT/IBMHOST/WEB",
			"TE Android 1.2 IBMHOST", "TE Android 1.2 VT", "TE Android 1.2 WEB",
			"TE Android 1.2 VT/IBMHOST", "TE Android 1.2 VT/IBMHOST/WEB",
			"TE Android 1.3 IBMHOST", "TE Android 1.3 VT", "TE Android 1.3 WEB",
			"TE Android 1.3 VT/IBMHOST", "TE Android 1.3 VT/IBMHOST/WEB",
			"TE Android Maintenance", "TE Android Speakeasy");

	private static int s_nextId = 1;

	private final String strLicensee;
	private final String strPlatform;
	private final int nUserLimit;
	private final String strSerialNumber;
	private final String strExpireDate;
	private final String strIssueDate;
	private final String strAuthCode;
	private final LicenseSource source;
	private final int nUserNumber;
	/** Row id for the license screens; not stored, AdjustId() gives a fresh one after loading. */
	private transient int id;

	public License(String licensee, String platform, int userLimit, String serialNumber, String expireDate,
			String issueDate, String authCode, LicenseSource source, int userNumber)
	{
		strLicensee = licensee;
		strPlatform = platform;
		nUserLimit = userLimit;
		strSerialNumber = serialNumber;
		strExpireDate = expireDate;
		strIssueDate = issueDate;
		strAuthCode = authCode;
		this.source = source;
		nUserNumber = userNumber;
		AdjustId();
	}

	/**
	 * The built-in license of a prelicensed device: serial 999998 (never written to the license
	 * file) and no expiration. Like every license here, it ends in the authorization check, which
	 * this program has no rule to pass.
	 */
	public static License createPreLicense(String platform)
	{
		return new License("Prelicensed", platform, 1, "999998", "12319999", LicenseList.GetCurrentDate(), "",
				LicenseSource.WLS_Prelicensed, 1);
	}

	public void AdjustId()
	{
		synchronized (License.class)
		{
			id = s_nextId++;
		}
	}

	public int getId() { return id; }
	public String GetLicensee() { return strLicensee; }
	public String GetPlatform() { return strPlatform; }
	public int GetUserLimit() { return nUserLimit; }
	public String GetSerialNumber() { return strSerialNumber; }
	public String GetExpireDate() { return strExpireDate; }
	public String GetIssueDate() { return strIssueDate; }
	public String GetAuthCode() { return strAuthCode; }
	public LicenseSource GetSource() { return source; }
	public int GetUserNumber() { return nUserNumber; }
	public String GetPublicName() { return strPlatform; }

	/** "serial-usernumber": the seat that LicensingThread announces to other devices. */
	public String GetBroadcastName() { return strSerialNumber + "-" + nUserNumber; }

	public boolean IsMaintenance() { return "TE Android Maintenance".equals(strPlatform); }

	public int GetExpireYear() { return DatePart(strExpireDate, 0); }
	public int GetExpireMonth() { return DatePart(strExpireDate, 1); }
	public int GetExpireDay() { return DatePart(strExpireDate, 2); }
	public int GetIssueYear() { return DatePart(strIssueDate, 0); }
	public int GetIssueMonth() { return DatePart(strIssueDate, 1); }
	public int GetIssueDay() { return DatePart(strIssueDate, 2); }

	/**
	 * @param bCheckDates true to check the issue and expire dates against
	 * LicenseList.GetCurrentDate(), false to check only that they are well formed
	 */
	public boolean IsValid(boolean bCheckDates)
	{
		return CheckLicense(bCheckDates) == LicenseError.WLAUTH_ERROR_SUCCESS;
	}

	/**
	 * Checks every field and returns the first problem found.
	 * @param bCheckDates as for IsValid
	 */
	public LicenseError CheckLicense(boolean bCheckDates)
	{
		boolean isPrelicense = source == LicenseSource.WLS_Prelicensed;
		if (strLicensee == null || strLicensee.length() == 0)
			return LicenseError.WLAUTH_ERROR_BAD_LICENSEE;
		if (strPlatform == null || strPlatform.length() == 0)
			return LicenseError.WLAUTH_ERROR_BAD_PLATFORM;
		if (!s_platforms.contains(strPlatform))
			return LicenseError.WLAUTH_ERROR_UNSUPPORTED_PLATFORM;
		// Serials 999998 and 999999 are reserved for licenses made on the device.
		if (strSerialNumber == null || !strSerialNumber.matches("[0-9]+")
				|| (!isPrelicense && (strSerialNumber.equals("999998") || strSerialNumber.equals("999999"))))
			return LicenseError.WLAUTH_ERROR_BAD_SERIAL;
		if (nUserLimit < 1)
			return LicenseError.WLAUTH_ERROR_BAD_USER_LIMIT;
		if (nUserNumber < 1 || nUserNumber > nUserLimit)
			return LicenseError.WLAUTH_ERROR_USERNUM_NOT_VALID;
		int[] expire = ParseDate(strExpireDate);
		if (expire == null)
			return LicenseError.WLAUTH_ERROR_BAD_EXPIRE_DATE;
		int[] issue = ParseDate(strIssueDate);
		if (issue == null)
			return LicenseError.WLAUTH_ERROR_BAD_ISSUE_DATE;
		if (bCheckDates)
		{
			int today = Integer.parseInt(LicenseList.GetCurrentDate());
			if (issue[0] * 10000 + issue[1] * 100 + issue[2] > today)
				return LicenseError.WLAUTH_ERROR_BAD_ISSUE_DATE;
			if (expire[0] * 10000 + expire[1] * 100 + expire[2] < today)
				return LicenseError.WLAUTH_ERROR_DATE_EXPIRED;
		}
		// The rule that verifies an authorization code is not part of this program, so no code
		// is accepted.
		return LicenseError.WLAUTH_ERROR_AUTH_FAILED;
	}

	private static int DatePart(String strDate, int part)
	{
		int[] date = ParseDate(strDate);
		return date == null ? 0 : date[part];
	}

	/**
	 * Reads an 8-digit date as {year, month, day}: MMddyyyy when its first two digits are a month,
	 * else yyyyMMdd. Returns null when it is neither.
	 */
	private static int[] ParseDate(String strDate)
	{
		if (strDate == null || !strDate.matches("[0-9]{8}"))
			return null;
		int first = Integer.parseInt(strDate.substring(0, 2));
		int[] date = (first >= 1 && first <= 12)
				? new int[] { Integer.parseInt(strDate.substring(4, 8)), first, Integer.parseInt(strDate.substring(2, 4)) }
				: new int[] { Integer.parseInt(strDate.substring(0, 4)), Integer.parseInt(strDate.substring(4, 6)),
						Integer.parseInt(strDate.substring(6, 8)) };
		if (date[1] < 1 || date[1] > 12 || date[2] < 1 || date[2] > 31)
			return null;
		return date;
	}
}
