package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A filter of the fitness record search. Time filters are built on the device with a name and a
 * range; plan and body part filters come from the server (FsrRecordGetCondition) as Key and Text.
 * The reply to that call is also read as this class: its FspPlans and FsPartss hold the filters.
 */
public class SearchTimeBean extends Result implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Range codes of the time filters. */
    public static final int LAST_WEEK = 1;
    public static final int LAST_MONTH = 2;
    public static final int LAST_THREE_MONTHS = 3;

    /** Position in the grid it is shown in. */
    private int Id;
    /** Label of a time filter. */
    private String Name;
    /** Server ID of a plan or body part filter. */
    private String Key;
    /** Label of a plan or body part filter. */
    private String Text;
    /** Range of a time filter, "yyyy-MM-dd HH:mm:ss". */
    private String BeginTime;
    private String EndTime;
    /** Whether the filter is picked. */
    private boolean Click;
    /** Plan and body part filters of the search conditions reply. */
    private List<SearchTimeBean> FspPlans = new ArrayList<SearchTimeBean>();
    private List<SearchTimeBean> FsPartss = new ArrayList<SearchTimeBean>();

    public SearchTimeBean() {
    }

    /**
     * A time filter ending now and starting one week, one month or three months back (at
     * midnight), per the range code.
     */
    public SearchTimeBean(String name, int range) {
        this.Name = name;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        this.EndTime = format.format(calendar.getTime());
        if (range == LAST_WEEK) {
            calendar.add(Calendar.DAY_OF_MONTH, -7);
        } else if (range == LAST_MONTH) {
            calendar.add(Calendar.MONTH, -1);
        } else if (range == LAST_THREE_MONTHS) {
            calendar.add(Calendar.MONTH, -3);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        this.BeginTime = format.format(calendar.getTime());
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        this.Text = text;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public boolean isClick() {
        return Click;
    }

    public void setClick(boolean click) {
        this.Click = click;
    }

    public List<SearchTimeBean> getFspPlans() {
        return FspPlans;
    }

    public void setFspPlans(List<SearchTimeBean> fspPlans) {
        this.FspPlans = fspPlans;
    }

    public List<SearchTimeBean> getFsPartss() {
        return FsPartss;
    }

    public void setFsPartss(List<SearchTimeBean> fsPartss) {
        this.FsPartss = fsPartss;
    }
}
