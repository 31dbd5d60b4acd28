/*
 * Shows time slots in a RecyclerView, binding each slot's time, seat count and full flag into
 * item_booking_hour rows. The list is kept by reference, so the owner changes it and then notifies
 * the adapter. The adapter does not act on the three buttons itself: each one forwards the row's
 * adapter position to its own listener. The owner sets these listeners through the three setters,
 * and they must be set before rows can be tapped, because the click handlers call them without a
 * null check.
 */
package com.evnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.R;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.model.BookingHourListModel;

import java.util.ArrayList;

/**
 * Booking time slots: the time, its seats, plus / minus and the full / available switch.
 */
public class BookingHourListAdapter extends RecyclerView.Adapter<BookingHourListAdapter.BookingHourViewHolder> {

    /**
     * Used only by gettingString to read labels.
     */
    private Context mContext;
    private ArrayList<BookingHourListModel> mBookingHourListModelArrayList;
    private OnRecyclerViewItemClickListener mPlusListener;
    private OnRecyclerViewItemClickListener mMinusListener;
    private OnRecyclerViewItemClickListener mFullAvailableListener;

    public BookingHourListAdapter(Context mContext, ArrayList<BookingHourListModel> bookingHourListModels) {
        this.mContext = mContext;
        this.mBookingHourListModelArrayList = bookingHourListModels;
    }

    @NonNull
    @Override
    public BookingHourViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_hour, parent, false);
        return new BookingHourViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BookingHourViewHolder holder, int position) {
        holder.bind(mBookingHourListModelArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return mBookingHourListModelArrayList.size();
    }

    class BookingHourViewHolder extends RecyclerView.ViewHolder {

        /**
         * txtSlotFull is shown or hidden per row; it is never given text here.
         */
        private TextView txtBookTime, txtNumberOfSeat, txtSlotFull, btnMinusSeat, btnPlusSeat, btnFullAvailable;

        BookingHourViewHolder(@NonNull View itemView) {
            super(itemView);
            txtBookTime = itemView.findViewById(R.id.bookingHour_txtTime);
            txtNumberOfSeat = itemView.findViewById(R.id.bookingHour_txtNumberOfSeat);
            txtSlotFull = itemView.findViewById(R.id.bookingHour_txtFull);
            btnMinusSeat = itemView.findViewById(R.id.bookingHour_btnMinus);
            btnPlusSeat = itemView.findViewById(R.id.bookingHour_btnPlus);
            btnFullAvailable = itemView.findViewById(R.id.bookingHour_btnFullAvailable);

            txtBookTime.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtNumberOfSeat.setTypeface(MyAndroidApp.getInstance().getMediumFont());

            // getAdapterPosition returns NO_POSITION (-1) while a row is being removed or laid
            // out, and the value is passed on as it is, so listeners must handle -1 before
            // indexing their list.
            btnPlusSeat.setOnClickListener(view -> mPlusListener.onItemClicked(getAdapterPosition()));
            btnMinusSeat.setOnClickListener(view -> mMinusListener.onItemClicked(getAdapterPosition()));
            btnFullAvailable.setOnClickListener(view -> mFullAvailableListener.onItemClicked(getAdapterPosition()));
        }

        /**
         * The full flag is compared with the string "1". Any other value, such as "0", hides the
         * full label and offers "mark full"; "1" shows the label and offers "mark available".
         */
        private void bind(BookingHourListModel model) {
            txtBookTime.setText(model.getBookTime());
            // With 4 seats the line is the localized seats label, then a colon, a space and 4.
            txtNumberOfSeat.setText(String.format("%s: %s", gettingString(R.string.manager_booking_seats), model.getNumberOfSeat()));
            if (model.getIsFull().equals("1")) {
                txtSlotFull.setVisibility(View.VISIBLE);
                btnFullAvailable.setText(gettingString(R.string.manager_booking_mark_available));
            } else {
                txtSlotFull.setVisibility(View.GONE);
                btnFullAvailable.setText(gettingString(R.string.manager_booking_mark_full));
            }
        }
    }

    /**
     * Resolves through mContext, so the labels use that context's resources and language rather
     * than those of the parent view.
     */
    private String gettingString(int value) {
        return mContext.getResources().getString(value);
    }

    /**
     * Each setter keeps one listener for its button; a later call replaces the earlier one.
     */
    public void setOnPlusClickListener(OnRecyclerViewItemClickListener clickListener) {
        this.mPlusListener = clickListener;
    }

    public void setOnMinusClickListener(OnRecyclerViewItemClickListener clickListener) {
        this.mMinusListener = clickListener;
    }

    public void setOnFullAvailableClickListener(OnRecyclerViewItemClickListener clickListener) {
        this.mFullAvailableListener = clickListener;
    }

    /**
     * Receives the adapter position of the tapped row; the owner looks up the slot in its own list
     * at that index.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(int position);
    }
}
