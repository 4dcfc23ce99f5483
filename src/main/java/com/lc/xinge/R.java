package com.lc.xinge;

public final class R {
	/**
	 * 定义字符常量的类
	 */
	public static final class string{
		/**
		 * app_name常量
		 */
		public static final int app_name=2131296277;
	}
}
