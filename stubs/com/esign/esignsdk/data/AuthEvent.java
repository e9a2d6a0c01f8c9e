package com.esign.esignsdk.data;

/**
 * Stand-in for the e-sign SDK's result event (posted on the default EventBus): a small working
 * replacement, not the library's code. result is a JSON text with "res" (success/fail), "key"
 * (realName, sign or willingness) and "msg".
 */
public class AuthEvent {

    public String result;

    public AuthEvent(String result) {
        this.result = result;
    }
}
