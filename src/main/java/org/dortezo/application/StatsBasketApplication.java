package org.dortezo.application;

import android.app.Application;

/**
 * <p>
 * Classe principale de l'application.
 * </p>
 * <p>
 * <ul>
 * <li>Initialisation du {@link IServiceLocator}.</li>
 * <li>Accesseur du {@link IServiceLocator}.</li>
 * </ul>
 * </p>
 */
public class StatsBasketApplication extends Application {

    /** {@link IServiceLocator}. */
    private IServiceLocator serviceLocator;

    /**
     * {@inheritDoc}
     *
     * @see Application#onCreate()
     */
    @Override
    public void onCreate() {

        super.onCreate();

        // One locator is created per process, when the application starts.
        this.serviceLocator = new ServiceLocator();

    }

    /**
     * Retourne le {@link IServiceLocator}.
     *
     * @return {@link IServiceLocator}.
     */
    public IServiceLocator getServiceLocator() {
        // Returns null if called before onCreate has run.
        return this.serviceLocator;
    }

}
