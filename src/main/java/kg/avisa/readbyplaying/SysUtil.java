/*
 * Forces a collection by calling System.gc() repeatedly until a dropped weak reference clears.
 */
package kg.avisa.readbyplaying;

import java.lang.ref.WeakReference;

public class SysUtil{

	public static void gc() {
		Object obj = new Object();
		WeakReference ref = new WeakReference(obj);
		obj = null;
		while(ref.get() != null) {
			System.gc();
		}
	}	

}
