/*
 * xUtils database table ResistanceDruglistModel holding a drug name, DrugNum as text and a unit,
 * keyed by a String Id.
 */
package com.quavoro.qyngcom.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="ResistanceDruglistModel")
public class ResistanceDruglistModel implements Serializable {

	private String DrugName;
	private String DrugNum;
	/**
	 * NoAutoIncrement means the library does not generate this key, so Id must be set before the
	 * row is saved.
	 */
	@Id
	@NoAutoIncrement
	private String Id;
	private String Unit;


	public String getDrugName() {
		return DrugName;
	}

	public void setDrugName(String drugName) {
		DrugName = drugName;
	}

	public String getDrugNum() {
		return DrugNum;
	}

	public void setDrugNum(String drugNum) {
		DrugNum = drugNum;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}
}
