package com.ky.ddyg.index.fragment;

/**
 * Message codes of the find-workers screen: the worker pages that HttpRequestHelper posts, and the
 * choices of the pickers (AreaPickerView posts SELECTED_1 for an area and SELECTED_3 for an origin,
 * AreaPicker SELECTED_2 for a type of work).
 */
public class Constants {
    public static final int RESPONSE = 1001;
    public static final int WORKER_LOAD = 1002;
    public static final int SELECTED_1 = 100;
    public static final int SELECTED_2 = 12;
    public static final int SELECTED_3 = 101;
    public static final int CANCEL = 102;
    public static final int DEFAULT = 103;
}
