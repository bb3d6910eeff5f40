/*
 * Picks a graphics quality level automatically from measured frame rate, only in PvP command
 * deathmatch and only while no AUTO_GRAPHICS preference is stored. Levels are 0 (high), 1 (medium)
 * and 2 (low); testing starts at low with the FPS limit off and the graphics settings locked.
 * secondTact takes one FPS reading per call and averages each 30 readings. While the average
 * exceeds 30 it steps to better quality; on the first miss it steps back and calls bestFound,
 * which stores the level, unlocks the settings and reports level and FPS to the server.
 */
package com.talbevan.tank.client.engine;

import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.statistic.ModelGraphicStatisticRequest;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.tank.client.gui.Properties.PropertiesWindow;
import com.talbevan.tank.common.types.LocationType;

public class GraphicTesting {
	private static final int NO_OPTIMIZED_GRAPHICS = -1;
	private static final int PERIOD = 30;
	private static final int GOOD_FPS = 30;
	/**
	 * Average FPS per quality level, indexed by currentGraphics.
	 */
	private int FPS[] = new int[3];
	private int optimizedGrapics = NO_OPTIMIZED_GRAPHICS;
	private int currentGraphics = 2;
	private int secondsCounted;
	private int minFPS;
	private int maxFPS;
	private int sumFPS;

	private GraphicTesting(int auto) {
		optimizedGrapics = auto;
		currentGraphics = optimizedGrapics == NO_OPTIMIZED_GRAPHICS ? 2 : optimizedGrapics;
		PropertiesWindow.getInstance().setLimitFPS(false);
		PropertiesWindow.getInstance().setLowGraphics();
		PropertiesWindow.getInstance().enableGraphicParams(false);
	}

	private void bestFound() {
		optimizedGrapics = currentGraphics;
		SharedPreference.savePreferences("AUTO_GRAPHICS", currentGraphics);

		PropertiesWindow.getInstance().enableGraphicParams(true);

		ModelGraphicStatisticRequest req = new ModelGraphicStatisticRequest();
		req.setFps(FPS[currentGraphics]);
		req.setSetting(currentGraphics);
		WebClientSingleton.getInstance().request(new WebRequest<>("/service/model-gs-service", req, new WebListener<Object>() {
			@Override
			public void onError(ErrorResponse errorResponse) {
			}

			@Override
			public void onResponse(Object response) {
			}
		}));
	}

	public static GraphicTesting create(Activity3D activity) {
		if (activity.getGameEngine().getLocationType() == LocationType.PvP_COMMAND_DEATH_MATCH) {
			// A stored value, from an earlier run or from processServerGraphics, makes this return
			// null, so callers must handle null.
			int auto = PiratesFightApp.getInstance().getSharedPreference().getInt("AUTO_GRAPHICS", NO_OPTIMIZED_GRAPHICS);
			if (auto == NO_OPTIMIZED_GRAPHICS) {
				return new GraphicTesting(auto);
			}
		}
		return null;
	}

	public static void processServerGraphics(Integer auto) {
		// A server-suggested level is written to both AUTO_GRAPHICS and graphicsQuality, but only
		// when no local result exists; a null argument is ignored.
		if (auto != null && PiratesFightApp.getInstance().getSharedPreference().getInt("AUTO_GRAPHICS", NO_OPTIMIZED_GRAPHICS) == NO_OPTIMIZED_GRAPHICS) {
			SharedPreference.savePreferences("AUTO_GRAPHICS", auto);
			SharedPreference.savePreferences("graphicsQuality", auto);
		}
	}

	private void resetCounters() {
		secondsCounted = 0;
		sumFPS = 0;
	}

	private boolean setBetterGraphics() {
		if (currentGraphics > 0) {
			currentGraphics--;
			setCurrentGraphics();
			return true;
		}
		return false;
	}

	private void setCurrentGraphics() {
		switch (currentGraphics) {
		case 0:
			PropertiesWindow.getInstance().setHiGraphics();
			break;
		case 1:
			PropertiesWindow.getInstance().setMediumGraphics();
			break;
		case 2:
			PropertiesWindow.getInstance().setLowGraphics();
			break;
		}
	}

	private boolean setLowerGraphics() {
		if (currentGraphics < 2) {
			currentGraphics++;
			setCurrentGraphics();
			return true;
		}
		return false;
	}

	public void secondTact(int fps) {
		// After bestFound sets optimizedGrapics, further calls do nothing.
		if (optimizedGrapics == NO_OPTIMIZED_GRAPHICS) {
			if (secondsCounted == 0) {
				minFPS = fps;
				maxFPS = fps;
			} else {
				minFPS = Math.min(minFPS, fps);
				maxFPS = Math.max(maxFPS, fps);
			}
			secondsCounted++;
			sumFPS += fps;
			if (secondsCounted == PERIOD) {
				FPS[currentGraphics] = sumFPS / secondsCounted;
				if (FPS[currentGraphics] > GOOD_FPS) {
					boolean res = setBetterGraphics();
					if (!res) {
						bestFound();
					}
				} else {
					// Example: low averaged 40, so medium was tried; medium averages 25, so this
					// returns to low and bestFound saves 2 with FPS[2] = 40. At low with 30 or
					// less, setLowerGraphics fails and low is kept.
					setLowerGraphics();
					bestFound();
				}
				resetCounters();
			}
		}
	}
}
