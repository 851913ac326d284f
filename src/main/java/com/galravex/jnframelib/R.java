package com.galravex.jnframelib;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f020097;
	}
	public static final class string {
		public static final int app_name = 0x7f06001d;
	}
}
