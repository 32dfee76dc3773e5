/*
 * Holds an entry's id, priority, enabled flag, name and label; only id, name and label have public
 * getters, and priority and enabled are package-visible.
 */
package com.veltatia.te.charset;

public class ScanData 
{
    ScanData(int id, int priority, boolean enabled, String name, String label)
    {
        this.id = id;
        this.priority = priority;
        this.enabled = enabled;
        this.name = name;
        this.label = label;
        
    }
    public int getId() { return id; }
    public String getName() { return name; }
    public String getLabel() { return label; }
    
    boolean enabled;
    int priority;
    String name;
    String label;
    private int id;
}
