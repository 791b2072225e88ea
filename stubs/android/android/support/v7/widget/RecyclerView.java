/*
 * Stand-in for the support library's RecyclerView (android.support.v7.widget.RecyclerView).
 * recyclerview-v7 can't be had here. A minimal working one: it lays out one
 * ViewHolder per adapter position, in a LinearLayout going the way its
 * LinearLayoutManager says, rebuilding the rows whenever the adapter says its
 * data changed; scrollToPosition scrolls that row into view. No recycling.
 */
package android.support.v7.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A LinearLayout here, unlike the support library's RecyclerView, which is a ViewGroup placing
 * children through its LayoutManager.
 */
public class RecyclerView extends LinearLayout {
	private Adapter adapter;
	private LinearLayoutManager layoutManager;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRows();
		}
	};

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutManager(LinearLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
		setOrientation(layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL ? HORIZONTAL : VERTICAL);
		fillRows();
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.observable.unregisterObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.observable.registerObserver(observer);
		}
		fillRows();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void scrollToPosition(int position) {
		if (position < 0 || position >= getChildCount()) {
			return;
		}
		View child = getChildAt(position);
		if (getOrientation() == HORIZONTAL) {
			int x = getScrollX();
			if (child.getLeft() < x) {
				scrollTo(child.getLeft(), getScrollY());
			} else if (child.getRight() > x + getWidth()) {
				scrollTo(child.getRight() - getWidth(), getScrollY());
			}
		} else {
			int y = getScrollY();
			if (child.getTop() < y) {
				scrollTo(getScrollX(), child.getTop());
			} else if (child.getBottom() > y + getHeight()) {
				scrollTo(getScrollX(), child.getBottom() - getHeight());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void fillRows() {
		// Every change drops all rows and builds and binds a new holder for each position, unlike
		// the support library, which reuses holders and binds only visible rows.
		removeAllViews();
		if (adapter == null || layoutManager == null) {
			return;
		}
		for (int i = 0; i < adapter.getItemCount(); i++) {
			ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
			adapter.onBindViewHolder(holder, i);
			addView(holder.itemView);
		}
	}

	public static abstract class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	public static abstract class Adapter<VH extends ViewHolder> {
		final DataSetObservable observable = new DataSetObservable();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		public final void notifyDataSetChanged() {
			observable.notifyChanged();
		}
	}
}
