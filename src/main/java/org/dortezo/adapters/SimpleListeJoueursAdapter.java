package org.dortezo.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.matt.logginglibrary.MyLogger;

import org.dortezo.R;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursor;

/**
 * <p>
 * Adapteur pour liste des joueurs.
 * </p>
 * <p>
 * Le joueur est stocké dans le tag.
 * </p>
 * <p>
 * Supporte un {@link JoueurException} lorsque récupération d'un {@link IJoueur} depuis un {@link Cursor}.
 * </p>
 * <p>
 * <ul>
 * <li>Constructeur par défaut.</li>
 * <li>Instantiation de la vue pour une ligne d'un joueur.</li>
 * <li>Remplissage de la vue pour une ligne d'un joueur.</li>
 * </ul>
 * </p>
 */
public class SimpleListeJoueursAdapter extends CursorAdapter {

    /**
     * {@link LayoutInflater}.
     */
    private final LayoutInflater mInfater;

    /**
     * Constructeur par défaut.
     *
     * @param context
     * @param c
     * @param autoRequery
     */
    public SimpleListeJoueursAdapter(final Context context, final Cursor c, 
                                     final boolean autoRequery) {
        super(context, c, autoRequery);

        this.mInfater = LayoutInflater.from(context);

    }

    /**
     * {@inheritDoc}
     *
     * @see CursorAdapter#newView(Context, Cursor, ViewGroup)
     */
    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup viewGroup) {
        // The parent is passed without attaching, so the root keeps its layout parameters. The
        // root must be a TextView, because bindView casts to it.
        return this.mInfater.inflate(R.layout.dropdown_item_perso, viewGroup, false);
    }

    /**
     * {@inheritDoc}
     *
     * @see CursorAdapter#bindView(View, Context, Cursor)
     */
    @Override
    public void bindView(final View view, final Context context, final Cursor cur) {

        IJoueur joueur;
        try {

            // If reading the player fails, the error is only logged. A recycled row keeps its
            // previous text and tag.
            joueur = InterpretationCursor.interpretationCursorJoueur(cur);

            ((TextView) view).setText(joueur.toString());

            // The player object is kept in the tag so selection handlers can read it back from the
            // clicked view.
            view.setTag(joueur);

        } catch (final JoueurException e) {
            MyLogger.getLog().error(e.getMessage(), e);
        }

    }

}
