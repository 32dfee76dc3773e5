/*
 * Parses the ROI_Messages.xml asset with a namespace-aware SAX reader driven by RoiMessageParser,
 * and returns the lines that parser collects for one message id. appContext must be set
 * beforehand. While it is null, or when opening or parsing fails (logged at debug level), the
 * result is null.
 */
package com.veltatia.te.debug;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RoiMessageLoader {

    public static Context appContext = null;

    public static ArrayList<String> loadMessages(String messageId) {
        ArrayList<String> messages = null;
        if (null != appContext) {
            AssetManager assetManager = appContext.getResources().getAssets();
            // The asset stream is closed after parsing or on any exception.
            try (InputStream stream = assetManager.open("ROI_Messages.xml")) {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                SAXParser parser = factory.newSAXParser();
                XMLReader reader = parser.getXMLReader();
                // The default locale's display name, such as "English", is what gets compared with
                // the Language element's value attribute, not a language code.
                RoiMessageParser roiParser = new RoiMessageParser(Locale.getDefault().getDisplayLanguage(), messageId);
                reader.setContentHandler(roiParser);
                InputSource is = new InputSource(stream);
                reader.parse(is);
                messages = roiParser.getMessages();
            } catch (IOException ie) {
                Log.d("XmlParser", ie.toString());
            } catch (SAXException saxie) {
                Log.d("XmlParser", saxie.toString());
            } catch (ParserConfigurationException pcie) {
                Log.d("XmlParser", pcie.toString());
            }
        }
        return messages;
    }
}
