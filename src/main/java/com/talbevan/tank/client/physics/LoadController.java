/*
 * Callback whose onLoad is given a source object, a string key and a list of physics objects.
 */
package com.talbevan.tank.client.physics;

import java.util.List;

public interface LoadController {

	void onLoad(PhysObject source, String key, List<PhysObject> objects);
	
}
