/*
 * Shows the profiles of the shared HostProfiles instance in a list below an add button, with the
 * whole layout built in code, and opens the host editor for new or existing entries. The click,
 * long-click and dialog listeners are each handed this activity, and deleteProfile and
 * openHostEditor are package-visible. Deleting only sets dataChanged; the profiles are written out
 * once, when the user leaves with the back key.
 */
package com.veltatia.te.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veltatia.terminal.R;
import com.veltatia.te.xmlconfig.ConfigGetter;

public class ConfigActivity extends Activity {
	HostProfileAdapter hostAdapter;
	ListView listView;
	/**
	 * Set by deleteProfile and read in onBackPressed, so any number of deletions leads to a single
	 * save when leaving.
	 */
	boolean dataChanged;

	/**
	 * Ids for onCreateDialog: 1 offers add and edit, and 2 also offers delete.
	 */
	private final int dialogIdNoDelete = 1;
	private final int dialogIdWithDelete = 2;
	int selectedPosition = 0;
	String dialogTitle = "";
	boolean trackingEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout fl = new FrameLayout(this);

		ConfigLinearLayout linearLayout = new ConfigLinearLayout(this, this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setWeightSum(1);
		linearLayout.setPadding(150, 10, 150, 10);

		// Only the call is needed here; the returned instance is not kept.
		ConfigGetter.getInstance(getApplicationContext());

		Button button = new Button(this);
		button.setText(R.string.add_new);
		button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// MULTIPLY tints the default button background with opaque green, and the text is set to
		// opaque white.
		button.getBackground().setColorFilter(0xFF009900,
				PorterDuff.Mode.MULTIPLY);
		button.setTextColor(0xFFFFFFFF);
		button.setOnClickListener(new ConfigAddClickListener(this));
		linearLayout.addView(button);

		listView = new ListView(this);
		listView.setAdapter(null);
		hostAdapter = new HostProfileAdapter(this);
		listView.setAdapter(hostAdapter);
		listView.setOnItemLongClickListener(new ConfigItemLongClickListener(this));
		listView.setOnItemClickListener(new ConfigItemClickListener(this));
		linearLayout.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		fl.addView(linearLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		setContentView(fl, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onBackPressed() {
		Log.d("HostProfiles", "ConfigHost.onBackPressed()");

		// The profiles are written only when deleteProfile has run since this activity was
		// created.
		if (dataChanged) {
			HostProfiles.getInstance(getApplicationContext()).save(getApplicationContext());
		}

		super.onBackPressed();
	}


	/**
	 * id is a list position that is resolved to the profile at that position before removal, so it
	 * must match the order in HostProfiles.
	 */
	final void deleteProfile(int id) {
		// gets profile stored at position x

		HostProfile delHost = HostProfiles.getInstance(getApplicationContext()).get(id);
		HostProfiles.getInstance(getApplicationContext()).remove(delHost);
		hostAdapter.notifyDataSetChanged();
		dataChanged = true;
	}


	final void openHostEditor(int editId, boolean canDelete) {
		SharedPreferences defaultPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor defaultPrefsEdit = defaultPrefs.edit();

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// case of new host entry
		if (editId == -1) {
			String hostname = getString(R.string.host);
			HostProfiles profiles = HostProfiles.getInstance(getApplicationContext());
			String hostEntryName = profiles.getNextDefaultProfileID(hostname);
			intent.putExtra("host_id", hostEntryName);
			defaultPrefsEdit.putInt("ConfigHostActivity_LanguageCodePage", 0);
			// commit writes synchronously, so the preference is stored before the editor activity
			// starts.
			defaultPrefsEdit.commit();
		}
		// case of existing host entry
		else {
			intent.putExtra("host_entry", editId);
			intent.putExtra("can_delete", canDelete);
			int code = HostProfiles.getInstance(getApplicationContext()).get(editId)
					.getCodePage();
			defaultPrefsEdit.putInt("ConfigHostActivity_LanguageCodePage", code);
			defaultPrefsEdit.commit();
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.setClassName(this, ConfigHostActivity.class.getName());
		startActivity(intent);
	}

	@Override
	protected Dialog onCreateDialog(int dialogId, Bundle args) {
		Log.d("TerminalEmulation", "onCreateDialog(): dialogId: " + dialogId);
		// An unknown id matches neither case, so only the log line runs.
		switch (dialogId) {
			case dialogIdNoDelete: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(dialogTitle);
				builder.setItems(new String[] { getString(R.string.host_add_new_host),
						getString(R.string.host_edit_host) }, new ConfigDialogClickListener(this));
				builder.create().show();
				break;
			}
			// Uses the same title and first two items as dialogIdNoDelete, adds a delete item, and
			// a different listener handles the choice.
			case dialogIdWithDelete: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(dialogTitle);
				builder.setItems(new String[] { getString(R.string.host_add_new_host),
						getString(R.string.host_edit_host),
						getString(R.string.host_delete_host) }, new ConfigOptionsDialogListener(this));
				builder.create().show();
				break;
			}
		}
		return null;
	}
}
