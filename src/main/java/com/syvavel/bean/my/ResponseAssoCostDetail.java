/*
 * Describes one entry in a member's account history as a bean extending Result: a Category code
 * for what happened, a PayMethod code for how it was paid, the amount with balances before and
 * after, and a text description. Two independent code sets are declared as int constants with
 * Chinese display strings, and two static switches, getTypeStrByType and getPayMethodByType, turn
 * those codes into labels. The same class also carries lists of itself and of
 * ResponseMobileAssoCard, so a single response object can hold a full history plus the member's
 * cards.
 */
package com.syvavel.bean.my;

import com.syvavel.bean.Result;

import java.util.List;

public class ResponseAssoCostDetail extends Result
{

	/**
	 * Category code 0 has the prompt text as its label and is also the fallback that
	 * getTypeStrByType returns for unmatched codes.
	 */
	public final static int None = 0;
	public final static String NoneStr = "请选择";
	/**
	 * 充值
	 */
	public final static int Recharge = 1;
	public final static String RechargeStr = "充值";
	/**
	 * 签到
	 */
	public final static int AssociatorSign = 2;
	public final static String AssociatorSignStr = "签到";
	/**
	 * 商品零售
	 */
	public final static int GoodsSale = 3;
	public final static String GoodsSaleStr = "商品零售";
	/**
	 * 预约
	 */
	public final static int Appointment = 4;
	public final static String AppointmentStr = "预约";
	/**
	 * 参与课程
	 */
	public final static int OpenCourse = 5;
	public final static String OpenCourseStr = "参与课程";

	/**
	 * 取消预约
	 */
	public final static int AppointmentCancel = 6;
	public final static String AppointmentCancelStr = "取消预约";
	/**
	 * 预约违约
	 */
	public final static int AppointmentBreach = 7;
	public final static String AppointmentBreachStr = "预约违约";
	/**
	 * 预约违约退款
	 */
	public final static int ApptBreachRefund = 8;
	public final static String ApptBreachRefundStr = "预约违约退款";
	/**
	 * 商品零售退款
	 */
	public final static int GoodsSaleRefund = 9;
	public final static String GoodsSaleRefundStr = "商品零售退款";
	/**
	 * 公共课退款
	 */
	public final static int OpenCourseRefund = 10;
	public final static String OpenCourseRefundStr = "公共课退款";
	/**
	 * 拼教练
	 */
	public final static int MosaicCoach = 11;
	public final static String MosaicCoachStr = "拼教练";
	/**
	 * 转出
	 */
	public final static int TurnOut = 12;
	public final static String TurnOutStr = "转出";
	/**
	 * 转入
	 */
	public final static int TurnIn = 13;
	public final static String TurnInStr = "转入";
	/**
	 * 取消充值
	 */
	public final static int CanceRecharge = 14;
	public final static String CanceRechargeStr = "取消充值";
	/**
	 * 购买套餐
	 */
	public final static int PurchasePackage = 15;
	public final static String PurchasePackageStr = "购买套餐";
	/**
	 * 取消购买套餐
	 */
	public final static int CancelPackage = 16;
	public final static String CancelPackageStr = "取消购买套餐";
	/**
	 * 转卡手续费
	 */
	public final static int TurnCardFee = 17;
	public final static String TurnCardFeeStr = "转卡手续费";
	

	/**
	 * 按照消费方式顺序排列
	 */
	/**
	 * 现金
	 */
	public final static int Cash = 1;
	/**
	 * Pay-method codes restart at 1, so Cash shares its value with Recharge; a number only means
	 * something together with the field it came from, and it must be passed to the matching
	 * lookup.
	 */
	public final static String CashStr = "现金";
	/**
	 * 刷卡
	 */
	public final static int ByCredit = 2;
	public final static String ByCreditStr = "刷卡";
	/**
	 * 转账
	 */
	public final static int Transfers = 3;
	public final static String TransfersStr = "转账";
	/**
	 * 支付宝
	 */
	public final static int Alipay = 4;
	public final static String AlipayStr = "支付宝";
	/**
	 * 微信
	 */
	public final static int WeChat = 5;
	public final static String WeChatStr = "微信";
	/**
	 * 岚庭币
	 */
	public final static int Ccurrency = 6;
	public final static String CcurrencyStr = "岚庭币";
	/**
	 * 次数
	 */
	public final static int isCishu = 7;
	/**
	 * Times repeats the value 7 of isCishu; a switch may name only one of them as a case label,
	 * and getPayMethodByType uses isCishu while returning TimesStr.
	 */
	public final static int Times = 7;
	public final static String TimesStr = "次数";

	/**
	 * 管理员调整
	 */
	public final static int ManagerAdjust = 99;
	/**
	 * Adjustment codes 99 and 100 sit outside the 0 to 17 run; they are category codes, and
	 * getTypeStrByType has cases for both.
	 */
	public final static String ManagerAdjustStr = "管理员调整";
	/**
	 * 系统调整
	 */
	public final static int SystemAdjust = 100;
	public final static String SystemAdjustStr = "系统调整";

	private int Category;
	private double Amount;
	private int PayMethod;
	private double BeginBalance;
	private double EndBalance;
	private String CreateTime;
	private boolean IsTreat;
	private String Describe;
	/**
	 * The nested lists let one instance act as a container for many entries and for card
	 * summaries; they stay null until set.
	 */
	private List<ResponseAssoCostDetail> ResponseAssoCostDetailList;
	private List<ResponseMobileAssoCard> ResponseMobileAssoCardList;

	/**
	 * Maps a category code to its label, for example 16 to CancelPackageStr and 99 to
	 * ManagerAdjustStr; codes 18 to 98, anything above 100 and anything below 0 match no case and
	 * keep the NoneStr prompt text.
	 */
	public static String getTypeStrByType(int category)
	{
		String result = NoneStr;
		switch(category)
		{
		case ResponseAssoCostDetail.None:
			result = NoneStr;
			break;
		case ResponseAssoCostDetail.Recharge:
			result = RechargeStr;
			break;
		case ResponseAssoCostDetail.AssociatorSign:
			result = AssociatorSignStr;
			break;
		case ResponseAssoCostDetail.GoodsSale:
			result = GoodsSaleStr;
			break;
		case ResponseAssoCostDetail.Appointment:
			result = AppointmentStr;
			break;
		case ResponseAssoCostDetail.OpenCourse:
			result = OpenCourseStr;
			break;
		case ResponseAssoCostDetail.AppointmentCancel:
			result = AppointmentCancelStr;
			break;
		case ResponseAssoCostDetail.AppointmentBreach:
			result = AppointmentBreachStr;
			break;
		case ResponseAssoCostDetail.ApptBreachRefund:
			result = ApptBreachRefundStr;
			break;
		case ResponseAssoCostDetail.GoodsSaleRefund:
			result = GoodsSaleRefundStr;
			break;
		case ResponseAssoCostDetail.OpenCourseRefund:
			result = OpenCourseRefundStr;
			break;
		case ResponseAssoCostDetail.MosaicCoach:
			result = MosaicCoachStr;
			break;
		case ResponseAssoCostDetail.TurnOut:
			result = TurnOutStr;
			break;
		case ResponseAssoCostDetail.TurnIn:
			result = TurnInStr;
			break;
		case ResponseAssoCostDetail.CanceRecharge:
			result = CanceRechargeStr;
			break;

		case ResponseAssoCostDetail.PurchasePackage:
			result = PurchasePackageStr;
			break;
		case ResponseAssoCostDetail.CancelPackage:
			result = CancelPackageStr;
			break;

		case ResponseAssoCostDetail.TurnCardFee:
			result = TurnCardFeeStr;
			break;

		case ResponseAssoCostDetail.ManagerAdjust:
			result = ManagerAdjustStr;
			break;
		case ResponseAssoCostDetail.SystemAdjust:
			result = SystemAdjustStr;
			break;
		}
		return result;
	}

	/**
	 * Maps a pay-method code to its label, but starts from CcurrencyStr instead of a neutral
	 * value, so 0, 8 or any other unlisted code shows the currency label; for example 5 gives
	 * WeChatStr and 0 gives CcurrencyStr.
	 */
	public static String getPayMethodByType(int assoCostDetailPayMethod)
	{
		String result = CcurrencyStr;
		switch(assoCostDetailPayMethod)
		{
		case Cash:
			result = CashStr;
			break;
		case ByCredit:
			result = ByCreditStr;
			break;
		case Transfers:
			result = TransfersStr;
			break;
		case Alipay:
			result = AlipayStr;
			break;
		case Ccurrency:
			result = CcurrencyStr;
			break;
		case WeChat:
			result = WeChatStr;
			break;
		case isCishu:
			result = TimesStr;
			break;
		}
		return result;
	}

	public void setResponseMobileAssoCardList(List<ResponseMobileAssoCard> ResponseMobileAssoCardList)
	{
		this.ResponseMobileAssoCardList = ResponseMobileAssoCardList;
	}

	public List<ResponseMobileAssoCard> getResponseMobileAssoCardList()
	{
		return ResponseMobileAssoCardList;
	}

	public List<ResponseAssoCostDetail> getResponseAssoCostDetailList()
	{
		return ResponseAssoCostDetailList;
	}

	public void setResponseAssoCostDetailList(List<ResponseAssoCostDetail> responseAssoCostDetailList)
	{
		ResponseAssoCostDetailList = responseAssoCostDetailList;
	}

	public int getPayMethod()
	{
		return PayMethod;
	}

	public void setPayMethod(int payMethod)
	{
		PayMethod = payMethod;
	}

	public int getCategory()
	{
		return Category;
	}

	public void setCategory(int category)
	{
		Category = category;
	}

	/**
	 * The boolean accessors use is/set naming, exposing the IsTreat field as a bean property named
	 * treat.
	 */
	public boolean isTreat()
	{
		return IsTreat;
	}

	public void setTreat(boolean isTreat)
	{
		IsTreat = isTreat;
	}

	/**
	 * Amount and both balances are stored as double with no link kept between them; this class
	 * never computes EndBalance from BeginBalance and Amount.
	 */
	public double getAmount()
	{
		return Amount;
	}

	public void setAmount(double amount)
	{
		Amount = amount;
	}

	public double getBeginBalance()
	{
		return BeginBalance;
	}

	public void setBeginBalance(double beginBalance)
	{
		BeginBalance = beginBalance;
	}

	public double getEndBalance()
	{
		return EndBalance;
	}

	public void setEndBalance(double endBalance)
	{
		EndBalance = endBalance;
	}

	public String getCreateTime()
	{
		return CreateTime;
	}

	public void setCreateTime(String createTime)
	{
		CreateTime = createTime;
	}

	public String getDescribe()
	{
		return Describe;
	}

	public void setDescribe(String describe)
	{
		Describe = describe;
	}

	/**
	 * Static accessor for code 0, the None category.
	 */
	public static int getNone()
	{
		return None;
	}

}
