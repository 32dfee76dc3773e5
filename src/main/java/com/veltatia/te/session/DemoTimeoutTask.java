/*
 * Posted to the UI thread once the demo hour has passed; reruns the monitor's update pass.
 */
package com.veltatia.te.session;

class DemoTimeoutTask implements Runnable {

    final MonitorForUpdates monitor;
    DemoTimeoutTask(MonitorForUpdates monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.onProgressUpdate2(monitor.currentSession);
    }

}
