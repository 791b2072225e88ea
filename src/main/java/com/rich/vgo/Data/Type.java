package com.rich.vgo.Data;

/**
 * 头像/图片尺寸: 小(_s) 中(_m) 大(_h)
 */
public enum Type {
	touxiang_xiao, touxiang_zhong, touxiang_da
}
