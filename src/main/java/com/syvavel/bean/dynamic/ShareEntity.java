package com.syvavel.bean.dynamic;

import com.syvavel.bean.Result;

import java.io.Serializable;

/**
 * Reply to a share: what to share and the new share count.
 */
public class ShareEntity extends Result implements Serializable {

    private static final long serialVersionUID = 1L;

    private String Title;
    private String Describe;
    /** Storage key of the share picture, may be empty. */
    private String ImgPath;
    /** Web page that is shared. */
    private String Url;
    /** Share count after this share. */
    private int CurShareNum;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        this.Describe = describe;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public void setImgPath(String imgPath) {
        this.ImgPath = imgPath;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public int getCurShareNum() {
        return CurShareNum;
    }

    public void setCurShareNum(int curShareNum) {
        this.CurShareNum = curShareNum;
    }
}
