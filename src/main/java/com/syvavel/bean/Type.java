package com.syvavel.bean;

/**
 * 类型相关方法
 */
public class Type {
	/**
	 * 收入类别
	 *
	 */
	public class AmountSourceType {
		/**
		 * 无
		 */
		public final static int None = 0;

		/**
		 * 统一定价
		 */
		public final static int Uniform = 1;

		/**
		 * 等级折扣
		 */
		public final static int GradeDiscount = 2;

		/**
		 * 团购券
		 */
		public final static int PackageCoupon = 3;

		/**
		 * 明细（课程收入）
		 */
		public final static int Course = 4;

	}

}
