// Stand-in for a class of JPush's shaded Gson (com.google.gson.jpush.a.a.h), with only what
// JsonReaderStateAdapter calls, so that it compiles.
package com.google.gson.jpush.a.a;

public abstract class h extends com.google.gson.jpush.c.a {
	public abstract void o();
}
