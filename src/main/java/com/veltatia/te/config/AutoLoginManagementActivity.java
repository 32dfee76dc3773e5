/*
 * Lists host profiles that keep a stored auto-login response and have a name or password, and lets
 * the user clear the checked ones. onCreate calls loadEntries before building the adapter, and the
 * adapter is given the same entries list. removeCheckedEntries then edits that list in place,
 * blanks the credentials on the shared HostProfiles instance, saves it and refreshes the adapter.
 */
package com.veltatia.te.config;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatia.terminal.R;

import java.util.ArrayList;
import java.util.List;

public class AutoLoginManagementActivity extends Activity {


	List<ProfileListItem> entries = new ArrayList<ProfileListItem>();
	private CheckBoxListAdapter adapter;


	private void loadEntries() {

		HostProfiles profiles = HostProfiles.getInstance(getApplicationContext());
		for (int i = 0; i < profiles.size(); i++) {
			HostProfile profile = profiles.get(i);
			if (profile.shouldStoreAutologinResponse()) {
				// A profile is skipped only when both name and password are empty, so either one
				// being set is enough to list it.
				if (!(TextUtils.isEmpty(profile.getAutologinName()) && TextUtils
						.isEmpty(profile.getAutologinPassword()))) {
					entries.add(new ProfileListItem(profile));
				}
			}
		}

	}


	final void removeCheckedEntries() {
		boolean entryRemoved = false;
		int size = entries.size();
		for (int i = 0; i < size; i++) {
			ProfileListItem entry = entries.get(i);
			if (entry.isSelected()) {
				entry.getHostProfile().setAutologinName("");
				entry.getHostProfile().setAutologinPassword("");

				// Removing shifts later items down by one, so both size and i are lowered to
				// re-check the slot just refilled; for example, removing index 1 of 3 turns the
				// old index 2 into index 1.
				entries.remove(i);
				size--;
				i--;
				entryRemoved = true;
			}
		}

		// The save and the refresh run once, after the loop, and only if something was removed.
		if (entryRemoved) {
			HostProfiles profiles = HostProfiles.getInstance(getApplicationContext());
			profiles.save(this);

			adapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_login_management);

		TextView tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		ListView lv = (ListView) findViewById(R.id.lvAutoLogin);
		lv.setEmptyView(tv_no_data);
		lv.setOnItemClickListener(new AutoLoginItemClickListener(this));

		loadEntries();
		adapter = new CheckBoxListAdapter(this, entries);
		lv.setAdapter(adapter);

		ImageButton refreshButton = (ImageButton) findViewById(R.id.btn_del);
		refreshButton.setOnClickListener(new AutoLoginRefreshClickListener(this));

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
