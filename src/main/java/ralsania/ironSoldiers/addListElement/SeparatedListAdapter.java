package ralsania.ironSoldiers.addListElement;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Shows the rows of its sections one after the other, in the order they were added, with no
 * header row (a section's name is not shown): position 0 is the first row of the first section.
 * Each section keeps its own view types, so a recycled row only goes back to the adapter that
 * made it.
 */
public class SeparatedListAdapter extends BaseAdapter {
	private final ArrayList<Adapter> mSections = new ArrayList<Adapter>();

	public SeparatedListAdapter(Context context) {
	}

	public void addSection(String section, Adapter adapter) {
		mSections.add(adapter);
		// A section that changes on its own (notifyDataSetChanged on it) changes this list too.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	public int getCount() {
		int count = 0;
		for (Adapter adapter : mSections) {
			count += adapter.getCount();
		}
		return count;
	}

	public Object getItem(int position) {
		for (Adapter adapter : mSections) {
			if (position < adapter.getCount()) {
				return adapter.getItem(position);
			}
			position -= adapter.getCount();
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (Adapter adapter : mSections) {
			count += adapter.getViewTypeCount();
		}
		return Math.max(count, 1);
	}

	@Override
	public int getItemViewType(int position) {
		int typeOffset = 0;
		for (Adapter adapter : mSections) {
			if (position < adapter.getCount()) {
				int type = adapter.getItemViewType(position);
				return type < 0 ? type : typeOffset + type;
			}
			position -= adapter.getCount();
			typeOffset += adapter.getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		for (Adapter adapter : mSections) {
			if (position < adapter.getCount()) {
				return adapter.getView(position, convertView, parent);
			}
			position -= adapter.getCount();
		}
		return null;
	}
}
