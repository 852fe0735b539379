/*
 * Contract for easing curves mapping elapsed time to an interpolated value.
 */
package it.lib.ui.animation.easing;

public interface Easing {

	double easeOut(double time, double begin, double change, double duration);

	double easeInOut(double time, double begin, double change, double duration);
}
