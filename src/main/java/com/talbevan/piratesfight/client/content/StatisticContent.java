/*
 * Shows a player's statistics screen made of three panels (a per-tank list, a profile summary and
 * a single-tank detail view) and switches between them by changing their visibility. init binds
 * every widget from the owner's views and must run before anything else. initStatisticView fills
 * the profile figures and builds a list adapter whose factory fetches per-tank records from the
 * server. The records are sorted and placed after a null entry that opens the summary, and
 * clicking any other entry fills the detail panel through initTankStatisticView, which uses
 * makeAwards for award icons. onBackPressed returns from either panel to the list.
 */
package com.talbevan.piratesfight.client.content;

import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.list.ListHandler;
import com.talbevan.list.ListItemsFactory;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.StatisticOwnerInterface;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.adapter.TankStatisticAdapter;
import com.talbevan.piratesfight.client.adapter.TankStatisticInfo;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientTankStatistic;
import com.talbevan.piratesfight.client.bean.client.TankStatisticRequest;
import com.talbevan.piratesfight.client.bean.client.TankStatisticResponse;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.gui.android.FightResultPvPDialogContainer;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.gui.android.AwardContent;
import com.talbevan.tank.common.net.bean.award.AwardBattleItem;
import com.talbevan.tank.common.net.bean.award.client.ClientAwardBattle;
import com.talbevan.tank.common.net.bean.game.statistic.Statistic;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StatisticContent {
	/**
	 * Profile summary panel; it is shown only when the leading null list entry is clicked, and
	 * onBackPressed hides it again.
	 */
	private View statisticView;
	/**
	 * Panel holding the per-tank list; it is the panel that onBackPressed makes visible.
	 */
	private View tankStatisticView;
	/**
	 * Single-tank detail panel; every textTank* view and awardContainer is looked up inside it.
	 */
	private View tankStatisticShowView;
	/**
	 * Owner set by init. It supplies the main view, activity, resources, header widgets and web
	 * client, and the other methods dereference it without checks.
	 */
	private StatisticOwnerInterface parent;
	/**
	 * Element 1 of the display size array, read once in init; award rows are made a tenth of this
	 * tall.
	 */
	private int displayHeight;
	private LinearLayout awardContainer;
	/**
	 * Directory path string for award icons; each AwardBattleItem icon path is appended to it
	 * after a slash.
	 */
	private String externalDir;

	private TextView textProfileLevel;
	private TextView textProfileExperience;
	
	private TextView textProfilePvP;
	private TextView textProfileBattles;
	private TextView textProfileWin;
	private TextView textProfileFragsPvP;
	private TextView textProfileMoneyPvP;
	private TextView textProfileFragsBattlePvP;
	private TextView textProfileMaxFragsBattlePvP;
	private TextView textProfileMoneyAveragePvP;
	private TextView textProfileDamagePvP;
	private TextView textProfileMaxDamagePvP;
	private TextView textProfileExperiencePvP;
	private TextView textProfileExperienceAveragePvP;
	private TextView textProfileMaxExperiencePvP;
	
	private TextView textTankBattles;
	private TextView textTankWin;
	private TextView textTankDamagePvP;
	private TextView textTankFragsPvP;
	private TextView textTankBattleKillsPvP;
	private TextView textTankBattleDamagePvP;
	private TextView textTankHitCount;
	private TextView textTankShotCount;
	private TextView textTankHitPercentage;
	private TextView textTankRunDistance;
	private TextView textTankRank;
	private TextView textTankClanRankInfo;
	private TextView textTankUseInfo;
	private TextView textTankEfficiency;
	private TextView textTankRatingBattles;
	
	/**
	 * Replaced on each initStatisticView call; the web callback reads this field rather than a
	 * captured local, so it feeds whichever adapter is current when the response arrives.
	 */
	private TankStatisticAdapter tankStatisticAdapter;
	
	/**
	 * Turns server records into list entries by pairing each record with the tank found in the
	 * market by id. The list starts with a null placeholder that the click handler maps to the
	 * profile summary. Only the subList after index 0 is sorted, in place through the view, so the
	 * placeholder stays first.
	 */
	private List<TankStatisticInfo> getAllStatistic(List<ClientTankStatistic> statistic) {
		List<TankStatisticInfo> info = new ArrayList<TankStatisticInfo>();
		info.add(null);
		for (ClientTankStatistic i : statistic) {
			TankGoods tank = (TankGoods) Services.getInstance().getMarketUtils().findGoods(
					i.getTankId(), GoodsType.SHIPS);
			
			info.add(new TankStatisticInfo(tank, i));
		}
		
		// Sorts by games count descending, then by tank level descending; for entries with 12 and
		// 5 games, compare gives signum(5 - 12) = -1, so the 12-game entry comes first.
		Collections.sort(info.subList(1, info.size()), new Comparator<TankStatisticInfo>() {
			@Override
			public int compare(TankStatisticInfo o1, TankStatisticInfo o2) {
				// A null entry compares as equal to anything.
				if (o1 == null || o2 == null) {
					return 0;
				}
				
				int res = signum(o2.getStatisticInfo().getGamesCount() - o1.getStatisticInfo().getGamesCount());
				if (res == 0) {
					res = signum(o2.getTank().getLevel() - o1.getTank().getLevel());
				}
				
				return res;
			}
			
			// Collapses a difference to -1, 0 or 1.
			private int signum(int val) {
				if (val < 0) {
					return -1;
				} else if (val > 0) {
					return 1;
				} else {
					return 0;
				}
			}
		});
		
		return info;
	}
	
	private void makeAwards(final LinearLayout container, List<ClientAwardBattle> awards) {
		// Drops the rows left from a previously shown tank before adding new ones.
		container.removeAllViewsInLayout();
		
		// Kept invisible while rows are inflated and resized; the delayed post at the end shows it
		// again.
		container.setVisibility(View.INVISIBLE);
		
		LayoutInflater layoutInflater = parent.getActivity().getLayoutInflater();
		for (ClientAwardBattle battle : awards) {
			// attachToRoot is false, so container only supplies layout params; the row is added
			// explicitly below, and only when its award is known.
			final View item = layoutInflater.inflate(R.layout.award_item,
					container, false);

			final AwardBattleItem awardBattleItem = Services.getInstance().getMarketUtils().getAwardBattleItem(battle.getAwardID());
			// Awards whose id has no market entry are skipped and produce no row.
			if (awardBattleItem != null) {
				final String pathIcon = externalDir + "/" + awardBattleItem.getPathIcon();

				ViewTreeObserver vto = item.getViewTreeObserver();
				if (vto.isAlive()) {
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// Removed on the first call, so the height and icon are set once per
							// row and not on every later layout pass.
							item.getViewTreeObserver().removeOnGlobalLayoutListener(this);				

							// For example, a displayHeight of 1920 gives rows 192 px tall.
							int widthAward = displayHeight / 10;
							item.getLayoutParams().height = widthAward;

							((ImageView) item.findViewById(R.id.iconAward)).setImageDrawable(SoftResources.get(pathIcon));
						}
					});						}

				((TextView) item.findViewById(R.id.awardCount)).setText(String
						.valueOf(battle.getCount()));

				// The info dialog receives externalDir and the bare icon path separately rather
				// than the joined pathIcon.
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AwardContent.showAwardInfo(parent.getActivity(), externalDir, awardBattleItem.getTitle(), awardBattleItem.getDescription(), awardBattleItem.getPathIcon());
					}
				});		

				container.addView(item);
			}
		}

		// The Handler uses the calling thread's looper; the container becomes visible 100 ms
		// later, even when no row was added.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {				
				container.setVisibility(View.VISIBLE);
			}
		}, 100);

	}
	
	/**
	 * Binds every widget and caches the display height and icon directory. Profile widgets are
	 * searched in the whole main view, while tank widgets are searched only inside the detail
	 * panel.
	 */
	public void init(StatisticOwnerInterface parent) {
		this.parent = parent;
		
		statisticView = parent.getMainView().findViewById(R.id.statistic_view);
		
		textProfileLevel = (TextView) parent.getMainView().findViewById(R.id.profileLevel);
		textProfileExperience = (TextView) parent.getMainView().findViewById(R.id.profileExperience);
		
		textProfilePvP = (TextView) parent.getMainView().findViewById(R.id.textProfilePvP);
		textProfileBattles = (TextView) parent.getMainView().findViewById(R.id.profileBattles);
		textProfileWin = (TextView) parent.getMainView().findViewById(R.id.profileWin);
		textProfileFragsPvP = (TextView) parent.getMainView().findViewById(R.id.profileFragsPvP);
		textProfileMoneyPvP = (TextView) parent.getMainView().findViewById(R.id.profileMoneyPvP);
		textProfileFragsBattlePvP = (TextView) parent.getMainView().findViewById(R.id.profileFragsBattlePvP);
		textProfileMaxFragsBattlePvP = (TextView) parent.getMainView().findViewById(R.id.profileMaxFragsBattlePvP);
		textProfileMoneyAveragePvP = (TextView) parent.getMainView().findViewById(R.id.profileMoneyAveragePvP);
		textProfileDamagePvP = (TextView) parent.getMainView().findViewById(R.id.profileDamagePvP);
		textProfileMaxDamagePvP = (TextView) parent.getMainView().findViewById(R.id.profileMaxDamagePvP);
		textProfileExperiencePvP = (TextView) parent.getMainView().findViewById(R.id.profileExperiencePvP);
		textProfileExperienceAveragePvP = (TextView) parent.getMainView().findViewById(R.id.profileExperienceAveragePvP);
		textProfileMaxExperiencePvP = (TextView) parent.getMainView().findViewById(R.id.profileMaxExperiencePvP);
		
		tankStatisticView = parent.getMainView().findViewById(R.id.tankStatistic);
		
		tankStatisticShowView = parent.getMainView().findViewById(R.id.tank_statistic_view);
		textTankBattles = (TextView) tankStatisticShowView.findViewById(R.id.tankBattles);
		textTankWin = (TextView) tankStatisticShowView.findViewById(R.id.tankWin);
		textTankFragsPvP = (TextView) tankStatisticShowView.findViewById(R.id.tankFragsPvP);
		textTankDamagePvP = (TextView) tankStatisticShowView.findViewById(R.id.tankDamagePvP);
		textTankBattleKillsPvP = (TextView) tankStatisticShowView.findViewById(R.id.tankFragsBattlePvP);
		textTankBattleDamagePvP = (TextView) tankStatisticShowView.findViewById(R.id.tankDamageBattlePvP);
		textTankHitCount = (TextView) tankStatisticShowView.findViewById(R.id.tankHitCount);
		textTankShotCount = (TextView) tankStatisticShowView.findViewById(R.id.tankShotCount);
		textTankHitPercentage = (TextView) tankStatisticShowView.findViewById(R.id.tankHitPercentage);
		textTankRunDistance = (TextView) tankStatisticShowView.findViewById(R.id.tankRunDistance);
		textTankRank = (TextView) tankStatisticShowView.findViewById(R.id.tankRank);
		textTankClanRankInfo = (TextView) tankStatisticShowView.findViewById(R.id.tank_rank_stat_info);
		textTankUseInfo = (TextView) tankStatisticShowView.findViewById(R.id.tank_use_info);
		textTankEfficiency = (TextView) tankStatisticShowView.findViewById(R.id.tankEfficiency);
		textTankRatingBattles = (TextView) tankStatisticShowView.findViewById(R.id.tankRatingBattles);
		
		awardContainer = (LinearLayout) tankStatisticShowView.findViewById(R.id.awardTankContainer);
		
		// Index 1 of the array returned by getDisplaySize.
		displayHeight = Services.getInstance().getAndroidUIService().getDisplaySize(parent.getActivity())[1];
		// Stored as a string so icon paths can be built by concatenation.
		externalDir = FileUtils.createExternalDir(parent.getActivity(),
				"resources").toString();
	}
	
	public void hideAll() {
		statisticView.setVisibility(View.GONE);
		tankStatisticView.setVisibility(View.GONE);
		tankStatisticShowView.setVisibility(View.GONE);
		
		if (parent.getTankInfoTankImg() != null) {
			parent.getTankInfoTankImg().setVisibility(View.GONE);
		}
	}
	
	/**
	 * Entry point for the statistics screen of clientId. It resets the header, fills the profile
	 * summary from statistic, builds a fresh adapter whose factory loads the tank list from the
	 * server, and shows the list panel. The summary itself stays hidden until the list's leading
	 * entry is clicked.
	 */
	public void initStatisticView(final long clientId, Statistic statistic) {
		
		// Header widgets are optional on the owner, hence the null checks here and in
		// onBackPressed.
		if (parent.getHeader() != null) {
			parent.getHeader().setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
		}
		
		if (parent.getTextTitle() != null) {
			parent.getTextTitle().setText(parent.getResources().getString(R.string.statistic));
		}
		
		if (parent.getHeaderView() != null) {
			parent.getHeaderView().setVisibility(View.VISIBLE);
		}
		
		if (parent.getTankInfoTankImg() != null) {
			parent.getTankInfoTankImg().setVisibility(View.GONE);
		}
		
		textProfileLevel.setText(String.valueOf(statistic.getLevel()));
		
		textProfileExperience.setText(String.valueOf(statistic.getExperience()+"/"+statistic.getExperienceNext()));
		// With 7 wins and 3 losses this gives 10. The win percent is 7*100/10 = 70 in integer
		// arithmetic, and 25 frags average to "2.5" through the #.# format.
		int battleCount = statistic.getCountLoseMaps()+statistic.getCountWinMaps();
		// used as a divisor below, so never zero
		battleCount = battleCount == 0 ? 1 : battleCount;
		textProfilePvP.setText(parent.getResources().getString(R.string.pvp_profile)+" "+parent.getResources().getString(R.string.percentWins, statistic.getCountWinMaps()*100/battleCount));
		// Uses the raw sum, so a player with no battles shows 0 even though battleCount was raised
		// to 1.
		textProfileBattles.setText(String.valueOf(statistic.getCountLoseMaps()+statistic.getCountWinMaps()));
		textProfileWin.setText(String.valueOf(statistic.getCountWinMaps()));
		textProfileFragsPvP.setText(String.valueOf(statistic.getFragsPVP()));
		textProfileMoneyPvP.setText(String.valueOf(statistic.getMoneyPVP()));
		textProfileFragsBattlePvP.setText(String.valueOf(new DecimalFormat("#.#").format((float)statistic.getFragsPVP()/battleCount)));
		textProfileMaxFragsBattlePvP.setText(String.valueOf(statistic.getMaxFragsPVP()));
		// Integer division truncates, so 1005 money over 10 battles shows 100.
		textProfileMoneyAveragePvP.setText(String.valueOf(statistic.getMoneyPVP()/battleCount));
		textProfileDamagePvP.setText(String.valueOf(statistic.getDamage()));
		textProfileMaxDamagePvP.setText(String.valueOf(statistic.getMaxDamage()));
		textProfileExperiencePvP.setText(String.valueOf(statistic.getExperience()));
		textProfileExperienceAveragePvP.setText(String.valueOf(statistic.getExperience()/battleCount));
		textProfileMaxExperiencePvP.setText(String.valueOf(statistic.getMaxExperience()));
		
		// The summary and detail panels are both hidden; only the list becomes visible at the end.
		statisticView.setVisibility(View.GONE);
		tankStatisticShowView.setVisibility(View.GONE);
		
		tankStatisticAdapter = new TankStatisticAdapter(parent, statistic);
		tankStatisticAdapter.setFactory(new ListItemsFactory<TankStatisticInfo>() {
					@Override
					public void createMoreItems(
							final ListHandler<TankStatisticInfo> listener,
							int offset) {
						TankStatisticRequest request = new TankStatisticRequest();
						request.setClientId(clientId);

						WebRequest<TankStatisticRequest, TankStatisticResponse> webRequest =
								new WebRequest<TankStatisticRequest, TankStatisticResponse>(
								"/service/tank-statistic", request,
								TankStatisticResponse.class,
								new WebListener<TankStatisticResponse>() {
									@Override
									public void onError(
											final ErrorResponse errorResponse) {
										// Both callbacks go through runOnUiThread before showing a
										// toast or touching the adapter.
										parent.getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												PiratesFightApp.getInstance().showToast(parent.getActivity(), errorResponse.getMessage());
											}
										});
									}

									@Override
									public void onResponse(final TankStatisticResponse response) {
										parent.getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												List<TankStatisticInfo> info = getAllStatistic(response.getStatistics());
		
												// The count includes the leading null placeholder,
												// so 4 records give 5.
												tankStatisticAdapter.takeMoreItems(info.size(), info);
											}
										});
									}
								});

						parent.getWebClient().request(
								webRequest);
					}

					@Override
					public void setOnClickListener(TankStatisticInfo item,
							View view) {
						// The null placeholder opens the profile summary; a real entry fills the
						// tank detail panel and opens it.
						if (item == null) {
							tankStatisticView.setVisibility(View.GONE);
							statisticView.setVisibility(View.VISIBLE);
						} else {
							// Filled before the panel is made visible.
							initTankStatisticView(item);
							
							tankStatisticView.setVisibility(View.GONE);
							tankStatisticShowView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void setOnLongClickListener(
							TankStatisticInfo item, View view) {

					}
				});

		// Binds the adapter to the list view found inside the list panel.
		tankStatisticAdapter.create(parent.getActivity(),
				tankStatisticView.findViewById(R.id.list), 0);
		
		tankStatisticView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Fills the detail panel for one entry: plain counters, derived averages and hit rate, rank,
	 * rating warnings with superscript footnote markers, and award icons. A null record falls back
	 * to zeros for the counters and clears the awards.
	 */
	public void initTankStatisticView(TankStatisticInfo item) {
		ClientTankStatistic tankStatistic = item.getStatisticInfo();
		Goods tank = item.getTank();
		
		if (parent.getTankInfoTankImg() != null) {
			parent.getTankInfoTankImg().setVisibility(View.VISIBLE);
			// The tank picture comes from the owner's external directory, not from this class's
			// externalDir.
			parent.getTankInfoTankImg().setImageDrawable(SoftResources.get(parent.getExternalDir() + "/" + tank.getPictureId()));
		}
		
		// Replaces the screen title with the tank name; onBackPressed puts the statistics title
		// back.
		parent.getTextTitle().setText(item.getTank().getTitle());
		
		if (tankStatistic != null) {
			textTankBattles.setText(Integer.toString(tankStatistic.getGamesCount()));
			textTankWin.setText(Integer.toString(tankStatistic.getWinCount()));
			textTankDamagePvP.setText(Integer.toString(tankStatistic.getDamageCount()));
			textTankFragsPvP.setText(Integer.toString(tankStatistic.getKillCount()));
			textTankHitCount.setText(Integer.toString(tankStatistic.getHitCount()));
			textTankShotCount.setText(Integer.toString(tankStatistic.getShotCount()));
			textTankRunDistance.setText(Integer.toString(tankStatistic.getRunDistance()));
			
			// The percent pattern multiplies by 100: 45 hits out of 60 shots is 0.75, shown as
			// "75%", and 2 out of 3 shows "66.7%".
			DecimalFormat df = new DecimalFormat("#.#%");
			// Zero shots would divide by zero, so the rate is shown as a literal 0%.
			if (tankStatistic.getShotCount() > 0) {
				textTankHitPercentage.setText(df.format((float)tankStatistic.getHitCount()/tankStatistic.getShotCount()));
			} else {
				textTankHitPercentage.setText("0%");
			}
			
			// For example, 3 kills in 2 games shows "1.5", and 1000 damage over 3 games shows 333
			// after integer division.
			if (tankStatistic.getGamesCount() > 0) {
				textTankBattleKillsPvP.setText(new DecimalFormat("#.#")
						.format((float) tankStatistic.getKillCount()
								/ tankStatistic.getGamesCount()));
				textTankBattleDamagePvP.setText(Integer
						.toString(tankStatistic.getDamageCount()
								/ tankStatistic.getGamesCount()));
			} else {
				textTankBattleKillsPvP.setText("0");
				textTankBattleDamagePvP.setText("0");
			}
			
			// Rank text is derived from the record's rating by the PvP result dialog helper.
			String rank = FightResultPvPDialogContainer.getRatingArmyRank(tankStatistic.getmRating(), parent.getActivity());
			textTankRank.setText(rank);
			
			//Set rating info
			boolean hasWarn = false;
			// Only an explicit FALSE triggers this note; a null value falls through to the isOld
			// check.
			if (Boolean.FALSE.equals(tankStatistic.getHasTankClient())) {
				textTankUseInfo.setVisibility(View.VISIBLE);
				String text = parent.getActivity().getString(R.string.clan_tank_stat_has_info);
				textTankUseInfo.setText(Html.fromHtml("&sup1;&nbsp;" + text));
				textTankUseInfo.setTextColor(Color.parseColor("#f37070"));
				
				hasWarn = true;
			} else if (tankStatistic.getIsOld() == null) {
				//Hide warning message
				textTankUseInfo.setVisibility(View.GONE);
				textTankUseInfo.setText("");
			} else {
				textTankUseInfo.setVisibility(View.VISIBLE);
				// The isOld value is passed as the format argument of the string resource.
				String text = parent.getActivity().getString(R.string.clan_tank_stat_use_info, tankStatistic.getIsOld());
				textTankUseInfo.setText(Html.fromHtml("&sup1;&nbsp;" + text));
				textTankUseInfo.setTextColor(Color.parseColor("#f37070"));
				
				hasWarn = true;
			}
			
			if (hasWarn) {
				// Shows achieved and total effectiveness in the percent format: 0.4 achieved and
				// 0.1 left give "40%/50%", followed by a red ¹ pointing to the note above.
				String t = df.format(tankStatistic.getmEffectiveness()) + "/" + df.format(tankStatistic.getmEffectiveness() + tankStatistic.getmEffectivenessLeft());
				StringBuilder sb = new StringBuilder(t);
				sb.append("<font color=\"#f37070\">").append("&nbsp;&sup1;").append("</font>");
				textTankEfficiency.setText(Html.fromHtml(sb.toString()));
			} else {
				String t = df.format(tankStatistic.getmEffectiveness()) + "/" + df.format(tankStatistic.getmEffectiveness() + tankStatistic.getmEffectivenessLeft());
				textTankEfficiency.setText(t);
			}
			
			// A clan rank rating percent below 100 raises a second warning; intValue drops any
			// fraction before the comparison.
			boolean hasWarnWin = tankStatistic.getClanRankRatingPercent().intValue() < 100;
			// The marker is ² when the earlier note already took ¹, ¹ otherwise, and empty when
			// there is no rank warning.
			String warnSign = hasWarnWin ? (hasWarn ? "&nbsp;&sup2;" : "&nbsp;&sup1;") : "";
			
			// For example, 12 of 20 rating battles with a rank warning after an earlier note
			// renders "12/20²", with the marker in red.
			String t = tankStatistic.getmBattleNumber() + "/" + tankStatistic.getmMaxBattleNumber();
			StringBuilder sb = new StringBuilder(t);
			sb.append("<font color=\"#f37070\">").append(warnSign).append("</font>");
			textTankRatingBattles.setText(Html.fromHtml(sb.toString()));
			
			if (hasWarnWin) {
				// The note uses the same marker as the rating battles figure, and its percent is
				// formatted with a trailing % sign.
				String str = (hasWarn ? "&sup2;" : "&sup1;") + "&nbsp;";
				sb = new StringBuilder(str);
				String s = parent.getActivity().getString(R.string.clan_tank_stat_rank_info, tankStatistic.getClanRankRatingPercent() + "%");
				sb.append(s);
				textTankClanRankInfo.setText(Html.fromHtml(sb.toString()));
				textTankClanRankInfo.setTextColor(Color.parseColor("#f37070"));
			} else {
				//Hide clan rank warning message
				textTankClanRankInfo.setText("");
			}
			
			// A null or empty award list only clears the container and skips makeAwards, which
			// would hide the container and show it again after the delay.
			if (tankStatistic.getClientAwardBattles() != null && !tankStatistic.getClientAwardBattles().isEmpty()) {
				makeAwards(awardContainer, tankStatistic.getClientAwardBattles());
			} else {
				awardContainer.removeAllViewsInLayout();
			}
		} else {
			// Without a record, only the counters fall back to zeros; rank, efficiency, rating
			// battles and the two notes are left as they were.
			awardContainer.removeAllViewsInLayout();
			
			textTankBattles.setText("0");
			textTankWin.setText("0");
			textTankDamagePvP.setText("0");
			textTankFragsPvP.setText("0");
			textTankBattleKillsPvP.setText("0");
			textTankBattleDamagePvP.setText("0");
			textTankHitCount.setText("0");
			textTankShotCount.setText("0");
			textTankRunDistance.setText("0");
			textTankHitPercentage.setText("0%");
		}
	}
	
	/**
	 * Returns true and goes back to the list when the summary or detail panel is showing, and
	 * returns false on the list itself so the caller can handle the key. isShown also requires
	 * every ancestor to be visible.
	 */
	public boolean onBackPressed() {
		if (statisticView.isShown() || tankStatisticShowView.isShown()) {
			tankStatisticView.setVisibility(View.VISIBLE);
			statisticView.setVisibility(View.GONE);
			tankStatisticShowView.setVisibility(View.GONE);
			
			// Restores the header state that initStatisticView sets, since the detail view
			// replaced the title with the tank name and showed the tank image.
			if (parent.getHeader() != null) {
				parent.getHeader().setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
			}
			
			if (parent.getTextTitle() != null) {
				parent.getTextTitle().setText(parent.getResources().getString(R.string.statistic));
			}
			
			if (parent.getHeaderView() != null) {
				parent.getHeaderView().setVisibility(View.VISIBLE);
			}
			
			if (parent.getTankInfoTankImg() != null) {
				parent.getTankInfoTankImg().setVisibility(View.GONE);
			}
			
			return true;
		} else {
			return false;
		}
	}
}
