package com.veltatia.te.network.security;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.security.auth.x500.X500Principal;

/**
 * Helpers that read X.509 certificates from certificates.pem at the root of external storage, or
 * from a string. Here a certificate's alias is the value of the first field of its issuer name.
 */
public class CertUtils
{
    /**
     * Retrieve details from X509Certificate and return a String representation of certificate
     * information.
     * 
     * @param cert
     *            - X509Certificate object
     * @return String formated fields of X509Certificate object
     */
    public static String getCertificateDetails(X509Certificate cert)
    {
        X500Principal issuerDN = cert.getIssuerX500Principal();
        // Splits the RFC 2253 name at every comma, giving one line per field: "CN=Root
        // CA,O=Example" gives "CN=Root CA" and "O=Example". A comma escaped inside a value also
        // splits.
        String issuerInfo[] = issuerDN.getName().split(",");
        String subjectInfo[] = cert.getSubjectX500Principal().getName().split(",");
        StringBuilder strBldr = new StringBuilder();

        strBldr.append("Version: " + cert.getVersion() + "\n");
        strBldr.append("Serial Number: " + cert.getSerialNumber() + "\n");
        strBldr.append("Signature Algorithm: " + cert.getSigAlgName() + "\n");
        strBldr.append("Issuer:\n");
        for (String info : issuerInfo) {
            strBldr.append("    " + info + "\n");
        }
        strBldr.append("Validity:\n");
        strBldr.append("    " + cert.getNotBefore() + "\n");
        strBldr.append("    " + cert.getNotAfter() + "\n");
        strBldr.append("Subject:\n");
        for (String info : subjectInfo) {
            strBldr.append("    " + info + "\n");
        }

        return strBldr.toString();
    }

    /**
     * This method will parse the certificate file located on SD card at root level looking for
     * certificate with alias equal to value of certAlias parameter.  
     * 
     * @param context
     *            - Application context
     * @param certAlias
     *            - The value of the first field of the certificate's issuer name
     * @return The matching certificate, or the last certificate read if none matches
     */
    public static X509Certificate findCertificate(Context context, String certAlias)
    {
        X509Certificate cert = null;

        Collection col = loadCertificatesFromSdCard();
        if (col != null) {
            Iterator it = col.iterator();
            while (it.hasNext()) {
                // Iterate through collection of certificates
                cert = (X509Certificate) it.next();
                X500Principal issuerDN = cert.getIssuerX500Principal();
                String[] certFields = issuerDN.getName().split(",");
                // This must derive the alias exactly as getCertificateAliases does, or a picked
                // alias never matches. For "CN=Root CA,O=Example" the alias is "Root CA".
                String[] sPrincEntry = certFields[0].split("=");
                if (sPrincEntry[1].equals(certAlias)) {
                    break;
                }
            }
        }
        // Null when the file could not be loaded.
        return cert;
    }

    /**
     * Parses the certificate file located on SD card at root level looking for available certificate
     * aliases.  
     * 
     * @param context
     *            - Application context
     * @return ArrayList of available certificate aliases available for user's
     *         selection.
     */
    public static ArrayList<String> getCertificateAliases(Context context)
    {
        ArrayList<String> certAliases = new ArrayList<String>();

        Collection col = loadCertificatesFromSdCard();
        if (col != null) {
            Iterator it = col.iterator();
            while (it.hasNext()) {
                // Iterate through collection of certificates
                X509Certificate cert = (X509Certificate) it.next();
                X500Principal issuerDN = cert.getIssuerX500Principal();
                String[] certFields = issuerDN.getName().split(",");
                // For "CN=Root CA,O=Example" this adds "Root CA". Aliases are not made unique, so
                // two certificates with the same issuer value give the same entry twice.
                String[] sPrincEntry = certFields[0].split("=");
                certAliases.add(sPrincEntry[1]);
            }
        }
        return certAliases;
    }

    /**
     * This method loads certificates stored in PEM format from the file located at the root of the SD
     * card.
     * 
     * @return Collection of X509Certificates
     */
    @SuppressWarnings("rawtypes")
    private static Collection loadCertificatesFromSdCard()
    {
        // Null is returned when storage is not mounted, the file is absent, or reading or parsing
        // fails, and callers treat null as no certificates. Every certificate in the file is
        // returned.
        Collection col = null;
        InputStream in = null;

        String sd_state = Environment.getExternalStorageState();
        Log.d("KeyStoreManager", "CertUtils.getCertFromPEM(): state = " + sd_state);

        if (sd_state.equals(Environment.MEDIA_MOUNTED)) {
            String sd_root = Environment.getExternalStorageDirectory().getAbsolutePath();
            Log.d("KeyStoreManager", "CertUtils.getCertFromPEM(): SD card is present");

            File certFile = new File(sd_root, "certificates.pem");
            if (certFile.exists()) {
                Log.d("KeyStoreManager", "CertUtils.getCertFromPEM(): " + sd_root + " found");
                try {
                    in = (InputStream) new FileInputStream(certFile);
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    col = cf.generateCertificates(in);
                    in.close();
                } catch (CertificateException e) {
                    Log.w("KeyStoreManager", "SelectCertificateActivity.onCreate(): " + e.toString());
                } catch (IOException e) {
                    Log.w("KeyStoreManager", "KeyStoreManagerActivity.onCreate(): " + e.toString());
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            Log.w("KeyStoreManager", "CertUtils.loadCertificatesFromSdCard(): " + e.toString());
                        }
                    }
                }
            }
        }
        return col;
    }

    /**
     * This method loads certificates stored in PEM format from a string. The string may lack
     * the starting and ending lines of a PEM file.
     * 
     * @return Collection of X509Certificate
     */
    @SuppressWarnings("rawtypes")
    public static Collection parseCertificateString(String certStr)
    {
        Collection col = null;
        InputStream in = null;

        // Add BEGIN/END lines if not supplied
        if (!certStr.startsWith("--")) {
            // Input that does not start with "--" is taken as bare Base64 and wrapped: "MIIB"
            // becomes "-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----".
            String tmpStr_1 = String.format("%s\n", "-----BEGIN CERTIFICATE-----");
            String tmpStr_2 = String.format("\n%s", "-----END CERTIFICATE-----");
            Log.d("XMLTransformAPI", "add head and tail of certificate");

            certStr = tmpStr_1 + certStr + tmpStr_2;
        }
        Log.d("KeyStoreManager", "CertUtils.getCertFromString() ");
        try {
            in = (InputStream) new ByteArrayInputStream(certStr.getBytes());
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            col = cf.generateCertificates(in);
            in.close();
        } catch (CertificateException e) {
            Log.w("KeyStoreManager", "SelectCertificateActivity.onCreate(): " + e.toString());
        } catch (IOException e) {
            Log.w("KeyStoreManager", "KeyStoreManagerActivity.onCreate(): " + e.toString());
        }
        // Null on a parse or read failure rather than an exception.
        return col;
    }
}
