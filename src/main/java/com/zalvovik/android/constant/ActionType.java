/*
 * Event kinds stored in EventWrapper.eventType; a receiver uses the value to decide how to read
 * obj.
 */
package com.zalvovik.android.constant;

public enum ActionType {
    GRID_ITEM_CHECKBOX,
    SECOND_HEADER_CHECKBOX,
    HEADER_CHECKBOX_CHECK_STATUS,
    LIST_ITEM_CHECKBOX,
    HOME_ITEM_CHECKBOX_CLICK_DOWN,
    RE_CALCULATE_SIZE_HOME_BUTTON,
    OPEN_NEW_ACTIVITY,
    SILENT_DOWNLOAD,
    CLEAN_EMPTY_DIR,
    UPDATE_SIZE_SUM,
    DOWNLOAD
}
