package com.evtaza.whatsappgroup.model;

/**
 * One group from the server. Every GroupLink is a group row (view type 1) in GroupListAdapterNew.
 */
public class GroupLink {
    private String group_name;
    private String group_category_name;
    private String group_url;
    private String group_image_url;

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_category_name() {
        return group_category_name;
    }

    public void setGroup_category_name(String group_category_name) {
        this.group_category_name = group_category_name;
    }

    public String getGroup_url() {
        return group_url;
    }

    public void setGroup_url(String group_url) {
        this.group_url = group_url;
    }

    public String getGroup_image_url() {
        return group_image_url;
    }

    public void setGroup_image_url(String group_image_url) {
        this.group_image_url = group_image_url;
    }

    /**
     * The invite key: the text after the link's last '/'.
     */
    public String getGroup_key() {
        return group_url.substring(group_url.lastIndexOf('/') + 1);
    }

    public int getViewType() {
        return 1;
    }
}
