/*
 * Declares a class whose only method, Profile1, does nothing.
 */
package kg.avisa.pref;

public class ProfilePref {

    public void Profile1() {
    }
}
