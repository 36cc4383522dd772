/*
 * Stand-in for takephoto's InvokeParam (org.devio.takephoto:takephoto_library 4.x, not served by
 * any registry here): the TakePhoto method about to be called.
 */
package org.devio.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {
    private final Method method;

    public InvokeParam(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}
