package com.ky.ddyg.index.model;

/**
 * One trade that a job needs, and how many workers of it.
 */
public class FindWorkDetailWorkerTypeItem {
    public final String catname;
    public final String total;

    public FindWorkDetailWorkerTypeItem(String catname, String total) {
        this.catname = catname;
        this.total = total;
    }
}
