/*
 * Callback that receives the list of contacts a BaseComm query builds once the query completes.
 */
package beltaria.ghana.main.ui.widget.contact;

import java.util.List;

public interface OnQueryListener {
    void onQueryResult(List<Contact> contacts);
}
