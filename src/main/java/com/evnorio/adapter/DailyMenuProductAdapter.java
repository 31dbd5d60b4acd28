/*
 * Shows each dish of one daily-menu order as a quantity, a name and a price, with no clicks and no
 * spinner row, so the list must not contain null entries. Values go from the model into the views
 * as text, with no parsing or rounding.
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
import com.evnorio.constant.Constant;
import com.evnorio.model.DailyMenuProductModel;

import java.util.List;

/**
 * The dishes of one daily-menu order.
 */
public class DailyMenuProductAdapter extends RecyclerView.Adapter<DailyMenuProductAdapter.ProductViewHolder> {

    private Context mContext;
    private List<DailyMenuProductModel> mProductList;

    public DailyMenuProductAdapter(Context mContext, List<DailyMenuProductModel> products) {
        this.mContext = mContext;
        this.mProductList = products;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_menu_product, parent, false);
        return new ProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        DailyMenuProductModel model = mProductList.get(position);
        // An "x" is added after the quantity, so "2" shows as "2x"; the text is not parsed, so
        // whatever the model holds appears before the x.
        holder.txtQuantity.setText(String.format("%sx", model.getQuantity()));
        holder.txtName.setText(model.getProductName());
        // The price is printed as received, followed by a space and the symbol; "4.5" stays "4.5"
        // rather than becoming "4.50".
        holder.txtPrice.setText(String.format("%s %s", model.getPrice(), Constant.CURRENCY_SYMBOL));
    }

    @Override
    public int getItemCount() {
        return mProductList.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView txtQuantity, txtName, txtPrice;

        ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            txtQuantity = itemView.findViewById(R.id.txtDailyProductQuantity);
            txtName = itemView.findViewById(R.id.txtDailyProductName);
            txtPrice = itemView.findViewById(R.id.txtDailyProductPrice);
            txtName.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        }
    }
}
