package com.syvavel.landclub.personalbean;

import com.syvavel.bean.dynamic.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * The club's information shown on the about page.
 */
public class LandTingHuiInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Club phone number. */
    private String Tel;
    /** The club introduction as rich text. */
    private List<Entity> Entities;

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        this.Tel = tel;
    }

    public List<Entity> getEntities() {
        return Entities;
    }

    public void setEntities(List<Entity> entities) {
        this.Entities = entities;
    }
}
