package com.syvavel.bean;

/**
 * Public fields are filled directly from the JSON. Code is an int and Type is an int, each
 * defaulting to 0 when absent.
 */
public class Result {
	/**
	 * 是否正常
	 */
	public boolean IsSuccess;
	/**
	 * 错误码
	 */
	public int Code;
	/**
	 * 提示字符
	 */
	public String PromptText;
	/**
	 * 结果类型
	 */
	public int Type;
}
