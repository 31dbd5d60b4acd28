package com.evnorio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evnorio.R;
import com.evnorio.model.DropDownListDataModel;

import java.util.ArrayList;

/**
 * Rows of a list popup (AppDialogHelper.showListPopUpDialog): each entry's name in the row's text
 * view, the picked entry highlighted.
 */
public class ListDropDownAdapter extends ArrayAdapter<DropDownListDataModel> {

    private Context mContext;
    private int textViewResourceId;
    private ArrayList<DropDownListDataModel> mList;

    public ListDropDownAdapter(@NonNull Context mContext, int resource, int textViewResourceId, @NonNull ArrayList<DropDownListDataModel> list) {
        super(mContext, resource, textViewResourceId, list);
        this.mContext = mContext;
        this.textViewResourceId = textViewResourceId;
        this.mList = list;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // ArrayAdapter inflates the row and writes toString() into the text view; the name is set
        // over it.
        View view = super.getView(position, convertView, parent);
        DropDownListDataModel model = mList.get(position);
        TextView label = view.findViewById(textViewResourceId);
        label.setText(model.getName());
        label.setTextColor(ContextCompat.getColor(mContext, model.isSelected() ? R.color.colorPrimary : R.color.colorBlack));
        return view;
    }
}
