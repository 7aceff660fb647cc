/*
 * Holds one feed item as plain fields with getters and setters, with no checks or conversions. The
 * lower-case field names are what a field-based JSON mapper matches.
 */
package com.syvavel.databean;

/**
 * One item of the news sample feed (lower-case JSON keys).
 */
public class Data {

    private int id;
    private String name;
    /**
     * The small and big pictures are two separate addresses for the same item, both kept as text.
     */
    private String picSmall;
    private String picBig;
    private String description;
    /**
     * A plain int, so it reads 0 when absent.
     */
    private int learner;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicSmall() {
        return picSmall;
    }

    public void setPicSmall(String picSmall) {
        this.picSmall = picSmall;
    }

    public String getPicBig() {
        return picBig;
    }

    public void setPicBig(String picBig) {
        this.picBig = picBig;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLearner() {
        return learner;
    }

    public void setLearner(int learner) {
        this.learner = learner;
    }
}
