/*
 * Shows the players of the selected team in a list and lets the user mark each one as present or
 * on the court, or create, edit and delete players. A CursorLoader queries the players provider,
 * filtered by the team id held in whereArgs and sorted by number. The inner adapter binds each row
 * and sends its clicks back to the fragment's toggle, edit and delete methods. Each change is
 * written through the SQLite service, then updateNombreDeJoueursSurLeTerrain re-reads the on-court
 * count and restarts the loader so every row redraws from stored state. onViewCreated has to run
 * before onEquipeSelectionnee, which uses btnAjouter and the loader manager.
 */
package org.dortezo.application.fragments.gestion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.dortezo.R;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.application.fragments.gestion.dialog.DialogCreationJoueur;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.metier.Constantes;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IJoueur;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.statsbasket.persistance.ProviderBasket;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursor;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableJoueurs;

public class FragmentGestionJoueurs extends Fragment implements SelectionEquipeGestionCallback, LoaderManager.LoaderCallbacks<Cursor> {

    private ListView        listView;
    private ListeGestionJoueursAdapter  adapter;

    private ImageView btnAjouter;

    /**
     * Argument for the loader's "equipes_id = ?" selection, holding the team id as text, with -1
     * used while no team is selected; onCreateLoader reads it, so a new value only takes effect
     * once the loader is created or restarted.
     */
    private String[] whereArgs = {String.valueOf(-1)};

    private IEquipe  equipeEnCours;

    /**
     * Cached number of on-court players for the current team, refreshed from the database by
     * updateNombreDeJoueursSurLeTerrain; both the row binding and toggleSurLeTerrain compare it
     * with Constantes.NOMBRE_JOUEURS_EN_JEU.
     */
    private int nombreDeJoueursEnJeu;

    /**
     * Bound to the looper of the thread that builds the fragment; togglePresent and setPresent
     * post their database writes through it, so the write runs on a later pass of that looper
     * rather than inside the click callback.
     */
    private MyHandler   mMyHandler = new MyHandler(Looper.myLooper());


    public ListView getListView() {
        return listView;
    }

    /**
     * Turns each cursor row into a player row view and keeps a reference to the fragment, so
     * checkbox, row and menu clicks can be forwarded to it.
     */
    private class ListeGestionJoueursAdapter extends CursorAdapter {
        private final LayoutInflater 	           mInflater;
        private final FragmentGestionJoueurs        fragmentGestionJoueurs;

        public ListeGestionJoueursAdapter(Context context, Cursor c, boolean autoRequery, FragmentGestionJoueurs fragment) {
            super(context, c, autoRequery);
            mInflater = LayoutInflater.from(context);
            fragmentGestionJoueurs = fragment;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            return mInflater.inflate(R.layout.ligne_joueur_gestion, viewGroup, false);
        }

        /**
         * Converts the current cursor row into an IJoueur. On JoueurException it logs and skips
         * the rest of the binding, so a recycled view keeps whatever it showed before. The player
         * is stored as the tag of both the row and the menu button, and the menu reads it back at
         * click time.
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            try {
                final IJoueur joueur = InterpretationCursor.interpretationCursorJoueur(cursor);
                initInfosJoueur(view, joueur);
                initCheckBoxPresentAuMatch(view, joueur);
                initCheckBoxSurLeTerrain(view, joueur);
                ImageView imageViewMenu=(ImageView)view.findViewById(R.id.menu_button);
                imageViewMenu.setTag(joueur);
                onProcessMenu(imageViewMenu);
                view.setTag(joueur);
            } catch(JoueurException e) {
                MyLogger.getLog().error(e.getMessage(), e);
            }
        }

        private void initInfosJoueur(View view, final IJoueur joueur) {
            TextView tvNumero = (TextView) view.findViewById(R.id.tv_numero_joueur);
            tvNumero.setText(String.valueOf(joueur.getNumero()));
            TextView tvNom = (TextView) view.findViewById(R.id.tv_nom_joueur);
            tvNom.setText(joueur.getNom());
            TextView tvPrenom = (TextView) view.findViewById(R.id.tv_prenom_joueur);
            if(tvPrenom!=null) {
                tvPrenom.setText(joueur.getPrenom());
            }
        }

        /**
         * Visibility rule: an on-court player always shows the checkbox, so it can be unticked. A
         * present bench player shows it only while the cached count is below the limit. An absent
         * player never shows it. For example, with a limit of 5 and 5 players already on, a
         * present bench player gets no checkbox, while the 5 on-court players keep theirs. The
         * checkbox and its label both call the same toggle.
         */
        private void initCheckBoxSurLeTerrain(View view, final IJoueur pJoueur) {
            final CheckBox chkSurLeTerrain = (CheckBox) view.findViewById(R.id.chk_sur_le_terrain);
            final TextView tvSurLeTerrain = (TextView) view.findViewById(R.id.tv_cinq_majeur);
            chkSurLeTerrain.setChecked(pJoueur.isSurLeTerrain());
            chkSurLeTerrain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentGestionJoueurs.toggleSurLeTerrain(pJoueur);
                }
            });
            tvSurLeTerrain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentGestionJoueurs.toggleSurLeTerrain(pJoueur);
                }
            });
            if(pJoueur.isSurLeTerrain()) {
                chkSurLeTerrain.setVisibility(View.VISIBLE);
                tvSurLeTerrain.setVisibility(View.VISIBLE);
            } else if(pJoueur.isPresentAuMatch()) {
                boolean   cinqJoueursEnJeu;
                if(fragmentGestionJoueurs.getNombreDeJoueursEnJeu()>=Constantes.NOMBRE_JOUEURS_EN_JEU) {
                    cinqJoueursEnJeu=true;
                } else {
                    cinqJoueursEnJeu=false;
                }
                if(cinqJoueursEnJeu) {
                    chkSurLeTerrain.setVisibility(View.GONE);
                    tvSurLeTerrain.setVisibility(View.GONE);
                } else {
                    chkSurLeTerrain.setVisibility(View.VISIBLE);
                    tvSurLeTerrain.setVisibility(View.VISIBLE);
                }
            } else {
                chkSurLeTerrain.setVisibility(View.GONE);
                tvSurLeTerrain.setVisibility(View.GONE);
            }
        }

        /**
         * The checkbox and a tap anywhere on the row both toggle presence, because the row's own
         * click listener is set here.
         */
        private void initCheckBoxPresentAuMatch(View view, final IJoueur pJoueur) {
            CheckBox   chkPresent = (CheckBox) view.findViewById(R.id.chk_present_au_match);
            chkPresent.setChecked(pJoueur.isPresentAuMatch());
            chkPresent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentGestionJoueurs.togglePresent(pJoueur);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragmentGestionJoueurs.togglePresent(pJoueur);
                }
            });
        }


        /**
         * Widens the menu button's touch area, then on click opens a popup with edit and delete.
         * The target player is taken from the button's tag when the item is chosen, so a recycled
         * row always acts on the player it was last bound to.
         */
        private void onProcessMenu(final View view) {
            setupTouchDelegate(view.getContext(), view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context themedContext = v.getContext();
                    PopupMenu popup = new PopupMenu(themedContext, view);
                    MenuInflater menuInflater = popup.getMenuInflater();
                    menuInflater.inflate(R.menu.menu_gestion_equipe, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.item_equipe_modifier:
                                    fragmentGestionJoueurs.editer((IJoueur) view.getTag());
                                    break;
                                case R.id.item_equipe_supprimer:
                                    fragmentGestionJoueurs.supprimer((IJoueur) view.getTag());
                                    break;
                                default:
                                    MyLogger.getLog().error("menu item (menu gestion equipe) non reconnu");
                                    break;
                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            });
        }

        /**
         * Grows the menu's hit rectangle by the card_action_touchdelegate dimension on every side.
         * The work is posted to the parent because getHitRect only gives real bounds after layout.
         * For example, a hit rect of (10,10,58,58) with an offset of 8 becomes (2,2,66,66). A view
         * holds only one TouchDelegate, so each call replaces the parent's previous one.
         */
        public void setupTouchDelegate(Context context, final View menu){
            //agrandissement de la zone touchable de l'ImageView contenant le menu
            final int offset = context.getResources().getDimensionPixelSize(R.dimen.card_action_touchdelegate);
            final View parent = (View)menu.getParent();
            assert parent != null;
            parent.post( new Runnable() {
                @Override
                public void run() {
                    final Rect touchableArea = new Rect();
                    menu.getHitRect(touchableArea);
                    touchableArea.top-=offset; // increase the top bound
                    touchableArea.bottom+=offset; // increase the bottom bound
                    touchableArea.left-=offset; // increase the left bound
                    touchableArea.right+=offset; // increase the right bound
                    TouchDelegate expandedArea = new TouchDelegate( touchableArea, menu );
                    parent.setTouchDelegate(expandedArea);
                }
            });
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gestion_joueurs, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initComponents(view);
        // Loader id 0 is the same id that restartLoader uses, so a team change replaces this
        // loader instead of adding a second one.
        getLoaderManager().initLoader(0,null, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the team saved under "equipe_en_cours". If the stored id is the default, or no
        // team matches it, nothing is selected and the current state is kept.
        final long idEquipe= getActivity().getSharedPreferences("prefs_basket", Context.MODE_PRIVATE).getLong("equipe_en_cours", ConstantesPreferences.DEFAUT_ID_EQUIPE_EN_COURS);
        if(idEquipe != ConstantesPreferences.DEFAUT_ID_EQUIPE_EN_COURS) {
            IEquipe equipe=((StatsBasketApplication) getActivity().getApplication()).getServiceLocator().getServiceSqlite().getEquipeFromId(getActivity(), idEquipe);
            if(equipe != null) {
                onEquipeSelectionnee(equipe);
            }
        }
    }

    private void initComponents(View view) {
        listView=(ListView) view.findViewById(R.id.lv_joueurs);
        adapter = new ListeGestionJoueursAdapter(getActivity(), null, true, this);
        // The divider is cleared before the height is set: setDivider resets the height to the
        // drawable's own height, so this order leaves 5-pixel blank gaps between rows.
        getListView().setDivider(null);
        getListView().setAdapter(adapter);
        getListView().setDividerHeight(5);

        btnAjouter = (ImageView) view.findViewById(R.id.btn_ajouter);
        // A player can only be added to a selected team; otherwise an alert Crouton is shown and
        // no dialog opens.
        btnAjouter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(equipeEnCours != null) {
                    afficherDialogCreationJoueur();
                } else {
                    Crouton.showText(getActivity(), getString(R.string.err_aucune_equipe_selectionnee), Style.ALERT);
                }
            }
        });
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects the players whose equipes_id matches whereArgs, with the SqlTableJoueurs
        // projection, ordered by player number ascending.
        Uri baseUri = ProviderBasket.CONTENT_URI_JOUEURS;
        String selection = "equipes_id = ?";
        String[] projection = SqlTableJoueurs.PROJECTION;

        return new CursorLoader(getActivity(),
                baseUri, projection, selection, whereArgs, "numero_joueur ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor is used because the loader owns its cursors and closes the old one itself.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the cursor when the loader is reset, so the adapter never reads a closed
        // cursor.
        adapter.swapCursor(null);
    }




    /**
     * Saves the team and builds a new whereArgs array, with -1 when the team is null. It shows and
     * enables the add button only when a team is set, otherwise hides and disables it. Finally it
     * refreshes the count and restarts the loader, which also runs with a null team.
     */
    @Override
    public void onEquipeSelectionnee(IEquipe equipe) {
        boolean   ajoutPossible=true;
        equipeEnCours = equipe;

        if(equipeEnCours==null) {
             whereArgs= new String[] {String.valueOf(-1)};
        } else {
            this.whereArgs = new String[] {String.valueOf(equipe.getId())};
        }

        if(equipeEnCours == null) {
            ajoutPossible=false;
        }

        btnAjouter.setEnabled(ajoutPossible);
        if(ajoutPossible) {
            btnAjouter.setVisibility(View.VISIBLE);
        } else {
            btnAjouter.setVisibility(View.GONE);
        }
        updateNombreDeJoueursSurLeTerrain();
    }


    /**
     * Sets the count before restarting the loader, so rows bound from the new cursor compare
     * against the updated number. The count query runs on the calling thread.
     */
    private void updateNombreDeJoueursSurLeTerrain() {
        this.nombreDeJoueursEnJeu= ((StatsBasketApplication) getActivity().getApplication()).getServiceLocator().getServiceSqlite().getNombreJoueursSurLeTerrain(getActivity(), this.equipeEnCours);
        getLoaderManager().restartLoader(0, null, this);
    }

    public int getNombreDeJoueursEnJeu() {
        return nombreDeJoueursEnJeu;
    }


    private void afficherDialogCreationJoueur() {
        DialogCreationJoueur    dialog= new DialogCreationJoueur();
        dialog.setEquipeEnCours(this.equipeEnCours);
        dialog.show(getFragmentManager(), "dialog");
    }



    /**
     * Asks for confirmation first. "Yes" deletes the player through the service and refreshes the
     * count and list; "No" does nothing. The activity is captured when the dialog is built and
     * used later in the callback.
     */
    public void supprimer(final IJoueur joueur) {
        final Activity  activity = getActivity();
        AlertDialog.Builder    alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage(getString(R.string.confirm_suppression_joueur));
        alertDialog.setPositiveButton(getString(R.string.strOui), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ((StatsBasketApplication) activity.getApplication()).getServiceLocator().getServiceSqlite().supprimerJoueur(activity, joueur);
                updateNombreDeJoueursSurLeTerrain();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.strNon), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialog.show();
    }

    /**
     * Opens the creation dialog already filled with this player, tied to the current team.
     */
    public void editer(IJoueur joueur) {
        DialogCreationJoueur    dialog= new DialogCreationJoueur();
        dialog.setJoueurEnCours(joueur);
        dialog.setEquipeEnCours(this.equipeEnCours);
        dialog.show(getFragmentManager(), "dialog");
    }


    /**
     * An on-court player is taken off. A bench player is put on only while the count is below the
     * limit; otherwise an alert is shown and the player is unchanged. updateJoueur runs in every
     * case, so the reload redraws the checkbox from stored state even when the change was refused.
     * The options menu is then rebuilt if the fragment is still attached.
     */
    public void toggleSurLeTerrain(IJoueur joueur) {
        if(joueur.isSurLeTerrain()) {
            joueur.setSurLeTerrain(false);
        } else {
            if (nombreDeJoueursEnJeu < Constantes.NOMBRE_JOUEURS_EN_JEU) {
                joueur.setSurLeTerrain(true);
            } else {
                Crouton.showText(getActivity(), getString(R.string.nombre_max_de_joueurs_atteint), Style.ALERT);
            }
        }

        updateJoueur(joueur);

        if(getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    /**
     * Saves the player with a null third argument, then refreshes the count and reloads the list.
     */
    private void updateJoueur(IJoueur joueur) {
        ((StatsBasketApplication) getActivity().getApplication()).getServiceLocator().getServiceSqlite().modifierJoueur(getActivity(), joueur, null);
        updateNombreDeJoueursSurLeTerrain();
    }
    /**
     * Removing presence also takes the player off the court, so an absent player is never counted
     * as on court. The save is posted through mMyHandler rather than run directly.
     */
    public void togglePresent(IJoueur joueur) {
        if (joueur.isPresentAuMatch()) {
            joueur.setPresentAuMatch(false);
            joueur.setSurLeTerrain(false);
        } else {
            joueur.setPresentAuMatch(true);
        }

        mMyHandler.exec(joueur);
    }

    /**
     * Each exec call queues one updateJoueur for the given player on this handler's looper.
     */
    private class MyHandler  extends Handler {
        public MyHandler(Looper pLooper) {
            super(pLooper);
        }

        public void exec(final IJoueur pJoueur) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateJoueur(pJoueur);
                }
            });
        }
    };

    /**
     * Same rule as togglePresent with an explicit value: setting presence to false also clears
     * on-court, while setting it to true leaves on-court unchanged.
     */
    public void setPresent(IJoueur joueur, boolean present) {
        joueur.setPresentAuMatch(present);
        if(!present) {
            joueur.setSurLeTerrain(false);
        }

        mMyHandler.exec(joueur);
    }
}
