/*
 * Parses a button's string attributes and exposes pieces of them. The constructor takes the
 * content and value attributes that begin with "{", drops their first and last characters, and
 * splits the rest on ':'. The getters then pick a part by position, and some fall back to the raw
 * attribute. For example, "{image:a.png:b.png}" yields image, a.png and b.png.
 */
package com.veltatia.virtualkeyboard;

import java.util.HashMap;

public class ButtonAttributes {
    /**
     * Hash map storing all button attributes
     */
    private HashMap<String, String> attributes;

    /**
     * Parts of the content attribute where ':' serves as a delimiter for an image or some other item
     */
    protected String contentParts[];

    /**
     * Parts of the value attribute ...
     */
    protected String valueParts[];

    /**
     * Virtual button
     */
    final VirtualButton button;

    /**
     * Default constructor
     *
     * @param button     Virtual button
     * @param attributes Attributes of the button
     */
    public ButtonAttributes(final VirtualButton button, final HashMap attributes) {
        this.button = button;
        this.attributes = new HashMap();
        // The field ends up holding the caller's map itself, so getAttributes returns that same
        // object.
        this.attributes = attributes;

        String value = this.attributes.get("content");

        if (value != null && value.startsWith("{") && value.length() > 1) {
            // The last character is dropped whether or not it is "}". String.split also drops
            // trailing empty parts, so "{a:}" gives just ["a"].
            value = value.substring(1, value.length() - 1);
            contentParts = value.split(":");
        }
        else {
            contentParts = null;
        }

        value = this.attributes.get("value");

        if (value != null && value.startsWith("{") && value.length() > 1) {
            value = value.substring(1, value.length() - 1);
            valueParts = value.split(":");
        }
        else {
            valueParts = null;
        }
    }

    public String getImageForState(final KeyboardState.ShiftState state) {
        String path = null;
        if (contentParts != null && contentParts.length >= 2 && contentParts[0].equals("image")) {
            // With "{image:a.png:b.png}", PINNED gives b.png and every other state gives a.png.
            // With only two parts, every state gets a.png.
            if (state == KeyboardState.ShiftState.PINNED && contentParts.length > 2)
                path = contentParts[2];
            else
                path = contentParts[1];
        }

        return path;
    }

    public HashMap<String, String> getAttributes() {
        return this.attributes;
    }

    public String getStyle() {
        return this.attributes.get("style");
    }

    public String getContent() {
        String val = null;

        if ((val = this.attributes.get("content")) != null) {
            // Only a value that both starts with "{" and ends with "}" is hidden; plain text such
            // as OK is returned as is.
            if (val.startsWith("{") && val.endsWith("}")) {
                val = null;
            }
        }

        return val;
    }

    public String getValueImage() {
        String retVal = null;

        if (valueParts != null && valueParts[0].length() != 0) {
            retVal = valueParts[0];
        }

        return retVal;
    }

    public String getValue() {
        String val = this.attributes.get("value");

        if (valueParts != null && valueParts.length > 1) {
            val = valueParts[1];
        }

        return val;
    }

    public String getContentImage() {
        String retVal = null;

        // For "{image:a.png}" this returns the literal "image". For "{}" the single part is empty,
        // so the result is null.
        if ((contentParts != null) && (contentParts[0].length() != 0)) {
            retVal = contentParts[0];
        }

        return retVal;
    }

    public String getContentLabel() {
        String retVal = this.attributes.get("content");

        // A single part falls back to the raw attribute, so "{ok}" yields "{ok}" with its braces.
        if (contentParts != null && contentParts.length > 1) {
            retVal = contentParts[1];
        }

        return retVal;
    }
}
