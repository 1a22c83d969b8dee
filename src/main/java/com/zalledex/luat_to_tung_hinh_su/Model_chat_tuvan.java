/*
 * Holds one chat message as three strings that Firebase maps to and from database fields. The
 * no-argument constructor and setters let getValue(Model_chat_tuvan.class) build an instance from
 * a snapshot, and the getters supply the fields that setValue writes.
 */
package com.zalledex.luat_to_tung_hinh_su;

public class Model_chat_tuvan {

    String sodienthoai;
    String noidungchat;
    String thoigianchat;

    public Model_chat_tuvan(){

    }

    /**
     * Callers pass the sender key, the message text and a timestamp string.
     */
    public Model_chat_tuvan(String sodienthoai, String noidungchat, String thoigianchat) {
        this.sodienthoai = sodienthoai;
        this.noidungchat = noidungchat;
        this.thoigianchat = thoigianchat;
    }

    public String getSodienthoai() {
        return sodienthoai;
    }

    public void setSodienthoai(String sodienthoai) {
        this.sodienthoai = sodienthoai;
    }

    public String getNoidungchat() {
        return noidungchat;
    }

    public void setNoidungchat(String noidungchat) {
        this.noidungchat = noidungchat;
    }

    public String getThoigianchat() {
        return thoigianchat;
    }

    public void setThoigianchat(String thoigianchat) {
        this.thoigianchat = thoigianchat;
    }

}
