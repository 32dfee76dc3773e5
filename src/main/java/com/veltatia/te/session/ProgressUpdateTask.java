/*
 * Posted to the UI thread when polling finds a screen change or message; applies it through the
 * monitor.
 */
package com.veltatia.te.session;

class ProgressUpdateTask implements Runnable {

    final MonitorForUpdates monitor;
    ProgressUpdateTask(MonitorForUpdates monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.onProgressUpdate2(monitor.currentSession);
    }

}
