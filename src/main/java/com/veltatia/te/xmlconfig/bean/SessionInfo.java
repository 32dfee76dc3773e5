/*
 * Mutable holder for a session's label, timestamp, and active and locked flags, starting as an
 * empty label, a zero timestamp and both flags false.
 */
package com.veltatia.te.xmlconfig.bean;

public class SessionInfo {
    private String label = "";
    /**
     * Stays 0 until setTimestamp is called, and no check is made on the value passed in.
     */
    private long timestamp = 0;
    private boolean active = false;
    private boolean locked = false;
    
    public SessionInfo() {
        
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public void setActive(boolean active) {
        this.active = active;
    }
    
    public long getTimestamp() {
        return this.timestamp;
    }
    
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
    
    public boolean isActive() {
        return this.active;
    }
    
    public boolean isLocked() {
        return this.locked;
    }

}
