package org.dortezo.statsBasketAndroidBase;

public final class R {

	public static final class drawable {

		public static final int terrain=2131165368;
	}

}
