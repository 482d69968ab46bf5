/*
 * Declares a public class that has no fields or methods.
 */
package kg.avisa.utils;

public class ResHelper {
}
