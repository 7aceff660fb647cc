/*
 * Plain holder for one video's id, title, file path, size and duration, all as public fields.
 */
package com.syvavel.bean.message;

/**视频实体类
 * 
 *
 */
public class VideoEntity {
	public int ID;
	public String title;
	public String filePath;
	public int size;
	public int duration;
}
