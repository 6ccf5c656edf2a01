package com.flipboard.bottomsheet.commons;

import android.content.Context;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Small replacement for the bottom sheet library's menu sheet: a title, then a row for each
 * visible item of its menu; a tap on a row hands the item to the listener.
 */
public class MenuSheetView extends LinearLayout {

    public enum MenuType {
        LIST
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private final Menu menu;
    private final CharSequence title;
    private final OnMenuItemClickListener listener;

    public MenuSheetView(Context context, MenuType menuType, CharSequence title, OnMenuItemClickListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        this.menu = new PopupMenu(context, this).getMenu();
        this.title = title;
        this.listener = listener;
    }

    public Menu getMenu() {
        return menu;
    }

    /**
     * Adds the items of the menu resource, and shows them.
     */
    public void inflateMenu(int menuRes) {
        new MenuInflater(getContext()).inflate(menuRes, menu);
        updateMenu();
    }

    /**
     * Shows the menu's visible items again, after they have changed.
     */
    public void updateMenu() {
        removeAllViews();
        addView(row(title));
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible())
                continue;
            TextView row = row(item.getTitle());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMenuItemClick(item);
                }
            });
            addView(row);
        }
    }

    private TextView row(CharSequence text) {
        TextView row = new TextView(getContext());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(Color.BLACK);
        row.setText(text);
        return row;
    }
}
