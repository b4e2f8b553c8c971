package org.dortezo.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.matt.logginglibrary.MyLogger;

import org.dortezo.R;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.statsBasketAndroidBase.services.locators.ServiceCouleurLocator;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;

/**
 * <p>
 * {@link CursorAdapter} spécialisé pour affichage des joueurs sur le terrain.
 * </p>
 * <p>
 * Permet d'afficher les infos basiques d'un joueur (nom, prénom), et d'indiquer le nombre de fautes qu'il a au moyen d'images.
 * <p>
 * Supporte un {@link JoueurException} lorsque récupération des statistiques d'un joueur depuis un {@link Cursor}.
 * </p>
 * <p>
 * <ul>
 * <li>Construction par défaut.</li>
 * <li>Récupération des statistiques d'un joueur via {@link Cursor}.</li>
 * <li>Modification de l'ID des statistiques sélectionnées.</li>
 * <li>Indication de la couleur des maillots (numéro)</li>
 * <li>Instantiation de la vue pour un joueur.</li>
 * <li>Remplissage de la vue avec infos du joueur.</li>
 * <li>Initialisation de la couleur d'affichage selon le nombre de fautes du joueur.</li>
 * <li>Initialisation des informations du joueur (nom, prénom, fautes).</li>
 * <li>Initialisation de l'image de fond.</li>
 * </ul>
 */
public class ListeJoueursTerrainAdapter extends CursorAdapter {

    /**
     * Service de gestion des couleurs.
     */
    private final ServiceCouleurLocator servCouleurLocator;
    /**
     * Inflater.
     */
    private final LayoutInflater mInflater;
    /**
     * Nombre de fautes à partir duquel les joueurs sont affichés comme exclus.
     */
    private final int nbFautesMax;
    /**
     * ID des statistiques sélectionnées.
     */
    private long idStatsSelectionnee;
    /**
     * Couleur des maillots (pour numéro).
     */
    private int couleurMaillots;

    /**
     * Contructeur par défaut.
     *
     */
    public ListeJoueursTerrainAdapter(final Context context, final Cursor cur, final boolean autoRequery,
                                      final int nbFautesMax, final ServiceCouleurLocator servCouleurLocator) {
        super(context, cur, autoRequery);

        // Players whose foul count is equal to or above this value are drawn in the "fouled out"
        // colour.
        this.nbFautesMax = nbFautesMax;

        this.mInflater = LayoutInflater.from(context);

        this.servCouleurLocator = servCouleurLocator;

    }

    /**
     * Modifie l'ID des stats sélectionnées, et notifie le changement.
     *
     * @param newId : nouvel ID.
     */
    public void setIdStatsSelectionnee(final long newId) {
        this.idStatsSelectionnee = newId;
        // Rows are rebound so that the selected background moves to the new row.
        notifyDataSetChanged();
    }

    /**
     * Modifie la couleur des maillots.
     *
     * @param newCouleurMaillots : nouvelle valeur de couleur.
     */
    public void setCouleurMaillots(final int newCouleurMaillots) {
        // No notification is sent here. The new colour only shows on rows bound after this call.
        this.couleurMaillots = newCouleurMaillots;
    }

    /**
     * {@inheritDoc}
     *
     * @see CursorAdapter#newView(Context, Cursor, ViewGroup)
     */
    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup viewGroup) {
        // Inflating with a null parent drops any layout parameters declared on the root of the row
        // layout.
        return this.mInflater.inflate(R.layout.ligne_joueur_terrain, null);
    }

    /**
     * {@inheritDoc}
     *
     * @see CursorAdapter#bindView(View, Context, Cursor)
     */
    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {

        // Only the cursor interpretation throws here. On failure, a recycled row keeps the tag and
        // content from its previous binding.
        IStatistiques stats = null;

        try {

            stats = InterpretationCursorStats.interpretationCursorStatsMatchPreCalculees(cursor);

            // The tag is set before the view is filled, so listeners can read the row's statistics
            // from the view.
            view.setTag(stats);

            this.initMaillot(view, stats);

            this.initInfos(view, stats);

        } catch (final StatistiquesException | JoueurException e) {
            MyLogger.getLog().error(e.getMessage(), e);
        }

    }

    /**
     * Initialise les infos spécifiques du joueur (nom, prénom, fautes).
     *
     * @param view : vue à traiter.
     * @param stat : statistiques à afficher.
     */
    private void initInfos(final View view, final IStatistiques stat) {

        // Nom
        final TextView tvNom = (TextView) view.findViewById(R.id.tv_nom_joueur);
        // Views are recycled, so each branch sets visibility explicitly. An empty name hides the
        // field, and a row that reappears with a name is shown again.
        if (stat.getJoueur().getNom().isEmpty()) {
            tvNom.setVisibility(View.GONE);
        } else {
            tvNom.setText(stat.getJoueur().getNom());
            tvNom.setVisibility(View.VISIBLE);
        }

        // Prénom
        final TextView tvPrenom = (TextView) view.findViewById(R.id.tv_prenom_joueur);
        if (stat.getJoueur().getPrenom().isEmpty()) {
            tvPrenom.setVisibility(View.GONE);
        } else {
            tvPrenom.setText(stat.getJoueur().getPrenom());
            tvPrenom.setVisibility(View.VISIBLE);
        }

        // Couleur de ligne
        if (stat.getId() == this.idStatsSelectionnee) {
            // The highlight depends on the id set through setIdStatsSelectionnee. Until that
            // setter is called, the field holds 0.
            view.setBackgroundResource(R.drawable.selector_bg_card_selected);
        } else {
            view.setBackgroundResource(R.drawable.selector_bg_card);
        }

        // Couleur du texte selon fautes
        int color;
        // The comparison is inclusive. With nbFautesMax set to 5, a player with 5 fouls is already
        // drawn in the fouled-out colour.
        if (stat.getFautes() >= this.nbFautesMax) {
            color = view.getResources().getColor(R.color.couleur_joueur_fooled_out);
        } else {
            color = view.getResources().getColor(R.color.couleur_joueur_fools_ok);
        }
        tvNom.setTextColor(color);
        tvPrenom.setTextColor(color);

        // Image fautes
        final ImageView ivFautes = (ImageView) view.findViewById(R.id.iv_fautes);
        // The foul image is optional in the row layout, so it is only updated when present.
        if (ivFautes != null) {
            switch (stat.getFautes()) {
                // With no fouls the image is still set but hidden. Any count not listed, including
                // 7 or more, uses the last image.
                case 0:
                    ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.zero_faute));
                    ivFautes.setVisibility(View.GONE);
                    break;
                case 1:
                    ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.une_faute));
                    ivFautes.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.deux_fautes));
                    ivFautes.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.trois_fautes));
                    ivFautes.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.quatre_fautes));
                    ivFautes.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.cinq_fautes));
                    ivFautes.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.six_fautes));
                    ivFautes.setVisibility(View.VISIBLE);
                    break;
                default:
                    ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.plus_de_six_fautes));
                    ivFautes.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    /**
     * Change la couleur du maillot d'un joueur et change le numéro.
     *
     * @param view : représente la vue.
     * @param stat : les stats à afficher.
     */
    private void initMaillot(final View view, final IStatistiques stat) {
        final ImageView image = (ImageView) view.findViewById(R.id.iv_jersey);

        // Without the jersey image in the layout, the number is not written either.
        if (image != null) {

            final Drawable jersey = view.getResources().getDrawable(R.drawable.jersey);

            // The current jersey colour is applied to the jersey drawable and shown in the image.
            this.servCouleurLocator.getServiceCouleur().refreshColor(jersey, image, this.couleurMaillots);

            // Numéro
            final TextView tvNumero = (TextView) view.findViewById(R.id.tv_jersey);
            tvNumero.setText(String.valueOf(stat.getJoueur().getNumero()));

            // Couleur texte opposée à fond.
            final int couleurTexte = Color.argb(255, 255
                    - Color.red(this.couleurMaillots), 255
                    - Color.green(this.couleurMaillots), 255
                    - Color.blue(this.couleurMaillots));
            // Each channel is inverted and alpha is forced to opaque. For example, a jersey of
            // (200, 30, 0) gives text of (55, 225, 255).
            tvNumero.setTextColor(couleurTexte);
        }

    }

}
