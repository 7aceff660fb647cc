/*
 * Declares a callback that passes a view an update date and a resource ID.
 */
package com.syvavel.landclub;

import java.util.Date;

public interface MainView {

    void initUpdateDate(Date date, int resId);

}
