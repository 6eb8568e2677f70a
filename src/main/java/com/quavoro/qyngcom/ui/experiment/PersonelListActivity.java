/*
 * Lists people passed in by the launching screen. onCreate reads the "TYPE" extra and a PerList
 * stored under the key from PerList.getSerialversionuid(), then keeps its list in the static
 * perlist. A non-empty list is bound to the ListView through PersonnerHisAdapter with the tv_point
 * hint hidden; otherwise the hint is shown.
 */
package com.quavoro.qyngcom.ui.experiment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.PersonnerHisAdapter;
import com.quavoro.qyngcom.bean.experiment.ExperienceItemPersonModel;
import com.quavoro.qyngcom.bean.experiment.PerList;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonelListActivity extends ToolBarActivity{

	private static PersonelListActivity me;
	ListView list;
	TextView tv_point;

	String type;
	/**
	 * Public and static, so it outlives this screen. Each onCreate replaces it with the list from
	 * the new Intent.
	 */
	public static List<ExperienceItemPersonModel> perlist = new ArrayList<ExperienceItemPersonModel>();

	PersonnerHisAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_persionlist);
		me = this;
		type = getIntent().getExtras().getString("TYPE");

		// Assumes the extra is present. A missing PerList makes per null and the next line throws.
		PerList per = (PerList) getIntent().getExtras().getSerializable(PerList.getSerialversionuid());
		perlist = per.getHelpperlist();

		list = (ListView) findViewById(R.id.list);
		tv_point = ((TextView) findViewById(R.id.tv_point));

		if (perlist != null && perlist.size() > 0) {
			tv_point.setVisibility(View.GONE);
			adapter = new PersonnerHisAdapter(me, perlist);
			list.setAdapter(adapter);
		} else {
			tv_point.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		// Cleared only while me still refers to this instance, before the superclass teardown.
		if (me == this) {
			me = null;
		}
		super.onDestroy();
	}

}
