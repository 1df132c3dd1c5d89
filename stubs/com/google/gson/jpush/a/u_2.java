// Stand-in for a class of JPush's shaded Gson (com.google.gson.jpush.a.u_2), with only what the
// first commit's JsonReaderStateAdapter overrides, so that it compiles.
package com.google.gson.jpush.a;

public abstract class u_2 {
	public abstract void a(com.google.gson.jpush.c.a reader);
}
