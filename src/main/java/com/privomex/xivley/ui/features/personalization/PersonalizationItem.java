/*
 * Data holder for one personalization answer: title, description, icon resource and the question
 * value sent with it. Only the selected flag changes after construction; it starts false and the
 * adapter toggles it.
 */
package com.privomex.xivley.ui.features.personalization;

import java.io.Serializable;

public class PersonalizationItem implements Serializable {

    private int iconRes;
    private String title;
    private String description;
    private boolean selected;
    private String value;

    public PersonalizationItem(int iconRes, String title, String description, String value) {
        this.iconRes = iconRes;
        this.title = title;
        this.description = description;
        this.value = value;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }
}
