package org.dortezo.application.callbacks;

/**
 * Callbacks that control the game chronometer: blinking of the deciseconds, pausing and resuming.
 */
public interface IChronoHandler {

	
	/**
	 * Stop ou démarre le clignotement du chronomètre<br>
	 *
	 * @param arreter true: stop le clignotement des décisecondes, false démarre le clignotement
	 */
	public void clignotementChrono(boolean arreter);
	
	/**
	 * Pause ou relance le chrono de jeu<br>
	 *
	 * @param status a vrai pour mettre le jeu en pause, a faux pour relancer le chrono
	 */
	public void setChronoPaused(boolean status);
}
