/*
 * Preference-screen counterpart of ScannerBaseActivity. Scans broadcast with the scanned-input
 * action are queued, then appended to the focused edit field, one per handler message. A static
 * instance points at the most recently created or started activity until it stops, so code without
 * a reference can set the overlap view through setOverlap. Inside an overlap ViewGroup, the target
 * field is searched for recursively.
 */
package com.veltatia.terminal;

import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class ScannerPreferenceActivity extends PreferenceActivity {
    /**
     * Set in onCreate and onStart. It is cleared in onStop only when it still points at this
     * activity, so a newer activity's value survives an older one stopping.
     */
    protected static ScannerPreferenceActivity instance;

    protected Queue<String> scanQueue;
    protected WeakPreferenceHandler handler;
    protected PrefScannedInputReceiver scannedReceiver;

    protected View overlapView;
    protected boolean restarted;
    protected boolean paused;

    protected void queueScan(String data) {
        if (this.scanQueue != null) {
            this.scanQueue.add(data);
        }
    }

    protected void insertPendingScan() {
        try {
            // Returning before pollScan keeps the scan queued for a later message.
            if (this.restarted) {
                return;
            }
            String data = pollScan();

            if (data != null && data.length() > 0) {
                View view = null;
                boolean doInsert = true;
                if(this.overlapView == null){
                    view = getCurrentFocus();
                }else if(this.overlapView instanceof ViewGroup){
                    view = findFocusedEdit(this.overlapView);
                }else if (this.overlapView instanceof  EditText){
                    view = this.overlapView;
                } else {
                    // An overlap view that is neither a ViewGroup nor an EditText disables
                    // insertion for this scan, which has already been taken from the queue.
                    doInsert = false;
                }

                if(doInsert && view != null && view instanceof EditText){
                    EditText dataEntry = (EditText)view;
                    String oldText = "";
                    if(dataEntry.getText() != null){
                        oldText = dataEntry.getText().toString();
                    }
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
            //Ignore error.
        }
    }

    /**
     * Returns the focused EditText under the view, or null. A ViewGroup first follows its focused
     * child. If that finds nothing, only its first non-null child is searched before the loop
     * stops. For example, a group whose focused child is a layout holding a focused EditText
     * returns that EditText.
     */
    private View findFocusedEdit(View view){
        if(view instanceof ViewGroup){
            ViewGroup group = (ViewGroup)view;
            view = group.getFocusedChild() != null ? findFocusedEdit(group.getFocusedChild()) : null;
            if(view == null){
                if(group.getChildCount() > 0){
                    for(int i = 0; i < group.getChildCount(); i++){
                        View candidate = group.getChildAt(i);
                        if(candidate != null){
                            view = findFocusedEdit(candidate);
                            break;
                        }
                    }
                }
            }
        }else if(view instanceof EditText && view.hasFocus()){
            return view;
        }else{
            view = null;
        }
        return view;
    }

    /**
     * Static so the overlap can be set without a reference to the activity; it does nothing while
     * no instance is set, and any exception is swallowed.
     */
    public static final void setOverlap(View view){
        try {
            if (ScannerPreferenceActivity.instance != null) {
                ScannerPreferenceActivity.instance.overlapView = view;
            }
        }catch(Exception exception){
            // Ignore Error
        }
    }

    protected String pollScan() {
        // On an empty queue remove() throws NoSuchElementException, which the caller's catch
        // absorbs.
        return this.scanQueue != null ? this.scanQueue.remove() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.handler = new WeakPreferenceHandler(this);
        this.scannedReceiver = new PrefScannedInputReceiver(this);
        this.scanQueue = new LinkedBlockingQueue<String>();

        IntentFilter filter = new IntentFilter("com.veltatia.te.functions.camera.scanned.input");
        registerReceiver(this.scannedReceiver, filter);

        this.paused = false;
        this.restarted = false;
        this.overlapView = null;
        ScannerPreferenceActivity.instance = this;
    }

    @Override
    protected void onDestroy() {
        if (this.scannedReceiver != null) {
            unregisterReceiver(this.scannedReceiver);
            this.scannedReceiver = null;
        }

        if (this.scanQueue != null) {
            this.scanQueue.clear();
        }
        this.handler = null;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        this.paused = true;
        super.onPause();
    }

    @Override
    protected void onRestart() {
        this.restarted = false;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        this.paused = false;
        // The overlap is cleared on each resume and has to be set again after it.
        this.overlapView = null;
        super.onResume();
    }

    @Override
    protected void onStart() {
        this.restarted = false;
        ScannerPreferenceActivity.instance = this;
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (ScannerPreferenceActivity.instance == this) {
            ScannerPreferenceActivity.instance = null;
        }
        super.onStop();
    }
}
