/*
 * Invoker contract: show starts watching for a trigger, hide stops it.
 */
package com.instabug.library.invocation.invoker;

public interface InvocationInvoker {

    void show();

    void hide();
}
