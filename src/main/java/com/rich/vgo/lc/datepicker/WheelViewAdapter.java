package com.rich.vgo.lc.datepicker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface.
 *
 */
public interface WheelViewAdapter {
	
    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * 
     * @param observer
     *            the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer from the adapter.
     * 
     * @param observer
     *            the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
	
    //获取内容
    View getItem(int index, View convertView, ViewGroup parent);
    
    //获取空白
    View getEmptyItem(View convertView, ViewGroup parent);
    
    //获取显示的条数
    int getItemsCount();
	
}
