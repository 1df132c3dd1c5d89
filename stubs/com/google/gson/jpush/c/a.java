// Stand-in for a class of JPush's shaded Gson (com.google.gson.jpush.c.a), with only the members
// JsonReaderStateAdapter names, so that it compiles. The shaded library itself is not here, so
// its static helpers are unavailable.
package com.google.gson.jpush.c;

public abstract class a {
	public int i;

	public abstract Object f();

	public abstract Object u();

	public abstract Object q();

	static int access$5700(a reader) {
		throw new UnsupportedOperationException();
	}

	static Object access$5800(a reader) {
		throw new UnsupportedOperationException();
	}
}
