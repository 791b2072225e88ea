/*
 * Holds a date; toString adds one because Calendar months start at zero.
 */
package com.rich.vgo.wangzhi.fragment.richeng;

class Rili{
	short year;
	short month;
	short day;
	short week;
	public String toString() {
		return (year)+"年"+(month+1)+"月";
	};
}
