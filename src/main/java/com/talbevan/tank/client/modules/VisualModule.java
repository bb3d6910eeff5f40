/*
 * Wraps an optional beam mesh. With a file name it loads a mesh that is drawn without depth test,
 * depth write or culling, and that starts hidden. Without a file name, enableBeam and update do
 * nothing.
 */
package com.talbevan.tank.client.modules;

import com.rensabex.core.Mesh3d;
import com.talbevan.piratesfight.client.gui.Color;

public class VisualModule {
	protected boolean enabled;
	protected Mesh3d mesh;
	protected Color color = new Color(0, 0, 0, 0);
	protected float beamTime;
	protected String fileName;
	protected int moduleGroup;

	public VisualModule(String fileName, Color color, int moduleGroup) {
		this.color.set(color);
		this.fileName = fileName;
		this.moduleGroup = moduleGroup;
		if (fileName == null || fileName.isEmpty()) return;
		mesh = new Mesh3d(fileName);
		mesh.setDiffuseColor(color.getR(), color.getG(), color.getB(), color.getA());
		mesh.noZTest(true);
		mesh.noZWrite(true);
		mesh.noCull(true);
		mesh.setVisible(false);
	}

	public void enableBeam(boolean enable) {
		if (mesh == null) return;
		if (enabled != enable) {
			mesh.setVisible(enable);
			// Turning the beam on restarts its pulse from zero.
			if (enable) beamTime = 0;
			enabled = enable;
		}
	}

	public Mesh3d getMesh() {
		return mesh;
	}

	public int getModuleGroup() {
		return moduleGroup;
	}

	@Override
	public String toString() {
		return "VisualModule{" +
			"fileName='" + fileName + '\'' +
			'}';
	}

	public void update(float dt) {
		if (mesh == null) return;
		if (enabled) {
			beamTime += 0.005f * dt;
			// Alpha pulses at 0.2 plus or minus 0.1 along a sine. beamTime gains 0.005 per unit of
			// dt, so one cycle takes about 1257 units.
			color.setA((float) Math.sin(beamTime) * 0.1f + 0.2f);
			mesh.setDiffuseColor(color.getR(), color.getG(), color.getB(), color.getA());
		}
	}
}
