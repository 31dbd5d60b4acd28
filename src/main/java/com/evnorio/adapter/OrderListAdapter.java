/*
 * Shows orders in a RecyclerView, with a bottom loading row for paging that a null list entry
 * marks. For each order it shows the customer's full name, the booking date, the total in euros,
 * the delivery time or time range, a status label with a coloured dot, and a status button whose
 * caption depends on two flags of the order. The adapter holds the caller's list itself, so any
 * change to that list needs a notify call from the caller. Two listeners are kept apart, one for
 * the whole row and one for the status button, and each receives the adapter position.
 */
package com.evnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.R;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.model.OrderListModel;

import java.util.ArrayList;

/**
 * Order list of the manager's tabs. A null entry stands for the bottom loading row. A row tap opens
 * the order; the status button confirms or delivers it, as the row's flags allow.
 */
public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for an order row, used for every non-null entry.
     */
    private final int VIEW_ITEM = 1;
    /**
     * View type for the loading row, used where the entry is null.
     */
    private final int VIEW_PROG = 0;
    private Context mContext;

    private ArrayList<OrderListModel> mOrderListModelArrayList;
    private OnRecyclerViewItemClickListener mListener;
    /**
     * Kept separate from mListener so the screen can tell a status-button tap from a row tap,
     * although both use the same interface.
     */
    private OnRecyclerViewItemClickListener mUpdateStatusListener;

    public OrderListAdapter(Context mContext, ArrayList<OrderListModel> orderListModels) {
        this.mContext = mContext;
        this.mOrderListModelArrayList = orderListModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_ITEM falls through to the progress layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false);
            return new OrderViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_progress_bar, parent, false);
        return new ProgressViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for the list [o1, null], position 0 is VIEW_ITEM and position 1 is VIEW_PROG.
        return mOrderListModelArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the branch, and order holders exist only for non-null entries,
        // so bind never gets null.
        if (holder instanceof OrderViewHolder) {
            ((OrderViewHolder) holder).bind(mOrderListModelArrayList.get(position));
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mOrderListModelArrayList.size();
    }

    private class OrderViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName, txtDate, txtPrice, txtStatus, txtTime, txtUpdateStatus;
        private RelativeLayout btnUpdateStatus;
        private CardView root;
        private View dot;

        OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.orders_txtName);
            txtDate = itemView.findViewById(R.id.orders_txtDate);
            txtStatus = itemView.findViewById(R.id.orders_txtStatus);
            txtPrice = itemView.findViewById(R.id.orders_txtTotalPrice);
            txtTime = itemView.findViewById(R.id.orders_txtTime);
            txtUpdateStatus = itemView.findViewById(R.id.orders_txtUpdateStatus);
            btnUpdateStatus = itemView.findViewById(R.id.orders_btnUpdateStatus);
            root = itemView.findViewById(R.id.root_order_list);
            dot = itemView.findViewById(R.id.orders_dot);

            txtName.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtDate.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtPrice.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtUpdateStatus.setTypeface(MyAndroidApp.getInstance().getMediumFont());

            root.setOnClickListener(view -> {
                // A tap is ignored when no listener is set or when the holder has no position,
                // such as while its row is being removed, because NO_POSITION cannot index the
                // list.
                if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mListener.onItemClicked(getAdapterPosition());
                }
            });
            btnUpdateStatus.setOnClickListener(view -> {
                // Same guard as the row tap, so the status button is safe to press before
                // setOnUpdateStatusClickListener is called.
                if (mUpdateStatusListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mUpdateStatusListener.onItemClicked(getAdapterPosition());
                }
            });
        }

        private void bind(OrderListModel model) {
            txtName.setText(String.format("%s %s", model.getFirstName(), model.getLastName()));
            txtDate.setText(model.getBookDate());
            txtPrice.setText(String.format("%s %s", "\u20ac", model.getTotalPrice()));
            // The start time is read and written with the same HH:mm pattern through
            // CommonUtils.getFormattedDate.
            String time = CommonUtils.getFormattedDate(model.getDeliveryTime(), "HH:mm", "HH:mm");
            // An end time is appended only when it is not blank. For example, "12:00" and "12:30"
            // give "12:00 - 12:30", while a blank end leaves "12:00". The end time is used as
            // received, without formatting.
            if (!model.getDeliveryTimeRangeTo().trim().isEmpty()) {
                time = time + " - " + model.getDeliveryTimeRangeTo();
            }
            txtTime.setText(time);

            // Confirm wins when both flags are "1"; neither hides the button.
            btnUpdateStatus.setVisibility(View.VISIBLE);
            // Only the exact string "1" counts, so any other value of a flag acts like "0".
            if (model.getIsConfirmShow().equals("1")) {
                txtUpdateStatus.setText(gettingString(R.string.confirm));
            } else if (model.getIsDeliveredShow().equals("1")) {
                txtUpdateStatus.setText(gettingString(R.string.status_delivering));
            } else {
                btnUpdateStatus.setVisibility(View.GONE);
            }

            String statusText;
            int dotRes;
            // Each status code maps to a label and a dot. Codes "1" and "6" share the cancel dot,
            // and codes "3" and "7" share the delivering dot.
            switch (model.getOrderStatus()) {
                case "0":
                    statusText = gettingString(R.string.status_pending);
                    dotRes = R.drawable.dot_pending;
                    break;
                case "1":
                    statusText = gettingString(R.string.reject);
                    dotRes = R.drawable.dot_cancel;
                    break;
                case "2":
                    statusText = gettingString(R.string.status_confirmed);
                    dotRes = R.drawable.dot_confirmed;
                    break;
                case "3":
                    statusText = gettingString(R.string.status_delivering);
                    dotRes = R.drawable.dot_delivering;
                    break;
                case "6":
                    statusText = gettingString(R.string.cancel);
                    dotRes = R.drawable.dot_cancel;
                    break;
                case "7":
                    statusText = gettingString(R.string.delivered);
                    dotRes = R.drawable.dot_delivering;
                    break;
                // Any other code, for example "4" or "5", shows the order's own status name with
                // the cancel dot.
                default:
                    statusText = model.getOrderStatusName();
                    dotRes = R.drawable.dot_cancel;
                    break;
            }
            txtStatus.setText(statusText);
            // The dot is set on every bind, so a reused holder never keeps the previous order's
            // colour.
            dot.setBackground(ContextCompat.getDrawable(mContext, dotRes));
        }
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.listBottomProgress);
        }
    }

    /**
     * Resolves a string resource through the context passed to the constructor.
     */
    private String gettingString(int value) {
        return mContext.getResources().getString(value);
    }

    /**
     * Whole-row tap.
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener clickListener) {
        this.mListener = clickListener;
    }

    /**
     * Tap on a row's status button (confirm / delivering).
     */
    public void setOnUpdateStatusClickListener(OnRecyclerViewItemClickListener clickListener) {
        this.mUpdateStatusListener = clickListener;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(int position);
    }
}
