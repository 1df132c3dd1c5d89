// Stand-in for a class of JPush's shaded Gson (com.google.gson.jpush.a.u), with only what
// JsonReaderStateAdapter overrides, so that it compiles.
package com.google.gson.jpush.a;

public abstract class u {
	public abstract void a(com.google.gson.jpush.c.a reader);
}
