/*
 * Mutable holder pairing a text id type with a numeric identity id, each read and written through
 * one plain getter and one setter.
 */
package beltaria.ghana.main.model;

public class EMCardTypeEntity {
    private String idType;
    private int identityId;

    public String getIdType() {
        return idType;
    }

    public int getIdentityId() {
        return identityId;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIdentityId(int identityId) {
        this.identityId = identityId;
    }
}
