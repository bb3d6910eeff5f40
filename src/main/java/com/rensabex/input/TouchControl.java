/*
 * Abstract base that ties every touch control to a native object pointer.
 */
package com.rensabex.input;

import com.rensabex.core.NativeObject;

public abstract class TouchControl extends NativeObject {
	protected TouchControl(long ptr) {
		super(ptr);
	}
}
