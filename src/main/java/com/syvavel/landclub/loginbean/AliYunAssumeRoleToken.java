/*
 * Holds a temporary access credential as seven plain Strings: a key ID and secret, a security
 * token, a bucket name, a URL and two expiration values, each with a setter and getter.
 * FileRecord_AssumeRoleTokenRoot carries it as its payload.
 */
package com.syvavel.landclub.loginbean;

public class AliYunAssumeRoleToken {
    /**
     * AccessKeySecret
     */
    private String AccessKeySecret;
    /**
     * BucketName
     */
    private String BucketName;
    /**
     * Url
     */
    private String Url;
    /**
     * AccessKeyId
     */
    private String AccessKeyId;
    /**
     * Expiration Date
     */
    private String ExpirationString;
    /**
     * Expired Time
     */
    private String Expiration;
    /**
     * SecurityToken
     */
    private String SecurityToken;

    /**
     * The secret, the key ID and SecurityToken are independent Strings, and nothing here checks
     * that all three are set together.
     */
    public void setAccessKeySecret(String AccessKeySecret) {
        this.AccessKeySecret = AccessKeySecret;
    }

    public String getAccessKeySecret() {
        return this.AccessKeySecret;
    }

    public void setBucketName(String BucketName) {
        this.BucketName = BucketName;
    }

    public String getBucketName() {
        return this.BucketName;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getUrl() {
        return this.Url;
    }

    public void setAccessKeyId(String AccessKeyId) {
        this.AccessKeyId = AccessKeyId;
    }

    public String getAccessKeyId() {
        return this.AccessKeyId;
    }

    public void setExpirationString(String ExpirationString) {
        this.ExpirationString = ExpirationString;
    }

    public String getExpirationString() {
        return this.ExpirationString;
    }

    /**
     * Expiration and ExpirationString are separate Strings that nothing here parses, compares or
     * keeps in step, so callers must decide whether the token has run out.
     */
    public void setExpiration(String Expiration) {
        this.Expiration = Expiration;
    }

    public String getExpiration() {
        return this.Expiration;
    }

    public void setSecurityToken(String SecurityToken) {
        this.SecurityToken = SecurityToken;
    }

    public String getSecurityToken() {
        return this.SecurityToken;
    }

}
