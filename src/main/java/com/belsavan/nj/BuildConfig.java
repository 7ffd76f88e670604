package com.belsavan.nj;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
