/*
 * Takes the mode at index 1 of a new Air's mode array and writes that same object back into the
 * same slot.
 */
package com.norvelor.live.air;

public class UpdateAir
{
	private void update(){
		
		Air air = new Air();
		final int oldMode = 1;
		AirMode oldAirMode = air.getAirMode()[oldMode];
		air.getAirMode()[oldMode] = oldAirMode;
	}
}
