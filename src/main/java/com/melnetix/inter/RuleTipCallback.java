/*
 * Declares the two outcomes of a rule prompt, agree or refuse, neither taking arguments.
 */
package com.melnetix.inter;

public interface RuleTipCallback {
    void agreeTip();
    void refuseTip();
}
