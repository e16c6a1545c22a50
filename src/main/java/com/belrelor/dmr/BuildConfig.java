package com.belrelor.dmr;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
