package com.veltatia.te.network.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Enumeration;

/**
 * TEKeyStore : Helpers for KeyStore operation.
 */
public class TEKeyStore {
	/**
	 * File to store the information about trusted certificates.
	 */
	private static String keyStoreFile = "TEKeyStore.bks";
	
	/**
	 * KeyStore content.
	 */
	private KeyStore keyStore;
	
	/**
	 * One shared helper per process, created on the first getInstance call; the context passed on
	 * later calls is ignored.
	 */
	private static TEKeyStore instance;
	
	/**
	 * Loads the saved keystore file. Other errors are only logged, so keyStore may stay unloaded,
	 * and calls that need a loaded keystore then fail inside their own catch blocks.
	 */
	private TEKeyStore(Context context) {
		// Open the keystore and get the certificates
		InputStream input = null;
		try {
			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			input = context.openFileInput(keyStoreFile);
			loadKeyStore(input, "<KEYSTORE_PASSWORD>");
		} catch (FileNotFoundException e) {
			Log.w("TEKeyStore", "TEKeyStore create: " + e.toString());
			// A missing file is the normal first-run case: loading a null stream makes the
			// keystore empty but usable, so later adds can create the file.
			loadKeyStore(null, null);
		} catch (Exception e) {
			Log.w("TEKeyStore", "TEKeyStore create: " + e.toString());
		} finally {
			// Close the input stream
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				Log.d("TEKeyStore", "TEKeyStore create close input, "
						+ e.toString());
			}
		}
	}

	public static TEKeyStore getInstance(Context context) {
		if(instance == null) {
			instance = new TEKeyStore(context);
		}
		return instance;
	}
	
	/**
	 * Load the key store from the supplied input stream.
	 *
	 * @param input
	 *            The input stream to read from.
	 * @param password
	 *            If not null, check integrity of keystore data. If null, don't
	 *            check for integrity of keystore data.
	 */
	private void loadKeyStore(InputStream input, String password) {
		try {
			if (password == null) {
				keyStore.load(input, null);
			} else {
				keyStore.load(input, password.toCharArray());
			}
		} catch (Exception e) {
			Log.w("KeyStoreManager",
					"TEKeyStore.initializeKeyStore(): " + e.toString());
		}
	}
	
	/**
	 * Get all of the aliases currently found in the key store. If the key store
	 * is not initialized, null will be returned.
	 *
	 * @return All of the key store aliases or null.
	 */
	public Enumeration<String> getAliases() {
		Enumeration<String> aliases = null;
		try {
			aliases = keyStore.aliases();
		} catch (KeyStoreException e) {
			Log.w("KeyStoreManager", "TEKeyStore.getAliases(): " + e.toString());
		}
		return aliases;
	}
	
	/**
	 * Does nothing when alias is null or no certificate is found for file. An existing entry under
	 * the same alias is replaced, and the whole keystore is written back to the file, not just the
	 * new entry.
	 */
	public void addCertificate(Context context, String file, String alias) {
		X509Certificate cert = CertUtils.findCertificate(context, file);

		// Write the certificate to the key store if possible
		if ((alias != null) && (cert != null)) {
			// Write the certificate to the key store file
			OutputStream output = null;
			try {
				// Open the keystore for writing
				output = context.openFileOutput(keyStoreFile,
						Context.MODE_PRIVATE);

				// Add the certificate to the key store and write it back
				// out
				keyStore.setCertificateEntry(alias, cert);
				keyStore.store(output, "<KEYSTORE_PASSWORD>".toCharArray());

			} catch (Exception e) {
				Log.w("KeyStoreManager", e.toString());
			} finally {
				try {
					if (output != null) {
						output.close();
					}
				} catch (IOException e) {
					Log.d("TEKeyStore", "addCertificate close output, "
							+ e.toString());
				}
			}
		}
	}
	
	/**
	 * True when any certificate entry equals the certificate found for file; key entries are
	 * skipped. When no certificate is found, the result is always false, because either there is
	 * nothing to compare or the exception is caught.
	 */
	public boolean isDuplicate(Context context, String file) {
		Log.d("KeyStoreManager", "TEKeyStore.isDuplicate() - IN");
		boolean ret = false;
		X509Certificate cert = CertUtils.findCertificate(context,
				file);

		try {

			Log.d("KeyStoreManager", "  checking keystore size");

			// Ensure that this certificate isn't a duplicate
			if (keyStore.size() > 0) {
				for (Enumeration<String> aliases = keyStore.aliases(); aliases
						.hasMoreElements();) {
					// Get the current alias and make sure that it specifies a
					// single certificate
					String alias = aliases.nextElement();
						if (keyStore.isCertificateEntry(alias)) {
							Certificate certKeyStore = keyStore
									.getCertificate(alias);
							// Each stored certificate is decoded again from its encoded bytes as
							// X.509 before the comparison.
							X509Certificate certSource = (X509Certificate) CertificateFactory
									.getInstance("X.509")
									.generateCertificate(new ByteArrayInputStream(certKeyStore.getEncoded()));
							if (cert.equals(certSource)) {
								ret = true;
							}
						}
				}
			}

		} catch (Exception e) {
			Log.w("KeyStoreManager", e.toString());
		}
		return ret;
	}
	
	/**
	 * This is the live keystore. Changes made through it reach the file only when a later add,
	 * remove or import stores it.
	 */
	public KeyStore getKeyStore() {
		return keyStore;
	}
	
	/**
	 * Remove a certificate from the existing key store.
	 */
	public void removeCertificate(Context context,String certificateAlias) {
		// Remove the certificate, and save the changes
		OutputStream keyStoreOut = null;
		try {

			// Open the keystore for writing
			keyStoreOut = context.openFileOutput(
					keyStoreFile,
					Context.MODE_PRIVATE);

			// Remove the current alias and write out the store
			keyStore.deleteEntry(certificateAlias);
			keyStore.store(keyStoreOut, "<KEYSTORE_PASSWORD>".toCharArray());

		} catch (Exception e) {
			Log.w("KeyStoreManager", "KeyStoreManagerActivity.removeCertFromKeyStore(): " + e.toString());
		} finally {
			try {
				if (keyStoreOut != null) {
					keyStoreOut.close();
				}
			} catch (IOException e) {
				Log.d("TEKeyStore", "removeCertificate close output, "
						+ e.toString());
			}
		}
	}
	
	/**
	 * Import certificates from a xml string.
	 *
	 * @param xmlCert The string containing the certificates.
	 */
	public void importCertificatesFromXml(Context context,String xmlCert) {

		OutputStream fileOutputStream = null;

		// A null or empty string changes nothing.
		if (!TextUtils.isEmpty(xmlCert)) {
			Collection<X509Certificate>certInfo =
					CertUtils.parseCertificateString(xmlCert);
			// A non-null but empty collection still rewrites the file.
			if(certInfo!=null) {
				try {
					// MODE_PRIVATE replaces the file's contents, so from here on the file is
					// rewritten from the in-memory keystore.
					fileOutputStream  = context.openFileOutput(keyStoreFile,
							Context.MODE_PRIVATE);
				} catch (Exception e) {
					Log.w("TEKeyStore", "importXMLCertToKeyStore Can not open the output stream");
					if (null != fileOutputStream) {
						try {
							fileOutputStream.close();
						} catch (IOException ioe) {
							Log.d("TEKeyStore", "importXMLCertToKeyStore close invalid output, "
									+ e.toString());
						}
					}
				}
				if(fileOutputStream != null){
					for (X509Certificate addCert:certInfo){
						// The alias is the value of the first issuer name component. For example,
						// "CN=Root CA,O=Org" splits into "CN=Root CA", which gives the alias "Root
						// CA". Components without "=" are skipped.
						String aliasName = addCert.getIssuerX500Principal().getName();
						if(!TextUtils.isEmpty(aliasName)){
							String alias[] = aliasName.split(",");
							String aliasParts[] = alias[0].split("=");
							if (aliasParts.length > 1) {
								Log.d("TEKeyStore", "alias of certificate is " +aliasParts[1]);
								try {
									// The alias comes from the issuer, so certificates sharing an
									// issuer map to one alias. Only the first is kept and later
									// ones are skipped, not replaced.
									if (!keyStore.containsAlias(aliasParts[1])) {
										keyStore.setCertificateEntry(aliasParts[1],addCert);
										Log.d("TEKeyStore", "add certificate-" + aliasParts[1]);
									} else {
										Log.d("TEKeyStore", "keystore contains " +aliasParts[1]);
									}
								} catch (KeyStoreException ke) {
									Log.w("TEKeyStore", "KeyStoreException : " + ke.getMessage());
								} catch (Exception ke) {
									Log.w("TEKeyStore", "Operate keystore error : " + ke.getMessage());
								}
							}
						}	
					}
					try {
						// Writes every entry in the keystore, including those loaded earlier, not
						// only the imported ones.
						keyStore.store(fileOutputStream, "<KEYSTORE_PASSWORD>".toCharArray());
						fileOutputStream.flush();
					} catch (Exception e) {
						Log.w("TEKeyStore", "Store to file failed : " + e.getMessage());
					} finally {
						try {
							fileOutputStream.close();
						} catch (IOException e) {
								Log.d("TEKeyStore", "importXMLCertToKeyStore close invalid output, "
									+ e.toString());
						}
					}
				}
			}
			else{
				Log.d("TEKeyStore","no certificates found in "+xmlCert);
			}
		}
	}
}
