/*
 * Read-only data holder: nothing in its code assigns name or value, so they stay null and 0 until
 * filled from outside.
 */
package beltaria.ghana.main.model;

/**
 * One "where did you hear about us" option: the name shown and the int value sent back.
 */
public class HearWhere {
    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
