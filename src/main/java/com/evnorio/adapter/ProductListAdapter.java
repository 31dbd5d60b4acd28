/*
 * Shows products in a RecyclerView, with a bottom loading row for paging that a null list entry
 * marks. Each product row shows the name, the price prefixed by Constant.CURRENCY_SYMBOL, and an
 * active or inactive label coloured green or red. getItemViewType chooses the row kind from the
 * list entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row
 * or starts the spinner. The caller's list is held directly, and a row tap goes to one listener
 * with the adapter position.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.R;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.constant.Constant;
import com.evnorio.model.ProductListModel;

import java.util.ArrayList;

/**
 * Products of the picked category. A null entry in the list stands for the bottom loading row.
 */
public class ProductListAdapter extends RecyclerView.Adapter {
    /**
     * View type for a product row, returned for any non-null entry.
     */
    private final int VIEW_ITEM = 1;
    /**
     * View type for the loading row, returned where the entry is null.
     */
    private final int VIEW_PROG = 0;
    private Context mContext;

    private ArrayList<ProductListModel> mProductListModelArrayList;
    private OnRecyclerViewItemClickListener mListener;

    public ProductListAdapter(Context mContext, ArrayList<ProductListModel> productListModels) {
        this.mContext = mContext;
        this.mProductListModelArrayList = productListModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Every type other than VIEW_ITEM gets the progress layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list, parent, false);
            vh = new ProductViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_progress_bar, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for the list [p1, p2, null], positions 0 and 1 are product rows and position 2
        // is the spinner.
        return mProductListModelArrayList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the branch, and product holders are created only for non-null
        // entries, so bind never sees null.
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).bind(mProductListModelArrayList.get(position));
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // The loading entry counts as a row, so the size includes the spinner while it is in the
        // list.
        return mProductListModelArrayList.size();
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtPrice, txtStatus;
        private LinearLayout root;

        ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rootProductList);
            txtName = itemView.findViewById(R.id.txtProductName);
            txtPrice = itemView.findViewById(R.id.txtProductPrice);
            txtStatus = itemView.findViewById(R.id.txtProductStatus);

            // Fonts are applied once per holder, and a reused holder keeps them across binds.
            txtName.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtPrice.setTypeface(MyAndroidApp.getInstance().getRegularFont());
            txtStatus.setTypeface(MyAndroidApp.getInstance().getRegularFont());

            // The listener is called without a null check, so setOnRecyclerViewItemClickListener
            // has to be called before rows can be tapped.
            root.setOnClickListener(view -> mListener.onItemClicked(getAdapterPosition()));
        }

        private void bind(ProductListModel model) {
            txtName.setText(model.getProductName());
            // The symbol and the price are joined by one space, and the price is shown as the
            // model gives it.
            txtPrice.setText(String.format("%s %s", Constant.CURRENCY_SYMBOL, model.getPrice()));
            // The status is sent as Active / Inactive and shown with its Italian label.
            if (model.getStatus().equalsIgnoreCase(Constant.STATUS_ACTIVE)) {
                // Reached for any casing of Constant.STATUS_ACTIVE, because the check ignores
                // case.
                txtStatus.setText(Constant.STATUS_ACTIVE_STRING);
                txtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreen));
            } else {
                // Every other status, an empty one included, shows as inactive in red. Both
                // branches set the text and the colour, so a reused holder never keeps the
                // previous row's colour.
                txtStatus.setText(Constant.STATUS_INACTIVE_STRING);
                txtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));
            }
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
