/*
 * Holds one term-proxy session's ids and settings as a plain serializable record;
 * TermProxySessions writes lists of these records to sessions.bin and reads them back.
 */
package com.veltatia.te.protocol;

import java.io.Serializable;

public class TermProxyPersistent implements Serializable
{
    /**
     * Kept fixed so records stored in earlier runs still deserialize while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 5627274649238731743L;

    public int sessionID;
    public int hostID;
    public int termProxyID;
    public int terminalType;
    public String serverAlias;
    public String sessionIDStr;
    public int disconnect;
    public boolean activate;

    public TermProxyPersistent() {
        
    }

    public TermProxyPersistent(int sessionID, int hostID, int termProxyID, int terminalType,
            String serverAlias, String sessionIDStr, int disconnect, boolean activate)
    {
        this.sessionID = sessionID;
        this.hostID = hostID;
        this.termProxyID = termProxyID;
        this.terminalType = terminalType;
        this.serverAlias = serverAlias;
        this.sessionIDStr = sessionIDStr;
        this.disconnect = disconnect;
        this.activate = activate;
    }
}
