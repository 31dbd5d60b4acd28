/*
 * Builds all text of each order-item row in bind. Prices and quantities arrive as strings and go
 * through parse, so unreadable or null values count as 0 instead of throwing. Each price is
 * multiplied by the whole-number quantity and formatted by formatPrice with two decimals, a dot
 * and a fixed currency sign. The extras block is one multi-line string joined by addLine in a
 * fixed order: removed ingredients, crusts, single ingredients, groups with their ingredients,
 * then the free-text note. The block is hidden when it is empty.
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
import com.evnorio.model.CrustDetailModel;
import com.evnorio.model.DefaultIngredientModel;
import com.evnorio.model.Ingredient;
import com.evnorio.model.IngredientDetailModel;
import com.evnorio.model.IngredientGroupsId;
import com.evnorio.model.ItemDetailModel;
import com.evnorio.model.SubIngredientsList;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The items of one order: quantity, name (with the chosen size), line price, and below it what was
 * changed on the item — removed default ingredients, crusts, extras, ingredient groups with their
 * ingredients, and the customer's free-text ingredient. Prices are unit price times quantity, as on
 * the printed receipt.
 */
public class ItemDetailAdapter extends RecyclerView.Adapter<ItemDetailAdapter.ItemViewHolder> {

    private Context mContext;
    private ArrayList<ItemDetailModel> mItemDetailModelArrayList;
    /**
     * True shows each item's category name above it, as the printed receipt does.
     */
    private boolean isShowCategory;

    public ItemDetailAdapter(Context mContext, ArrayList<ItemDetailModel> itemDetailModels, boolean isShowCategory) {
        this.mContext = mContext;
        this.mItemDetailModelArrayList = itemDetailModels;
        this.isShowCategory = isShowCategory;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(mItemDetailModelArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return mItemDetailModelArrayList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCategory, txtQuantity, txtName, txtPrice, txtExtras;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCategory = itemView.findViewById(R.id.itemDetail_txtCategory);
            txtQuantity = itemView.findViewById(R.id.itemDetail_txtQuantity);
            txtName = itemView.findViewById(R.id.itemDetail_txtName);
            txtPrice = itemView.findViewById(R.id.itemDetail_txtPrice);
            txtExtras = itemView.findViewById(R.id.itemDetail_txtExtras);

            txtQuantity.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtName.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtPrice.setTypeface(MyAndroidApp.getInstance().getRegularFont());
            txtExtras.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        }

        void bind(ItemDetailModel model) {
            // Casting to int drops the fraction: "2.7" gives 2, and unreadable text gives 0, which
            // makes every price on the row 0.00 while the quantity label still shows the raw text.
            int quantity = (int) parse(model.getQuantity());

            txtCategory.setText(model.getCategoryName());
            // The category is shown only when the flag is on and the name is not blank.
            txtCategory.setVisibility(isShowCategory && !model.getCategoryName().trim().isEmpty() ? View.VISIBLE : View.GONE);

            // A chosen format (size) is added to the name and its price replaces the item price.
            String name = model.getItemName();
            String unitPrice = model.getPrice();
            // Only the first format entry is used. For example, "Pizza" with format "Large" at
            // "9.00" and quantity 2 shows "Pizza - Large" and 18.00.
            if (model.getFormatDetailModel().size() > 0) {
                CrustDetailModel format = model.getFormatDetailModel().get(0);
                name = name + " - " + format.getName();
                unitPrice = format.getPrice();
            }
            txtQuantity.setText(String.format("%sx", model.getQuantity()));
            txtName.setText(name);
            // A unit price of "4.50" with quantity 3 gives 13.50 followed by the sign.
            txtPrice.setText(formatPrice(parse(unitPrice) * quantity));

            StringBuilder extras = new StringBuilder();
            // Removed defaults get a "NO " prefix and no price.
            for (DefaultIngredientModel removed : model.getDefaultIngredientsToRemove()) {
                addLine(extras, "NO " + removed.getName());
            }
            for (CrustDetailModel crust : model.getCrustDetailModel()) {
                // Crust prices are also multiplied by the quantity: a crust at "1.5" with quantity
                // 2 shows 3.00.
                addLine(extras, "+ " + crust.getName() + "  " + formatPrice(parse(crust.getPrice()) * quantity));
            }
            for (IngredientDetailModel ingredient : model.getIngredientDetailModel()) {
                addLine(extras, "+ " + ingredient.getName() + "  " + formatPrice(parse(ingredient.getPrice()) * quantity));
            }
            for (IngredientGroupsId group : model.getIngredientGroupsId()) {
                // The group line carries the group-level price times the quantity; the ingredients
                // under it are indented three spaces and have no price.
                addLine(extras, "+ " + group.getGroupName() + "  " + formatPrice(parse(group.getGroupLevelPrice()) * quantity));
                // A group without an ingredient list still gets its own line; only the inner loop
                // is skipped.
                if (group.getIngredients() == null) {
                    continue;
                }
                for (Ingredient ingredient : group.getIngredients()) {
                    // Sub-ingredients, when given, are shown in place of the chosen quantity.
                    String detail = ingredient.getSelectedQuantity();
                    if (ingredient.getSubIngredientsLists() != null && ingredient.getSubIngredientsLists().size() > 0) {
                        StringBuilder subs = new StringBuilder();
                        for (SubIngredientsList sub : ingredient.getSubIngredientsLists()) {
                            // Joins the sub-ingredient names with a comma and a space, so "Ham"
                            // and "Egg" become "Ham, Egg" inside the parentheses.
                            if (subs.length() > 0) {
                                subs.append(", ");
                            }
                            subs.append(sub.getName());
                        }
                        detail = subs.toString();
                    }
                    addLine(extras, "   " + ingredient.getName() + " (" + detail + ")");
                }
            }
            // The note is trimmed and added with a "* " prefix only when it is not blank.
            if (!model.getTextIngredient().trim().isEmpty()) {
                addLine(extras, "* " + model.getTextIngredient().trim());
            }

            txtExtras.setText(extras.toString());
            // Hidden when no line was added, so rows without changes take no extra space.
            txtExtras.setVisibility(extras.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A newline is added only between lines, so the text never starts or ends with a blank line.
     */
    private static void addLine(StringBuilder builder, String line) {
        if (builder.length() > 0) {
            builder.append('\n');
        }
        builder.append(line);
    }

    /**
     * Prices and quantities come as text; anything that is not a number counts as 0.
     */
    private static float parse(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    private static String formatPrice(float price) {
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device language; 3
        // becomes "3.00" followed by a space and the sign.
        return String.format(Locale.ENGLISH, "%.2f %s", price, "\u20ac");
    }
}
