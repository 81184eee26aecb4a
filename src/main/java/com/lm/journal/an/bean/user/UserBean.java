/*
 * Plain holder for one user's login details and profile. Callers either fill the public fields one
 * by one or pass all six at once through the full constructor.
 */
package com.lm.journal.an.bean.user;

public class UserBean {
    public String loginType;//登录方式
    public String openId;//openid
    public String unionId;//unionId
    public String nick;//昵称
    public String header;//头像
    public String sex;//性别


    /**
     * Leaves every field null; the caller assigns the public fields afterwards.
     */
    public UserBean() {
    }

    public UserBean(String loginType, String openId, String unionId, String nick, String header, String sex) {
        this.loginType = loginType;
        this.openId = openId;
        this.unionId = unionId;
        this.nick = nick;
        this.header = header;
        this.sex = sex;
    }
}
