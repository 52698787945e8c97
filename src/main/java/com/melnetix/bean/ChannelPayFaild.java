/*
 * Describes a failed payment through public message, code, cp order and token fields, filled by
 * setters that return this for chaining.
 */
package com.melnetix.bean;

public class ChannelPayFaild {
    /**
     * The fields are public and have no getters, so callers read them directly, and any left unset
     * stay null.
     */
    public String msg;
    public String code;
    public String cpOrder;
    public String token;

    public ChannelPayFaild setCode(String code) {
        this.code = code;
        return this;
    }

    public ChannelPayFaild setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public ChannelPayFaild setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
        return this;
    }

    public ChannelPayFaild setToken(String token) {
        this.token = token;
        return this;
    }
}
