/*
 * Declares three no-argument callbacks, one each for the main, exit and share threads finishing.
 */
package com.welbetra.mobilelocationinfo.exitads.listener;

public interface ThreadCompleteListener {

    void notifyOfMainThreadComplete();

    void notifyOfExitThreadComplete();

    void notifyOfShareThreadComplete();
}
