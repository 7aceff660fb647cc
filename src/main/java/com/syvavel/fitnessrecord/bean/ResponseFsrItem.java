/*
 * One record item as returned, with integer category, completeness, order and rest, plus a list of
 * FsMotion entries. Unlike RequestFsrItem, it has no ID field, and its motion list holds FsMotion
 * rather than RequestMotionGroup. Converting between the two types therefore needs a mapping for
 * each element.
 */
package com.syvavel.fitnessrecord.bean;

import java.util.List;

public class ResponseFsrItem {

	private int Categary;
	private int Completeness;
	private List<FsMotion> MotionGroupList;
	private int Order;
	private int Rest;

	public void setCategary(int categary) {
		this.Categary = categary;
	}

	public int getCategary() {
		return this.Categary;
	}

	public void setCompleteness(int completeness) {
		this.Completeness = completeness;
	}

	public int getCompleteness() {
		return this.Completeness;
	}

	public void setMotionGroupList(List<FsMotion> MotionGroupList) {
		this.MotionGroupList = MotionGroupList;
	}

	public List<FsMotion> getMotionGroupList() {
		return this.MotionGroupList;
	}

	public void setOrder(int order) {
		this.Order = order;
	}

	public int getOrder() {
		return this.Order;
	}

	public void setRest(int Rest) {
		this.Rest = Rest;
	}

	public int getRest() {
		return this.Rest;
	}

}
