/*
 * Stand-in for takephoto's InvokeListener (org.devio.takephoto:takephoto_library 4.x, not served
 * by any registry here): asked by TakePhotoInvocationHandler before each TakePhoto call.
 */
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
