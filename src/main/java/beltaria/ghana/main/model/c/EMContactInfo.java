/*
 * Carries one contact's name and phone numbers, set directly or copied from a Contact.
 */
package beltaria.ghana.main.model.c;

import java.util.ArrayList;

import beltaria.ghana.main.ui.widget.contact.Contact;

public class EMContactInfo {

    private ArrayList<String> mobiles ;
    private String name;

    public EMContactInfo() {
    }

    public ArrayList<String> getMobiles() {
        return mobiles;
    }

    public String getName() {
        return name;
    }

    public void setMobiles(ArrayList<String> mobiles) {
        this.mobiles = mobiles;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Copies the numbers into a new list, so later edits to the Contact's list don't reach
     * mobiles; a null number list makes addAll throw.
     */
    public EMContactInfo(Contact contact){
        mobiles = new ArrayList<>();
        mobiles.addAll(contact.getPhoneNumbers());
        name = contact.getName();
    }
}
