/*
 * Binds companies into rows showing the name, the address and a confirmed-order count, or a bottom
 * spinner row where the list holds null. The row itself is not clickable; only its send button is.
 * The button reports the row's adapter position to the listener set with
 * setOnSendBtnClickListener, which has to be set before the first tap because it is called without
 * a null check. Binding is done inline in onBindViewHolder, not in the holder.
 */
package com.evnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.R;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.model.CompanyListModal;

import java.util.ArrayList;

/**
 * Companies with confirmed daily-menu orders, each with its send button. A null entry in the list
 * stands for the bottom loading row.
 */
public class CompanyListAdapter extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType; onCreateViewHolder makes a spinner row for any type
     * other than VIEW_ITEM.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private Context mContext;

    private ArrayList<CompanyListModal> mCompanyArrayList;
    private OnRecyclerViewItemClickListener mSendListener;

    public CompanyListAdapter(Context mContext, ArrayList<CompanyListModal> companies) {
        this.mContext = mContext;
        this.mCompanyArrayList = companies;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_list, parent, false);
            vh = new CompanyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_progress_bar, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry picks the spinner type, and any other entry a company row.
        return mCompanyArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class; this matches the view type because onCreateViewHolder
        // chose the holder from it.
        if (holder instanceof CompanyViewHolder) {
            CompanyListModal model = mCompanyArrayList.get(position);
            CompanyViewHolder companyViewHolder = (CompanyViewHolder) holder;
            companyViewHolder.txtName.setText(model.getCompanyName());
            companyViewHolder.txtAddress.setText(model.getCompanyAddress());
            // The total is passed as a format argument to company_confirmed_orders, so that string
            // resource must hold a placeholder; with a total of 5, the 5 is put in that
            // placeholder.
            companyViewHolder.txtOrders.setText(mContext.getResources().getString(R.string.company_confirmed_orders, model.getTotalOrders()));
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mCompanyArrayList.size();
    }

    private class CompanyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtAddress, txtOrders;
        private Button btnSendPush;

        CompanyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtCompanyName);
            txtAddress = itemView.findViewById(R.id.txtCompanyAddress);
            txtOrders = itemView.findViewById(R.id.txtCompanyOrders);
            btnSendPush = itemView.findViewById(R.id.btnSendPush);

            txtName.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            btnSendPush.setTypeface(MyAndroidApp.getInstance().getMediumFont());

            // The position can be NO_POSITION (-1) while the row is being removed, and the
            // listener receives it unchanged.
            btnSendPush.setOnClickListener(view -> mSendListener.onItemClicked(getAdapterPosition()));
        }
    }

    /**
     * Holds the bottom spinner, which is made indeterminate each time it is bound.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.listBottomProgress);
        }
    }

    /**
     * Replaces any earlier listener; only one listener is kept.
     */
    public void setOnSendBtnClickListener(OnRecyclerViewItemClickListener clickListener) {
        this.mSendListener = clickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(int position);
    }
}
