/*
 * Lists working-hour slots. Each row shows its time slot and counter, and then either the plus,
 * minus and complete buttons or, once the slot's completed flag is "1", a completion line with the
 * remaining item count. The adapter never changes a model itself: each button only reports the
 * row's adapter position to its own listener. A new counter or completed state therefore has to be
 * written into the list by the listener's owner, followed by a notify call, before the row shows
 * it.
 */
package com.evnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.R;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.model.WorkingHourDetailModel;

import java.util.ArrayList;

/**
 * One row per working-hour slot: its counter with plus and minus, and complete. A completed slot
 * shows its remaining items instead of the buttons.
 */
public class WorkingHourListAdapter extends RecyclerView.Adapter<WorkingHourListAdapter.WorkingHourViewHolder> {

    private Context mContext;
    private ArrayList<WorkingHourDetailModel> mWorkingHourArrayList;
    /**
     * There is one callback per button, with no default, so all three setters must be called
     * before the buttons are used.
     */
    private OnRecyclerViewItemClickListener mPlusListener, mMinusListener, mCompleteListener;

    public WorkingHourListAdapter(Context mContext, ArrayList<WorkingHourDetailModel> workingHours) {
        this.mContext = mContext;
        this.mWorkingHourArrayList = workingHours;
    }

    @NonNull
    @Override
    public WorkingHourViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_working_hour, parent, false);
        return new WorkingHourViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkingHourViewHolder holder, int position) {
        WorkingHourDetailModel model = mWorkingHourArrayList.get(position);
        holder.txtTimeSlot.setText(model.getTimeSlot());
        // The counter is shown as the model gives it, with no formatting.
        holder.txtCounter.setText(model.getCounter());
        // Both branches set every view, because holders are reused.
        if (model.getIsCompleted().equals("1")) {
            // Only the exact string "1" marks a slot as completed; any other value takes the else
            // branch.
            holder.btnPlus.setVisibility(View.GONE);
            holder.btnMinus.setVisibility(View.GONE);
            holder.btnComplete.setVisibility(View.GONE);
            holder.txtCompleted.setVisibility(View.VISIBLE);
            // The remaining item count fills the placeholder of R.string.working_hour_completed
            // through getString's format arguments.
            holder.txtCompleted.setText(mContext.getResources().getString(R.string.working_hour_completed, model.getRemainItem()));
        } else {
            holder.btnPlus.setVisibility(View.VISIBLE);
            holder.btnMinus.setVisibility(View.VISIBLE);
            holder.btnComplete.setVisibility(View.VISIBLE);
            holder.txtCompleted.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mWorkingHourArrayList.size();
    }

    class WorkingHourViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTimeSlot, txtCounter, txtCompleted;
        private Button btnPlus, btnMinus, btnComplete;

        WorkingHourViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTimeSlot = itemView.findViewById(R.id.txtWorkingTimeSlot);
            txtCounter = itemView.findViewById(R.id.txtWorkingCounter);
            txtCompleted = itemView.findViewById(R.id.txtWorkingCompleted);
            btnPlus = itemView.findViewById(R.id.btnWorkingPlus);
            btnMinus = itemView.findViewById(R.id.btnWorkingMinus);
            btnComplete = itemView.findViewById(R.id.btnWorkingComplete);

            txtTimeSlot.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            // Only the slot and the counter get custom fonts; the buttons and the completion text
            // keep the layout's fonts.
            txtCounter.setTypeface(MyAndroidApp.getInstance().getBoldFont());

            // The position is read at tap time, so after rows are inserted or removed the listener
            // still gets the row's current index.
            btnPlus.setOnClickListener(view -> mPlusListener.onItemClicked(getAdapterPosition()));
            btnMinus.setOnClickListener(view -> mMinusListener.onItemClicked(getAdapterPosition()));
            btnComplete.setOnClickListener(view -> mCompleteListener.onItemClicked(getAdapterPosition()));
        }
    }

    public void setOnPlusClickListener(OnRecyclerViewItemClickListener clickListener) {
        this.mPlusListener = clickListener;
    }

    public void setOnMinusClickListener(OnRecyclerViewItemClickListener clickListener) {
        this.mMinusListener = clickListener;
    }

    public void setOnCompleteClickListener(OnRecyclerViewItemClickListener clickListener) {
        this.mCompleteListener = clickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(int position);
    }
}
