/*
 * Feeds a ListView with key and value rows built from a list of DisclaimerItem objects, reusing
 * row views through a ViewHolder stored in each view's tag. Underlined items show their key
 * underlined, and a fixed StringLookup label replaces their value.
 */
package com.instabug.bug.view.disclaimer;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.instabug.library.R;

import java.util.ArrayList;

import strings.StringLookup;

public class DisclaimerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DisclaimerItem> items;

    public DisclaimerAdapter(Context context, ArrayList<DisclaimerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DisclaimerItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since items carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        DisclaimerItem item = getItem(position);

        // A new row is inflated and its two text views are looked up once. Recycled rows reuse the
        // holder kept in their tag, which avoids repeated findViewById calls while scrolling.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.instabug_lyt_item_disclaimer, parent, false);
            holder.keyView = (TextView) convertView.findViewById(R.id.tvKey);
            holder.valueView = (TextView) convertView.findViewById(R.id.tvValue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CharSequence key = item.getKey();
        String value;

        if (item.isUnderlined()) {
            SpannableString spannableString = new SpannableString(key);
            // The span covers the whole key, from index 0 to its length.
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            key = spannableString;
            // Underlined rows show this label, not their value, which can be long log text.
            value = StringLookup.lookup(12983);
        } else {
            // String.valueOf turns a null value into the text null rather than throwing.
            value = String.valueOf(item.getValue());
        }
        holder.keyView.setText(key);
        holder.valueView.setText(value);

        return convertView;
    }
}
