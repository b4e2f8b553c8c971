/*
 * Shows the saved matches in a dialog list and lets the user load, edit or delete one from a popup
 * menu on each row. onActivityCreated fetches a cursor of matches from the SQLite service and
 * hands it to ListeMatchsAdapter. The adapter's bindView turns each row into an IMatch and stores
 * it as the tag on the row and on its menu button. ClicPourMenuListener reads that tag back to act
 * on the chosen match: loading writes its id under "match_en_cours" in the "prefs_basket"
 * preferences, and deleting goes through a confirmation that also clears that key when needed and
 * broadcasts the removal. The loader callbacks replace the adapter's cursor with rows queried from
 * the matches view.
 */
package org.dortezo.application.fragments.gestion.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.dortezo.R;
import org.dortezo.application.IServiceLocator;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.application.activities.StatsBasketActivity;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.statsbasket.persistance.ProviderBasket;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursor;
import org.dortezo.statsbasket.persistance.sqlite.relations.vues.SqlVueMatchs;

public class DialogGestionMatchs extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor>{


    /**
     * Preferences file "prefs_basket", used here for the "match_en_cours" key; it is only assigned
     * in onActivityCreated, so it is null before then.
     */
    private SharedPreferences prefs;
    private ListView lvMatchs;
    /**
     * Owns the list's cursor; onDestroyView and the loader callbacks replace that cursor through
     * it.
     */
    private ListeMatchsAdapter adapter;
    /**
     * Obtained from the application in onActivityCreated and used again at deletion time to reach
     * the SQLite service.
     */
    private IServiceLocator serviceLocator;

    public DialogGestionMatchs() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_gestion_matchs, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wires the list and the close button as soon as the view exists, so lvMatchs is already
        // set when onActivityCreated attaches the adapter to it.
        initComponents(view);
    }

    private void initComponents(View view) {
        lvMatchs = (ListView) view.findViewById(R.id.lv_matchs);

        ImageView btnFermer = (ImageView) view.findViewById(R.id.btn_fermer);
        btnFermer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = getActivity().getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
        serviceLocator = ((StatsBasketApplication) getActivity().getApplication()).getServiceLocator();

        IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
        // Queried on the calling thread rather than through a loader; from here on the adapter
        // owns this cursor.
        Cursor cursor = serviceSqlite.getCursorMatchs(getActivity());

        adapter = new ListeMatchsAdapter(getActivity(), cursor);
        lvMatchs.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // The cursor was opened here, not by a loader, so it is closed with the list.
        adapter.changeCursor(null);
        super.onDestroyView();
    }

    /**
     * Reuses the creation dialog for editing by handing it the selected match before showing it;
     * it opens as a separate dialog on top of this one.
     */
    private void ouvrirDialogModifMatch(IMatch matchSelectionne) {
        DialogCreationMatch dialogCreationMatch = new DialogCreationMatch();
        dialogCreationMatch.setMatchEnCours(matchSelectionne);
        dialogCreationMatch.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects every row of the matches view with the view's projection and no filter, oldest
        // timestamp first.
        Uri baseUri = ProviderBasket.CONTENT_URI_MATCHS_VIEW;
        CursorLoader loader = new CursorLoader(getActivity(), baseUri, SqlVueMatchs.PROJECTION,
                                               null, null, "timestamp ASC");
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor, unlike changeCursor, does not close the cursor it replaces; the loader
        // manages the cursors it delivers.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference so the list never reads a cursor the loader is about to
        // close.
        adapter.swapCursor(null);
    }

    /**
     * Binds each cursor row to a row layout showing both teams, the date and a menu button whose
     * tap area is widened.
     */
    public class ListeMatchsAdapter extends CursorAdapter {
        private final LayoutInflater mInflater;

        public ListeMatchsAdapter(Context context, Cursor c) {
            // The true flag asks CursorAdapter to requery automatically when the cursor's content
            // changes.
            super(context, c, true);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            return mInflater.inflate(R.layout.ligne_match_gestion, null);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            // Reads the row at the cursor's current position; a recycled view can be rebound to a
            // different match, which is why the tags and listeners are set again on every bind.
            IMatch match = InterpretationCursor.interpretationCursorMatchView(cursor);

            TextView tvEquipes = (TextView) view.findViewById(R.id.tv_equipes);
            // Example: team named "A" playing opponent "B" shows "A - B".
            tvEquipes.setText(match.getEquipe().getNom() + " - " + match.getAdversaire());
            TextView tvDateMatch = (TextView) view.findViewById(R.id.tv_date_match);
            tvDateMatch.setText(match.getFormattedDate());

            // ClicPourMenuListener reads this tag to know which match the menu acts on; the row
            // and its menu button both carry it, so tapping either opens the same menu anchored at
            // the tapped view.
            view.setTag(match);
            view.setOnClickListener(new ClicPourMenuListener());

            ImageView imageViewMenu = (ImageView) view.findViewById(R.id.menu_button);
            imageViewMenu.setTag(match);

            onProcessMenu(imageViewMenu);
        }

        /**
         * Called to process additional work for menu button.
         */
        private void onProcessMenu(View menu) {
            final Context context = menu.getContext();
            setupTouchDelegate(context, menu);

            menu.setOnClickListener(new ClicPourMenuListener());
        }

        /**
         * Widens the menu button's touch area by the card_action_touchdelegate dimension, in
         * pixels, on every side.
         */
        public void setupTouchDelegate(final Context context, final View menu) {
            final int offset = context.getResources().getDimensionPixelSize(R.dimen.card_action_touchdelegate);
            assert menu.getParent() != null;
            ((View) menu.getParent()).post(new Runnable() {
                @Override
                public void run() {
                    Rect delegateArea = new Rect();
                    menu.getHitRect(delegateArea);
                    // Example: a hit rect of (100, 20, 148, 68) with an offset of 16 becomes (84,
                    // 4, 164, 84).
                    delegateArea.top -= offset;
                    delegateArea.bottom += offset;
                    delegateArea.left -= offset;
                    delegateArea.right += offset;
                    TouchDelegate expandedArea = new TouchDelegate(delegateArea, menu);
                    ((View) menu.getParent()).setTouchDelegate(expandedArea);
                }
            });
        }


    }

    /**
     * Opens the match popup menu anchored at the clicked view and acts on the IMatch stored in
     * that view's tag.
     */
    private class ClicPourMenuListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            Context themedContext = v.getContext();

            PopupMenu popup = new PopupMenu(themedContext, v);
            MenuInflater menuInflater = popup.getMenuInflater();
            menuInflater.inflate(R.menu.menu_gestion_matchs, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_charger_match:
                            // Makes this match the current one by id, closes the list, then moves
                            // the host activity to its page 1; the host must be a
                            // StatsBasketActivity for the cast.
                            prefs.edit().putLong("match_en_cours", ((IMatch) v.getTag()).getId()).apply();
                            dismiss();
                            ((StatsBasketActivity) getActivity()).switchPage(1);
                            break;

                        case R.id.item_modifier_match:
                            ouvrirDialogModifMatch((IMatch) v.getTag());
                            break;

                        case R.id.item_supprimer_match:
                            demandeConfirmationSuppressionMatch((IMatch) v.getTag());
                            break;

                        default:
                            MyLogger.getLog().error("menu item (menu gestion match) non reconnu");
                            break;
                    }
                    // Returning false reports the item as not consumed; each known item has
                    // already been handled above.
                    return false;
                }
            });

            //Showing the popup menu
            popup.show();
        }
    }

    /**
     * Asks for confirmation before deleting; nothing is changed if the user cancels.
     */
    private void demandeConfirmationSuppressionMatch(final IMatch match) {
        // Service and activity are captured now so the button callback can use them without
        // looking them up again.
        final IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
        final StatsBasketActivity activity = ((StatsBasketActivity) getActivity());

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // The Crouton message is shown inside this dialog's info layout, not at the top of the
        // activity.
        final LinearLayout layout_infos_utilisateur = (LinearLayout) getView().findViewById(R.id.layout_infos_utilisateur);

        alertDialog.setMessage(getString(R.string.confirm_suppression_match));

        alertDialog.setPositiveButton(getString(R.string.strConfirmer), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                //On vérifie si c'était le match en cours
                long idMatchEnCours = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
                // Resetting the current-match id to its default before the deletion keeps the
                // preferences from pointing at a match that no longer exists.
                if (idMatchEnCours == match.getId()) {
                    //On supprime le match en cours
                    prefs.edit().putLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS).apply();
                }

                serviceSqlite.supprimerMatch(activity, match);
                // The local broadcast tells receivers registered for this action inside the app
                // that a match was removed, so they can refresh.
                Intent intent = new Intent("org.dortezo.statsbasket.persistance.provider.suppression_match");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                Crouton.showText(activity, activity.getString(R.string.match_supprime), Style.INFO,
                                 layout_infos_utilisateur);
            }
        });
        alertDialog.setNegativeButton(getString(R.string.str_annuler), new DialogInterface.OnClickListener() {
            // Empty handler: the alert closes itself on any button, so cancelling only dismisses
            // it.
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the default dialog and only sets its title.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setTitle(R.string.gerer_matchs);

        return dialog;
    }


}
