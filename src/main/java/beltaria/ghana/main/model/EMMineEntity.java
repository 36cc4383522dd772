/*
 * Mutable holder for a user profile: an avatar link, a name, a mobile number, a level description,
 * an integer count and a work time. It is filled either through the five-argument constructor or
 * through the no-arg constructor plus setters.
 */
package beltaria.ghana.main.model;

public class EMMineEntity {

    private String headUrl;
    private String name;
    private String mobile;
    private String levelDesc;
    private int idcardNum;
    private String workTime;

    /**
     * Sets five of the six fields. levelDesc is not a parameter, so it stays null until
     * setLevelDesc is called.
     */
    public EMMineEntity(String headUrl, String name, String mobile, int idcardNum, String workTime) {
        this.headUrl = headUrl;
        this.name = name;
        this.mobile = mobile;
        this.idcardNum = idcardNum;
        this.workTime = workTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getIdcardNum() {
        return idcardNum;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIdcardNum(int idcardNum) {
        this.idcardNum = idcardNum;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    /**
     * Leaves every String field null and idcardNum at 0.
     */
    public EMMineEntity() {
    }
}
