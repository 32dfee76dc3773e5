/*
 * Pairs a stored name with a display label. toString returns the label, so anything that renders
 * items by toString shows the label, while getName gives the stored value.
 */
package com.veltatia.te.config;

class ConfigNamedItem {

    final ConfigHostActivity activity;
    private String name = "";
    private String label = "";

    public ConfigNamedItem(ConfigHostActivity activity, String name,
                           String label) {
        this.activity = activity;
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return label;
    }
}
