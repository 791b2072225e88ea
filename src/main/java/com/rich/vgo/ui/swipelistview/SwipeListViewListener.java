/*
 * Callbacks for a swipeable list: a row opening, closing or moving, clicks on its front or back
 * view, dismissals, multi-choice start, change and end, reaching the first or last item, and a
 * per-row swipe mode query.
 */
package com.rich.vgo.ui.swipelistview;

public interface SwipeListViewListener {

    void onOpened(int position, boolean toRight);

    void onClosed(int position, boolean fromRight);

    void onListChanged();

    void onMove(int position, float x);

    void onStartOpen(int position, int action, boolean right);

    void onStartClose(int position, boolean right);

    void onClickFrontView(int position);

    void onClickBackView(int position);

    void onDismiss(int[] reverseSortedPositions);

    void onChoiceStarted();

    void onChoiceEnded();

    void onFirstListItem();

    void onLastListItem();

    void onChoiceChanged(int position, boolean selected);

    int onChangeSwipeMode(int position);

}
