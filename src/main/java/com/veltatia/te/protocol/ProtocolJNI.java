/*
 * Exposes native protocol routines through static wrappers that pass their arguments through
 * unchanged, and records term-proxy sessions in the shared TermProxySessions list. Each save
 * method changes that in-memory list first and then writes the whole list through appContext, so
 * appContext must be set before either save method runs.
 */
package com.veltatia.te.protocol;

import android.content.Context;

public class ProtocolJNI
{
    public enum TermProxyDisconnect
    {
        TERMPROXY_DISCONNECT_NEVER      , // 0x00
        TERMPROXY_DISCONNECT_ERROR      , // 0x01
        TERMPROXY_DISCONNECT_CLEAN      , // 0x02
        TERMPROXY_DISCONNECT_ALWAYS     ; // 0x03
    }

    /**
     * Both save methods read this; when it is null, saveSessions only logs an error, and the
     * in-memory change is kept but not written.
     */
    public static Context appContext;

    private native static int processReturnedHandshakeNative(byte[] data, int len, int length);
    public static int processReturnedHandshake(byte[] data, int len, int length)
    {
        return processReturnedHandshakeNative(data, len, length);
    }

    private native static void setRetryDevNameNative(int len);
    public static void setRetryDevName(int length)
    {
        setRetryDevNameNative(length);
    }

    private native static byte[] processByteStreamNative(byte[] rxData, int start, int len, Object termProxyInfo);
    public static byte[] processByteStream(byte[] rxData, int start, int len, Object termProxyInfo)
    {
        return processByteStreamNative(rxData, start, len, termProxyInfo);
    }

    private native static byte[] getTermProxyHandshakeNative(int terminalType);
    public static byte[] getTermProxyHandshake(int terminalType)
    {
        return getTermProxyHandshakeNative(terminalType);
    }

    /**
     * The byte disconnect is widened to int when stored, so it can later be compared with a
     * TermProxyDisconnect ordinal.
     */
    public static void saveSessionIdString(int sessionID, int hostID, int termProxyID, int terminalType,
            String serverAlias, String sessionIDStr, byte disconnect, boolean activated)
    {
        TermProxyPersistent termProxyPersistent = new TermProxyPersistent(sessionID, hostID,
                termProxyID, terminalType, serverAlias, sessionIDStr, disconnect, activated);
        TermProxySessions.getInstance().addSession(termProxyPersistent);
        TermProxySessions.getInstance().saveSessions(appContext);
    }

    /**
     * Drops each session whose stored disconnect is at least this constant's ordinal, e.g.
     * TERMPROXY_DISCONNECT_CLEAN (2) removes entries stored with 2 or 3 and keeps 0 and 1.
     */
    public static void saveSessionIdValues(TermProxyDisconnect termProxyDisconnect)
    {
        TermProxySessions.getInstance().removeDisconnected(termProxyDisconnect);
        TermProxySessions.getInstance().saveSessions(appContext);
    }
}
