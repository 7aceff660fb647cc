/*
 * Serves both as one long post and as the server's reply about posts. Beside the post fields, the
 * inherited Result part and the nested Article and ArticleList fields let one class read a save
 * reply or a list reply. The body is an ordered list of Entity blocks, and cover and picture sizes
 * are kept for layout. It is Serializable, so it can go into an Intent extra.
 */
package com.syvavel.bean.dynamic;

import com.syvavel.bean.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A long post (article). Also the reply to saving or listing articles, which carries the
 * saved article under Article and a page under ArticleList.
 */
public class Article extends Result implements Serializable {

    /**
     * A fixed serial version keeps stored copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String ID;
    private String Title;
    /** Storage key of the cover picture. */
    private String Cover;
    /** Size of the cover. */
    private ImageSize Size;
    /** Dynamic category, ResponseDynamic.Article for a long post. */
    private int Category;
    /**
     * Starts as an empty list so a new post can take blocks without a null check, though
     * setEntities can still put null here.
     */
    private List<Entity> Entities = new ArrayList<Entity>();
    /** Cover and body pictures, for the picture viewer. */
    private List<String> ImagesPath;
    /**
     * Kept as the text received; nothing here parses it.
     */
    private String CreateTime;
    private String CreatorID;
    private String CreatorName;
    private String CreatorHeadPath;
    private int CommentNum;
    private int ShareNum;
    private int ZanNum;
    private boolean Liked;
    /** Whether the reader follows the author. */
    private boolean IsAttention;
    /**
     * When unset, Latitude and Longitude read as 0.0, which is a real point, so they alone can't
     * show that no place was shared.
     */
    private boolean IsShareAddress;
    private double Latitude;
    private double Longitude;
    private String Address;
    /** The article a reply carries (save, select one). */
    private Article Article;
    /** The articles a list reply carries. */
    private List<Article> ArticleList;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        this.Cover = cover;
    }

    public ImageSize getSize() {
        return Size;
    }

    public void setSize(ImageSize size) {
        this.Size = size;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        this.Category = category;
    }

    /**
     * Returns the live list, so a caller's edits change this post.
     */
    public List<Entity> getEntities() {
        return Entities;
    }

    public void setEntities(List<Entity> entities) {
        this.Entities = entities;
    }

    /**
     * Has no default, unlike Entities, so it may be null.
     */
    public List<String> getImagesPath() {
        return ImagesPath;
    }

    public void setImagesPath(List<String> imagesPath) {
        this.ImagesPath = imagesPath;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        this.CreateTime = createTime;
    }

    public String getCreatorID() {
        return CreatorID;
    }

    public void setCreatorID(String creatorID) {
        this.CreatorID = creatorID;
    }

    public String getCreatorName() {
        return CreatorName;
    }

    public void setCreatorName(String creatorName) {
        this.CreatorName = creatorName;
    }

    public String getCreatorHeadPath() {
        return CreatorHeadPath;
    }

    public void setCreatorHeadPath(String creatorHeadPath) {
        this.CreatorHeadPath = creatorHeadPath;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        this.CommentNum = commentNum;
    }

    public int getShareNum() {
        return ShareNum;
    }

    public void setShareNum(int shareNum) {
        this.ShareNum = shareNum;
    }

    public int getZanNum() {
        return ZanNum;
    }

    public void setZanNum(int zanNum) {
        this.ZanNum = zanNum;
    }

    public boolean isLiked() {
        return Liked;
    }

    public void setLiked(boolean liked) {
        this.Liked = liked;
    }

    /**
     * The getter and setter drop the "Is" of the field name, so a property-based mapper sees
     * "attention" while a field-based one sees IsAttention. The same holds for IsShareAddress
     * below.
     */
    public boolean isAttention() {
        return IsAttention;
    }

    public void setAttention(boolean attention) {
        this.IsAttention = attention;
    }

    public boolean isShareAddress() {
        return IsShareAddress;
    }

    public void setShareAddress(boolean shareAddress) {
        this.IsShareAddress = shareAddress;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    /**
     * Returns the article nested in a reply, not this one; it is null unless set.
     */
    public Article getArticle() {
        return Article;
    }

    public void setArticle(Article article) {
        this.Article = article;
    }

    /**
     * Null unless set; there is no default list here.
     */
    public List<Article> getArticleList() {
        return ArticleList;
    }

    public void setArticleList(List<Article> articleList) {
        this.ArticleList = articleList;
    }
}
