/*
 * Lists a product's formats, each row showing the format name and an editable price. Edits flow
 * straight back: the EditText's watcher writes the trimmed text into the FormatDetail at the
 * holder's current position, so the caller reads the prices from the same list it passed in. When
 * onBindViewHolder fills the field with the stored price, the holder's binding flag keeps that
 * change out of the model.
 */
package com.evnorio.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.R;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.model.ProductDetailModel;

import java.util.ArrayList;

/**
 * The product's formats, each with an editable price written straight back into its model.
 */
public class ProductFormatAdapter extends RecyclerView.Adapter<ProductFormatAdapter.FormatViewHolder> {

    private Context mContext;
    private ArrayList<ProductDetailModel.FormatDetail> mFormatArrayList;

    public ProductFormatAdapter(Context mContext, ArrayList<ProductDetailModel.FormatDetail> formats) {
        this.mContext = mContext;
        this.mFormatArrayList = formats;
    }

    @NonNull
    @Override
    public FormatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_format, parent, false);
        return new FormatViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FormatViewHolder holder, int position) {
        ProductDetailModel.FormatDetail format = mFormatArrayList.get(position);
        holder.txtFormatName.setText(format.getFormatName());
        // The watcher ignores this setText, so binding doesn't write into the model.
        holder.binding = true;
        holder.edtFormatPrice.setText(format.getPrice());
        holder.binding = false;
    }

    @Override
    public int getItemCount() {
        return mFormatArrayList.size();
    }

    class FormatViewHolder extends RecyclerView.ViewHolder {
        private TextView txtFormatName;
        private EditText edtFormatPrice;
        /**
         * True only during onBindViewHolder's setText; the watcher checks it to tell a bind apart
         * from user typing.
         */
        private boolean binding;

        FormatViewHolder(@NonNull View itemView) {
            super(itemView);
            txtFormatName = itemView.findViewById(R.id.txtFormatName);
            edtFormatPrice = itemView.findViewById(R.id.edtFormatPrice);
            txtFormatName.setTypeface(MyAndroidApp.getInstance().getRegularFont());

            // One watcher is added per holder, here only, so rebinding never stacks watchers. The
            // watcher looks the model up by position on each change instead of holding a model
            // reference.
            edtFormatPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The position is read when the text changes, because a reused holder may now
                    // show a different format.
                    int position = getAdapterPosition();
                    if (!binding && position != RecyclerView.NO_POSITION) {
                        // The trimmed text is stored: typing " 4.50 " stores "4.50", and an
                        // emptied field stores an empty string.
                        mFormatArrayList.get(position).setPrice(s.toString().trim());
                    }
                }
            });
        }
    }
}
