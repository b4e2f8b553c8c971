package org.dortezo.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import org.dortezo.R;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursor;

/**
 * <p>
 * Adapteur simple pour liste affichant les équipes existantes.
 * </p>
 * <p>
 * L'équipe est stockée dans le Tag.
 * </p>
 * <p>
 * Constructeur surchargé. Création de la vue pour une équipe. Remplissage de la vue avec les données.
 * </p>
 *
 */
public class SimpleListeEquipesAdapter extends CursorAdapter {

    /** Inflater. */
    private final LayoutInflater mInfater;

    /**
     * Constructeur surchargé.
     * 
     * @param context
     * @param c
     * @param autoRequery
     */
    public SimpleListeEquipesAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);

        this.mInfater = LayoutInflater.from(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup viewGroup) {
        // The root of this layout must be a TextView, because bindView casts to it. A null parent
        // drops the root's layout parameters.
        return this.mInfater.inflate(R.layout.dropdown_item_perso, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {

        // Each row holds the team read at the cursor's current position.
        final IEquipe equipe = InterpretationCursor.interpretationCursorEquipe(cursor);

        ((TextView) view).setText(equipe.getNom());

        // The team object is kept in the tag so selection handlers can read it back from the
        // clicked view.
        view.setTag(equipe);

    }

}
