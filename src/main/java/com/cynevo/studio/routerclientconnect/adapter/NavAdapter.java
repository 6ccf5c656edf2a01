/*
 * Backs the side navigation list with ListConfig items, one row view each. Each row shows the
 * item's first label, an optional right-hand icon, and a "!" marker when the item's max count is
 * non-zero. setSelectedPosition stores one index and redraws, and getView then gives only that row
 * the accent text colour, the second icon and the highlighted background, while all others get the
 * normal colour, the first icon and no background.
 */
package com.cynevo.studio.routerclientconnect.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynevo.studio.routerclientconnect.R;
import com.cynevo.studio.routerclientconnect.model.ListConfig;

import java.util.ArrayList;

public class NavAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ListConfig> items;

    /**
     * -1 selects no row, since list positions start at 0.
     */
    private int selectedPosition;

    public NavAdapter(Context context, ArrayList<ListConfig> items) {
        this.context = context;
        this.items = items;
        selectedPosition = -1;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public ListConfig getNavItem(int i) {
        return items.get(i);
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int i) {
        return getNavItem(i);
    }

    @Override public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, hence the lint suppression, so the layout's own root
            // layout parameters are not applied.
            view = inflater.inflate(R.layout.left_nav_item, null);
        }

        ListConfig item = getNavItem(i);

        if (item != null) {
            TextView textView = view.findViewById(R.id.txt_left_nav_item_text);
            ImageView iconImageView = view.findViewById(R.id.img_left_nav_item);
            TextView txtCounterMessage = view.findViewById(R.id.txt_left_nav_item_couter);
            RelativeLayout rlRightIconContainer = view.findViewById(R.id.rlRightIcon);
            if (textView != null) textView.setText(item.getLabels()[0]);
            // When there are icon ids, the container's first child is treated as an ImageView and
            // gets the first id; with none, the whole container is hidden.
            if (item.getIconIds().length > 0) {
                rlRightIconContainer.setVisibility(View.VISIBLE);
                ImageView rightIconImageView = (ImageView) rlRightIconContainer.getChildAt(0);
                rightIconImageView.setImageResource(item.getIconIds()[0]);
            } else {
                rlRightIconContainer.setVisibility(View.GONE);
            }


            if (txtCounterMessage != null) {
                // The count is shown only as a fixed "!", not as a number.
                if (item.getMaxCount() == 0) {
                    txtCounterMessage.setVisibility(View.GONE);
                } else {
                    txtCounterMessage.setVisibility(View.VISIBLE);
                    txtCounterMessage.setText("!");
                }
            }

            // getViewIds must hold at least two entries: index 1 is the icon for the selected row
            // and index 0 for every other row.
            if (selectedPosition == i) {
                if (textView != null) {
                    textView.setTextColor(context.getResources().getColor(R.color.accent2));
                }
                if (iconImageView != null) {
                    iconImageView.setImageResource(item.getViewIds()[1]);
                }
                view.setBackgroundColor(context.getResources().getColor(R.color.white_smoke_left_item));
            } else {
                if (textView != null) {
                    textView.setTextColor(context.getResources().getColor(R.color.primary_text));
                }
                if (iconImageView != null) {
                    iconImageView.setImageResource(item.getViewIds()[0]);
                }
                // Resource 0 removes the background, which clears the highlight a reused view may
                // carry from a selected row.
                view.setBackgroundResource(0);
            }
        }

        return view;
    }


}
