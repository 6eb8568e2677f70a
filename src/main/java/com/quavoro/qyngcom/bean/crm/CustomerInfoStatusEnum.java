package com.quavoro.qyngcom.bean.crm;

public enum CustomerInfoStatusEnum {
	/**
	 * 客户条件选择中 信息状态的枚举
	 */
	全部(-1),
	// 正常
	正常(0),
	/**
	 * 	异常数据
	 */
	异常(1),
	/**
	 * 	警告数据
	 */
	警告(2);
	/**
	 * 全部 (-1) means no filter. 0 to 2 match ExceptionState values.
	 */
	public int code;
	CustomerInfoStatusEnum(int code){
		this.code=code;
	}
}
