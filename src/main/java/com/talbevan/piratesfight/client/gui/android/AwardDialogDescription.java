/*
 * Popup that shows an award's icon, title and description in a scrollable area, with a close
 * button in the top corner. show(award) fills the texts and the icon and sizes the scrolled
 * content to fit them. update moves a side indicator in step with the scroll position, so it has
 * to be called repeatedly for the indicator to follow scrolling.
 */
package com.talbevan.piratesfight.client.gui.android;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.ScrollContainer;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.gui.TouchableImage;
import com.talbevan.tank.common.net.bean.award.AwardBattleItem;
import com.talbevan.tank.common.physics.Geom;

class AwardDialogDescription extends TouchableContainer
{
    /**
     * The icon size is half the GL height.
     */
    float iconSize = GLSettings.getGLHeight()/2f;
    float iconPadding = 0.05f;
    float titleTextSize = 0.09f;
    float descriptionTextSize = 0.05f;
    
    private Container allContainer;
    private ScrollContainer scrollContainer;
    private Container scrollData;
    private Image icon;
    private Text title;
    private Text description;
    private Image scrollIndicator;
    
    AwardDialogDescription(float width, float height, int touchPriority)
    {
        super(Atlas.popup_back, 0, 0, width, height, false, touchPriority, BasePoint.CENTER);
        // This inner container is anchored by its top centre at height/2, so its top lines up with
        // the dialog's top.
        allContainer = new Container(0, height/2, width, height, true, 0, BasePoint.TOP_CENTER);
        add(allContainer);
        
        scrollContainer = new ScrollContainer(0, 0, width, height*0.9f, true, 0, BasePoint.TOP_CENTER);
        scrollData = new Container(0, 0, width, height, true, 0, BasePoint.TOP_CENTER);
        icon = new Image(Atlas.arrow_right, 0, 0, iconSize, iconSize, true, 1, BasePoint.TOP_CENTER);
        scrollData.add(icon);
        // The title's base point is its centre, so it sits below the icon by the icon size, the
        // padding and half its text size.
        title = new Text(0, -iconSize-iconPadding-titleTextSize/2, "", "b_arial.ttf", titleTextSize, Color.WHITE, true, 0, BasePoint.CENTER);
        title.setMaxLineWidth(width);
        title.setLineAlign(0.5f);
        scrollData.add(title);
        
        // The description starts one title text size below the title's stored top.
        description = new Text(0, title.getTop()-titleTextSize, "", "arial.ttf", descriptionTextSize, Color.WHITE, true, 0, BasePoint.TOP_CENTER);
        description.setMaxLineWidth(width*0.9f);
        description.setLineAlign(0.5f);
        scrollData.add(description);
        
        
        
        scrollContainer.add(scrollData);
        scrollContainer.setClipMode(1);
        
        scrollIndicator = new Image(Atlas.arrow_right, 0, 0, 0.1f, 0.1f, true, 2, BasePoint.RIGHT_CENTER);
        // Puts the indicator near the left edge of the scrolled content.
        scrollIndicator.setLeft(-scrollData.getWidth()/2+0.09f);
        allContainer.add(scrollIndicator);
        // Stays hidden until update finds the content taller than its viewport.
        scrollIndicator.setVisible(false);
        
        allContainer.add(scrollContainer);
        // Close button: a press dims it to 0.8 grey, cancel or release restores white, and release
        // also hides the dialog.
        add(new TouchableImage(Atlas.battle_delete_icon, width/2-0.025f, height/2-0.025f, 0.1f, 0.1f, true, 1, BasePoint.RIGHT_TOP)
        {
			@Override
			public boolean onCancel(PointerInfo event) 
			{
				super.setColor(new Color(1f, 1f, 1f, 1f));
				return super.onCancel(event);
			}

			@Override
			public boolean onPress(PointerInfo event) 
			{
				super.setColor(new Color(0.8f, 0.8f, 0.8f, 1f));
				return super.onPress(event);
			}

			@Override
			public boolean onUp(PointerInfo event) 
			{
				super.setColor(new Color(1f, 1f, 1f, 1f));
				AwardDialogDescription.this.hide();
				return super.onUp(event);
			}
        });
    }
    
    public int getScrollTouchPriority()
    {
    	return scrollContainer.getTouchPriority();
    }
    
    @Override
    public void hide()
    {
        super.hide();
    }

    public void setScrollTouchPriority(int scrollTouchPriority) 
    {
    	scrollContainer.setTouchPriority(scrollTouchPriority);
	}
    
    public void show(AwardBattleItem award)
    {
        title.setText(award.getTitle());
        description.setText(award.getDescription());
        // Content height is the title plus the description, the padding, the icon and a 0.075
        // margin, so the scroll range matches the new texts.
        scrollData.setHeight(title.getHeight()+description.getHeight()+iconPadding+iconSize+0.075f);
        title.setText(award.getTitle());
        icon.setTexture(award.getPathIcon());
        show();
    }
    
    public void update()
    {
    	if(scrollIndicator != null)
    	{
			scrollIndicator.setVisible(scrollData.getHeight() > scrollContainer.getHeight());
			// The scroll fraction -scrollY / (content height − viewport height), clamped to 0..1,
			// moves the indicator from 0.1 to 0.9 of the height down. For example, with height 1
			// and a fraction of 0.5, the top is -0.1 − 0.4 = -0.5.
			scrollIndicator.setTop(-allContainer.getHeight()*0.1f-allContainer.getHeight()*0.8f*Geom.clamp(-scrollContainer.getScrollY()/(scrollData.getHeight()-scrollContainer.getHeight()), 0, 1));
    	}
    }
}
