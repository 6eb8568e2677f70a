package com.quavoro.qyngcom.bean.crm;

public enum CustomerStatusEnum {
	/**
	 * 客户条件选择中 状态 枚举
	 */
	全部(-1),
	// 正常状态
	启用(0),
	/**
	 * 	停用状态
	 */
	停用(1);
	/**
	 * 停用.code (1) is the FilterStop value CustomerSelectorParam adds by default.
	 */
	public int code;
	CustomerStatusEnum(int code){
		this.code=code;
	}
}
