/*
 * Getter-only holder whose fields are all assigned from outside the class. A field the response
 * lacks stays null, or 0 for sex, which falls outside the 1 or 2 range.
 */
package beltaria.ghana.main.model;

import java.io.Serializable;

/**
 * Identity data the server returns after the ID card photos are submitted. Serializable, since it
 * is passed back to the caller as an Intent extra.
 */
public class IDCardEntity implements Serializable {
    private String identityId;
    private String idCard;
    private String name;
    /**
     * 1 or 2, the value sent as "sex".
     */
    private int sex;

    public String getIdentityId() {
        return identityId;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }
}
