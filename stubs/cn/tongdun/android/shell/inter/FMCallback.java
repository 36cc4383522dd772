/*
 * Stand-in for Tongdun's FMCallback (Tongdun FMAgent device-fingerprint SDK, which no registry
 * here serves): receives the blackbox.
 */
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackbox);
}
