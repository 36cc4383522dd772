/*
 * Base for asynchronous contact queries built on AsyncQueryHandler: subclasses start a query in
 * query(listener), keep the listener in the shared field, and build Contact objects with
 * createContact in onQueryComplete.
 */
package beltaria.ghana.main.ui.widget.contact;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

public abstract class BaseComm extends AsyncQueryHandler {

    /**
     * Sorts on the "name" column with localized collation; SimComm's query uses it.
     */
    public static final String SORT_ORDER = "name COLLATE LOCALIZED ASC";
    public OnQueryListener listener;

    public BaseComm(ContentResolver cr) {
        super(cr);
    }

    public abstract void query(OnQueryListener listener);

    /**
     * Returns a new Contact holding the name and a list with the single number.
     */
    public Contact createContact(String id, String name, String number) {

        Contact cd = new Contact();
        cd.setName(name);
        cd.getPhoneNumbers().add(number);
        return cd;
    }
}
