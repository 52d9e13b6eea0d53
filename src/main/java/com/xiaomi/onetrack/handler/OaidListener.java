/*
 * Callback for the OAID result; OaidHelper passes it to HintHandler together with the main looper.
 */
package com.xiaomi.onetrack.handler;

public interface OaidListener {
    void onHint(String hint);
}
