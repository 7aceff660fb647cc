/*
 * Callback contract for requesting booking fitness records by place ID and for filling in a
 * selected time range.
 */
package com.syvavel.landclub.fitnessrecords;

import java.util.Calendar;

public interface FitnessRecordInitialize {
    /**
     * 根据场馆编号 请求预约信息
     */
    void requestAppointmentFitnessRecord(String placeId);

    /**
     * 根据日历的 开始时间和结束时间 填充选中的时间
     */
    void setTime(Calendar start, Calendar end);

}
