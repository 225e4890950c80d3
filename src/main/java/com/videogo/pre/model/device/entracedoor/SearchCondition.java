/*
 * Carries the filters and paging values of one log search as public fields, with no validation.
 */
package com.videogo.pre.model.device.entracedoor;

public class SearchCondition {

    public String searchID;
    public int logMajor;
    public int logMinor;
    public int maxResults;
    public String startTime;
    public String endTime;
    public int searchResultPosition;
}
