/*
 * Callback interface with a single no-argument method, onMapChange.
 */
package kg.avisa.utils;

public interface ChangeMapListener {
	void onMapChange();
}
