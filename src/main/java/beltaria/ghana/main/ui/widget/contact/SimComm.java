package beltaria.ghana.main.ui.widget.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SimComm extends BaseComm {

    // the name column
    private final String nameColumn;

    public SimComm(ContentResolver cr) {
        super(cr);
        this.nameColumn = "name";
    }

    @Override
    public void query(OnQueryListener listener) {
        this.listener = listener;
        startQuery(0, null, Uri.parse("content://icc/adn"), null, null, null, SORT_ORDER);

    }

    @Override
    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
        List<Contact> contacts = new ArrayList<>();
        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Rows are neither grouped nor filtered, so a row whose number is null yields a
            // Contact whose list holds null.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                int nameColumn = cursor.getColumnIndex("name");
                int numberColumn = cursor.getColumnIndex("number");
                String name = cursor.getString(nameColumn);
                String number = cursor.getString(numberColumn);
                Contact cd = createContact(id, name, number);
                cd.setName(name);
                contacts.add(cd);
            }
            listener.onQueryResult(contacts);// call the listener
        } else {
            // A null or empty cursor delivers an empty list.
            listener.onQueryResult(contacts);// call the listener

        }
        if (null != cursor) {
            cursor.close();
        }

    }

}
