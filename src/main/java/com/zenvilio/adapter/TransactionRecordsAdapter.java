/*
 * Backs a ListView with IncomeEntity rows. setIncome swaps the list without calling
 * notifyDataSetChanged, so callers do that afterwards. Rows reuse convertView and are refilled
 * through findViewById each time.
 */
package com.zenvilio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.interpreters.activity.R;
import com.zenvilio.entity.IncomeEntity;

import java.util.ArrayList;

/**
 * One row per income record: its type, time and minutes. A null list shows nothing.
 */
public class TransactionRecordsAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<IncomeEntity> income;

	public TransactionRecordsAdapter(Context context, ArrayList<IncomeEntity> income) {
		this.context = context;
		this.income = income;
	}

	public void setIncome(ArrayList<IncomeEntity> income) {
		this.income = income;
	}

	@Override
	public int getCount() {
		// A null list counts as 0 rows, so the list never asks getView or getItem for a position.
		return income == null ? 0 : income.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no null guard here; the list calls this only for positions below getCount.
		return income.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent applies the row's layout params, and attachToRoot is false because
			// the ListView adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.transaction_records_item, parent, false);
		}
		// A reused row is fully overwritten here, so no text from the earlier record remains.
		IncomeEntity entity = income.get(position);
		((TextView) convertView.findViewById(R.id.transaction_records_type)).setText(entity.getType());
		((TextView) convertView.findViewById(R.id.transaction_records_time)).setText(entity.getTime());
		((TextView) convertView.findViewById(R.id.transaction_records_amount)).setText(
				context.getString(R.string.transaction_records_amount, entity.getAmount()));
		// The row's amount is getAmount substituted into the transaction_records_amount format
		// string.
		return convertView;
	}
}
