/*
 * Response wrapper that adds the list of package entries to the shared Result status fields. The
 * default Gson in PayModelImpl fills the list from the JSON key named like the field.
 */
package com.syvavel.recharge.bean;

import com.syvavel.bean.Result;

import java.util.List;

/**
 * 描述：选择套餐
 */

public class AccountPackageSets extends Result {
    private List<AccountPackageSetsBean> AccountPackageSets;

    public List<AccountPackageSetsBean> getAccountPackageSets() {
        return AccountPackageSets;
    }

    public void setAccountPackageSets(List<AccountPackageSetsBean> accountPackageSets) {
        AccountPackageSets = accountPackageSets;
    }

}
