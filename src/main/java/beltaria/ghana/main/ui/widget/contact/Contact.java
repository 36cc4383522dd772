/*
 * Holds a display name and a mutable list of phone numbers; MobileComm groups several numbers
 * under one Contact through addPhoneNumber.
 */
package beltaria.ghana.main.ui.widget.contact;

import java.util.ArrayList;

public class Contact {

    private ArrayList<String> phoneNumbers = new ArrayList<String>();
    private String name;

    public Contact(){

    }

    /**
     * The list is kept as passed, so later changes by the caller show up here.
     */
    public Contact(ArrayList<String> mobiles, String name) {
        this.phoneNumbers = mobiles;
        this.name = name;
    }

    public void addPhoneNumber(String appendPhoneNum) {
        phoneNumbers.add(appendPhoneNum);
    }

    public ArrayList<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public String getName() {
        return name;
    }

    public void setPhoneNumbers(ArrayList<String> mobiles) {
        phoneNumbers = mobiles;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Prints the list followed directly by the name, for example "[123, 456]null" when no name is
     * set.
     */
    @Override
    public String toString() {
        return phoneNumbers + "" + name;
    }
}
