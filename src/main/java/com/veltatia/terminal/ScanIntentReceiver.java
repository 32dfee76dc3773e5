/*
 * Handles scan results delivered by broadcast and picks the action by the request tag extra. Tag
 * 0, the default when the extra is absent, sends the scanned data and its format to the current
 * session. Tags 3 and 4 use the data to start a configuration pull: the data is looked up as
 * unmanaged info to get company and group ids or, for tag 3 only, used directly as a URL. Any
 * other tag is ignored.
 */
package com.veltatia.terminal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.veltatia.te.session.Session;
import com.veltatia.te.charset.Utilities;
import com.veltatia.te.xmlconfig.bean.UnmanagedInfo;

// receiver for scan intent
public class ScanIntentReceiver extends BroadcastReceiver {

    final TerminalEmulationActivity activity;

    public ScanIntentReceiver(TerminalEmulationActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Get the data returned from the scan intent
        final int REQ_TAG_SCANNER = 0;
        final int REQ_TAG_COMMITIMAGEDATA = 1;
        final int REQ_TAG_PULLCFGWITHDISAPPEARSCAN = 3;
        final int REQ_TAG_PULLCFGWITHDISAPPEARSCAN_WAKE = 4;

        int requestTag = intent.getIntExtra("scan.extra.req.tag", REQ_TAG_SCANNER);
        String data = intent.getStringExtra("scan.extra.data");
        String format = intent.getStringExtra("scan.extra.format");

        if (requestTag == REQ_TAG_SCANNER) {
            Log.d("Scanning", "TerminalEmulationActivity.onActivityResult(): Scanner: format = " + format);
            Log.d("Scanning", "TerminalEmulationActivity.onActivityResult(): Scanner: contents = " + data);

            if(data != null){
                Session session = this.activity.getSession();
                // With no current session the scan is dropped.
                if (session != null) {
                    session.sendScannerInput(format, data);
                }
            }
        } else if (requestTag == REQ_TAG_PULLCFGWITHDISAPPEARSCAN) {
            // if data can't be parsed as Int for company Id, we assume that it is URL
            if ((data == null) || (data.isEmpty()) || (Utilities.isNumeric(data))) {
                Log.d("TerminalEmulationActivity", "url - " + data);
                // Numeric values count as invalid here, so a bare number never starts a pull.
                Toast.makeText(this.activity, R.string.pull_cfg_url_invalid, Toast.LENGTH_SHORT).show();
            } else {
                // A matching unmanaged entry supplies company and group ids. Otherwise the scanned
                // text is passed as the download URL together with the configuration manager's
                // current unmanaged info.
                UnmanagedInfo unmanagedInfo = this.activity.lookupUnmanagedInfo(data);
                if (unmanagedInfo != null) {
                    this.activity.startPullConfigService(unmanagedInfo.getCompanyId(), unmanagedInfo.getGroupId());
                }
                else this.activity.startPullConfigService(data, this.activity.xmlConfigManager.getUnmanagedInfo());
            }
        } else if (requestTag == REQ_TAG_PULLCFGWITHDISAPPEARSCAN_WAKE){
            // if data can't be parsed as Int for company Id, we assume that it is URL
            if ((data == null) || (data.isEmpty()) || (Utilities.isNumeric(data))) {
                Log.d("TerminalEmulationActivity", "url - " + data);
                Toast.makeText(this.activity, R.string.pull_cfg_url_invalid, Toast.LENGTH_SHORT).show();
            } else {
                UnmanagedInfo unmanagedInfo = this.activity.lookupUnmanagedInfo(data);
                // Unlike tag 3, tag 4 never falls back to treating the text as a URL; an unmatched
                // value gets the same invalid toast as malformed input.
                if (unmanagedInfo == null){
                    Log.d("TerminalEmulationActivity", "url - " + data);
                    Toast.makeText(this.activity, R.string.pull_cfg_url_invalid, Toast.LENGTH_SHORT).show();
                } else {
                    this.activity.startPullConfigService(unmanagedInfo.getCompanyId(), unmanagedInfo.getGroupId());
                }
            }
        }
    }
}
