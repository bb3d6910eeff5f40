/*
 * Builds a hidden modal dialog that covers the whole GL area. It has a framed panel of the given
 * size, a tiled title bar with upper-case text, and an optional close cross that hides it. Sizes
 * given in screen pixels are turned into GL units by scaling with GL height over screen height and
 * by the activity's downscale. Subclasses put their content into the protected `all` container
 * below the title.
 */
package com.talbevan.piratesfight.client.gui;

import android.app.Activity;

import com.rensabex.core.Rect2d;
import com.rensabex.gles20.activity.BaseGLActivity;
import com.rensabex.glsettings.GLSettings;

public class Window extends TouchableContainer {
    
    private Container background;
    protected Container all;
    
    /**
     * Height of the line under the title in GL units; `all` starts below it.
     */
    protected float borderHeight;
    
    public Window(final String title, final Activity context, final float availWidth, 
    		final float availHeight, final boolean fullBackground, final Atlas.Item item, final boolean closeCross) {
    	// Twice the GL width and height with a centre anchor, so it covers the whole view and
    	// catches touches outside the panel.
    	super(0f, 0f, GLSettings.getGLWidth() * 2f, 
    			GLSettings.getGLHeight() * 2f, false, 30, BasePoint.CENTER);
    	if(fullBackground) {
    		((Rect2d) getNativeContainer()).setTexture("battle/background.png");
    	} else if(item != null){
    		this.setTexture(item);
    	}
    	
    	// Stays 1 unless the activity is a BaseGLActivity, which gives its own downscale.
    	float scale = 1f;
    	if(context instanceof BaseGLActivity) {
			scale = ((BaseGLActivity)context).getDownscale();
		}
    	
    	context.getResources();
    	
    	
    	// Anchored at its top centre at half its height, so the panel is centred on the window.
    	background = new Container(0, availHeight / 2, availWidth, availHeight, 
    			true, 0, BasePoint.TOP_CENTER);
    	this.add(background);
    	this.setVisible(false);
    	
    	// Turns 85 pixels into GL units; with GL height 1, screen height 1080 and scale 1, this is
    	// 85 * 2 / 1080 ≈ 0.157.
    	final float titleHeight = GLSettings.getGLHeight() * 85 * 2 * scale / GLSettings.getScreenHeight();
    	final Image titleImage = new Image("battle/title_bg_texture.png", 
    			0, 0, availWidth, titleHeight, true, 0, BasePoint.TOP_CENTER);
    	background.add(titleImage);
    	// Sets the U coordinate to width over height, so the texture tiles once for each square of
    	// title height; a 1.5-wide bar with a 0.157 title repeats about 9.5 times.
    	titleImage.setTextureCoord(0f, 0f, availWidth / titleHeight, 1f);
    	// 10497 = GL_REPEAT
    	((Rect2d)titleImage.getNativeContainer()).setTextureWrap(10497, 10497);
    	
    	borderHeight = GLSettings.getGLHeight() * 2 * 2 * scale / GLSettings.getScreenHeight();
    	background.add(new Image(Atlas.title_border, 
    			0, -titleHeight, availWidth, borderHeight, true, 1, BasePoint.TOP_CENTER));
    	
    	final float borderWidth = GLSettings.getGLHeight() * 4 * scale * 2 / GLSettings.getScreenHeight();
    	// Edges and corners are placed from the panel's top centre: x = ±availWidth/2 for the
    	// sides and y = -availHeight for the bottom. Higher layers (1 for the title border, 2 for
    	// the frame, 3 for the corners) draw over the ones below.
    	background.add(new Image(Atlas.border_left, -availWidth / 2, 0, 
    			borderWidth, availHeight, true, 2, BasePoint.LEFT_TOP));
    	background.add(new Image(Atlas.border_right, availWidth / 2, 0, 
    			borderWidth, availHeight, true, 2, BasePoint.RIGHT_TOP));
    	background.add(new Image(Atlas.border_top, 0, 0, availWidth, 
    			borderWidth, true, 2, BasePoint.TOP_CENTER));
    	background.add(new Image(Atlas.border_botton, 0, -availHeight, availWidth, 
    			borderWidth, true, 2, BasePoint.DOWN_CENTER));
    	
    	final float buttonsSize = 2 * GLSettings.getGLHeight() * 19 * 2 * scale / GLSettings.getScreenHeight();
    	background.add(new Image(Atlas.corner_topleft, -availWidth / 2, 0, 
    			buttonsSize, buttonsSize, true, 3, BasePoint.LEFT_TOP));
    	background.add(new Image(Atlas.corner_bottonleft, -availWidth / 2, -availHeight, 
    			buttonsSize, buttonsSize, true, 3, BasePoint.LEFT_DOWN));
    	background.add(new Image(Atlas.corner_bottonright, availWidth / 2, -availHeight, 
    			buttonsSize, buttonsSize, true, 3, BasePoint.RIGHT_DOWN));
    	
    	if(closeCross) {
    		final float cross = 2 * GLSettings.getGLHeight() * 81 * scale / GLSettings.getScreenHeight();
        	background.add(new TouchableImage(Atlas.corner_close, availWidth / 2, 0, 
        			cross, cross, true, 50, BasePoint.RIGHT_TOP) {
        		
        		// The cross darkens while pressed and goes back to white on cancel or release.
        		// Only a release hides the window.
        		@Override
        		public boolean onCancel(PointerInfo info) {
        			setColor(new Color(1f, 1f, 1f, 1f));
        			return super.onCancel(info);
        		}
        		
        		@Override
        		public boolean onPress(PointerInfo info) {
        			setColor(new Color(.6f, .6f, .6f, 1f));
        			return super.onPress(info);
        		}
        		
        		@Override
        		public boolean onUp(PointerInfo info) {
        			Window.this.setVisible(false);
        			setColor(new Color(1f, 1f, 1f, 1f));
        			return super.onUp(info);
        		}
        		
        	});
    	}
    	
    	// Content area below the title and its border. Its height is what is left of availHeight.
    	this.all = new Container(Atlas.bg, 0, -titleHeight - borderHeight, 
    			availWidth, availHeight - titleHeight - borderHeight, true, 
    			0, BasePoint.TOP_CENTER);
    	background.add(this.all);
    	
        // Centred in the title bar, with a font size of half the title height.
        Text titleAll = new Text(0, -titleHeight / 2, title.toUpperCase(), 
        		"arial.ttf", titleHeight / 2, 
        		Color.WHITE, true, 1, 
        		BasePoint.CENTER);
        background.add(titleAll);
        titleAll.setStrokeWidth(0.05f);
        titleAll.setStrokeColor(new Color(0, 0, 0, 0.5f));
    }
}
