/*
 * Holds the query conditions for selecting coach appointments: paging fields such as PageSize,
 * StartIndex and LastTime, and filter fields whose names match the keys listed in the comment.
 * Each field has a plain getter and setter with no validation, so values are stored exactly as
 * passed. Unset fields keep Java defaults: null for strings, lists and the Boolean fields, 0 for
 * ints, and false for booleans.
 */
package com.syvavel.fragment.jointcoachbean;

import java.util.List;

/**
 * The type Appt select condition.
 */
public class QP_CoachApptSelectCondition {

    /**
     * Paging fields; when no setter is called, the ints read 0 and the flags read false.
     */
    private int DataTotal ;
    private int PageSize ;
    private int StartIndex ;
    private String QueryKey;
    /**
     * Primitive, so it cannot be left unset the way IsPublic can.
     */
    private boolean IsHistoryPage ;
    private boolean IsPaging ;
    /**
     * Holds a time as a string; no format is checked here.
     */
    private String LastTime;
    /**
     * AimIds : ["string"]
     * ApptBeginTimeEnd : string
     * ApptBeginTimeStart : string
     * ApptCancelTimeBegin : string
     * ApptCancelTimeEnd : string
     * ApptCreateTimeEnd : string
     * ApptCreateTimeStart : string
     * ApptEndTimeEnd : string
     * ApptEndTimeStart : string
     * AssociatorId : string
     * Category : 0
     * CoachIds : ["string"]
     * CoachName : string
     * FailedTimeStart : string
     * IsPublic : true
     * OriginatorIsMale : true
     * OriginatorName : string
     * PayPersonType : 0
     * PlaceIds : ["string"]
     * SexLimitTypes : [0]
     * SortType : 0
     * State : 0
     */

    private List<String> AimIds;
    /**
     * Time bounds are kept as strings and are never parsed in this class.
     */
    private String ApptBeginTimeEnd;
    private String ApptBeginTimeStart;
    private String ApptCancelTimeBegin;
    private String ApptCancelTimeEnd;
    private String ApptCreateTimeEnd;
    private String ApptCreateTimeStart;
    private String ApptEndTimeEnd;
    private String ApptEndTimeStart;
    private String AssociatorId;
    /**
     * Category, PayPersonType, SortType and State are primitive ints, so an unset value cannot be
     * told apart from 0.
     */
    private int Category;
    private List<String> CoachIds;
    private String CoachName;
    private String FailedTimeStart;
    /**
     * Boxed Boolean, so each can be null as well as true or false; the getter and setter pass null
     * through.
     */
    private Boolean IsPublic;
    private Boolean OriginatorIsMale;
    private String OriginatorName;
    private int PayPersonType;
    private List<String> PlaceIds;
    /**
     * A list of Integer, unlike the String id lists around it.
     */
    private List<Integer> SexLimitTypes;
    private int SortType;
    private int State;

    public int getDataTotal() {
        return DataTotal;
    }

    public void setDataTotal(int dataTotal) {
        DataTotal = dataTotal;
    }

    /**
     * Accessor names drop the Is prefix: isHistoryPage and setHistoryPage read and write
     * IsHistoryPage.
     */
    public boolean isHistoryPage() {
        return IsHistoryPage;
    }

    public void setHistoryPage(boolean historyPage) {
        IsHistoryPage = historyPage;
    }

    public boolean isPaging() {
        return IsPaging;
    }

    public void setPaging(boolean paging) {
        IsPaging = paging;
    }

    public String getLastTime() {
        return LastTime;
    }

    public void setLastTime(String lastTime) {
        LastTime = lastTime;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    /**
     * QueryKey is stored as given and is null when never set.
     */
    public String getQueryKey() {
        return QueryKey;
    }

    public void setQueryKey(String queryKey) {
        QueryKey = queryKey;
    }

    public int getStartIndex() {
        return StartIndex;
    }

    public void setStartIndex(int startIndex) {
        StartIndex = startIndex;
    }

    /**
     * List setters keep the caller's list itself, and getters return that same list, so changes
     * made on either side show through.
     */
    public List<String> getAimIds() {
        return AimIds;
    }

    public void setAimIds(List<String> AimIds) {
        this.AimIds = AimIds;
    }

    public String getApptBeginTimeEnd() {
        return ApptBeginTimeEnd;
    }

    public void setApptBeginTimeEnd(String ApptBeginTimeEnd) {
        this.ApptBeginTimeEnd = ApptBeginTimeEnd;
    }

    public String getApptBeginTimeStart() {
        return ApptBeginTimeStart;
    }

    public void setApptBeginTimeStart(String ApptBeginTimeStart) {
        this.ApptBeginTimeStart = ApptBeginTimeStart;
    }

    public String getApptCancelTimeBegin() {
        return ApptCancelTimeBegin;
    }

    public void setApptCancelTimeBegin(String ApptCancelTimeBegin) {
        this.ApptCancelTimeBegin = ApptCancelTimeBegin;
    }

    public String getApptCancelTimeEnd() {
        return ApptCancelTimeEnd;
    }

    public void setApptCancelTimeEnd(String ApptCancelTimeEnd) {
        this.ApptCancelTimeEnd = ApptCancelTimeEnd;
    }

    public String getApptCreateTimeEnd() {
        return ApptCreateTimeEnd;
    }

    public void setApptCreateTimeEnd(String ApptCreateTimeEnd) {
        this.ApptCreateTimeEnd = ApptCreateTimeEnd;
    }

    public String getApptCreateTimeStart() {
        return ApptCreateTimeStart;
    }

    public void setApptCreateTimeStart(String ApptCreateTimeStart) {
        this.ApptCreateTimeStart = ApptCreateTimeStart;
    }

    public String getApptEndTimeEnd() {
        return ApptEndTimeEnd;
    }

    public void setApptEndTimeEnd(String ApptEndTimeEnd) {
        this.ApptEndTimeEnd = ApptEndTimeEnd;
    }

    public String getApptEndTimeStart() {
        return ApptEndTimeStart;
    }

    public void setApptEndTimeStart(String ApptEndTimeStart) {
        this.ApptEndTimeStart = ApptEndTimeStart;
    }

    public String getAssociatorId() {
        return AssociatorId;
    }

    public void setAssociatorId(String AssociatorId) {
        this.AssociatorId = AssociatorId;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int Category) {
        this.Category = Category;
    }

    public List<String> getCoachIds() {
        return CoachIds;
    }

    public void setCoachIds(List<String> CoachIds) {
        this.CoachIds = CoachIds;
    }

    public String getCoachName() {
        return CoachName;
    }

    public void setCoachName(String CoachName) {
        this.CoachName = CoachName;
    }

    public String getFailedTimeStart() {
        return FailedTimeStart;
    }

    public void setFailedTimeStart(String FailedTimeStart) {
        this.FailedTimeStart = FailedTimeStart;
    }

    /**
     * getPublic and setPublic read and write the IsPublic field.
     */
    public Boolean getPublic() {
        return IsPublic;
    }

    public void setPublic(Boolean aPublic) {
        IsPublic = aPublic;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Boolean getOriginatorIsMale() {
        return OriginatorIsMale;
    }

    public void setOriginatorIsMale(Boolean OriginatorIsMale) {
        this.OriginatorIsMale = OriginatorIsMale;
    }

    public String getOriginatorName() {
        return OriginatorName;
    }

    public void setOriginatorName(String OriginatorName) {
        this.OriginatorName = OriginatorName;
    }

    public int getPayPersonType() {
        return PayPersonType;
    }

    public void setPayPersonType(int PayPersonType) {
        this.PayPersonType = PayPersonType;
    }

    public List<String> getPlaceIds() {
        return PlaceIds;
    }

    public void setPlaceIds(List<String> PlaceIds) {
        this.PlaceIds = PlaceIds;
    }

    public List<Integer> getSexLimitTypes() {
        return SexLimitTypes;
    }

    public void setSexLimitTypes(List<Integer> SexLimitTypes) {
        this.SexLimitTypes = SexLimitTypes;
    }

    public int getSortType() {
        return SortType;
    }

    public void setSortType(int SortType) {
        this.SortType = SortType;
    }

    /**
     * State reads 0 when it was never set.
     */
    public int getState() {
        return State;
    }

    /**
     * There is no range check, so any int is stored.
     */
    public void setState(int State) {
        this.State = State;
    }
}
