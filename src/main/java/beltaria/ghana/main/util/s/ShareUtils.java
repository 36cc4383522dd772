/*
 * Declares an empty class with no fields or methods.
 */
package beltaria.ghana.main.util.s;

public class ShareUtils {
}
