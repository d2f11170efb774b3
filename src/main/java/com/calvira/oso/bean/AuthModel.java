package com.calvira.oso.bean;

/**
 * The login answer: the access token and the user it belongs to. TokenManager keeps it.
 */
public class AuthModel {

    private String access_token;
    private int user_id;
    private String email;
    private String nickname;
    private String head_pic;

    public String getAccess_token() {
        return access_token;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }
}
