/*
 * Request for posting a text entry with images and location fields. The location is given twice,
 * as free text in Address and as Latitude and Longitude, and nothing here keeps the two consistent
 * or ties them to IsShareAddress.
 */
package com.syvavel.fitnessrecord.bean;

import java.util.List;

public class RequestSayNews {

    private String Address;// 位置信息（文字）
    private String Content;// 说说内容
    private List<FsrImage> Images;// 说说图片
    /**
     * Defaults to false, and the coordinates default to 0.0, so an unset location reads as the
     * point at latitude 0, longitude 0.
     */
    private boolean IsShareAddress;// 是否分享位置
    private double Latitude;// 位置信息（纬度）
    private double Longitude;// 位置信息（经度）

    public void setAddress(String address) {
        this.Address = address;
    }

    public String getAddress() {
        return this.Address;
    }

    public void setImages(List<FsrImage> images) {
        this.Images = images;
    }

    public List<FsrImage> getImages() {
        return this.Images;
    }

    public void setIsShareAddress(boolean isShareAddress) {
        this.IsShareAddress = isShareAddress;
    }

    public boolean getIsShareAddress() {
        return this.IsShareAddress;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public double getLatitude() {
        return this.Latitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public double getLongitude() {
        return this.Longitude;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getContent() {
        return this.Content;
    }

}
