/*
 * Shows category chips and keeps track of one selected index. The selected chip gets the selected
 * background with white text, the others the plain background with black text. A tap reports the
 * chip's position and category name to the listener, but the adapter does not move the highlight
 * itself; the listener must call setSelectedPosition to do that.
 */
package com.evnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.R;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.listners.OnChipsItemClickListener;
import com.evnorio.model.CategoryModel;

import java.util.ArrayList;

/**
 * The category chips above the product list; the picked chip is highlighted.
 */
public class ChipsAdapter extends RecyclerView.Adapter<ChipsAdapter.ChipViewHolder> {

    private Context mContext;
    private ArrayList<CategoryModel> mChipsArrayList;
    private OnChipsItemClickListener mListener;
    /**
     * Starts at 0, so the first chip is highlighted before any tap; it is not checked against the
     * list's size.
     */
    private int selectedPosition = 0;

    public ChipsAdapter(Context mContext, ArrayList<CategoryModel> chipsArrayList, OnChipsItemClickListener listener) {
        this.mContext = mContext;
        this.mChipsArrayList = chipsArrayList;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ChipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chips, parent, false);
        return new ChipViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ChipViewHolder holder, int position) {
        holder.txtChipName.setText(mChipsArrayList.get(position).getCategoryName());
        boolean selected = position == selectedPosition;
        holder.txtChipName.setBackgroundResource(selected ? R.drawable.bg_chip_catalog_selected : R.drawable.bg_chip_catalog);
        holder.txtChipName.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.colorWhite : R.color.colorBlack));
    }

    @Override
    public int getItemCount() {
        return mChipsArrayList.size();
    }

    /**
     * Rebinds just the old and new rows instead of the whole list: moving from 0 to 3 redraws rows
     * 0 and 3, so chip 0 loses its highlight and chip 3 gains it.
     */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    class ChipViewHolder extends RecyclerView.ViewHolder {
        private TextView txtChipName;

        ChipViewHolder(@NonNull View itemView) {
            super(itemView);
            txtChipName = itemView.findViewById(R.id.txtChipName);
            txtChipName.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtChipName.setOnClickListener(view -> {
                int position = getAdapterPosition();
                // Skips taps that arrive while the row has no position, such as during removal;
                // otherwise the list would be indexed at -1.
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemClicked(position, mChipsArrayList.get(position).getCategoryName());
                }
            });
        }
    }
}
