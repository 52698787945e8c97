/*
 * Response model with a code, a message and a Data wrapper around a list of GongGaoBean entries,
 * whose getters replace null with empty values.
 */
package com.melnetix.bean;

import java.util.ArrayList;
import java.util.List;

public class GongGaoList {
    public String code;
    public Data data;
    public String msg;

    /**
     * Non-static inner class, so each Data belongs to an enclosing GongGaoList, and getData's
     * fallback creates it against this instance.
     */
    public class Data {
        public List<GongGaoBean> infoList;

        public List<GongGaoBean> getInfoList() {
            // A null infoList yields a fresh list on each call, so additions to it are not kept.
            return infoList == null ? new ArrayList<GongGaoBean>() : infoList;
        }

        public void setInfoList(List<GongGaoBean> infoList) {
            this.infoList = infoList;
        }
    }

    public Data getData() {
        return data == null ? new Data() : data;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
