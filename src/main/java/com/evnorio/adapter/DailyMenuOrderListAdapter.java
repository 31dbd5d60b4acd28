/*
 * Lists daily-menu orders, showing a spinner row wherever the list holds null. Each order row
 * shows the customer's name, the company, the date and time joined by a space, the total after the
 * currency symbol, and a status label. The label comes from getStatusName, which is public and
 * static and needs only a Context. Tapping a row sends its adapter position to the listener set
 * through setOnRecyclerViewItemClickListener.
 */
package com.evnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.R;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.constant.Constant;
import com.evnorio.model.DailyMenuOrderListModel;

import java.util.ArrayList;

/**
 * Daily-menu orders. A null entry in the list stands for the bottom loading row.
 */
public class DailyMenuOrderListAdapter extends RecyclerView.Adapter {
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private Context mContext;

    private ArrayList<DailyMenuOrderListModel> mOrderArrayList;
    private OnRecyclerViewItemClickListener mListener;

    public DailyMenuOrderListAdapter(Context mContext, ArrayList<DailyMenuOrderListModel> orders) {
        this.mContext = mContext;
        this.mOrderArrayList = orders;
    }

    /**
     * The label of a daily-menu order status code; an unknown code is shown as it is.
     */
    public static String getStatusName(Context context, String orderStatus) {
        // Null is turned into "" before the switch, because switching on a null String throws
        // NullPointerException. Codes map like this: "2" gives the confirmed label, "1" the
        // cancelled label, and an unknown "7" comes back as "7".
        switch (orderStatus == null ? "" : orderStatus) {
            case "0":
                return context.getResources().getString(R.string.status_pending);
            case "1":
                return context.getResources().getString(R.string.daily_menu_status_cancelled);
            case "2":
                return context.getResources().getString(R.string.status_confirmed);
            case "3":
                return context.getResources().getString(R.string.status_delivering);
            default:
                // Reached for unknown codes and for null, which returns "".
                return orderStatus == null ? "" : orderStatus;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_menu_order, parent, false);
            vh = new OrderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_progress_bar, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the spinner view type; any other entry an order row.
        return mOrderArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which agrees with the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof OrderViewHolder) {
            ((OrderViewHolder) holder).bind(mOrderArrayList.get(position));
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mOrderArrayList.size();
    }

    private class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtCompany, txtDate, txtTotal, txtStatus;
        private LinearLayout root;

        OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rootDailyMenuOrder);
            txtName = itemView.findViewById(R.id.txtDailyOrderName);
            txtCompany = itemView.findViewById(R.id.txtDailyOrderCompany);
            txtDate = itemView.findViewById(R.id.txtDailyOrderDate);
            txtTotal = itemView.findViewById(R.id.txtDailyOrderTotal);
            txtStatus = itemView.findViewById(R.id.txtDailyOrderStatus);

            txtName.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtTotal.setTypeface(MyAndroidApp.getInstance().getMediumFont());

            // The position may be NO_POSITION (-1) during removal and is not checked before it
            // reaches the listener.
            root.setOnClickListener(view -> mListener.onItemClicked(getAdapterPosition()));
        }

        private void bind(DailyMenuOrderListModel model) {
            txtName.setText(String.format("%s %s", model.getFirstName(), model.getLastName()));
            txtCompany.setText(model.getCompanyName());
            // The date and time are shown as received, joined with one space, with no parsing or
            // reformatting.
            txtDate.setText(String.format("%s %s", model.getBookDate(), model.getBookTime()));
            // Here the symbol goes before the amount; DailyMenuProductAdapter puts it after the
            // price.
            txtTotal.setText(String.format("%s %s", Constant.CURRENCY_SYMBOL, model.getOrderTotal()));
            // Uses the shared static mapper, so the list and any other caller show the same
            // labels.
            txtStatus.setText(getStatusName(mContext, model.getOrderStatus()));
        }
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.listBottomProgress);
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener clickListener) {
        this.mListener = clickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(int position);
    }
}
