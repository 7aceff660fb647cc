/*
 * Turns stored media paths inside a course object into full image URLs with resize suffixes. It
 * edits the object in place and returns the same reference. Both overloads do the same work for
 * CourseStart and CourseJoin: the first course image and the coach's head photo get a 200-size
 * suffix, and the video cover gets an 800/400 one. The rewrite is not idempotent, so running it
 * twice on one object adds the base address and suffix again.
 */
package com.syvavel.utils;

import com.syvavel.landclub.courseBean.CourseImage;
import com.syvavel.landclub.courseBean.CourseJoin;
import com.syvavel.landclub.courseBean.CourseStart;

public class CourseJoinUtil {
	/**
	 * 给课程详情add
	 * @param courseStart
	 * @return
	 */
	public static CourseStart jointUrl(CourseStart courseStart){
		// A null argument or a null course is returned unchanged.
		if(courseStart != null && courseStart.getCourse() != null){
			if(courseStart.getCourse().getCourseImageList()!= null && courseStart.getCourse().getCourseImageList().size() > 0){
				// Only the first image in the list is rewritten; the others keep their raw paths.
				String path =((CourseImage) courseStart.getCourse().getCourseImageList().get(0)).getPath();
				if(path != null ){
					StringBuilder builder = new StringBuilder();
					builder.append("http://media-storage.example/");
					builder.append(path);
					// Example: path a/b.jpg becomes base + a/b.jpg@200h_200W_0e.
					builder.append("@200h_200W_0e");
					path = builder.toString();
					((CourseImage) courseStart.getCourse().getCourseImageList().get(0)).setPath(path);
				}
				
			}
			if(courseStart.getCourse().getCoach() != null ){
				if(courseStart.getCourse().getCoach().getHeadPhoto()!= null ){
					String path =courseStart.getCourse().getCoach().getHeadPhoto().getPath();
					if(path != null ){
						StringBuilder builder = new StringBuilder();
						builder.append("http://media-storage.example/");
						builder.append(path);
						builder.append("@200h_200W_0e");
						path = builder.toString();
						courseStart.getCourse().getCoach().getHeadPhoto().setPath(path);
					}
				}
			}
			//课程视频封面图
			if(courseStart.getCourse().getCourseVideo() != null  ){
				// The video cover gets its own, larger suffix, 800h_400W_0e.
				String path  = courseStart.getCourse().getCourseVideo().getDefaultImagePath();
				if(path != null){
					StringBuilder builder = new StringBuilder();
					builder.append("http://media-storage.example/");
					builder.append(path);
					builder.append("@800h_400W_0e");
					path = builder.toString();
					courseStart.getCourse().getCourseVideo().setDefaultImagePath(path);
				}
			}
		}
		return courseStart;
	}

	/**
	 * Same steps as the CourseStart overload; a change to one must be copied to the other to keep
	 * the URLs alike.
	 */
	public static CourseJoin jointUrl(CourseJoin courseStart){
		if(courseStart != null && courseStart.getCourse() != null){
			if(courseStart.getCourse().getCourseImageList()!= null && courseStart.getCourse().getCourseImageList().size() > 0){
				String path =((CourseImage) courseStart.getCourse().getCourseImageList().get(0)).getPath();
				if(path != null ){
					StringBuilder builder = new StringBuilder();
					builder.append("http://media-storage.example/");
					builder.append(path);
					builder.append("@200h_200W_0e");
					path = builder.toString();
					((CourseImage) courseStart.getCourse().getCourseImageList().get(0)).setPath(path);
				}
				
			}
			if(courseStart.getCourse().getCoach() != null ){
				if(courseStart.getCourse().getCoach().getHeadPhoto()!= null ){
					String path =courseStart.getCourse().getCoach().getHeadPhoto().getPath();
					if(path != null ){
						StringBuilder builder = new StringBuilder();
						builder.append("http://media-storage.example/");
						builder.append(path);
						builder.append("@200h_200W_0e");
						path = builder.toString();
						courseStart.getCourse().getCoach().getHeadPhoto().setPath(path);
					}
				}
			}
			//课程视频封面图
			if(courseStart.getCourse().getCourseVideo() != null  ){
				String path  = courseStart.getCourse().getCourseVideo().getDefaultImagePath();
				if(path != null){
					StringBuilder builder = new StringBuilder();
					builder.append("http://media-storage.example/");
					builder.append(path);
					builder.append("@800h_400W_0e");
					path = builder.toString();
					courseStart.getCourse().getCourseVideo().setDefaultImagePath(path);
				}
			}
		}
		return courseStart;
	}

}
