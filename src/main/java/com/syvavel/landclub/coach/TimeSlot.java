/*
 * Holds a time range as begin and end hour and minute, and can be sorted, serialized or passed in
 * a Parcel. getBeginTicks and getEndTicks turn a clock time into a long count on a fixed base, and
 * compareTo orders slots by hours before minutes. Reading from and writing to a Parcel use the
 * same field order.
 */
package com.syvavel.landclub.coach;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TimeSlot implements Comparable<TimeSlot>, Serializable, Parcelable {

	private static final long serialVersionUID = -1528680472329241449L;

	/**
	 * Required by Parcelable; rebuilds a slot through the Parcel constructor.
	 */
	public static final Creator<TimeSlot> CREATOR = new Creator<TimeSlot>() {
		public TimeSlot[] newArray(int size) {
			return new TimeSlot[size];
		}

		public TimeSlot createFromParcel(Parcel source) {
			return new TimeSlot(source);
		}
	};

	private int BeginHour;
	private int BeginMinute;
	private int EndHour;
	private int EndMinute;

	public TimeSlot(int beginHour, int beginMinute, int endHour, int endMinute) {
		this.setBeginHour(beginHour);
		this.setBeginMinute(beginMinute);
		this.setEndHour(endHour);
		this.setEndMinute(endMinute);
	}

	public void setEndMinute(int endMinute) {
		EndMinute = endMinute;
	}

	public int getEndMinute() {
		return this.EndMinute;
	}

	public void setBeginHour(int beginHour) {
		BeginHour = beginHour;
	}

	public int getBeginHour() {
		return BeginHour;
	}

	public void setEndHour(int endHour) {
		EndHour = endHour;
	}

	public int getEndHour() {
		return EndHour;
	}

	public void setBeginMinute(int beginMinute) {
		BeginMinute = beginMinute;
	}

	public int getBeginMinute() {
		return this.BeginMinute;
	}

	/**
	 * Seconds since midnight are multiplied by 10^7 (10000L * 1000) and added to a fixed base; the
	 * long literal makes the product long before the int range is exceeded. Example: 8:30 gives
	 * 30600 s, which adds 306000000000 to the base.
	 */
	public long getBeginTicks() {
		return 621355968000000000L
				+ 10000L * (this.BeginHour * 1 * 60 * 60 + this.BeginMinute * 60) * 1000;
	}

	public long getEndTicks() {
		return 621355968000000000L
				+ 10000L * (this.EndHour * 1 * 60 * 60 + this.EndMinute * 60) * 1000;
	}

	@Override
	public int hashCode() {
		// Example: 8:30–9:00 gives 31 * (8 + 30 + 9) + 0 = 1457; because begin hour, begin minute
		// and end hour share one multiplier, different slots can share a hash.
		return this.BeginHour * 31 + this.BeginMinute * 31 + this.EndHour * 31
				+ this.EndMinute;
	}

	/**
	 * Compares begin hour, then end hour, then begin minute, then end minute. Example: 8:50–10:00
	 * against 8:10–9:30 returns 1, because end hour 10 > 9 decides before any minutes are
	 * compared.
	 */
	public int compareTo(TimeSlot another) {
		if (this.BeginHour > another.BeginHour) {
			return 1;
		} else if (this.BeginHour < another.BeginHour) {
			return -1;
		} else if (this.EndHour > another.EndHour) {
			return 1;
		} else if (this.EndHour < another.EndHour) {
			return -1;
		} else if (this.BeginMinute > another.BeginMinute) {
			return 1;
		} else if (this.BeginMinute < another.BeginMinute) {
			return -1;
		} else if (this.EndMinute > another.EndMinute) {
			return 1;
		} else if (this.EndMinute < another.EndMinute) {
			return -1;
		}
		return 0;
	}

	public TimeSlot() {

	}

	/**
	 * Reads fields in the same order writeToParcel writes them; changing one order without the
	 * other would swap fields.
	 */
	protected TimeSlot(Parcel source) {
		this.BeginHour = source.readInt();
		this.BeginMinute = source.readInt();
		this.EndHour = source.readInt();
		this.EndMinute = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(BeginHour);
		dest.writeInt(BeginMinute);
		dest.writeInt(EndHour);
		dest.writeInt(EndMinute);
	}
}
