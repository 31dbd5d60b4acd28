package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one ingredient chosen inside an ingredient group, with its quantity or
 * its sub-ingredients (null when the key is absent).
 */
public class Ingredient {

    @SerializedName("name")
    @Expose
    private String name = "";
    @SerializedName("selected_quantity")
    @Expose
    private String selectedQuantity = "";
    @SerializedName("sub_ingredients_list")
    @Expose
    private List<SubIngredientsList> subIngredientsLists = null;

    public String getName() {
        return name;
    }

    public String getSelectedQuantity() {
        return selectedQuantity;
    }

    public List<SubIngredientsList> getSubIngredientsLists() {
        return subIngredientsLists;
    }
}
