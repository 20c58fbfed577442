/*
 * Holds one category as three strings, each with a plain getter and setter and no checks, so any
 * field is null until it is set.
 */
package com.evtaza.whatsappgroup.model;

/**
 * One group category from the server: its id, title and image URL.
 */
public class Categories {
    /**
     * Kept as text, as WSGetCategories reads it from the answer's id field.
     */
    private String category_id;
    private String category_title;
    private String category_image;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_title() {
        return category_title;
    }

    public void setCategory_title(String category_title) {
        this.category_title = category_title;
    }

    public String getCategory_image() {
        return category_image;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }
}
