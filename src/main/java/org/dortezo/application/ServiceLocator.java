/*
 * Creates one instance of each application service when the locator is built and hands those same
 * instances back through its getters, so every caller shares them. The export and backup services
 * receive the locator itself, which lets them reach the other services through it. Field
 * assignment order therefore matters: each service passed `this` sees only the fields set before
 * it.
 */
package org.dortezo.application;

import org.dortezo.metier.services.statistiques.IServiceStatistiques;
import org.dortezo.metier.services.statistiques.ServiceStatistiques;
import org.dortezo.services.impl.ServiceDessinTirs;
import org.dortezo.statsBasketAndroidBase.services.IServiceCouleur;
import org.dortezo.statsBasketAndroidBase.services.IServiceDessinTirs;
import org.dortezo.statsBasketAndroidBase.services.IServiceExport;
import org.dortezo.statsBasketAndroidBase.services.impl.ServiceCouleur;
import org.dortezo.statsbasket.persistance.services.export.ServiceExport;
import org.dortezo.statsbasket.persistance.services.match.IServiceMatch;
import org.dortezo.statsbasket.persistance.services.match.ServiceMatch;
import org.dortezo.statsbasket.persistance.services.sauvegardeBdd.IServiceSauvegardeBdd;
import org.dortezo.statsbasket.persistance.services.sauvegardeBdd.ServiceSauvegardeBdd;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.services.sqlite.ServiceSqlite;

/**
 * <p>
 * Localiseur de services.
 * </p>
 *
 */
public class ServiceLocator implements IServiceLocator {

    /** Service d'accès à la base SQLite. */
    private IServiceSqlite serviceSqlite;
    /** Service de gestion des statistiques. */
    private IServiceStatistiques serviceStatistiques;
    /** Service d'exports. */
    private IServiceExport serviceExport;
    /** Service de dessin des graphiques de tirs. */
    private IServiceDessinTirs serviceDessinTirs;
    /** Service de gestion des couleurs. */
    private IServiceCouleur serviceCouleur;
    /** Service de sauvegarde de la base de données. */
    private IServiceSauvegardeBdd serviceSauvegardeBdd;
    /** Service d'accès aux matchs. */
    private IServiceMatch serviceMatch;
    /**
     * ******************************************************
     * Contructeur par défaut.
     * *******************************************************
     *
     */
    public ServiceLocator() {

        // The SQLite and statistics services are assigned first, so they are already available
        // when the export service is built on the next lines.
        this.serviceSqlite = new ServiceSqlite();

        this.serviceStatistiques = new ServiceStatistiques();

        // The locator is passed for four locator parameters. At this point the drawing, colour,
        // backup and match fields are still null, so any getter for them that the export
        // constructor calls returns null; calls made after construction see every service.
        this.serviceExport = new ServiceExport(this, this, this, this);

        this.serviceDessinTirs = new ServiceDessinTirs();

        this.serviceCouleur = new ServiceCouleur();

        // By now every service except the match service is set, so the backup service can reach
        // them through this locator.
        this.serviceSauvegardeBdd = new ServiceSauvegardeBdd(this);

        this.serviceMatch = new ServiceMatch();

    }

    /**
     * {@inheritDoc}
     *
     * @see ServiceSqliteLocator#getServiceSqlite()
     */
    @Override
    public IServiceSqlite getServiceSqlite() {
        // No setter is shown, so each getter here returns the instance created in the constructor,
        // the same object on every call, never a new one.
        return this.serviceSqlite;
    }

    /**
     * {@inheritDoc}
     *
     * @see ServiceStatistiquesLocator#getServiceStatistiques()
     */
    @Override
    public IServiceStatistiques getServiceStatistiques() {
        return this.serviceStatistiques;
    }

    /**
     * {@inheritDoc}
     *
     * @see ServiceExportLocator#getServiceExport()
     */
    @Override
    public IServiceExport getServiceExport() {
        return this.serviceExport;
    }

    /**
     * {@inheritDoc}
     *
     * @see ServiceDessinTirsLocator#getServiceDessinTirs()
     */
    @Override
    public IServiceDessinTirs getServiceDessinTirs() {
        return this.serviceDessinTirs;
    }

    /**
     * {@inheritDoc}
     *
     * @see ServiceCouleurLocator#getServiceCouleur()
     */
    @Override
    public IServiceCouleur getServiceCouleur() {
        return this.serviceCouleur;
    }

    /**
     * {@inheritDoc}
     *
     * @see ServiceSauvegardeBddLocator#getServiceSauvegardeBdd()
     */
    @Override
    public IServiceSauvegardeBdd getServiceSauvegardeBdd() {
        return this.serviceSauvegardeBdd;
    }

    /**
     * {@inheritDoc}
     *
     * @see ServiceMatchLocator#getServiceMatch()
     */
    @Override
    public IServiceMatch getServiceMatch() {
        // The match service is created last, so this getter is the only one that returns null
        // while the constructor is still running.
        return this.serviceMatch;
    }

}
