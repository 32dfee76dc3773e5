/*
 * A service that pulls configuration from a URL given in a start intent. Each request becomes a
 * HostRecord in pendingQueue. A single background thread running ConfigPullRunnable is started
 * when the queue is non-empty and no thread exists. The service registers itself as ConfigGetter's
 * listener. shouldApplyConfig asks the user for SSL permission by broadcast and blocks until
 * setSslDialogOpen(false) ends the wait. Results arrive through reportResult and are filtered by
 * the record's notification flags. Accepted results are stored in fields and signalled to
 * PullConfigHandler, and showResult turns the stored result into toasts and broadcasts.
 */
package com.veltatia.te.config;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.veltatia.terminal.R;
import com.veltatia.te.charset.Utilities;
import com.veltatia.te.xmlconfig.ConfigApplyListener;
import com.veltatia.te.xmlconfig.ConfigGetter;
import com.veltatia.te.xmlconfig.PullConfigHandler;
import com.veltatia.te.xmlconfig.SslAllowReceiver;
import com.veltatia.te.xmlconfig.bean.DisplaySettings;
import com.veltatia.te.xmlconfig.bean.HostRecord;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class PullConfigurationService extends Service implements ConfigApplyListener {
    boolean destroyed;

    ConfigGetter configManager;

    /**
     * Read and written under synchronized(this) in onStart and stopDownloadThread. A null value
     * means no thread has been started, or the last one was stopped.
     */
    Thread downloadThread;
    /**
     * If this is set when the service is destroyed, its onFinished is called once and the
     * reference is dropped.
     */
    ConfigServiceCallback downloader;

    private ConfigServiceBinder binder;
    private Context context;

    /**
     * Written by postResult and read by showResult. Together these fields hold only the most
     * recently accepted result.
     */
    private int statusCode;
    private int statusSubCode;
    private boolean succeeded;
    private int reasonCode;

    private PullConfigHandler resultHandler;

    DisplaySettings currentConfig;

    private BroadcastReceiver resultReceiver;

    /**
     * Volatile so that the polling loop in requestSslPermission sees a change made from another
     * thread.
     */
    private volatile boolean sslDialogOpen;
    private boolean sslAllowed;
    private SharedPreferences preferences;

    /**
     * Duplicate requests are skipped with contains, which relies on HostRecord equality. The queue
     * is set to null in onDestroy.
     */
    Queue<HostRecord> pendingQueue;

    /**
     * Refreshed on each start from configManager.hasHostProfile2(). showResult reads it to decide
     * how reason codes 5 and 4 are reported.
     */
    private boolean isUnmanaged = false;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        binder = new ConfigServiceBinder(this);
        resultReceiver = new SslAllowReceiver(this);
        IntentFilter filter = new IntentFilter("com.veltatia.te.user.allowssl.result");
        // From API 33 on, the receiver is registered as not exported, so broadcasts sent by other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(resultReceiver, filter);
        }

        pendingQueue = new LinkedBlockingDeque<HostRecord>();
        resultHandler = new PullConfigHandler(this);
        context = this;
        configManager = ConfigGetter.getInstance(getApplicationContext());
        // Registering this service as the listener lets ConfigGetter ask shouldApplyConfig before
        // applying a configuration.
        configManager.setConfigListener(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        currentConfig = new DisplaySettings();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null
                && "com.veltatia.te.pullconfig".equals(intent.getAction())) {
            String url = intent
                    .getStringExtra("extra.download.url");
            url = configManager.normalizeUrl(url);
            // An empty normalized URL ends the start request without queuing anything or starting
            // a thread.
            if (!url.isEmpty()) {
                isUnmanaged = configManager.hasHostProfile2();
                // The restart flag is read and then cleared at once, so only the first start after
                // a restart sees true. A restart queues no new record and only resumes what is
                // already queued.
                boolean isRestart = isStartedByRestart();
                clearRestartFlag();
                if (!isRestart) {
                    boolean showNotificationForReboot = intent.getBooleanExtra(
                            "extra.show.notification", true);
                    boolean showNotificationForApply = intent
                            .getBooleanExtra(
                                    "extra.show.notification.apply",
                                    true);
                    boolean isTouchlessConfig = intent
                            .getBooleanExtra(
                                    "extra.touchless.config",
                                    false);
                    String unmanagedMacroString = intent
                            .getStringExtra("extra.download.unmanaged.info");
                    HostRecord record = buildHostRecord(url, unmanagedMacroString,
                            showNotificationForReboot, showNotificationForApply, isTouchlessConfig);
                    // A request equal to one already queued is not added a second time.
                    if (!pendingQueue.contains(record)) {
                        pendingQueue.offer(record);
                    }
                }

                // This is the same lock stopDownloadThread uses, so starting and stopping cannot
                // race over downloadThread.
                synchronized (this) {
                    // Only one download thread runs at a time. A start that arrives while one is
                    // running only adds to the queue.
                    if (pendingQueue.size() > 0 && downloadThread == null) {
                        if (isRestart) {
                            Log.w("PullConfigurationServer",
                                    "Pending download queue.");
                        }
                        downloadThread = new Thread(new ConfigPullRunnable(this));
                        downloadThread.start();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        stopDownloadThread();
        if (downloader != null) {
            downloader.onFinished();
            downloader = null;
        }
        if (pendingQueue != null) {
            pendingQueue.clear();
            pendingQueue = null;
        }
        binder = null;
        if (resultReceiver != null) {
            // Pairs with the registration in onCreate. Nulling the field afterwards means the
            // receiver is never unregistered twice.
            unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Packs a request into HostRecord fields. A null macro string becomes "" and is trimmed to
     * form path. description comes from configManager.getLastModifiedFor(path). host holds the
     * Android id only when path is empty. enabled, secure and hidden carry the
     * reboot-notification, apply-notification and touchless flags. For a macro string of "  abc ",
     * path is "abc" and host is "".
     */
    private HostRecord buildHostRecord(String url, String macroString,
                                       boolean showNotificationForReboot, boolean showNotificationForApply,
                                       boolean isTouchlessConfig) {
        HostRecord record = new HostRecord();
        if (macroString == null) {
            macroString = "";
        }
        record.name = url;
        record.description = configManager.getLastModifiedFor(macroString.trim());
        record.user = "VeltatiaTE";
        record.domain = "2.0";
        record.path = macroString.trim();
        if (record.path.isEmpty()) {
            record.host = Utilities.getAndroidId(context);
        } else {
            record.host = "";
        }
        record.enabled = showNotificationForReboot;
        record.secure = showNotificationForApply;
        record.hidden = isTouchlessConfig;
        return record;
    }

    /**
     * A static entry point that passes straight through to the private postResult of the given
     * service.
     */
    static void reportResult(PullConfigurationService service, HostRecord record, int statusCode,
                             int statusSubCode, boolean succeeded, int reasonCode) {
        service.postResult(record, statusCode, statusSubCode, succeeded, reasonCode);
    }

    // Stores the result and shows it only when the record asked for that kind of notification.
    private void postResult(HostRecord record, int statusCode, int statusSubCode,
                            boolean succeeded, int reasonCode) {
        // The first clause drops a plain success (codes 0, 0 and succeeded) unless record.secure
        // is set. The second clause passes a plain success, or anything when record.enabled is set
        // or reasonCode is 4. So a success with secure false is dropped, a failure with reason 2
        // and enabled false is dropped, and a failure with reason 4 always passes.
        if ((statusCode != 0 || statusSubCode != 0 || !succeeded || record.secure)
                && (statusCode == 0 && statusSubCode == 0 && succeeded || record.enabled || reasonCode == 4)) {
            this.statusCode = statusCode;
            this.statusSubCode = statusSubCode;
            this.succeeded = succeeded;
            this.reasonCode = reasonCode;
            // Each accepted result overwrites the stored fields before message 0 is sent.
            resultHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Blocks the calling thread until the permission wait ends. If permission is granted, the
     * record is marked autoConnect, queued unless an equal record is already queued, and true is
     * returned. A refusal or an interrupted wait returns false.
     */
    @Override
    public boolean shouldApplyConfig(HostRecord record) {
        boolean merge = true;
        if (requestSslPermission(record.name)) {
            record.autoConnect = true;
            if (!pendingQueue.contains(record)) {
                pendingQueue.offer(record);
            }
        } else {
            merge = false;
        }
        return merge;
    }

    private boolean requestSslPermission(String url) {
        boolean allowed = false;
        // Both flags are reset before the broadcast is sent, so an answer that arrives right after
        // sending is not overwritten.
        sslAllowed = false;
        sslDialogOpen = true;
        Intent broadcast = new Intent("com.veltatia.te.user.allowssl");
        broadcast.putExtra("extra.download.url", url);
        sendBroadcast(broadcast);
        // Polls every 100 ms until setSslDialogOpen(false) is called. If the waiting thread is
        // interrupted, the loop returns false at once.
        while (sslDialogOpen) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignore) {
                return allowed;
            }
        }
        allowed = sslAllowed;
        return allowed;
    }

    private void clearRestartFlag() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("startAppByRestarting", false);
        // commit writes synchronously, so the cleared flag is already stored when onStart goes on.
        editor.commit();
    }

    private boolean isStartedByRestart() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        return prefs.getBoolean("startAppByRestarting", false);
    }

    /**
     * interrupt only asks the thread to stop and does not wait for it. Clearing the reference lets
     * a later onStart create a new thread.
     */
    final void stopDownloadThread() {
        synchronized (this) {
            if (null != downloadThread) {
                downloadThread.interrupt();
                downloadThread = null;
            }
        }
    }

    /**
     * Acts only when both status codes are 0; any other pair shows nothing. Because Toast needs a
     * thread with a Looper, this must run on such a thread.
     */
    public void showResult() {
        if (statusCode == 0 && statusSubCode == 0) {
            if (succeeded) {
                Toast.makeText(this, R.string.pull_cfg_success,
                        Toast.LENGTH_LONG).show();
                sendBroadcast(new Intent(
                        "com.veltatia.te.pullconfig.success"));
            } else {
                // Reason 5 is reported only when isUnmanaged is true. When it is false, the chain
                // matches nothing and no message appears.
                if (reasonCode == 5 && isUnmanaged) {
                    Toast.makeText(this, R.string.pull_cfg_unapplied,
                            Toast.LENGTH_LONG).show();
                    sendBroadcast(new Intent(
                            "com.veltatia.te.pullconfig.unapplied"));
                } else if (reasonCode == 2) {
                    Toast.makeText(this, R.string.pull_cfg_invalid,
                            Toast.LENGTH_LONG).show();
                } else if (reasonCode == 3) {
                    Toast.makeText(this,
                            R.string.pull_cfg_older_than_local,
                            Toast.LENGTH_LONG).show();
                } else if (reasonCode == 1) {
                    Toast.makeText(this, R.string.pull_cfg_err,
                            Toast.LENGTH_LONG).show();
                } else if (reasonCode == 4) {
                    // Reason 4 shows no toast. It only broadcasts a request for unmanaged info,
                    // and only while isUnmanaged is false.
                    if (!isUnmanaged) {
                        sendBroadcast(new Intent(
                                "com.veltatia.te.require.unmanaged.info"));
                    }
                }
            }
        }
    }

    /**
     * Clearing the flag ends the wait in requestSslPermission, so setSslAllowed should be called
     * first for the answer to be read.
     */
    public void setSslDialogOpen(boolean open) {
        this.sslDialogOpen = open;
    }

    public void setSslAllowed(boolean allowed) {
        this.sslAllowed = allowed;
    }
}
