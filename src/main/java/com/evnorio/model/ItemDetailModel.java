/*
 * Holds one ordered item as Gson builds it from the item_detail array of an OrderDetailModel,
 * mapping each JSON key named in SerializedName to a field that callers read through getters. Only
 * price can be changed after parsing.
 */
package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for one ordered item: quantity, name, unit price and what was changed on it. A chosen
 * format (size) has the same id/name/price shape as a crust, so format_detail uses CrustDetailModel.
 * The lists default to empty so callers can loop over them without null checks.
 */
public class ItemDetailModel {

    @SerializedName("product_id")
    @Expose
    private String productId = "";
    @SerializedName("item_name")
    @Expose
    private String itemName = "";
    @SerializedName("category_name")
    @Expose
    private String categoryName = "";
    /**
     * Quantity arrives as text, so a caller that needs a number must parse it, and the empty
     * default left when the key is missing will not parse.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity = "";
    /**
     * Unit price is kept as text, not a number, so no rounding happens here and the caller formats
     * or parses it.
     */
    @SerializedName("price")
    @Expose
    private String price = "";
    @SerializedName("format_detail")
    @Expose
    private ArrayList<CrustDetailModel> formatDetailModel = new ArrayList<>();
    @SerializedName("crust_detail")
    @Expose
    private ArrayList<CrustDetailModel> crustDetailModel = new ArrayList<>();
    @SerializedName("ingredient_detail")
    @Expose
    private ArrayList<IngredientDetailModel> ingredientDetailModel = new ArrayList<>();
    @SerializedName("default_ingredients_to_remove")
    @Expose
    private ArrayList<DefaultIngredientModel> defaultIngredientsToRemove = new ArrayList<>();
    @SerializedName("ingredient_groups_id")
    @Expose
    private ArrayList<IngredientGroupsId> ingredientGroupsId = new ArrayList<>();
    /**
     * Ingredient text comes as one plain string beside the structured ingredient lists, not as a
     * list.
     */
    @SerializedName("text_ingredient")
    @Expose
    private String textIngredient = "";

    public String getProductId() {
        return productId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The only setter, so price is the one field a caller can overwrite after Gson has filled the
     * model.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Each list getter hands back the field itself, so adding to or clearing the returned list
     * changes this item.
     */
    public ArrayList<CrustDetailModel> getFormatDetailModel() {
        return formatDetailModel;
    }

    public ArrayList<CrustDetailModel> getCrustDetailModel() {
        return crustDetailModel;
    }

    public ArrayList<IngredientDetailModel> getIngredientDetailModel() {
        return ingredientDetailModel;
    }

    public ArrayList<DefaultIngredientModel> getDefaultIngredientsToRemove() {
        return defaultIngredientsToRemove;
    }

    public ArrayList<IngredientGroupsId> getIngredientGroupsId() {
        return ingredientGroupsId;
    }

    public String getTextIngredient() {
        return textIngredient;
    }
}
