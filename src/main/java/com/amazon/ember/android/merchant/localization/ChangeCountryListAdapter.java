/*
 * Shows each marketplace as a row with its display name and flag icon, and makes the checkmark
 * visible only on the row whose code matches the current marketplace from MarketplaceManager.
 * addAllMarketplaces replaces the whole contents. getView reuses recycled rows through a holder
 * kept as the view tag, so the findViewById lookups run only when a new row is inflated.
 */
package com.amazon.ember.android.merchant.localization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.merchant.android.R;

import java.util.ArrayList;
import java.util.List;

public class ChangeCountryListAdapter extends ArrayAdapter<Marketplace> {

    private LayoutInflater inflater;

    public ChangeCountryListAdapter(Context context) {
        // The backing list starts empty, so rows appear only after addAllMarketplaces fills it.
        super(context, R.layout.change_country_list_item, new ArrayList<Marketplace>());
        this.inflater = LayoutInflater.from(context);
    }

    public void addAllMarketplaces(List<Marketplace> marketplaces) {
        // Clearing first means repeated calls, such as one per resume, replace the entries instead
        // of appending duplicates.
        clear();
        for (Marketplace marketplace : marketplaces) {
            this.add(marketplace);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarketplaceViewHolder holder;
        Marketplace data;

        if (convertView == null) {
            holder = new MarketplaceViewHolder();
            convertView = inflater.inflate(R.layout.change_country_list_item, null);
            holder.displayName = (TextView)convertView.findViewById(R.id.displayName);
            holder.checkbox = (ImageView)convertView.findViewById(R.id.checkmark);
            holder.icon = (ImageView)convertView.findViewById(R.id.cellIcon);

            if(convertView != null) {
                convertView.setTag(holder);
            }
        }
        else {
            holder = (MarketplaceViewHolder) convertView.getTag();
        }

        data = getItem(position);
        ALog.error(data.displayName);
        // The match is by code, not by enum constant, and the current marketplace is looked up
        // once per row. If nothing is saved and the locale is supported, that lookup also writes
        // the locale's code to preferences.
        if(data.marketplaceCode.equals(MarketplaceManager.INSTANCE.getCurrentMarketplace(getContext()).marketplaceCode)) {
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            // Recycled rows may still show a checkmark from an earlier position, so both branches
            // must set visibility; INVISIBLE keeps the checkmark's space in the row layout.
            holder.checkbox.setVisibility(View.INVISIBLE);
        }

        holder.displayName.setText(data.displayName);
        holder.icon.setImageResource(data.flagIcon);

        return convertView;
    }

    private static class MarketplaceViewHolder {
        private TextView displayName;
        private ImageView icon;
        private ImageView checkbox;
    }
}
