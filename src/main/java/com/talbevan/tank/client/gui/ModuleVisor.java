/*
 * A strip of checkboxes that changes how the meshes of every moving object in the game engine are
 * drawn. Each box's onChange walks all moving objects, casts each one to TankCommonContainer and
 * changes its meshes. Most boxes go through enableStr, which shows or hides meshes whose loaded
 * file name contains a given fragment. Other boxes switch mesh transparency and depth handling, or
 * toggle rendering of the main and damaged models.
 */
package com.talbevan.tank.client.gui;

import com.rensabex.core.Mesh3d;
import com.rensabex.core.Object3d;
import com.rensabex.glsettings.GLSettings;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.tank.client.TankActivity3D;
import com.talbevan.tank.client.ge.TankCommonContainer;
import com.talbevan.tank.client.gui.Properties.CheckBoxText;

import java.util.Random;

public class ModuleVisor extends Container {
	/**
	 * The strip is 1.4 GL widths wide and 0.05 GL widths tall. Each button is a sixth of the strip
	 * width, and the text is 80% of its height.
	 */
	static final float SIZE_X = GLSettings.getGLWidth() * 1.4f;
	static final float SIZE_Y = GLSettings.getGLWidth() * 0.05f;
	
	static final float BUTTON_SIZE_X = SIZE_X / 6;
	static final float TEXT_SIZE = SIZE_Y * 0.8f;
	
	private Random random = new Random();
	
	public ModuleVisor(final TankActivity3D activity) {
		super(0, SIZE_X, SIZE_Y);
		
		setLeft(-SIZE_X / 2);
		// The strip's left edge sits at minus half its width, and its top one strip height above
		// minus the GL height.
		setTop(-GLSettings.getGLHeight() + SIZE_Y);
		
		// Starts checked. Unchecking sets each module's alpha to 0.3 and turns off depth test,
		// depth write and culling so that hidden modules show through. Checking restores alpha 1
		// and all three settings.
		add(new CheckBoxText("trsnprnt", -BUTTON_SIZE_X, 0, BUTTON_SIZE_X, SIZE_Y, TEXT_SIZE, true) {
			@Override
			public void onChange(boolean checked) {
				super.onChange(checked);
				
				for (MovingObject obj : activity.getGameEngine().getAllMovingObjects()) {
					// Every moving object must be a TankCommonContainer, or this cast throws
					// ClassCastException.
					TankCommonContainer container = (TankCommonContainer)obj;
					
					for (Mesh3d mesh : container.getCommon().getAllModules()) {
						mesh.getColor().setA(checked ? 1.f : 0.3f);
						// The changed alpha only reaches rendering once the diffuse colour is set
						// again from the mesh colour.
						mesh.setDiffuseColor(mesh.getColor().getR(), mesh.getColor().getG(), 
								mesh.getColor().getB(), mesh.getColor().getA());
						
						mesh.noZTest(!checked);
						mesh.noZWrite(!checked);
						mesh.noCull(!checked);
					}
				}
			}
		});
		
		// Starts checked and toggles whether the main and damaged models are rendered at all,
		// rather than changing their visibility flag.
		add(new CheckBoxText("graphic", 0, 0, BUTTON_SIZE_X, SIZE_Y, TEXT_SIZE, true) {
			@Override
			public void onChange(boolean checked) {
				super.onChange(checked);

				for (MovingObject obj : activity.getGameEngine().getAllMovingObjects()) {
					TankCommonContainer container = (TankCommonContainer)obj;

					for (Object3d mesh : container.getCommon().getMainModels()) {
						mesh.setRenderable(checked);
					}
					
					for (Object3d mesh : container.getCommon().getDamagedModels()) {
						mesh.setRenderable(checked);
					}
				}
			}
		});
		
		// This box and hull, armor, vis and dz start unchecked and pass a file-name fragment to
		// enableStr.
		add(new CheckBoxText("crew", BUTTON_SIZE_X, 0, BUTTON_SIZE_X, SIZE_Y, TEXT_SIZE, false) {
			@Override
			public void onChange(boolean checked) {
				super.onChange(checked);

				enableStr("_crew_", activity, checked);
			}
		});
		
		add(new CheckBoxText("hull", BUTTON_SIZE_X * 2, 0, BUTTON_SIZE_X, SIZE_Y, TEXT_SIZE, false) {
			@Override
			public void onChange(boolean checked) {
				super.onChange(checked);
				
				enableStr("_dh", activity, checked);
			}
		});
		
		add(new CheckBoxText("str", BUTTON_SIZE_X * 3, 0, BUTTON_SIZE_X, SIZE_Y, TEXT_SIZE, false) {
			@Override
			public void onChange(boolean checked) {
				super.onChange(checked);

				for (MovingObject obj : activity.getGameEngine().getAllMovingObjects()) {
					TankCommonContainer container = (TankCommonContainer)obj;
					
					for (Mesh3d mesh : container.getCommon().getAllModules()) {
						// Meshes that also contain "_dh" are left alone here. The hull box
						// controls them instead.
						if (mesh.getLoadedFile().contains("_str_") && !mesh.getLoadedFile().contains("_dh"))
							mesh.setVisible(checked);
					}
				}
			}
		});
		
		add(new CheckBoxText("armor", BUTTON_SIZE_X * 4, 0, BUTTON_SIZE_X, SIZE_Y, TEXT_SIZE, false) {
			@Override
			public void onChange(boolean checked) {
				super.onChange(checked);

				enableStr("_armor_", activity, checked);
			}
		});
		
		add(new CheckBoxText("vis", BUTTON_SIZE_X * 5, 0, BUTTON_SIZE_X, SIZE_Y, TEXT_SIZE, false) {
			@Override
			public void onChange(boolean checked) {
				super.onChange(checked);

				enableStr("_vis_", activity, checked);
			}
		});
		
		add(new CheckBoxText("dz", BUTTON_SIZE_X * 6, 0, BUTTON_SIZE_X, SIZE_Y, TEXT_SIZE, false) {
			@Override
			public void onChange(boolean checked) {
				super.onChange(checked);
				
				enableStr("_dyn", activity, checked);
			}
		});
	}
	
	/**
	 * Matching is a plain substring test on the loaded file name across all moving objects. A mesh
	 * that matches several fragments takes the state of whichever box changed last.
	 */
	private void enableStr(String name, final TankActivity3D activity, boolean checked) {
		for (MovingObject obj : activity.getGameEngine().getAllMovingObjects()) {
			TankCommonContainer container = (TankCommonContainer)obj;

			for (Mesh3d mesh : container.getCommon().getAllModules()) {
				if (mesh.getLoadedFile().contains(name))
					mesh.setVisible(checked);
			}
		}
	}
	
	public void nextColor(Object3d m) {
	}
}
