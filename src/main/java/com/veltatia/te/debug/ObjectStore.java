package com.veltatia.te.debug;

import com.thoughtworks.xstream.XStream;

/**
 * Turns text into beans with XStream. The root element is the simple name of the requested class
 * and its children are the bean's fields, e.g.
 * {@code <UnmanagedInfo><companyId>host</companyId><groupId>g1</groupId></UnmanagedInfo>}.
 * Text that is not such a document gives null.
 */
public class ObjectStore {

    private static ObjectStore instance;

    public static synchronized ObjectStore getInstance() {
        if (instance == null) {
            instance = new ObjectStore();
        }
        return instance;
    }

    /**
     * Parses scanned or received text into an object of the given class, or null.
     */
    public <T> T parse(String text, Class<T> type) {
        if (text == null || !text.trim().startsWith("<")) {
            return null;
        }
        try {
            XStream xStream = new XStream();
            xStream.allowTypesByWildcard(new String[] { type.getPackage().getName() + ".**" });
            xStream.alias(type.getSimpleName(), type);
            xStream.ignoreUnknownElements();
            Object o = xStream.fromXML(text.trim());
            return type.isInstance(o) ? type.cast(o) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loads a stored object, such as a touchless configuration, from its text; null when the text
     * is not one.
     */
    public <T> T load(String text, Class<T> type) {
        return parse(text, type);
    }
}
