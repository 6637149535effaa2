package com.obvobex.wheeliebike;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("true");
}
