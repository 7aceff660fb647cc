/*
 * Carries the filters and paging settings for a coach query: flags for history view and paging, a
 * coach type and gender code, a free-text key, a start index, page size and count, two time
 * strings and a list of TimeSlot ranges. Every member is a plain getter or setter with no checks,
 * so values pass through exactly as set. The two constants are the only fixed values the class
 * offers.
 */
package com.syvavel.fragment.appointcoachbean;

import java.util.List;

public class QP_CoachSelectByCoachRestCondition {
	public static final int all = 0;
	public static final int joint = 4; //联合休假
	private boolean IsHistoryPage;
	private int CoachType;
	private boolean IsPaging;
	/**
	 * Kept as an int rather than a boolean, so the field can hold more than two codes; the class
	 * puts no range on it.
	 */
	private int IsMale;
	private String LastTime;
	private int PageCount;
	private int PageSize;
	private String QueryKey;
	private int StartIndex;
	private String RequestDateTime;
	/**
	 * The setter keeps the caller's list object itself, so later changes to that list show up here
	 * too; the field stays null until the setter runs.
	 */
	private List<TimeSlot> TimeSlotList;
	
	public int getCoachType() {
		return CoachType;
	}
	public void setCoachType(int coachType) {
		CoachType = coachType;
	}
	public void setIsHistoryPage(boolean IsHistoryPage)
    {
        this.IsHistoryPage = IsHistoryPage;
     }
    public boolean getIsHistoryPage()
    {
        return this.IsHistoryPage;
    }
    public void setIsPaging(boolean IsPaging)
    {
        this.IsPaging = IsPaging;
     }
    public boolean getIsPaging()
    {
        return this.IsPaging;
    }
	public int getIsMale() {
		return IsMale;
	}
	public void setIsMale(int isMale) {
		IsMale = isMale;
	}
	public void setLastTime(String LastTime)
    {
        this.LastTime = LastTime;
     }
    public String getLastTime()
    {
        return this.LastTime;
    }
    public void setPageCount(int PageCount)
    {
        this.PageCount = PageCount;
     }
    public int getPageCount()
    {
        return this.PageCount;
    }
    public void setPageSize(int PageSize)
    {
        this.PageSize = PageSize;
     }
    public int getPageSize()
    {
        return this.PageSize;
    }
    public void setQueryKey(String QueryKey)
    {
        this.QueryKey = QueryKey;
     }
    public String getQueryKey()
    {
        return this.QueryKey;
    }
    public void setStartIndex(int StartIndex)
    {
        this.StartIndex = StartIndex;
     }
    public int getStartIndex()
    {
        return this.StartIndex;
    }
    public void setRequestDateTime(String RequestDateTime)
    {
        this.RequestDateTime = RequestDateTime;
     }
    public String getRequestDateTime()
    {
        return RequestDateTime;
    }
	public void setTimeSlotList(List<TimeSlot> TimeSlotList)
    {
        this.TimeSlotList = TimeSlotList;
     }
    public List<TimeSlot> getTimeSlotList()
    {
        return this.TimeSlotList;
    }

}
