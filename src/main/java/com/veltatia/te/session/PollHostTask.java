/*
 * Posted to the UI thread on each monitor loop pass so the owning session processes its pending
 * actions.
 */
package com.veltatia.te.session;

class PollHostTask implements Runnable {

    final MonitorForUpdates monitor;
    PollHostTask(MonitorForUpdates monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        // and poll the host
        monitor.owner.processPendingActions();
    }

}
