/*
 * Request record describing one file by name, path, default image path, description, pixel width
 * and height, a size and a focus flag.
 */
package com.syvavel.bean.dynamic;

public class RequestFileRecord {

	/**
	 * Unlike the other fields this one is lower-case, so under Gson's default naming its key is
	 * "focus", not "Focus".
	 */
	private boolean focus;

	private String DefaultImagePath;

	private String Describe;

	private int Height;

	private String Name;

	private String Path;

	private double Size;

	private int Width;

	/**
	 * The setters store values exactly as given. Nothing checks that Width and Height are positive
	 * or that Path is set.
	 */
	public void setDefaultImagePath(String DefaultImagePath) {
		this.DefaultImagePath = DefaultImagePath;
	}

	public String getDefaultImagePath() {
		return this.DefaultImagePath;
	}

	public void setDescribe(String Describe) {
		this.Describe = Describe;
	}

	public String getDescribe() {
		return this.Describe;
	}

	public void setHeight(int Height) {
		this.Height = Height;
	}

	public int getHeight() {
		return this.Height;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getName() {
		return this.Name;
	}

	public void setPath(String Path) {
		this.Path = Path;
	}

	public String getPath() {
		return this.Path;
	}

	public void setSize(double Size) {
		this.Size = Size;
	}

	public double getSize() {
		return this.Size;
	}

	public void setWidth(int Width) {
		this.Width = Width;
	}

	public int getWidth() {
		return this.Width;
	}

	public boolean isFocus() {
		return focus;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

}
