/*
 * Binds one drawer row per string resource id, marking the selected row with the primary colour on
 * a light grey background, and reports taps with the row's position and id to the listener given
 * at construction.
 */
package com.evnorio.navdrawer;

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

/**
 * Rows of the navigation drawer: one title per string resource id; the selected row is
 * highlighted.
 */
public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {

    private Context mContext;
    private int[] mItems;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int selectedPosition = 0;
    private OnItemClickListener mListener;

    public NavigationDrawerAdapter(Context mContext, int[] items, OnItemClickListener listener) {
        this.mContext = mContext;
        this.mItems = items;
        this.mListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, so the old highlight is cleared and the new one drawn in a single
        // pass.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The id is read at bind time and captured by the click handler below.
        final int resId = mItems[position];
        holder.lblNavTitle.setText(mContext.getResources().getString(resId));
        holder.lblNavTitle.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        // Both branches set text and background colours because recycled views keep whatever the
        // last bind gave them.
        if (position == selectedPosition) {
            holder.lblNavTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorLightGrey));
        } else {
            holder.lblNavTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time from the holder, which can differ from the bound
                // position if rows moved, and can be RecyclerView.NO_POSITION while a layout is
                // pending.
                mListener.onItemClick(v, holder.getAdapterPosition(), resId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.length;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int resId);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView lblNavTitle;

        MyViewHolder(View itemView) {
            super(itemView);
            lblNavTitle = itemView.findViewById(R.id.lblNavTitle);
        }
    }
}
