/*
 * Reply wrapper for the app download QR code request, holding the QR code as one String next to
 * the inherited Result fields.
 */
package com.syvavel.landclub.personalbean;

import com.syvavel.bean.Result;

/** 会所App接口-c－查询app的下载二维码根属性 */
public class GeneralMobileGetQRCodeRoot extends Result
{
	private String QRCode; // app的下载二维码

	public void setQRCode(String QRCode)
	{
		this.QRCode = QRCode;
	}

	public String getQRCode()
	{
		return this.QRCode;
	}
}
