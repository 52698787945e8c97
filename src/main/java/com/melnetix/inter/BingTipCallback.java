/*
 * Declares two argument-less handlers, one leading to binding and one to payment.
 */
package com.melnetix.inter;

public interface BingTipCallback {
    void gotoBind();
    void gotoPay();
}
