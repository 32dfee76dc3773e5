/*
 * Keeps the process-wide list of term-proxy sessions and persists it with Java serialization to
 * the private file sessions.bin. Callers add or prune entries in memory and then call
 * saveSessions, which overwrites the file with the full list; loadSessions replaces the list from
 * that file. Every method that reads or changes the list locks on the single instance except
 * iterator(), so a caller iterating from outside gets no locking from this class.
 */
package com.veltatia.te.protocol;

import android.content.Context;
import android.util.Log;

import com.veltatia.te.protocol.ProtocolJNI.TermProxyDisconnect;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class TermProxySessions implements Iterable<TermProxyPersistent>
{

    private static final TermProxySessions INSTANCE = new TermProxySessions();

    private ArrayList<TermProxyPersistent> sessions;

    private TermProxySessions()
    {
        // The 3 is only an initial capacity; the list grows as needed.
        sessions = new ArrayList<TermProxyPersistent>(3);
    }

    public static TermProxySessions getInstance()
    {
        return INSTANCE;
    }

    /**
     * Returns the stored string of the first entry matching all three ids, or null if none
     * matches; the loop goes through iterator() while the lock is held.
     */
    public String findSessionIdStr(int hostID, int termProxyID, int sessionID)
    {
        synchronized (this) {
            for (TermProxyPersistent termProxyPersistent : this) {
                if (termProxyPersistent.hostID == hostID
                        && termProxyPersistent.termProxyID == termProxyID
                        && termProxyPersistent.sessionID == sessionID) {
                    return termProxyPersistent.sessionIDStr;
                }
            }
        }
        return null;
    }

    public void saveSessions(Context context)
    {
        if (context != null) {
            synchronized (this) {
                try {
                    FileOutputStream fileOutputStream = context.openFileOutput("sessions.bin",
                            Context.MODE_PRIVATE);
                    if (fileOutputStream != null) {
                        try {
                            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                                    fileOutputStream);
                            // Writes the whole list as one object; opening with MODE_PRIVATE
                            // replaces the earlier file contents, and closing the object stream
                            // flushes it.
                            objectOutputStream.writeObject(sessions);
                            objectOutputStream.close();
                        } finally {
                            // Runs even when serialization fails, so the file stream is closed;
                            // the failure then reaches the IOException handler and is only logged.
                            fileOutputStream.close();
                        }
                    } else {
                        Log.e("TermProxySessions", "error opening file: sessions.bin");
                    }
                } catch (IOException e) {
                    Log.e("TerminalEmulation", "error writing session info", e);
                }
            }
        } else {
            Log.e("TermProxySessions", "could not save session because context was null");
        }
    }

    public void removeDisconnected(TermProxyDisconnect termProxyDisconnect)
    {
        synchronized (this) {
            Iterator<TermProxyPersistent> iterator = sessions.iterator();
            while (iterator.hasNext()) {
                TermProxyPersistent termProxyPersistent = iterator.next();
                // Compares the stored int with the enum ordinal, so TERMPROXY_DISCONNECT_NEVER (0)
                // removes every entry.
                if (termProxyPersistent.disconnect >= termProxyDisconnect.ordinal()) {
                    iterator.remove();
                }
            }
        }
    }

    public void addSession(TermProxyPersistent termProxyPersistent)
    {
        synchronized (this) {
            // Removes each existing entry that shares the new session string or the same host,
            // term-proxy and session ids before appending, e.g. with (1,2,3,"A") stored, adding
            // (1,2,3,"B") or (4,5,6,"A") replaces it.
            Iterator<TermProxyPersistent> iterator = sessions.iterator();
            while (iterator.hasNext()) {
                TermProxyPersistent existingtermProxyPersistent = iterator.next();
                if (existingtermProxyPersistent.sessionIDStr
                        .equals(termProxyPersistent.sessionIDStr)) {
                    iterator.remove();
                } else if (existingtermProxyPersistent.hostID == termProxyPersistent.hostID
                        && existingtermProxyPersistent.termProxyID == termProxyPersistent.termProxyID
                        && existingtermProxyPersistent.sessionID == termProxyPersistent.sessionID) {
                    iterator.remove();
                }
            }
            sessions.add(termProxyPersistent);
        }
    }

    public void loadSessions(Context context)
    {
        synchronized (this) {
            try {
                FileInputStream fileInputStream = context.openFileInput("sessions.bin");
                try {
                    ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                    Object object = objectInputStream.readObject();
                    // Any ArrayList is accepted as the new list; any other object leaves the
                    // current list in place, as does a missing file or a read error, which are
                    // only logged.
                    if (object != null && object instanceof ArrayList) {
                        sessions = (ArrayList<TermProxyPersistent>) object;
                    }
                    objectInputStream.close();
                } finally {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                Log.e("TerminalEmulation", e.toString());
            } catch (ClassNotFoundException e) {
                Log.e("TerminalEmulation", e.toString());
            }
        }
    }

    @Override
    public Iterator<TermProxyPersistent> iterator()
    {
        return sessions.iterator();
    }

}
