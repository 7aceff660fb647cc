/*
 * Single callback that adds one search time entry to its screen's list.
 */
package com.syvavel.fitnessrecord.view;

import com.syvavel.fitnessrecord.bean.SearchTimeBean;

public interface MyFspSearchView {
    /**
     * 添加搜索时间
     */
    void addList(SearchTimeBean bean);
}
