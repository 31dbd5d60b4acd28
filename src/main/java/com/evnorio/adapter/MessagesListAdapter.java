/*
 * Shows messages in a RecyclerView, each row giving a title, the text and the creation date, with
 * a loading row at the bottom for paging. getItemViewType picks the row kind from whether the list
 * entry is null. onCreateViewHolder inflates the matching layout, and onBindViewHolder either
 * fills a message row or starts the spinner. The adapter keeps a reference to the caller's list
 * rather than a copy, so the caller edits that list, including adding or removing the null loading
 * entry, and must then notify the adapter. A tap on a message row goes to one listener, with the
 * row's adapter position.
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
import com.evnorio.model.MessagesModel;

import java.util.ArrayList;

/**
 * The manager's messages. A null entry in the list stands for the bottom loading row.
 */
public class MessagesListAdapter extends RecyclerView.Adapter {
    /**
     * View type for a message row; getItemViewType returns it for any non-null entry.
     */
    private final int VIEW_ITEM = 1;
    /**
     * View type for the loading row, chosen when the entry at a position is null.
     */
    private final int VIEW_PROG = 0;
    private Context mContext;

    private ArrayList<MessagesModel> mMessagesModelArrayList;
    private OnRecyclerViewItemClickListener mListener;

    public MessagesListAdapter(Context mContext, ArrayList<MessagesModel> messagesModels) {
        this.mContext = mContext;
        this.mMessagesModelArrayList = messagesModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any type other than VIEW_ITEM gets the progress layout, so the two branches cover every
        // value getItemViewType can return.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_messages, parent, false);
            vh = new MessageViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_progress_bar, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for the list [m1, m2, null], positions 0 and 1 are VIEW_ITEM and position 2 is
        // VIEW_PROG.
        return mMessagesModelArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the branch; a message holder is only created for a non-null
        // entry, so bind never receives null.
        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).bind(mMessagesModelArrayList.get(position));
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // The null loading entry is counted too, so the spinner row takes a position of its own.
        return mMessagesModelArrayList.size();
    }

    private class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle, txtMessage, txtDate;
        private LinearLayout root;

        MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root_messages);
            txtTitle = itemView.findViewById(R.id.messages_txtTitle);
            txtMessage = itemView.findViewById(R.id.messages_txtMessage);
            txtDate = itemView.findViewById(R.id.messages_txtDate);

            // Fonts are set once, when the holder is created, and a reused holder keeps them
            // across binds.
            txtTitle.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtMessage.setTypeface(MyAndroidApp.getInstance().getRegularFont());
            txtDate.setTypeface(MyAndroidApp.getInstance().getRegularFont());

            // The listener is called without a null check, so setOnRecyclerViewItemClickListener
            // has to be called before any row can be tapped. The position is read at tap time, so
            // it reflects the row's current place in the list.
            root.setOnClickListener(view -> mListener.onItemClicked(getAdapterPosition()));
        }

        private void bind(MessagesModel model) {
            txtTitle.setText(model.getTitle());
            txtMessage.setText(model.getMessage());
            txtDate.setText(model.getCreatedAt());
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
