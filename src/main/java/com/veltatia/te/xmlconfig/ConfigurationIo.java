/*
 * Reads and writes the terminal Configuration bean tree as XML through XStream, and parses cached
 * XML files into DOM documents. readConfiguration builds a restricted ConfigXStream, while toXml
 * and writeConfiguration use a plain XStream; all three register the same aliases and the implicit
 * TermProxy array, so written output reads back in the same shape. loadCachedConfig relies on
 * parseDocument to pull a label and timestamp from a cached file, and loadConfigurationXml turns a
 * stored object's Configuration into text via toXml. Errors caught here are printed and turned
 * into default results; readConfiguration catches nothing and lets XStream errors reach its
 * caller.
 */
package com.veltatia.te.xmlconfig;

import android.os.Environment;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import com.veltatia.te.charset.Utilities;
import com.veltatia.te.debug.FileUtils;
import com.veltatia.te.debug.ObjectStore;
import com.veltatia.te.xmlconfig.bean.Configuration;
import com.veltatia.te.xmlconfig.bean.Profile;
import com.veltatia.te.xmlconfig.bean.SessionInfo;
import com.veltatia.te.xmlconfig.bean.TermProxy;
import com.veltatia.te.xmlconfig.bean.TouchLessConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ConfigurationIo {

	public static Configuration readConfiguration(InputStream is) {
		Configuration config = new Configuration();

		// ConfigXStream builds beans through their no-arg constructors and filters members
		// declared on Object, so field initializers such as ProductivityPackConfiguration's empty
		// keyboardBundle survive reading.
		final XStream xStream = new ConfigXStream();
		// NONE first clears every permission, so only the types allowed after it can be created
		// from the XML: null, primitives, arrays, String, ArrayList and any class in the bean
		// package or its subpackages through the ** wildcard; any other class named in the input
		// makes fromXML throw.
		xStream.addPermission(NoTypePermission.NONE);
		xStream.addPermission(NullPermission.NULL);
		xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xStream.addPermission(ArrayTypePermission.ARRAYS);
		xStream.allowTypes(new Class[] { String.class, ArrayList.class });
		xStream.allowTypesByWildcard(new String[] { Configuration.class.getPackage().getName() + ".**" });
		// Element names map to bean classes, and KeyMacro maps to String, so each macro is a
		// <KeyMacro> text element inside keyMacros; these aliases must stay identical to those in
		// toXml and writeConfiguration or written files no longer read back.
		xStream.alias("Configuration", Configuration.class);
		xStream.alias("HostProfile", Profile.class);
		xStream.alias("TermProxy", TermProxy.class);
		xStream.alias("KeyMacro", String.class);
		// TermProxy elements sit directly inside HostProfile with no wrapper element and are
		// collected into the termProxySettings field.
		xStream.addImplicitArray(Profile.class, "termProxySettings");

		// Fills the supplied root object instead of creating a new one; parse and permission
		// errors propagate as XStreamException.
		xStream.fromXML(is, config);

		return config;
	}

	/**
	 * A missing file, an IOException or an XStreamException each leave the freshly built
	 * Configuration in place, so every failure returns a Configuration whose fields are null.
	 */
	public static Configuration readConfigurationFile(String fileName) {
		Configuration config = new Configuration();
		File file = new File(fileName);
		if (file.exists()) {
			InputStream is;
			try {
				is = new FileInputStream(file);
				try {
					config = readConfiguration(is);
				} finally {
					// Closed in finally so the stream is released even when parsing throws.
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XStreamException e) {
				e.printStackTrace();
			}
		}
		return config;
	}
	
	/**
	 * Reports on the cached file at path under external storage: locked reflects whether it
	 * exists, and when FileUtils.fileIfStale also returns a file, active is set and label and
	 * timestamp are read from that file.
	 */
	public static SessionInfo loadCachedConfig(String path, long timestamp, String tagName)
	{
		SessionInfo info = new SessionInfo();

		File file = 
			FileUtils.fileIfStale(Environment.getExternalStorageDirectory(), path, timestamp);

		boolean isCached = FileUtils.childExists(Environment.getExternalStorageDirectory(), path); 
		info.setLocked(isCached);

		if (!isCached)
		{
			//  cached file does not exist, parse parent path and ensure it exists
			
			String parentPath = FileUtils.parentPath(path);
			
			if (!parentPath.isEmpty())
			{
				boolean fileExists = FileUtils.childFileExists(Environment.getExternalStorageDirectory(), parentPath);
				if (!fileExists)
				{
					FileUtils.ensureDirectory(Environment.getExternalStorageDirectory(), parentPath);
				}
				
			}
		}else if (file != null)
		{
			info.setActive(true);

			// parseDocument returns null on any failure, so a broken file leaves label and
			// timestamp unset while active stays true.
			Document doc = parseDocument(file);
						
			if (doc != null && doc.getDocumentElement() != null)
			{
				// tagName selects which element's text becomes the label; it must match the tag
				// form produced by the lowercaseTags step in parseDocument.
				String name = Utilities.getXmlElementText(doc, tagName);

				info.setLabel(name);
				info.setTimestamp(file.lastModified());
			}
			
		}

		return info;
	}
	
	/**
	 * Writing needs no type permissions, so a plain XStream is enough; the aliases mirror
	 * readConfiguration's.
	 */
	public static String toXml(Configuration config)
	{
		final XStream xStream = new XStream();
		xStream.alias("Configuration", Configuration.class);
		xStream.alias("HostProfile", Profile.class);
		xStream.alias("TermProxy", TermProxy.class);
		xStream.alias("KeyMacro", String.class);
		xStream.addImplicitArray(Profile.class, "termProxySettings");
		
		return xStream.toXML(config);
	}
	
	public static Document parseDocument(File file)
	{
		Document doc = null;
		
		try
		{
			InputStream is = new FileInputStream(file);
			try
			{
				String xml = Utilities.readStream(is);
				// The raw text passes through Utilities.lowercaseTags before parsing, so the
				// returned document reflects that method's output rather than the file as stored.
				xml = Utilities.lowercaseTags(xml);
				StringReader reader = new StringReader(xml);
				InputSource source = new InputSource(reader);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				doc = builder.parse(source);
			} finally
			{
				is.close();
			}
		}catch (Exception e)
		{
			// Any exception, parse errors included, is printed and null is returned.
			e.printStackTrace();
		}
		
		return doc;
	}
	
	public static boolean writeConfiguration(Configuration config, String fileName)
	{
		boolean success = false;
		
		final XStream xStream = new XStream();
		xStream.alias("Configuration", Configuration.class);
		xStream.alias("HostProfile", Profile.class);
		xStream.alias("TermProxy", TermProxy.class);
		xStream.alias("KeyMacro", String.class);
		xStream.addImplicitArray(Profile.class, "termProxySettings");
		
		try
		{
			File file = new File(fileName);
			OutputStream os = new FileOutputStream(file);
			try
			{
				xStream.toXML(config, os);
			} finally
			{
				os.close();
			}
			// Reached only when toXML and close both finish, so true means no IOException or
			// XStreamException occurred.
			success = true;
		}catch (IOException e)
		{
			e.printStackTrace();
		}catch (XStreamException e)
		{
			e.printStackTrace();
		}
		
		return success;
	}
	
	/**
	 * Returns an empty string when the store yields no TouchLessConfig for path or that object
	 * holds no Configuration.
	 */
	public static String loadConfigurationXml(String path)
	{
		String xml = "";
		
		TouchLessConfig tlConfig = 
				ObjectStore.getInstance().load(path, TouchLessConfig.class);

		Configuration config = null;
		
		if (tlConfig != null)
		{
			config = tlConfig.getConfiguration();
			
		}

		if (config != null) {
			xml = toXml(config);
		}
		
		return xml;
	}
	
}
