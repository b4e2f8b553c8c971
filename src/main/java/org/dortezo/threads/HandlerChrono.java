package org.dortezo.threads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.dortezo.application.fragments.principal.FragmentPrincipal;

/**
 * Receives, on the main thread, the remaining time that ThreadChrono sends under the key
 * "keyChrono", and hands it to the main page.
 */
public class HandlerChrono extends Handler {

    private final FragmentPrincipal fragmentPrincipal;

    public HandlerChrono(FragmentPrincipal fragmentPrincipal) {
        super(Looper.getMainLooper());
        this.fragmentPrincipal = fragmentPrincipal;
    }

    @Override
    public void handleMessage(Message msg) {
        fragmentPrincipal.setValeurChrono(msg.getData().getLong("keyChrono"));
    }
}
