/*
 * Shows a rider's orders in a RecyclerView, with a progress-bar row for each null entry in the
 * list. getItemViewType picks the row type from whether the entry is null, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder either fills an order card through
 * ProductViewHolder.bind or starts the spinner. The list is held by reference, so the caller
 * changes it and notifies the adapter itself. Four click listeners, set through the setters,
 * receive the row's adapter position when the card or one of its three buttons is tapped, and each
 * must be set before its view can be tapped.
 */
package com.evnorio.adapter.rider;

import android.annotation.SuppressLint;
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

public class RiderOrderListAdapter extends RecyclerView.Adapter {
    /**
     * Row type codes returned by getItemViewType and tested in onCreateViewHolder; any value other
     * than VIEW_ITEM gets the progress layout.
     */
    private final int VIEW_ITEM         = 1;
    private final int VIEW_PROG         = 0;
    private Context mContext;

    /**
     * Kept by reference, not copied; a null element stands for a progress row.
     */
    private ArrayList<OrderListModel> mOrderListModelArrayList;
    /**
     * Called with the position of a tapped card; the next three fields serve the update-status,
     * late-delivery and delivered buttons.
     */
    private OnRecyclerViewItemClickListener mListener;
    private OnRecyclerViewItemClickListener mUpdateStatusListener;
    private OnRecyclerViewItemClickListener mLateDeliveryBtnListener;
    private OnRecyclerViewItemClickListener mDeliveredBtnListener;

    /**
     * The context is kept for the string and drawable lookups that bind makes.
     */
    public RiderOrderListAdapter(Context mContext, ArrayList<OrderListModel> orderListModels){
        this.mContext = mContext;
        this.mOrderListModelArrayList     = orderListModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rider_order_list, parent, false);
            vh = new ProductViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_progress_bar, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry yields VIEW_PROG, so a caller can show the progress row at any position by
        // putting null there.
        return mOrderListModelArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branching on the holder class mirrors getItemViewType, since a ProductViewHolder is only
        // created for non-null entries.
        if (holder instanceof ProductViewHolder) {
            OrderListModel model = mOrderListModelArrayList.get(position);
            ((ProductViewHolder)holder).bind(model);
        } else {
            ((ProgressViewHolder)holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Counts null entries too, so the progress row takes a position like any order.
        return mOrderListModelArrayList.size();
    }

    /**
     * Looks up the card's views and wires its tap handlers once per holder; bind then refills the
     * same views for whichever order the recycled holder is showing.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder{

        private TextView	txtName, txtDate, txtPrice, txtStatus, txtTime,  txtUpdateStatus, txtDelivered, txtLateDelivery;
        private RelativeLayout btnUpdateStatus, btnLateDelivery, btnDelivered;
        private CardView root;
        private View dot;
        ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.orders_txtName);
            txtDate = itemView.findViewById(R.id.orders_txtDate);
            txtStatus = itemView.findViewById(R.id.orders_txtStatus);
            txtPrice = itemView.findViewById(R.id.orders_txtTotalPrice);
            txtTime = itemView.findViewById(R.id.orders_txtTime);
            txtUpdateStatus  = itemView.findViewById(R.id.orders_txtUpdateStatus);
            txtLateDelivery  = itemView.findViewById(R.id.orders_txtLateDelivery);
            txtDelivered  = itemView.findViewById(R.id.orders_txtDelivered);
            btnUpdateStatus  = itemView.findViewById(R.id.orders_btnUpdateStatus);
            btnLateDelivery  = itemView.findViewById(R.id.orders_btnLateDelivery);
            btnDelivered  = itemView.findViewById(R.id.orders_btnDelivered);
            root = itemView.findViewById(R.id.root_order_list);
            dot = itemView.findViewById(R.id.orders_dot);

            // Fonts are set here rather than in bind because they do not depend on the order.
            txtName.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtDate.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtPrice.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtUpdateStatus.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtLateDelivery.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtDelivered.setTypeface(MyAndroidApp.getInstance().getMediumFont());

            // getAdapterPosition is read at tap time, so the listener gets the row's current
            // position after items move; it can be RecyclerView.NO_POSITION (-1) while a layout
            // update is pending. The listener field is also read at tap time, so a later setter
            // call reaches existing rows.
            root.setOnClickListener(view -> mListener.onItemClicked(getAdapterPosition()));
            btnUpdateStatus.setOnClickListener(view -> mUpdateStatusListener.onItemClicked(getAdapterPosition()));

            btnLateDelivery.setOnClickListener(view -> mLateDeliveryBtnListener.onItemClicked(getAdapterPosition()));

            btnDelivered.setOnClickListener(view -> mDeliveredBtnListener.onItemClicked(getAdapterPosition()));
        }

        @SuppressLint("SetTextI18n")
        private void bind(OrderListModel model){

            // Reset on every bind because a recycled holder may still have it GONE from an earlier
            // order whose two show flags were both 0.
            btnUpdateStatus.setVisibility(View.VISIBLE);
            txtName.setText(String.format("%s %s",model.getFirstName() , model.getLastName()));
            txtDate.setText(model.getBookDate());
            // E.g. a total price of 12.50 shows as € 12.50.
            txtPrice.setText(String.format("%s %s", "€", model.getTotalPrice()));
            String timeText;
            String timeFrom = CommonUtils.getFormattedDate(model.getDeliveryTime(), "HH:mm", "HH:mm");
            // Both branches pass the delivery time through CommonUtils.getFormattedDate with HH:mm
            // in and out. E.g. delivery time 12:30 with range-to 13:00 shows 12:30 - 13:00, while
            // a blank or whitespace-only range-to shows 12:30 alone; the range-to value is shown
            // as given.
            if (!model.getDeliveryTimeRangeTo().trim().isEmpty()){
                timeText = CommonUtils.getFormattedDate(model.getDeliveryTime(), "HH:mm", "HH:mm") + " - " + model.getDeliveryTimeRangeTo();
            } else {
                timeText = timeFrom;
            }
            txtTime.setText(timeText);

            // The confirm flag is checked first, so it wins when both flags are "1"; the button is
            // hidden only when both are exactly "0". Both getters must return non-null strings.
            if (model.getIsConfirmShow().equals("1")){
                txtUpdateStatus.setText(gettingString(R.string.confirm));
            } else if (model.getIsDeliveredShow().equals("1")) {
                txtUpdateStatus.setText(gettingString(R.string.status_delivering));
            } else if (model.getIsConfirmShow().equals("0") && model.getIsDeliveredShow().equals("0")){
                btnUpdateStatus.setVisibility(View.GONE);
            } else {
                dot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dot_pending));
            }

            String orderStatusValue ;
            // Maps the status code to its label and dot drawable, and every branch sets the dot,
            // so the dot shown always follows the order status. Codes not listed, e.g. "4" or "5",
            // show the model's own status name with the cancel dot.
            switch (model.getOrderStatus()){
                case "0":
                    orderStatusValue = gettingString(R.string.status_pending);
                    dot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dot_pending));
                    break;

                case "1":
                    orderStatusValue = gettingString(R.string.reject);
                    dot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dot_cancel));
                    break;

                case "2":
                    orderStatusValue = gettingString(R.string.status_confirmed);
                    dot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dot_confirmed));
                    break;

                case "3":
                    orderStatusValue = gettingString(R.string.status_delivering);
                    dot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dot_delivering));
                    break;

                case "6":
                    orderStatusValue = gettingString(R.string.cancel);
                    dot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dot_cancel));
                    break;

                case "7":
                    orderStatusValue = gettingString(R.string.delivered);
                    dot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dot_delivering));
                    break;

                default:
                    orderStatusValue = model.getOrderStatusName();
                    dot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dot_cancel));
                    break;
            }

            // Only status "3", the one labelled delivering above, shows the late-delivery and
            // delivered buttons; both branches set both buttons so a recycled row never keeps them
            // from an earlier order.
            if (model.getOrderStatus().equalsIgnoreCase("3")){
                btnLateDelivery.setVisibility(View.VISIBLE);
                btnDelivered.setVisibility(View.VISIBLE);
            } else {
                btnLateDelivery.setVisibility(View.GONE);
                btnDelivered.setVisibility(View.GONE);
            }

            txtStatus.setText(orderStatusValue);
        }
    }

    /**
     * Holds the footer spinner, which onBindViewHolder sets indeterminate on every bind.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.listBottomProgress);
        }
    }

    /**
     * Resolves a string resource through the adapter's context, so labels follow that context's
     * configuration.
     */
    private String gettingString(int value){
        return mContext.getResources().getString(value);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener clickListener){
        this.mListener = clickListener;
    }

    public void setOnUpdateStatusClickListener(OnRecyclerViewItemClickListener clickListener){
        this.mUpdateStatusListener = clickListener;
    }

    public void setOnLateDeliveryBtnClickListener(OnRecyclerViewItemClickListener clickListener){
        this.mLateDeliveryBtnListener = clickListener;
    }

    public void setOnDeliveredBtnClickListener(OnRecyclerViewItemClickListener clickListener){
        this.mDeliveredBtnListener = clickListener;
    }

    /**
     * Shared by all four callbacks; position is the adapter position at tap time.
     */
    public interface OnRecyclerViewItemClickListener{
        void onItemClicked(int position);
    }

}
