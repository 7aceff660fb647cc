/*
 * Adds a slot kind, an associated ID and a head image to the inherited begin and end times, and
 * carries the whole slot between Android components as a Parcelable. The parcel constructor reads
 * the inherited fields through super, then its own three fields in the same order that
 * writeToParcel writes them. The two sides must be changed together, or every field after the
 * first mismatch reads wrong values. The Gson names map the three fields to their JSON keys.
 */
package com.syvavel.landclub.coach;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.syvavel.landclub.personalbean.FileRecord;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

public class CoachTimeSlot extends TimeSlot {

    private static final long serialVersionUID = -6853260980620395041L;

    /**
     * An annotation with no members, used only to group the int codes that timeSlotType holds.
     */
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    public @interface CoachTimeSlotState {
        int None = 0;
        int Appointment = 1;
        int OpenCourse = 2;
        int Rest = 3;
        int Leave = 4;
        int Exercise = 5;
        int Eat = 6;
        int Joint = 7;
    }

    @SerializedName("TimeSlotType")
    private int timeSlotType;

    @SerializedName("AssociatID")
    private String associatID;

    @SerializedName("HeadImage")
    private FileRecord headImage;

    public int getTimeSlotType() {
        return timeSlotType;
    }

    public void setTimeSlotType(int timeSlotType) {
        this.timeSlotType = timeSlotType;
    }

    public String getAssociatID() {
        return associatID;
    }

    public void setAssociatID(String associatID) {
        this.associatID = associatID;
    }

    public FileRecord getHeadImage() {
        return headImage;
    }

    public void setHeadImage(FileRecord headImage) {
        this.headImage = headImage;
    }

    public static final Parcelable.Creator<CoachTimeSlot> CREATOR = new Parcelable.Creator<CoachTimeSlot>() {

        public CoachTimeSlot[] newArray(int size) {
            return new CoachTimeSlot[size];
        }

        public CoachTimeSlot createFromParcel(Parcel source) {
            return new CoachTimeSlot(source);
        }
    };

    /**
     * Reads in the same order as writeToParcel: super fields first, then the int, the string and
     * the parcelable.
     */
    protected CoachTimeSlot(Parcel source) {
        super(source);
        timeSlotType = source.readInt();
        associatID = source.readString();
        headImage = source.readParcelable(FileRecord.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CoachTimeSlot() {
    }

    /**
     * Copies only the four hour and minute values of the given slot, so associatID and headImage
     * start as null. A null timeSlot throws NullPointerException.
     */
    public CoachTimeSlot(TimeSlot timeSlot, int timeSlotType) {
        super(timeSlot.getBeginHour(), timeSlot.getBeginMinute(), timeSlot.getEndHour(), timeSlot.getEndMinute());
        setTimeSlotType(timeSlotType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super call must come first, because the parcel constructor reads the inherited
        // fields before this class's own fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(timeSlotType);
        dest.writeString(associatID);
        dest.writeParcelable(headImage, 0);
    }
}
