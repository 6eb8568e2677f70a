/*
 * Fills the single-select screen with two fixed WeedStrategyModel entries, both grouped under the
 * "*" letter.
 */
package com.quavoro.qyngcom.ui.pic;

import android.os.Bundle;

import com.quavoro.qyngcom.bean.WeedStrategyModel;
import com.quavoro.qyngcom.ui.com.NewSingleSelectActivity;
import com.quavoro.qyngcom.utils.AnnotationUtils;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;

import java.io.Serializable;
import java.util.ArrayList;

public class AddWeedStrategySelectActivity  extends NewSingleSelectActivity {

	AnnotationUtils annotationUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the parent screen is already set up when addDatas receives
		// the list.
		initData();
	}

	private void initData() {

		annotationUtils = new AnnotationUtils<>();

		ArrayList<Serializable> list = new ArrayList<>();

		WeedStrategyModel weedStrategyModel = new WeedStrategyModel();
		weedStrategyModel.setChName("其他杂草/作物");
		weedStrategyModel.setSortLetters("*");
		// The sort letter, the SelectLetter value and the group passed to addDatas all use the
		// same "*".
		annotationUtils.setAnnotation(weedStrategyModel, SelectLetter.class, "*");
		list.add(weedStrategyModel);

		WeedStrategyModel m = new WeedStrategyModel();
		m.setChName("我不认识");
		m.setSortLetters("*");
		annotationUtils.setAnnotation(m, SelectLetter.class, "*");
		list.add(m);

		addDatas(list, "*");
	}

}
