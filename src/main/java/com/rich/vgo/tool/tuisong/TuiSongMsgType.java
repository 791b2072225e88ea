/*
 * Maps a second set of numeric push codes to pinyin-named constants that carry no display name.
 * The lookup map is built and queried the same way as in TuiSongMsgData, returning null for
 * unknown codes. The numbering differs from TuiSongMsgData: code 1 here is sixing, while there it
 * is Report.
 */
package com.rich.vgo.tool.tuisong;

import java.util.HashMap;

public enum TuiSongMsgType {
	fenxiang(21),sixing(1),renwutaolun(2),dongtaihuifu_qiye(11),dongtaihuifu_geren(16),dongtaihuifu_fuwushang(20),lishitongzhi(0),xinrenwu(3),
	wanchengrenwu(4),xingzhengtongzhi(5),xinjiaru(50),rizhi(6),xinqiyekehu(7),qiyekehugengxin(8),qiyekehudongtai(9),
	qiyekehulianxiren(12),xingerenkehu(13),
	gerenkehugengxin(14),xingerenkehudongtai(15),xinfuwushang(17),fuwushangkehu(18),
	fuwushangkehudongtai(19),
	qiyeall(990),gerenall(991),fuwushangall(992),none(999999);

	public int typeValue = 0;
	static HashMap<Integer,TuiSongMsgType> tuiSongMsgTypeHashMap = new HashMap<Integer, TuiSongMsgType>();
	static{
		TuiSongMsgType[] datas = TuiSongMsgType.values();
		for(TuiSongMsgType tuiSongMsgType:datas)
		{
			tuiSongMsgTypeHashMap.put(tuiSongMsgType.typeValue, tuiSongMsgType);
		}
	}
	
	TuiSongMsgType(int v)
	{
		this.typeValue = v;
	}
	
	

	public static TuiSongMsgType getTuiSongMsgTypeByValue(int v)
	{
		return tuiSongMsgTypeHashMap!=null?tuiSongMsgTypeHashMap.get(v):null;
	}
}
