/*
 * Extends Result with a list of ServiceAssoUsedTimeSlot entries. The setter keeps the caller's
 * list itself, so later changes to that list show through the getter.
 */
package com.syvavel.fragment.appointcoachbean;

import com.syvavel.bean.Result;

import java.util.List;

public class AssociatorUsedTimeSlotRoot extends Result
{

	private List<ServiceAssoUsedTimeSlot> AssoUsedTimeSlotList;

	public List<ServiceAssoUsedTimeSlot> getAssoUsedTimeSlotList()
	{
		return AssoUsedTimeSlotList;
	}

	public void setAssoUsedTimeSlotList(List<ServiceAssoUsedTimeSlot> assoUsedTimeSlotList)
	{
		AssoUsedTimeSlotList = assoUsedTimeSlotList;
	}

}
