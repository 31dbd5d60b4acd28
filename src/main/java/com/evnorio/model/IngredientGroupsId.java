/*
 * Decodes one ingredient group from JSON through Gson, with each @SerializedName key bound to a
 * field. Prices, the limit and the ids are all kept as Strings, and the nested ingredients array
 * becomes an ArrayList of Ingredient. Plain getters and setters expose each value, and none of
 * them validates or converts anything.
 */
package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IngredientGroupsId {

    @SerializedName("group_ingredient_id")
    @Expose
    private String groupIngredientId;
    @SerializedName("group_level_price")
    @Expose
    private String groupLevelPrice;
    @SerializedName("group_name")
    @Expose
    private String groupName;
    /**
     * This raw id string sits beside the parsed ingredients list below, and nothing here keeps the
     * two consistent.
     */
    @SerializedName("ingredient_ids")
    @Expose
    private String ingredientIds;
    /**
     * This stays null unless the JSON supplies an ingredients array.
     */
    @SerializedName("ingredients")
    @Expose
    private ArrayList<Ingredient> ingredients = null;
    /**
     * Both limite and overprice are text, so a caller must parse them before doing any numeric
     * comparison or arithmetic.
     */
    @SerializedName("limite")
    @Expose
    private String limite;
    @SerializedName("overprice")
    @Expose
    private String overprice;

    public String getGroupIngredientId() {
        return groupIngredientId;
    }

    public void setGroupIngredientId(String groupIngredientId) {
        this.groupIngredientId = groupIngredientId;
    }

    public String getGroupLevelPrice() {
        return groupLevelPrice;
    }

    public void setGroupLevelPrice(String groupLevelPrice) {
        this.groupLevelPrice = groupLevelPrice;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIngredientIds() {
        return ingredientIds;
    }

    public void setIngredientIds(String ingredientIds) {
        this.ingredientIds = ingredientIds;
    }

    /**
     * Returns the live ArrayList, so any edits a caller makes show up in this object.
     */
    public ArrayList<Ingredient> getIngredients() {
        return ingredients;
    }

    public void setIngredients(ArrayList<Ingredient> ingredients) {
        this.ingredients = ingredients;
    }

    public String getLimite() {
        return limite;
    }

    public void setLimite(String limite) {
        this.limite = limite;
    }

    public String getOverprice() {
        return overprice;
    }

    public void setOverprice(String overprice) {
        this.overprice = overprice;
    }

}
