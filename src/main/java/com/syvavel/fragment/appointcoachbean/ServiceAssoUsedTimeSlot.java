/*
 * Describes one used time span of an associated service: a type code plus start and end time
 * strings, each set and read through plain accessors with no parsing or ordering check.
 */
package com.syvavel.fragment.appointcoachbean;

public class ServiceAssoUsedTimeSlot {
	/**
	 * 枚举AssoTimeType 类型
	 */
	private int AssoTimeUsedType ;
	

    private String EndTime;
    
    
    private String StartTime;
    
    public void setAssoTimeUsedType(int AssoTimeUsedType)
    {
        this.AssoTimeUsedType = AssoTimeUsedType;
     }
    public int getAssoTimeUsedType()
    {
        return this.AssoTimeUsedType;
    }

    public void setEndTime(String EndTime)
    {
        this.EndTime = EndTime;
     }
    public String getEndTime()
    {
        return this.EndTime;
    }
    
    public void setStartTime(String StartTime)
    {
        this.StartTime = StartTime;
     }
    public String getStartTime()
    {
        return this.StartTime;
    }

}
