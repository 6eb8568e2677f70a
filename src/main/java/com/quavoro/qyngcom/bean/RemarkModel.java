/*
 * xUtils database table RemarkModel, keyed by the int id and holding a cusDataId alongside the
 * remark text. Unlike ResistanceDruglistModel, its id carries no NoAutoIncrement annotation.
 */
package com.quavoro.qyngcom.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "RemarkModel")
public class RemarkModel {

	@Column(column = "id")
	@Id
	private int id;
	@Column(column = "cusDataId")
	private int cusDataId;

	@Column(column = "remark")
	private String remark;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCusDataId() {
		return cusDataId;
	}

	public void setCusDataId(int cusDataId) {
		this.cusDataId = cusDataId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
