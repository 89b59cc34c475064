/*
 * Renders ExtendedVoucher items as list cards. addNewList swaps the whole backing list and
 * notifies the list view. getView inflates or recycles a card and caches its text views in a
 * VoucherResultViewHolder tag, so findViewById runs only when a row is first inflated. Every field
 * shown comes from the voucher's read-only redemption info.
 */
package com.amazon.ember.android.merchant.vouchers;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.amazon.ember.android.merchant.utils.DateHelper;
import com.amazon.ember.android.merchant.utils.EmberTextView;
import com.amazon.ember.merchant.android.R;
import com.amazon.ember.mobile.merchant.ExtendedVoucher;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for VoucherList View in
 * {@link com.amazon.ember.android.merchant.vouchers.VoucherListFragment}.
 */
public class VoucherListAdapter extends ArrayAdapter<ExtendedVoucher> {

    final LayoutInflater inflater;

    VoucherListAdapter(Context context, ArrayList<ExtendedVoucher> listItems) {
        super(context, R.layout.voucher_list_item, listItems);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * This replaces rather than appends, because the previous results are cleared first; passing
     * an empty list leaves the adapter empty.
     */
    void addNewList(List<ExtendedVoucher> vouchers) {
        clear();
        for (ExtendedVoucher voucher : vouchers) {
            add(voucher);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoucherResultViewHolder holder;

        // A null convertView means no row is free for reuse. A new card is then inflated, using
        // parent for layout params without attaching it. Otherwise the holder stored in the
        // recycled row's tag is reused.
        if (convertView == null) {
            holder = new VoucherResultViewHolder();
            convertView = inflater.inflate(R.layout.voucher_list_item, parent, false);

            holder.name = (EmberTextView) convertView.findViewById(R.id.name);
            holder.code = (EmberTextView) convertView.findViewById(R.id.code);
            holder.option = (EmberTextView) convertView.findViewById(R.id.option);
            holder.offerType = (EmberTextView) convertView.findViewById(R.id.offerType);
            holder.startDate = (EmberTextView) convertView.findViewById(R.id.startDate);

            convertView.setTag(holder);
        } else {
            holder = (VoucherResultViewHolder) convertView.getTag();
        }

        final ExtendedVoucher result = getItem(position);

        holder.name.setText(result.getReadOnlyRedemptionInfo().getCustomerName());
        holder.code.setText(result.getReadOnlyRedemptionInfo().getVoucherCode());
        // Capitalises only the first letter of the promo type and lowercases the rest, so DEAL or
        // deal both show as Deal.
        holder.offerType.setText("Offer Type: " + result.getReadOnlyRedemptionInfo().getPromoType().substring(0,1).toUpperCase() + result.getReadOnlyRedemptionInfo().getPromoType().substring(1).toLowerCase());
        holder.option.setText(result.getReadOnlyRedemptionInfo().getOptionTitle());

        // A recycled row may have had its start date hidden by an earlier voucher. The else branch
        // must therefore set it visible again, not just set the text.
        if (TextUtils.isEmpty(result.getReadOnlyRedemptionInfo().getStartDate())) {
            holder.startDate.setVisibility(View.GONE);
        } else {
            holder.startDate.setText("Offer Start Date: " + DateHelper.toSimpleFormatIgnoreHoursMinutesSecondsTimezone(getContext(), result.getReadOnlyRedemptionInfo().getStartDate()));
            holder.startDate.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class VoucherResultViewHolder {
        EmberTextView name;
        EmberTextView code;
        EmberTextView option;
        EmberTextView offerType;
        EmberTextView startDate;
    }
}
