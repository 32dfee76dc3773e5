package com.veltatia.te.licensing;

import com.veltatia.te.session.Session;

/**
 * Callback that receives a session.
 */
public interface SessionListener
{
    /**
     * This receives the session. 
     */
    void handleSession( Session session);
}
