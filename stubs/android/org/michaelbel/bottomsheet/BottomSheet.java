/*
 * Stand-in for org.michaelbel.bottomsheet.BottomSheet (michaelbel BottomSheet, served only by the
 * retired JCenter/Bintray): a titled list of items with icons, shown here as an AppCompat AlertDialog
 * list. The content type and icon colour are accepted but change nothing.
 */
package org.michaelbel.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class BottomSheet {
    private BottomSheet() {
    }

    public static class Builder {
        private static final int ICON_SIZE_DP = 32;
        private static final int ICON_PADDING_DP = 16;

        private final Context context;
        private int titleRes;
        private CharSequence[] items;
        private Drawable[] icons;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        /** items and icons go together by index; the listener gets the clicked index. */
        public Builder setItems(CharSequence[] items, Drawable[] icons,
                                DialogInterface.OnClickListener listener) {
            this.items = items;
            this.icons = icons;
            this.listener = listener;
            return this;
        }

        public Builder setContentType(int contentType) {
            return this;
        }

        public Builder setIconColor(int color) {
            return this;
        }

        public AlertDialog show() {
            final float density = context.getResources().getDisplayMetrics().density;
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context,
                    android.R.layout.select_dialog_item, android.R.id.text1, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView text = view.findViewById(android.R.id.text1);
                    Drawable icon = icons[position];
                    int size = Math.round(ICON_SIZE_DP * density);
                    icon.setBounds(0, 0, size, size);
                    text.setCompoundDrawablesRelative(icon, null, null, null);
                    text.setCompoundDrawablePadding(Math.round(ICON_PADDING_DP * density));
                    return view;
                }
            };
            return new AlertDialog.Builder(context)
                    .setTitle(titleRes)
                    .setAdapter(adapter, listener)
                    .show();
        }
    }
}
