/*
 * Displays the insurances a professional accepts as an expandable list. The professional arrives
 * as JSON in the intent extra keyed by Professional.ID and is parsed with Gson, and fetch builds
 * the screen from it with no network request. Each group is an insurance whose children are its
 * plans. The group label is the insurance name, and the rest of the row rendering is left to
 * ItemExpandableListAdapter.
 */
package com.lorvivel.dokktor.ui.activity;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.ui.adapter.ItemExpandableListAdapter;
import com.lorvivel.dokktor.ui.widgets.HeaderView;
import com.lorvivel.dokktor.ui.widgets.ItemExpandableList;

import java.util.List;

public class ProfessionalInsuranceActivity extends MyActionBarActivity {
	
	private static final String TAG = "ProfessionalInsurance";
	
	private Professional professional;
	
	@InjectView(R.id.professional_insurance_activity_name) HeaderView header;
	@InjectView(R.id.professional_insurance_list) ItemExpandableList listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String professionalData = getIntent().getStringExtra(Professional.ID);
		// Parsing happens once here, and fetch reads the result.
		professional = new Gson().fromJson(professionalData, Professional.class);
		fetch();
	}
	
	public void fetch() {
		// The layout must be set and injected before header and listView are used, since both stay
		// null until then.
		setContentView(R.layout.professional_insurance_activity);
		ButterKnife.inject(this);
		header.setText(professional.getDisplayName());
		MyBaseExpandableListAdapter listAdapter = new MyBaseExpandableListAdapter(this, professional.getInsurances());
		listView.setAdapter(listAdapter);
	}
	
	/**
	 * Positions index directly into the list: group i is list.get(i), and child j of it is that
	 * entry's plans.get(j).
	 */
	private class MyBaseExpandableListAdapter extends ItemExpandableListAdapter {
		private List<Professional.InsurancePlans> list;
		
		public MyBaseExpandableListAdapter(Context context, List<Professional.InsurancePlans> list) {
			super(context);
			this.list = list;
		}

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return list.get(groupPosition).getPlans().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosititon) {
			return list.get(groupPosition).getPlans().get(childPosititon);
		}

		@Override
		protected String getGroupText(Object group) {
			// The cast holds because getGroup returns the list's InsurancePlans entries.
			Professional.InsurancePlans groupItem = (Professional.InsurancePlans) group;
			return groupItem.getInsurance().getName();
		}
	}
}
