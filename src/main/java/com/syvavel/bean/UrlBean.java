package com.syvavel.bean;

/**
 * Sample course pictures shown by the crowdfunding list. The host is the app's image storage.
 */
public class UrlBean {


    /** Ten picture URLs; MyCrowFuidingActivity reads indices 0 to 9. */
    public static final String[] urls = {
            "http://images.example/sample/course1.jpg",
            "http://images.example/sample/course2.jpg",
            "http://images.example/sample/course3.jpg",
            "http://images.example/sample/course4.jpg",
            "http://images.example/sample/course5.jpg",
            "http://images.example/sample/course6.jpg",
            "http://images.example/sample/course7.jpg",
            "http://images.example/sample/course8.jpg",
            "http://images.example/sample/course9.jpg",
            "http://images.example/sample/course10.jpg"
    };
}
