/*
 * Resolves a picked contact with two content queries: the contact URI gives the row id and display
 * name, and that id then selects rows from the phone data table. Both cursors are closed in
 * finally blocks, and each step that finds nothing leaves its slot as "".
 */
package beltaria.ghana.main.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * 通讯录工具类
 */
public class CommunicationUtil {

    /**
     * Reads a contact picked from ContactsContract.Contacts. Returns {name, phone}; the phone is
     * the contact's first number, or "" when it has none.
     */
    public static String[] getContact(Uri contactUri, Activity activity) {
        // Index 0 holds the name and index 1 the phone; both start as "" so every early return
        // still gives two strings.
        String[] contact = new String[]{"", ""};
        Cursor cursor = activity.getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return contact;
        }
        String contactId = null;
        try {
            if (cursor.moveToFirst()) {
                // Columns come back in projection order, so 0 is _ID and 1 is DISPLAY_NAME.
                contactId = cursor.getString(0);
                contact[0] = cursor.getString(1);
            }
        } finally {
            cursor.close();
        }
        // When the URI has no row there is no id, so the phone query is skipped.
        if (contactId == null) {
            return contact;
        }
        // The id is bound as a selection argument rather than joined into the text; with no sort
        // order, the first number is whichever row the provider returns first.
        Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (phones != null) {
            try {
                if (phones.moveToFirst()) {
                    contact[1] = phones.getString(0);
                }
            } finally {
                phones.close();
            }
        }
        return contact;
    }
}
