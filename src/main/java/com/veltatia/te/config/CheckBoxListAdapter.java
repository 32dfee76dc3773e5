/*
 * Supplies the rows of a list in which each row shows a ProfileListItem's name, summary and
 * selected state in a checkbox layout. The adapter holds the caller's list itself rather than a
 * copy, so the row count and the row contents follow whatever that list contains when the list
 * view asks. getView reuses recycled rows through a ProfileViewHolder kept as the row's tag. It
 * also tags each checkbox with its item, so code that handles the checkbox can read the item back.
 */
package com.veltatia.te.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltatia.terminal.R;

import java.util.List;

public class CheckBoxListAdapter extends BaseAdapter {
    private Context context;

    private List<ProfileListItem> items = null;

    private LayoutInflater inflater = null;

    public CheckBoxListAdapter(Context context, List<ProfileListItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // The items list must be non-null by the time the list asks for rows.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfileViewHolder vh;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // three child views are cached in a holder. Otherwise the holder is read back from the
        // row's tag.
        if (convertView == null) {
            vh = new ProfileViewHolder(this);
            convertView = inflater.inflate(R.layout.list_item_checkbox, null);
            vh.title = (TextView) convertView.findViewById(R.id.tv_item_msg1);
            vh.summary = (TextView) convertView
                    .findViewById(R.id.tv_item_msg2);
            vh.checkBox = (CheckBox) convertView.findViewById(R.id.cb_item);
            convertView.setTag(vh);
        } else {
            vh = (ProfileViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, because a recycled row still shows the values of
        // the item it last displayed.
        ProfileListItem item = items.get(position);
        vh.title.setText(item.getName());
        vh.summary.setText(item.getSummary());
        vh.checkBox.setChecked(item.isSelected());
        vh.checkBox.setTag(item);
        return convertView;
    }

}
