/*
 * Collects the text of one ROIMsg, picked by msgID, inside the Language element whose value
 * attribute equals the given language. startElement tracks the current Language and ROIMsg, sets
 * depth to 1 at a matching ROIMsg and raises it for each MsgLine. characters keeps text only above
 * depth 1, endElement lowers depth, and endDocument sets parseDone for getMessages.
 */
package com.veltatia.te.debug;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class RoiMessageParser extends BaseContentHandler {
    private String language;
    private String messageId;
    private boolean parseDone;
    private boolean inLanguage;
    private boolean inMessage;
    private ArrayList<String> messages;
    private int depth;

    public RoiMessageParser(String language, String messageId) {
        this.language = language;
        this.messageId = messageId;
    }

    /**
     * Polls parseDone up to 100 times at 10 ms intervals; after a completed parse, endDocument has
     * already set it, so there is no wait. Returns null when the parse did not finish or when no
     * text matched.
     */
    public ArrayList<String> getMessages() {
        Log.d("XmlParser", "ROIMessageParser.getMessages() - IN");
        try {
            int i = 0;
            while (i < 100 && !parseDone) {
                // Wait up to about a second for the parse to finish
                Log.d("XmlParser", "ROIMessageParser.getMessages(): waiting for parse to complete");
                Thread.sleep(10);
                i++;
            }
        } catch (InterruptedException ie) {
            Log.w("TerminalEmulation",ie.toString());
        }
        Log.d("XmlParser", "ROIMessageParser.getMessages() - OUT");
        if (parseDone) return messages;
        else return null;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        super.characters(ch, start, length);
        // Each callback chunk becomes its own list item, so a line delivered in several pieces
        // yields several entries.
        if (depth > 1 && length > 0) {
            if (null == messages) messages = new ArrayList<String>();
            messages.add(new String(ch, start, length));
        }
    }

    @Override
    public void endDocument () {
        super.endDocument();
        parseDone = true;
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        if (depth > 0) {
            // Leaving the matched ROIMsg takes depth from 1 to 0 and clears inMessage.
            if (--depth == 0) inMessage = false;
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        super.startElement(uri, localName, qName, atts);
        if (localName.equals("Language")) {
            String value = atts.getValue("value");
            if (null != value && value.equals(language)) inLanguage = true;
            else inLanguage = false;
        } else if (inLanguage && localName.equals("ROIMsg")) {
            String value = atts.getValue("msgID");
            if (null != value && value.equals(messageId)) {
                inMessage = true;
                depth = 1;  // set depth to 1 because we're inside ROIMsg at this point;
            }
            else inMessage = false;
        } else if (inMessage && localName.equals("MsgLine")) {
            depth++;
        }
    }
}
