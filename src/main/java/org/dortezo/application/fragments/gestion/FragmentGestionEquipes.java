/*
 * Shows the teams stored in the local content provider, loaded by a CursorLoader and sorted by
 * name, as cards with a tinted jersey, the team name and an overflow menu to edit or delete. A
 * team is selected by tapping its row, or in onResume from the id saved in shared preferences.
 * Both paths go through setEquipeSelectionnee, which highlights the card in the adapter, notifies
 * the optional callback and saves the id. prefs is set in onAttach and the adapter in
 * onViewCreated, so selection only works once both have run.
 */
package org.dortezo.application.fragments.gestion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.matt.logginglibrary.MyLogger;

import org.dortezo.R;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.application.fragments.gestion.dialog.DialogCreationEquipe;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.statsBasketAndroidBase.services.locators.ServiceCouleurLocator;
import org.dortezo.statsbasket.persistance.ProviderBasket;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursor;
import org.dortezo.statsbasket.persistance.sqlite.relations.tables.SqlTableEquipes;

public class FragmentGestionEquipes extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private ListView listView;
    private ListeGestionEquipesAdapter adapter;
    /**
     * Optional listener told about each selection; it may stay null, in which case selection only
     * updates the list and preferences.
     */
    private SelectionEquipeGestionCallback selectionEquipeGestionCallback;
    /**
     * Set in onAttach, so it is null before the fragment is attached to an activity.
     */
    private SharedPreferences prefs;

    public FragmentGestionEquipes() {
    }

    public void setSelectionEquipeGestionCallback(SelectionEquipeGestionCallback selectionEquipeGestionCallback) {
        this.selectionEquipeGestionCallback = selectionEquipeGestionCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_gestion_equipes, null);
        listView = (ListView) view.findViewById(R.id.lv_equipes);

        ImageView btnAjouter = (ImageView) view.findViewById(R.id.btn_ajouter);
        btnAjouter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afficherDialogCreationEquipe();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ServiceCouleurLocator serviceCouleurLocator = ((StatsBasketApplication)getActivity().getApplication()).getServiceLocator();
        // The adapter starts with no cursor and shows nothing until onLoadFinished hands it the
        // loaded data.
        adapter = new ListeGestionEquipesAdapter(getActivity(), null, true, serviceCouleurLocator);

        // setDivider(null) resets the divider height, so the 5 px gap must be set after it or it
        // would be lost.
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setDividerHeight(5);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectionEquipe(view);
            }
        });
        // Loader id 0 is the only loader here; initLoader reuses an existing loader with that id
        // rather than starting a new query.
        getLoaderManager().initLoader(0,null, this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        prefs = activity.getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The default constant means no team was saved, so the database lookup is skipped.
        long idEquipe = prefs.getLong("equipe_en_cours", ConstantesPreferences.DEFAUT_ID_EQUIPE_EN_COURS);
        if (ConstantesPreferences.DEFAUT_ID_EQUIPE_EN_COURS != idEquipe)
        {
            IEquipe equipe = ((StatsBasketApplication) getActivity().getApplication()).getServiceLocator().getServiceSqlite().getEquipeFromId(getActivity(), idEquipe);
            // The saved id may point to a team that no longer exists; in that case no card is
            // highlighted.
            if (null != equipe)
            {
                setEquipeSelectionnee(equipe);
            }
        }
    }

    private void selectionEquipe(View view)
    {
        // Rows get their team as tag in bindView, so any other tag means the view did not come
        // from this adapter.
        if (!(view.getTag() instanceof IEquipe)) {
            throw new IllegalArgumentException("Tag must implement IEquipe");
        }
        IEquipe equipe = (IEquipe)view.getTag();

        setEquipeSelectionnee(equipe);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Charge les équipes à partir de la bdd localement
        Uri baseUri = ProviderBasket.CONTENT_URI_EQUIPES;
        // No selection arguments, so every team row is loaded with the table projection, ordered
        // alphabetically by nom_equipe.
        return (new CursorLoader(getActivity(), baseUri, SqlTableEquipes.PROJECTION, null, null,
                "nom_equipe ASC"));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor hands the new cursor to the adapter without closing the old one, which the
        // loader still owns.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader releases its cursor, so the list never
        // reads a closed cursor.
        adapter.swapCursor(null);
    }

    private void afficherDialogCreationEquipe()
    {
        // Creation dialog gets this fragment as a reference; editer below passes the team to edit
        // instead.
        DialogCreationEquipe dialog = new DialogCreationEquipe();
        dialog.setFragmentGestion(this);
        dialog.show(getFragmentManager(), "dialog");
    }

    public void supprimer(final IEquipe equipe) {
        // Captured as final so the positive-button listener can reach the application service
        // after this method has returned.
        final Activity activity = getActivity();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage(getString(R.string.confirm_suppression_equipe));
        alertDialog.setPositiveButton(getString(R.string.strOui), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                ((StatsBasketApplication) activity.getApplication()).getServiceLocator().getServiceSqlite().supprimerEquipe(activity, equipe);
            }
        });

        // Declining leaves the team untouched; only the positive button deletes.
        alertDialog.setNegativeButton(getString(R.string.strNon), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                // ne rien faire
            }
        });
        alertDialog.show();
    }

    public void editer(IEquipe equipe) {
        DialogCreationEquipe dialog = new DialogCreationEquipe();
        dialog.setEquipeEnCours(equipe);
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Binds each team row and remembers which team id is the selected one, so that card gets the
     * selected background.
     */
    public class ListeGestionEquipesAdapter extends CursorAdapter {
        private final LayoutInflater mInflater;
        private long idEquipeSelectionnee;
        private final ServiceCouleurLocator servCouleurLocator;

        /**
         * notifyDataSetChanged rebinds the visible rows so the highlight moves to the new team at
         * once.
         */
        public void setIdEquipeSelectionnee(long idEquipeSelectionnee) {
            this.idEquipeSelectionnee = idEquipeSelectionnee;
            notifyDataSetChanged();
        }

        public ListeGestionEquipesAdapter(Context context, Cursor c, boolean autoRequery, ServiceCouleurLocator couleurLocator) {
            super(context, c, autoRequery);

            mInflater = LayoutInflater.from(context);
            this.servCouleurLocator = couleurLocator;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            return mInflater.inflate(R.layout.ligne_equipe_gestion, null);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Each bind builds a fresh IEquipe from the current cursor row; the same object is
            // stored on the row and on its menu button.
            IEquipe equipe = InterpretationCursor.interpretationCursorEquipe(cursor);

            // récupération de l'imageview...
            ImageView image = (ImageView) view.findViewById(R.id.iv_jersey);
            if (image != null) {
                // The jersey drawable is tinted with the team's shirt colour by the colour service
                // before being shown.
                Drawable jersey = view.getResources().getDrawable(R.drawable.jersey);
                servCouleurLocator.getServiceCouleur().refreshColor(jersey, image, equipe.getCouleurMaillot());
            }

            // nom de l'équipe
            TextView tvNomEquipe = (TextView) view.findViewById(R.id.tv_nom_equipe);
            tvNomEquipe.setText(equipe.getNom());

            // stockage de l'équipe dans le tag de la view
            view.setTag(equipe);

            // si cette équipe est aussi l'équipe sélectionnée globalement, on le change...
            if (equipe.getId() == idEquipeSelectionnee)
                view.setBackgroundResource(R.drawable.selector_bg_card_selected);
            else
                view.setBackgroundResource(R.drawable.selector_bg_card);

            ImageView imageViewMenu = (ImageView)view.findViewById(R.id.menu_button);
            // The menu button keeps its own copy of the team so the popup acts on the team of this
            // exact row, even when rows are recycled.
            imageViewMenu.setTag(equipe);
            onProcessMenu(imageViewMenu);
        }

        /**
         * Runs on every bind, so a recycled row's listener and touch area are replaced and always
         * point at the current team.
         */
        private void onProcessMenu(final View view)
        {
            final Context context = view.getContext();
            setupTouchDelegate(context, view);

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
                            // Editing and deleting both read the team back from the button's tag;
                            // unknown item ids are only logged.
                            switch (item.getItemId()) {
                                case R.id.item_equipe_modifier:
                                    editer((IEquipe) view.getTag());
                                    break;
                                case R.id.item_equipe_supprimer:
                                    supprimer((IEquipe) view.getTag());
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
         * Enlarges the touch area of the menu button by the dimension offset on each side. With a
         * hit rect of (100, 20, 148, 68) and an offset of 16 px, the area becomes (84, 4, 164,
         * 84).
         */
        public void setupTouchDelegate(final Context context, final View menu) {
            final int offset = context.getResources().getDimensionPixelSize(R.dimen.card_action_touchdelegate);

            // This check only runs when Java assertions are on; without a parent the cast below
            // would fail anyway.
            assert menu.getParent() != null;
            ((View)menu.getParent()).post(new Runnable() {
                @Override
                public void run() {
                    Rect delegateArea = new Rect();
                    menu.getHitRect(delegateArea);

                    delegateArea.top -= offset;
                    delegateArea.bottom += offset;
                    delegateArea.left -= offset;
                    delegateArea.right += offset;

                    TouchDelegate expandedArea = new TouchDelegate(delegateArea, menu);

                    ((View)menu.getParent()).setTouchDelegate(expandedArea);
                }
            });
        }
    }


    /**
     * Requires onViewCreated to have run, since the adapter is built there; the callback and
     * preferences parts are skipped when they are null.
     */
    public void setEquipeSelectionnee(IEquipe equipeSelectionnee) {
        adapter.setIdEquipeSelectionnee(equipeSelectionnee.getId());

        if (null != this.selectionEquipeGestionCallback) {
            this.selectionEquipeGestionCallback.onEquipeSelectionnee(equipeSelectionnee);
        }

        if (null != prefs)
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("equipe_en_cours", equipeSelectionnee.getId());
            // apply() writes the id in the background, so onResume can read it back later to
            // restore the selection.
            editor.apply();
        }

    }

}
