/*
 * Holds a code string and an int newUser value through plain accessors; until set, code is null
 * and newUser is 0.
 */
package beltaria.ghana.main.model.c;

public class EMCatpchaEntity {

    private String code;
    private int newUser;

    public String getCode() {
        return code;
    }

    public int getNewUser() {
        return newUser;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }
}
