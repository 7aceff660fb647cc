package com.syvavel.bean;

/**
 * One choice in the coach search grids (aim, place, coach, time, sex, pay or privacy option).
 */
public class SearchCoachBean {

    /** Coach ID, set for coach entries only. */
    private String Id;
    private String Name;
    /** Head photo URL, or null. */
    private String Url;
    private boolean Male;
    /** Whether the entry is picked in the search grid. */
    private boolean Selected;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public boolean isMale() {
        return Male;
    }

    public void setMale(boolean male) {
        this.Male = male;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        this.Selected = selected;
    }
}
