/*
 * Lists bookings using two row kinds, a booking row and a loading spinner row, chosen per position
 * by whether the list entry is null. Putting a null into the shared list and notifying the adapter
 * shows a spinner at that place; removing it again leaves only booking rows. Booking rows show the
 * customer's name, date, time, party size and a status label. Tapping a row sends its adapter
 * position to the listener set through setOnRecyclerViewItemClickListener, which must be set
 * before the first tap.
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
import com.evnorio.model.BookingListModel;

import java.util.ArrayList;

/**
 * Table bookings of one tab. A null entry in the list stands for the bottom loading row.
 */
public class BookingListAdapter extends RecyclerView.Adapter {
    /**
     * These are the view types returned by getItemViewType; onCreateViewHolder builds a progress
     * row for any type other than VIEW_ITEM.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private Context mContext;

    /**
     * Shared by reference with the owner, which adds, removes and null-marks entries.
     */
    private ArrayList<BookingListModel> mBookingListModelArrayList;
    private OnRecyclerViewItemClickListener mListener;

    public BookingListAdapter(Context mContext, ArrayList<BookingListModel> bookingListModels) {
        this.mContext = mContext;
        this.mBookingListModelArrayList = bookingListModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_list, parent, false);
            vh = new BookingViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_progress_bar, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on nullness, so a null anywhere in the list, not just at the end,
        // renders as a spinner.
        return mBookingListModelArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type; the two agree because
        // onCreateViewHolder picks the holder class from that same type.
        if (holder instanceof BookingViewHolder) {
            ((BookingViewHolder) holder).bind(mBookingListModelArrayList.get(position));
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mBookingListModelArrayList.size();
    }

    private class BookingViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName, txtDate, txtTime, txtPersons, txtStatus;
        private LinearLayout root;

        BookingViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root_booking_list);
            txtName = itemView.findViewById(R.id.booking_txtName);
            txtDate = itemView.findViewById(R.id.booking_txtDate);
            txtTime = itemView.findViewById(R.id.booking_txtTime);
            txtPersons = itemView.findViewById(R.id.booking_txtPersons);
            txtStatus = itemView.findViewById(R.id.booking_txtStatus);

            txtName.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtDate.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtTime.setTypeface(MyAndroidApp.getInstance().getMediumFont());

            // The position can be NO_POSITION (-1) while the row is being removed; it is passed on
            // unchecked.
            root.setOnClickListener(view -> mListener.onItemClicked(getAdapterPosition()));
        }

        private void bind(BookingListModel model) {
            txtName.setText(String.format("%s %s", model.getFirstName(), model.getLastName()));
            txtDate.setText(model.getBookDate());
            txtTime.setText(model.getBookTime());
            txtPersons.setText(String.format("%s: %s", gettingString(R.string.manager_booking_persons), model.getNoOfPerson()));

            // Compared without regard to case; any status that matches neither constant, including
            // an unknown code, is shown as pending.
            if (model.getBookingStatus().equalsIgnoreCase(Constant.BOOKING_STATUS_COMPLETE)) {
                txtStatus.setText(gettingString(R.string.manager_booking_status_complete));
            } else if (model.getBookingStatus().equalsIgnoreCase(Constant.BOOKING_STATUS_REJECT)) {
                txtStatus.setText(gettingString(R.string.manager_booking_status_reject));
            } else {
                txtStatus.setText(gettingString(R.string.manager_booking_status_pending));
            }
        }
    }

    /**
     * The spinner is set to indeterminate on every bind because recycled holders are reused.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.listBottomProgress);
        }
    }

    /**
     * Labels come from mContext's resources and follow its language.
     */
    private String gettingString(int value) {
        return mContext.getResources().getString(value);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener clickListener) {
        this.mListener = clickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(int position);
    }
}
