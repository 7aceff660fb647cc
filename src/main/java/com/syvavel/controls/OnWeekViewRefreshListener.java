package com.syvavel.controls;

import java.util.Date;

/**
 * on week view refresh listener
 */
public interface OnWeekViewRefreshListener {

    /**
     * is refreshing
     *
     * @param refreshing is refreshing
     */
    void setRefreshing(boolean refreshing);

    /**
     * get current week first day
     */
    Date getCurrentWeekFirstDay();

    /**
     * get current week last day
     */
    Date getCurrentWeekLastDay();
}
