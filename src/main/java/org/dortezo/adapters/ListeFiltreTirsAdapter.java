package org.dortezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dortezo.R;
import org.dortezo.application.fragments.principal.dialog.FragmentShootingChart;
import org.dortezo.metier.donnees.IFiltrable;

/**
 * <p>
 * Adapteur pour les checkbox de filtrage de statistiques de match.
 * </p>
 * <p>
 * Titulaire de la liste des critères de filtrage affichables à l'utilisateur et des critères actuellement affichés.
 * </p>
 *
 */
public class ListeFiltreTirsAdapter extends ArrayAdapter<IFiltrable> {

    /**
     * {@link List} des filtres affichables à l'utilisateur.
     */
    private final List<IFiltrable> listeFiltrables;
    /**
     * {@link List} des filtres actuellement affichés par l'utilisateur.
     */
    private final List<IFiltrable> listeFiltrablesAffiches;
    /**
     * Lien vers le {@link FragmentShootingChart} pour notifications de modifications.
     */
    private final FragmentShootingChart fragmentShootingChart;
    /**
     * {@link LayoutInflater} utilisé pour gonfler les vues.
     */
    private final LayoutInflater inflater;

    /**
     * Constructeur par défaut.
     *
     * @param context           : {@link Context} de création de l'adapteur.
     * @param resFiltreTir      : ID de la ressource de disposition.
     * @param setFiltrables     : {@link Set} des filtres affichables à l'utilisateur.
     * @param fragmentGraphique : lien vers le {@link FragmentShootingChart} pour notification.
     */
    public ListeFiltreTirsAdapter(final Context context, final int resFiltreTir, final Set<IFiltrable> setFiltrables,
                                  final FragmentShootingChart fragmentGraphique) {
        super(context, resFiltreTir);

        this.fragmentShootingChart = fragmentGraphique;
        this.inflater = LayoutInflater.from(context);

        // Positions in this adapter index this list, so row order follows the iteration order of
        // the set given to the constructor.
        this.listeFiltrables = new ArrayList<IFiltrable>();
        this.listeFiltrables.addAll(setFiltrables);

        // Every filter starts out displayed, so all checkboxes begin checked.
        this.listeFiltrablesAffiches = new ArrayList<IFiltrable>();
        this.listeFiltrablesAffiches.addAll(this.listeFiltrables);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        return this.listeFiltrables.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IFiltrable getItem(final int position) {
        return this.listeFiltrables.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row gets its own
        // listener and never inherits one from a previous position.
        final View vue = this.inflater.inflate(R.layout.ligne_filtre_tir, null);
        final IFiltrable filtrable = this.listeFiltrables.get(position);
        ((CheckBox) vue).setText(filtrable.getTexteFiltre());
        ((CheckBox) vue).setChecked(this.listeFiltrablesAffiches.contains(filtrable));

        // The checked state is set before the listener is attached, so binding a row never
        // triggers a chart update.
        vue.setTag(filtrable);

        ((CheckBox) vue).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Removing first keeps each filter in the list at most once. Re-checking a filter
                // moves it to the end of the displayed list.
                ListeFiltreTirsAdapter.this.listeFiltrablesAffiches.remove(vue.getTag());

                if (isChecked) {
                    ListeFiltreTirsAdapter.this.listeFiltrablesAffiches.add((IFiltrable) vue.getTag());
                }

                // The fragment receives this adapter's own list, which later clicks keep
                // modifying.
                ListeFiltreTirsAdapter.this.fragmentShootingChart.majListeStats(listeFiltrablesAffiches);


            }
        });

        return vue;

    }

}
