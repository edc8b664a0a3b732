package com.wa.util;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
