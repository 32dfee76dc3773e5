/*
 * Supplies empty bodies for every SAX ContentHandler callback, so a subclass overrides only the
 * events it needs. RoiMessageParser does this for element, text and end-of-document events.
 * Nothing here stores state or throws.
 */
package com.veltatia.te.debug;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

public class BaseContentHandler implements ContentHandler {

    /**
     * Takes no arguments and sets nothing, since the class keeps no fields.
     */
    public BaseContentHandler () { }

    // Default no-op implementations of the ContentHandler interface

    public void characters(char[] ch, int start, int length) { }

    public void endDocument() { }

    public void endElement(String uri, String localName, String qName) { }

    public void endPrefixMapping(String prefix) { }

    public void ignorableWhitespace(char[] ch, int start, int length) { }

    public void processingInstruction(String target, String data) { }

    public void setDocumentLocator(Locator locator) { }

    public void skippedEntity(String name) { }

    public void startDocument() { }

    public void startElement(String uri, String localName, String qName, Attributes atts) { }

    public void startPrefixMapping(String prefix, String uri) { }
}
