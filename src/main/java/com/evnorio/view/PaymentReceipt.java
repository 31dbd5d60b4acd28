/*
 * Puts an OrderDetailModel into the receipt's views: initLayout sets the order number, clears and
 * refills the item container with rows from itemRow, and sets the total. Prices are read with
 * parse, which turns bad text into 0, and shown by price with two decimals and a euro sign.
 */
package com.evnorio.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evnorio.R;
import com.evnorio.model.ItemDetailModel;
import com.evnorio.model.OrderDetailModel;

/**
 * Fills the on-screen receipt (layout frag_payment_reciept): order number, one row per item
 * (quantity, name, format and line price) and the total.
 */
public class PaymentReceipt {

    public void initLayout(Context context, View view, OrderDetailModel order) {
        TextView txtReceiptOrderNumber = view.findViewById(R.id.txtReceiptOrderNumber);
        LinearLayout llReceiptItems = view.findViewById(R.id.llReceiptItems);
        TextView txtReceiptTotal = view.findViewById(R.id.txtReceiptTotal);

        txtReceiptOrderNumber.setText(context.getString(R.string.order_receipt_order_number) + order.getOrderId());

        // Cleared first so calling initLayout again replaces the rows instead of adding a second
        // set.
        llReceiptItems.removeAllViews();
        for (ItemDetailModel item : order.getItemDetailModel()) {
            String name = item.getQuantity() + " " + item.getItemName();
            String unitPrice = item.getPrice();
            // A chosen format replaces the item's price, as on the printed receipt.
            if (item.getFormatDetailModel().size() > 0) {
                // Only the first format counts; any further formats are ignored.
                name = name + " - " + item.getFormatDetailModel().get(0).getName();
                unitPrice = item.getFormatDetailModel().get(0).getPrice();
            }
            // Line price is unit price times quantity: quantity 2 with a format priced 12.00 gives
            // 24.00 €.
            llReceiptItems.addView(itemRow(context, name, price(parse(unitPrice) * parse(item.getQuantity()))));
        }

        // The total is the order's own total, not a sum of the rows, so the two can differ.
        txtReceiptTotal.setText(context.getString(R.string.order_receipt_total) + " " + price(parse(order.getTotalPrice())));
    }

    private LinearLayout itemRow(Context context, String name, String price) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);

        TextView txtName = new TextView(context);
        txtName.setText(name);
        txtName.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
        // Width 0 with weight 1 lets the name take the room left after the price, which keeps its
        // natural width at the right.
        row.addView(txtName, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        TextView txtPrice = new TextView(context);
        txtPrice.setText(price);
        txtPrice.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
        row.addView(txtPrice, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static double parse(String value) {
        try {
            // Spaces around the number are ignored and non-numeric text gives 0; a null value
            // throws NullPointerException here, which is not caught.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String price(double value) {
        // Formats with the default locale, so the decimal separator may be a comma.
        return String.format("%.2f", value) + " \u20ac";
    }
}
