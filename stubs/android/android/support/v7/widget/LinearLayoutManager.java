/*
 * Stand-in for the support library's LinearLayoutManager
 * (android.support.v7.widget.LinearLayoutManager). recyclerview-v7 can't be had
 * here. It only holds the direction in which the stand-in RecyclerView lines up
 * its rows.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int orientation = VERTICAL;

	public LinearLayoutManager(Context context) {
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}
}
