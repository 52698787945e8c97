/*
 * Carries the texts of a tip dialog (title, content and two button labels) plus whether the refuse
 * button is shown. Each text getter returns "" for null, and refuseShow starts true, so the refuse
 * button shows unless a caller turns it off.
 */
package com.melnetix.bean;

public class TipDialogTextBean {
    private String tipTitle;
    private String tipContent;
    private String btnRefuse;
    private boolean refuseShow=true;
    private String btnOk;

    public boolean isRefuseShow() {
        return refuseShow;
    }

    public void setRefuseShow(boolean refuseShow) {
        this.refuseShow = refuseShow;
    }

    public String getBtnOk() {
        return btnOk==null?"":btnOk;
    }

    public void setBtnOk(String btnOk) {
        this.btnOk = btnOk;
    }

    public String getBtnRefuse() {
        return btnRefuse==null?"":btnRefuse;
    }

    public void setBtnRefuse(String btnRefuse) {
        this.btnRefuse = btnRefuse;
    }

    public String getTipTitle() {
        return tipTitle==null?"":tipTitle;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    public String getTipContent() {
        return tipContent==null?"":tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }
}
