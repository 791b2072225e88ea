package com.rich.vgo.tool.imagehelper.util;

public final class BuildConfig {

  public static final boolean DEBUG = Boolean.parseBoolean(null);

}
