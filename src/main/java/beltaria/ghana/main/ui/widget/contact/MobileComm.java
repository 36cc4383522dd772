/*
 * Loads phone contacts asynchronously from ContactsContract phone data rows and merges rows that
 * share a contact_id into one Contact. query stores the listener and starts a query with token 0,
 * no selection and no sort. onQueryComplete groups the rows, hands the list to the listener and
 * closes the cursor.
 */
package beltaria.ghana.main.ui.widget.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileComm extends BaseComm {

    public MobileComm(ContentResolver cr) {
        super(cr);
    }

    @Override
    public void query(OnQueryListener listener) {
        this.listener = listener;
        startQuery(0, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                null, null, null);
    }

    @Override
    public void onQueryComplete(int token, Object cookie, Cursor cursor) {

        List<Contact> contacts = new ArrayList<>();
        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Keyed by contact_id, so the result order follows HashMap iteration and not the
            // provider's row order.
            Map<String, Contact> map = new HashMap<>(cursor.getCount());
            for (int counter = 0; counter < cursor.getCount(); counter++) {
                cursor.moveToPosition(counter);
                int columnId = cursor.getColumnIndex("contact_id");
                int columnName = cursor.getColumnIndex("display_name");
                // For phone rows, "data1" holds the number.
                int columnNumber = cursor.getColumnIndex("data1");
                String id = cursor.getString(columnId);
                String name = cursor.getString(columnName);
                String number = cursor.getString(columnNumber);


                // skip rows without a number
                if (TextUtils.isEmpty(number)) continue;
                // The first row of a contact sets its name; later rows only add numbers, so rows
                // (7, A, 111) and (7, A, 222) give one Contact with [111, 222].
                Contact cd = map.get(id);
                if (null == cd) {
                    cd = createContact(id, name, number);
                    map.put(id, cd);
                } else {
                    cd.addPhoneNumber(number);
                }

            }
            for (Map.Entry<String, Contact> entry : map.entrySet()) {
                contacts.add(entry.getValue());
            }
            // The list can be empty even here, when every row lacked a number.
            listener.onQueryResult(contacts);
        } else {
            // A null or empty cursor delivers an empty list, if a listener is set.
            if (null != listener) {
                listener.onQueryResult(contacts);

            }
        }
        // The cursor is closed in both branches, after the listener has returned.
        if (null != cursor) {
            cursor.close();
        }
    }

}
