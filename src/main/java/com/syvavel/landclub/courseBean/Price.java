package com.syvavel.landclub.courseBean;

import com.syvavel.bean.Result;

/**
 * Reply to ApptCancelBreachPrice: what cancelling would cost.
 */
public class Price extends Result {

    /** The breach penalty in yuan, as text. */
    private String Price;

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        this.Price = price;
    }
}
