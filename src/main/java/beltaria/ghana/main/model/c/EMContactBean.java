/*
 * Wraps a list of EMContactInfo entries as book, which can be set through either the list
 * constructor or setBook. It declares the Parcelable hooks, with a CREATOR that sends every Parcel
 * back through the Parcel constructor.
 */
package beltaria.ghana.main.model.c;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EMContactBean implements Parcelable {


    /**
     * The list is stored as given, so later edits to the caller's list show through getBook.
     */
    private List<EMContactInfo> book;

    public EMContactBean() {
    }


    public List<EMContactInfo> getBook() {
        return book;
    }

    public void setBook(List<EMContactInfo> book) {
        this.book = book;
    }

    public EMContactBean(List<EMContactInfo> book) {
        this.book = book;

    }

    public EMContactBean(Parcel in) {
    }

    public static final Parcelable.Creator<EMContactBean> CREATOR = new Parcelable.Creator<EMContactBean>() {
        @Override
        public EMContactBean createFromParcel(Parcel in) {
            return new EMContactBean(in);
        }

        @Override
        public EMContactBean[] newArray(int size) {
            return new EMContactBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
