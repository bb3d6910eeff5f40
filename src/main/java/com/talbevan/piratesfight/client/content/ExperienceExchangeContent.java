/*
 * Hosts two experience-exchange panels, tank and skill, inside one shop container. Two toggle
 * buttons choose which panel is visible. init() must run before show(), because it inflates both
 * panels, creates their content objects and binds the buttons; later calls do nothing. show()
 * reveals the container and displays the panel for whichever button is selected, falling back to
 * the tank panel.
 */
package com.talbevan.piratesfight.client.content;

import android.view.View;
import android.widget.LinearLayout;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.tank.client.R;

public class ExperienceExchangeContent {
	private TabsMainActivity activity;
	protected View content;
	protected WebClient webClient;
	private PiratesFightApp app;
	
	private ExperienceTankExchangeContent experienceTankExchangeContent;
	private ExperienceSkillExchangeContent experienceSkillExchangeContent;

	private LinearLayout rootView;
	/**
	 * This guards init() so the panels are inflated and added to the root only once.
	 */
	private boolean init = false;

	private View tankExpBtn;
	private View skillExpBtn;
	
	public ExperienceExchangeContent(TabsMainActivity activity, View content) {
		this.webClient = activity.getWebClient();
		this.app = PiratesFightApp.getInstance();	
		this.activity = activity;
		this.content = content;
	}

	/**
	 * Only the outer container is hidden; the two panels keep their own visibility for the next
	 * show().
	 */
	public void hide() {
		content.findViewById(R.id.shop_exp_cnt).setVisibility(View.GONE);
	}

	public void init() {
		if (!init) {
			rootView = (LinearLayout)content.findViewById(R.id.shop_exp);
			// The same layout is inflated twice so that each panel gets its own view tree.
			View contentTank = activity.getLayoutInflater().inflate(R.layout.shop_exp, null);
			View contentSkill = activity.getLayoutInflater().inflate(R.layout.shop_exp, null);
			rootView.addView(contentTank);
			rootView.addView(contentSkill);
			experienceTankExchangeContent = new ExperienceTankExchangeContent(activity, content, contentTank); 
			experienceSkillExchangeContent = new ExperienceSkillExchangeContent(activity, content, contentSkill);
			tankExpBtn = content.findViewById(R.id.experience_tank_exchange_btn);
			skillExpBtn = content.findViewById(R.id.experience_skill_exchange_btn);
			tankExpBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tankExpBtn.setSelected(true);
					skillExpBtn.setSelected(false);
					show();
				}
			});
			skillExpBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tankExpBtn.setSelected(false);
					skillExpBtn.setSelected(true);
					show();
				}
			});
			
			experienceTankExchangeContent.init();
			experienceSkillExchangeContent.init();
			init = true;
		}
	}

	/**
	 * isShown() is also false when any ancestor of the container is hidden.
	 */
	public boolean isShown() {
		return content.findViewById(R.id.shop_exp_cnt).isShown();
	}

	/**
	 * This requires init() first, since the button fields are null before it. The skill button's
	 * selected state decides which panel shows. When neither button is selected, the tank button
	 * becomes selected.
	 */
	public void show() {
		content.findViewById(R.id.shop_exp_cnt).setVisibility(View.VISIBLE);
		if (skillExpBtn.isSelected()) {
			tankExpBtn.setSelected(false);
			experienceSkillExchangeContent.show();
			experienceTankExchangeContent.hide();
		} else {
			tankExpBtn.setSelected(true);
			skillExpBtn.setSelected(false);
			experienceTankExchangeContent.show();
			experienceSkillExchangeContent.hide();			
		}
	}
}
