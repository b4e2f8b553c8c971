/*
 * Credits a two- or three-point basket to a player chosen from a list after an assist. The list
 * holds the other players on the court in the current match. setPrefs, setServiceLocator,
 * setPrefsExport and setFragmentStats must be called before the dialog is shown: building the view
 * reads prefs and the service locator, and a selection uses all four. Tapping a row reads that
 * player's statistics from the row tag and adds one basket to the matching period stats for the
 * match's current period. It then saves through the host fragment, may open the shot chart, shows
 * a message, refreshes the score table and closes.
 */
package org.dortezo.application.fragments.principal.dialog;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.material.widget.RadioButton;
import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.dortezo.R;
import org.dortezo.adapters.ListeJoueursTerrainAdapter;
import org.dortezo.application.IServiceLocator;
import org.dortezo.application.fragments.principal.AbstractFragmentStats;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.metier.Constantes;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;

public class DialogPanierApresPasseDecisive extends DialogFragment {
    private RadioButton rdoDeuxPoints;
    private RadioButton rdoTroisPoints;
    private IServiceLocator serviceLocator;
    /**
     * Holds the match state: the current match id, the current player's stats id and the foul
     * limit.
     */
    private SharedPreferences prefs;
    /**
     * Only read for the "utiliser_shooting_charts" flag when a basket is recorded.
     */
    private SharedPreferences prefsExport;

    private AbstractFragmentStats fragmentStats;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_panier_apres_passe_dec, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set Dialog Title
        getDialog().setTitle(R.string.titre_dialog_panier_apres_passe_decisive);

        initComponents(view);
    }

    private void initComponents(View view) {
        rdoDeuxPoints = (RadioButton) view.findViewById(R.id.rdo_deux_points);
        // The two radio buttons are kept exclusive by hand: each click checks its own button and
        // clears the other.
        rdoDeuxPoints.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rdoDeuxPoints.setChecked(true);
                rdoTroisPoints.setChecked(false);
            }
        });

        rdoTroisPoints = (RadioButton) view.findViewById(R.id.rdo_trois_points);
        rdoTroisPoints.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rdoDeuxPoints.setChecked(false);
                rdoTroisPoints.setChecked(true);
            }
        });

        /* *************************************************** Récupération de la liste des joueurs de l'équipe */
        final ListView listView = (ListView) view.findViewById(R.id.liste_joueurs);
        assert listView != null;
        // The current match id, the current stats id and the foul limit all come from prefs;
        // idStat and nbFautesMax are passed to the list query, and nbFautesMax also goes to the
        // adapter.
        long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
        long idStat = prefs.getLong("joueur_en_cours", ConstantesPreferences.DEFAUT_ID_STATS_EN_COURS);
        int nbFautesMax = prefs.getInt("fautes_max", Constantes.FAUTES_MAX_DEFAUT);

        Cursor cursor = serviceLocator.getServiceSqlite().getAutresJoueursSurLeTerrainPendantLeMatch(getActivity(), idMatch, nbFautesMax, idStat);

        ListeJoueursTerrainAdapter adapter = new ListeJoueursTerrainAdapter(getActivity(), cursor, true, nbFautesMax,
                serviceLocator);
        // The jersey colour is applied to the adapter before the list is attached.
        refreshCouleurMaillots(adapter);

        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setDividerHeight(5);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    selectionStat(view);
                } catch (StatistiquesException | JoueurException e) {
                    Crouton.showText(getActivity(), R.string.error, Style.ALERT);
                    MyLogger.getLog().error(e.getMessage(), e);
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        // The players cursor opened in onViewCreated is closed with the list.
        ((ListeJoueursTerrainAdapter) ((ListView) getView().findViewById(R.id.liste_joueurs)).getAdapter()).changeCursor(null);
        super.onDestroyView();
    }

    private void selectionStat(View viewSelected) throws StatistiquesException, JoueurException {
        long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
        IMatch match = serviceLocator.getServiceSqlite().getMatchFromId(getActivity(), idMatch);
        // The basket goes to the period that the match is in at the moment of the tap, read fresh
        // from the database.
        short indicePeriode = match.getIndexPeriode();

        // Récupération de la stat correspondant à l'élément de la liste
        IStatistiques statistiques = (IStatistiques) viewSelected.getTag();
        // The row's tag is expected to hold that player's IStatistiques; the assert only checks
        // this when assertions are enabled.
        assert statistiques != null;

        // Loads the period stats for the chosen player's stats id and the current period index;
        // these are the stats that get incremented and saved.
        IStatistiques statsPeriodeMarqueur = serviceLocator.getServiceSqlite().recupererStatsPeriodePourUnJoueur(getActivity(), statistiques.getId(),
                indicePeriode);
        assert statsPeriodeMarqueur != null;

        /* *********************************************************** Récupération de la vue */
        View view = this.getView();
        assert view != null;

        /* ********************************************* Ajout du panier */
        String points;
        // Exactly one counter goes up by one; if neither button is checked, the else branch counts
        // a three-point basket.
        if (rdoDeuxPoints.isChecked()) {
            statsPeriodeMarqueur.setPaniersDeuxPts(statsPeriodeMarqueur.getPaniersDeuxPts() + 1);
            points = getString(R.string.deux_points);
        } else {
            statsPeriodeMarqueur.setPaniersTroisPts(statsPeriodeMarqueur.getPaniersTroisPts() + 1);
            points = getString(R.string.trois_points);
        }

        fragmentStats.enregistrerStats(statsPeriodeMarqueur);

        // The flag defaults to true, so the shot chart opens unless the export preferences turn it
        // off.
        boolean exportingCharts = prefsExport.getBoolean("utiliser_shooting_charts", true);
        if (exportingCharts) {
            fragmentStats.afficherCarteDeTir(statistiques, true);
        }
        IJoueur joueur = statistiques.getJoueur();
        Crouton.showText(getActivity(),
                getView().getResources().getString(R.string.panier_marque_apres_passe, points,
                        joueur.getPrenom() + " " + joueur.getNom()), Style.INFO);

        // Runs after the save, so the score table includes the new basket.
        fragmentStats.miseAjourTableScore();

        dismiss();
    }

    private void refreshCouleurMaillots(ListeJoueursTerrainAdapter adapter) {
        long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
        IMatch match = serviceLocator.getServiceSqlite().getMatchFromId(getActivity(), idMatch);
        // The colour is set only when the match and its team exist; otherwise the adapter keeps
        // its own default.
        if ((match != null) && (match.getEquipe() != null)) {
            adapter.setCouleurMaillots(match.getEquipe().getCouleurMaillot());
        }
    }

    /**
     * Must be set before the view is created, since initComponents queries the player list through
     * it.
     */
    public void setServiceLocator(IServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    /**
     * Must be set before the view is created, because initComponents and refreshCouleurMaillots
     * read the match id from it.
     */
    public void setPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void setPrefsExport(SharedPreferences prefsExport) {
        this.prefsExport = prefsExport;
    }

    public void setFragmentStats(AbstractFragmentStats fragmentStats) {
        this.fragmentStats = fragmentStats;
    }

}
