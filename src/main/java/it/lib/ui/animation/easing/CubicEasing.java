/*
 * Cubic easing curves: easeOut decelerates toward begin + change, and easeInOut accelerates over
 * the first half of duration and decelerates over the second.
 */
package it.lib.ui.animation.easing;

public class CubicEasing implements Easing {
	
	@Override
	public double easeOut(double time, double begin, double change, double duration){
		return change * ((time = time / duration - 1) * time * time + 1) + begin;
	}

	@Override
	public double easeInOut(double time, double begin, double change, double duration){
		// Time is rescaled so the midpoint is 1, e.g. time 250 of duration 1000 becomes 0.5 and
		// takes the accelerating branch.
		if ((time /= duration / 2) < 1) 
			return change / 2 * time * time * time + begin;
		return change / 2 * ((time -= 2) * time * time + 2) + begin;
	}
}
