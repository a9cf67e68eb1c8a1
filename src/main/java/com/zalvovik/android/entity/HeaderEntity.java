/*
 * Display state of one section header: its title, whether its check box is set, and whether the
 * section is expanded. The constructor sets all three, and the fields stay public and mutable.
 */
package com.zalvovik.android.entity;

public class HeaderEntity {
    public String title;
    public boolean isHeaderChecked;
    public boolean isExpanded;

    public HeaderEntity(String title, boolean isHeaderChecked, boolean isExpanded) {
        this.title = title;
        this.isHeaderChecked = isHeaderChecked;
        this.isExpanded = isExpanded;
    }


    @Override
    public String toString() {
        return "HeaderEntity{" +
                "title='" + title + '\'' +
                ", isHeaderChecked=" + isHeaderChecked +
                ", isExpanded=" + isExpanded +
                '}';
    }
}
