/*
 * Base activity that types broadcast scans into whichever edit field has focus. onCreate builds a
 * queue, a weakly linked handler and a receiver for the scanned-input action. The receiver queues
 * each scan and messages the handler, which calls insertScan to append one queued scan to the
 * target field. onDestroy unregisters the receiver and drops queued scans. Subclasses with their
 * own overlay views name the view to search through setOverlapInWindow, which onResume resets.
 */
package com.veltatia.terminal;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class ScannerBaseActivity extends Activity {
    protected boolean needsRefocus;
    protected boolean stopped;
    protected ScannedInputReceiver scannedReceiver;
    /**
     * Filled by queueScan and drained one item per handler message by insertScan.
     */
    protected Queue<String> scanQueue;
    protected WeakActivityHandler handler;

    protected View overlapView;

    public void setOverlapInWindow(View overlapView){
        this.overlapView = overlapView;
    }

    protected void queueScan(String data){
        if(this.scanQueue != null) {
            this.scanQueue.add(data);
        }
    }

    protected void insertScan(){
        try{
            // While stopped, the scan stays queued; it is inserted only when a later message
            // triggers another insertScan.
            if(stopped){
                return;
            }
            String data = pollScan();

            if(data != null && data.length() > 0){
                View view = null;
                // Target choice: with no overlap the window's focused view is used, a ViewGroup
                // overlap gives its directly focused child, and an EditText overlap is used
                // itself. Any other overlap view gives no target.
                if(overlapView == null){
                    view = getCurrentFocus();
                }else if(overlapView instanceof ViewGroup){
                    view = ((ViewGroup)overlapView).getFocusedChild();
                }else if (overlapView instanceof EditText){
                    view = overlapView;
                }

                if(view != null && view instanceof EditText){
                    EditText dataEntry = (EditText)view;
                    String oldText = "";
                    if(dataEntry.getText() != null){
                        oldText = dataEntry.getText().toString();
                    }
                    // Appends rather than replaces, and moves the cursor to the end: text "12"
                    // plus scan "34" leaves "1234" with the cursor after the 4.
                    if(oldText != null) {
                        oldText += data;
                    }else{
                        oldText = data;
                    }
                    dataEntry.setText(oldText);
                    dataEntry.setSelection(oldText.length());
                }
            }
        }catch(Exception exception){
            // Igonore error.
        }
    }

    protected String pollScan() {
        // On an empty queue remove() throws NoSuchElementException, which insertScan's catch
        // absorbs.
        return this.scanQueue != null ? this.scanQueue.remove() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.handler = new WeakActivityHandler(this);
        this.scannedReceiver = new ScannedInputReceiver(this);
        this.scanQueue = new LinkedBlockingQueue<String>();

        IntentFilter filter = new IntentFilter("com.veltatia.te.functions.camera.scanned.input");
        registerReceiver(this.scannedReceiver, filter);

        needsRefocus = false;
        stopped = false;
        overlapView = null;
    }

    @Override
    protected void onDestroy() {
        if(this.scannedReceiver != null){
            unregisterReceiver(this.scannedReceiver);
            this.scannedReceiver = null;
        }

        if(this.scanQueue != null){
            this.scanQueue.clear();
        }
        this.handler = null;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        this.stopped = false;

        super.onRestart();
    }

    @Override
    protected void onResume() {
        // The overlap is cleared on each resume, so a subclass has to set it again after resuming.
        needsRefocus = false;
        overlapView = null;

        super.onResume();
    }

    @Override
    protected void onStart() {
        this.stopped = false;

        super.onStart();
    }

    @Override
    protected void onStop() {
        this.stopped = true;

        super.onStop();
    }

}
