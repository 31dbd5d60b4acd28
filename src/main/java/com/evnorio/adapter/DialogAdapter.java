/*
 * Feeds a list view with one text row per string and reuses recycled row views when they are
 * offered. The selected index is a public field that callers set directly; the adapter never
 * changes it, so rows already on screen show a new selection only after the caller notifies the
 * adapter.
 */
package com.evnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evnorio.R;
import com.evnorio.app.MyAndroidApp;

import java.util.ArrayList;

/**
 * Rows of AppDialogHelper's list dialog: one text per entry; the row at selectedPosition is
 * highlighted (-1: none).
 */
public class DialogAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mList;
    public int selectedPosition = -1;

    public DialogAdapter(Context mContext, ArrayList<String> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered; the text, font and colour are set on
        // every call, because a recycled row still holds the previous row's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_list, parent, false);
        }
        TextView lblDialogItem = convertView.findViewById(R.id.lblDialogItem);
        lblDialogItem.setText(mList.get(position));
        lblDialogItem.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        lblDialogItem.setTextColor(ContextCompat.getColor(mContext,
                position == selectedPosition ? R.color.colorPrimary : R.color.colorBlack));
        return convertView;
    }
}
