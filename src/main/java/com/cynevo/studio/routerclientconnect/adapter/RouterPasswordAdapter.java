/*
 * Lists router login entries (brand, type, username, password) in a filterable list view. The full
 * list and the shown list start as the same object. getFilter replaces only the shown list with a
 * filtered copy. The filter matches the query as a lowercase substring of the brand or the type,
 * picked by RouterPasswordFragment.searchMode. An empty query restores a copy of the full list.
 * getCount, getItem and getView all read the shown list, so positions refer to the filtered
 * results.
 */
package com.cynevo.studio.routerclientconnect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cynevo.studio.routerclientconnect.R;
import com.cynevo.studio.routerclientconnect.fragments.RouterPasswordFragment;
import com.cynevo.studio.routerclientconnect.model.RouterModel;

import java.util.ArrayList;
import java.util.List;

public class RouterPasswordAdapter extends BaseAdapter implements Filterable {
    Context context;
    private List<RouterModel> passwords;
    /**
     * The list currently shown; it is replaced by each filter result, while passwords keeps all
     * entries.
     */
    private List<RouterModel> filteredPasswords;
    private LayoutInflater inflater;

    public RouterPasswordAdapter(Context context, List<RouterModel> passwordList) {
        this.context = context;
        if(passwordList == null) {
            passwordList = new ArrayList<>();
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.passwords  = passwordList;
        this.filteredPasswords  = passwordList;
    }

    /**
     * The query arrives lowercased, so matching ignores case: brand "Acme" with query "cm" matches
     * in mode 1. In any mode other than 1 or 2, or when the chosen field is null, name stays empty
     * and no non-empty query matches it.
     */
    private List<RouterModel> filterPasswords(List<RouterModel> passwords, String query) {
        List<RouterModel> filtered = new ArrayList<>();
        for (RouterModel p : passwords) {
            String name = "";
            if (RouterPasswordFragment.searchMode == 1 && p.getBrand() != null) {
                name = p.getBrand().toLowerCase();

            } else if (RouterPasswordFragment.searchMode == 2 && p.getType() != null) {
                name = p.getType().toLowerCase();
            }
            if (name.contains(query)) {
                filtered.add(p);
            }
        }

        return filtered;
    }

    @Override
    public int getCount() {
        if(filteredPasswords != null) {
            return filteredPasswords.size();
        } else {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<RouterModel> filteredList = null;
                // An empty or null constraint copies every entry, so clearing the search shows the
                // full list again.
                if (constraint == null || constraint.length() == 0 || TextUtils.equals(constraint, "") ) {
                    filteredList = new ArrayList<>();
                    for(RouterModel p: passwords)
                        filteredList.add(p);
                } else {
                    String query = constraint.toString().toLowerCase();
                    filteredList = filterPasswords(passwords, query);
                }
                results.count = filteredList.size();
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast relies on performFiltering always returning an ArrayList.
                filteredPasswords = (ArrayList<RouterModel>) results.values;
                notifyDataSetChanged();
            }
        };

        return filter;
    }

    @Override
    public Object getItem(int position) {
        return filteredPasswords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PasswordViewHolder holder;
        RouterModel p = filteredPasswords.get(position);

        // A new row is inflated only when there is no view to reuse; its looked-up views are kept
        // in the tag so reused rows skip findViewById.
        if (view == null) {
            holder = new PasswordViewHolder();
            view = inflater.inflate(R.layout.router_password_item, parent, false);

            holder.brandText = view.findViewById(R.id.tvBrand);
            holder.typeText = view.findViewById(R.id.tvType);
            holder.usernameText = view.findViewById(R.id.tvUsername);
            holder.passwordText = view.findViewById(R.id.tvPassword);

            view.setTag(holder);
        } else {
            holder = (PasswordViewHolder) view.getTag();
        }
        // All four fields are set on every call, so a reused row never keeps text from an earlier
        // entry.
        holder.brandText.setText(p.getBrand());
        holder.typeText.setText(p.getType());
        holder.usernameText.setText(p.getUsername());
        holder.passwordText.setText(p.getPassword());

        return view;
    }

    private class PasswordViewHolder {
        private TextView typeText;
        private TextView usernameText;
        private TextView passwordText;
        private TextView brandText;
    }

}
