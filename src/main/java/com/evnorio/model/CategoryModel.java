package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product category of the store, shown as a chip above the product list.
 */
public class CategoryModel {

    @SerializedName("category_id")
    @Expose
    private String categoryId = "";
    @SerializedName("category_name")
    @Expose
    private String categoryName = "";

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
