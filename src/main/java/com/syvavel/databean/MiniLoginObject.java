package com.syvavel.databean;

import java.io.Serializable;

/**
 * 小程序登陆
 */

public class MiniLoginObject implements Serializable{
}
