package com.syvavel.recharge.bean;

import java.io.Serializable;

/**
 * A recharge package to buy.
 */
public class AccountPackageSetsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String PackageID;
    private String Name;
    /** Price in yuan, as text. */
    private String Amount;
    /** What the package gives. */
    private String Content;
    /** Paging cursor. */
    private String CreateTime;
    /** Whether it is picked on the pay page; not sent by the server. */
    private boolean Checked;

    public String getPackageID() {
        return PackageID;
    }

    public void setPackageID(String packageID) {
        this.PackageID = packageID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        this.CreateTime = createTime;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        this.Checked = checked;
    }
}
