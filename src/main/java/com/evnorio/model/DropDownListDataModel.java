package com.evnorio.model;

/**
 * One entry of a dropdown list (e.g. a rider of the order detail's rider picker): an id, the text
 * shown, and whether it is the picked one.
 */
public class DropDownListDataModel {

    private String id = "";
    private String name = "";
    private boolean isSelected;

    public DropDownListDataModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
