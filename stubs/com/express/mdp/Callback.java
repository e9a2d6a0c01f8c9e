package com.express.mdp;

/**
 * Stand-in for the express MDP tracking SDK's callback: a small working replacement, not the
 * library's code. Gets each reported position as JSON text.
 */
public interface Callback {

    void onResult(String message);
}
