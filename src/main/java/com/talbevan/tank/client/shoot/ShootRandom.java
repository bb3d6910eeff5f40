/*
 * Gives each shot in a volley a reproducible set of random numbers, two uniform floats and one
 * Gaussian, drawn from one shared CommonRandom. A shot's global index is volleyId × volleySize +
 * shotId, and gauss draws forward from the generator until it reaches that index, so setVolleySize
 * must be called first and shots must be asked for in increasing order.
 */
package com.talbevan.tank.client.shoot;

import com.talbevan.ge.gobj.CommonRandom;

public class ShootRandom {
	private CommonRandom random;
    private int shotCount;
    private int volleySize;
    private long initialSeed;

	public ShootRandom() {
		super();
		random = new CommonRandom ();
        initialSeed = random.getSeed();
	}
	
	public static class RandomNumbers {
		public float gauss;
		public float uniform1;
		public float uniform2;
	}
	
	public RandomNumbers gauss(int volleyId, int shotId) {
		// Worked example: volleySize 4, volleyId 2, shotId 1 gives index 9; if the field counter
		// is at 7, the loop runs twice and returns the values drawn for shot 9. If the counter is
		// already at or past the index, the loop is skipped and all three fields are zero.
		int shotCount = volleyId * volleySize + shotId;
		RandomNumbers numbers = new RandomNumbers();
		// advance the generator until it reaches the requested shot
		while (this.shotCount < shotCount) {
			this.shotCount++;
			numbers.uniform1 = random.nextFloat();
			numbers.uniform2 = random.nextFloat();
			numbers.gauss = (float) random.nextGaussian();			
		}
		return numbers;
	}

    public long getInitialSeed() {
        return initialSeed;
    }

    public void setSeed(long seed) {
    	random.setSeed(seed);
    }

    public void setVolleySize(int volleysize) {
		volleySize = volleysize;
	}

}
