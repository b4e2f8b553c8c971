/*
 * Shows a dialog that reads shots from SQLite through the service locator and hands them to a
 * ShootingChartView, redrawing after each change. With exactly one statistics entry and editing
 * on, a tap inside the chart's bitmap stores a shot carrying the toggle's state, and the delete
 * button removes the last stored shot. With several entries a filter list is built with a
 * reference back to this fragment, and majListeStats redraws only the entries it is given.
 * indexPeriode, when not -1, limits the shots read to one period and is also passed when
 * inserting. The auto-close checkbox state persists in shared preferences.
 */
package org.dortezo.application.fragments.principal.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dortezo.R;
import org.dortezo.adapters.ListeFiltreTirsAdapter;
import org.dortezo.application.IServiceLocator;
import org.dortezo.components.ShootingChartView;
import org.dortezo.metier.donnees.IFiltrable;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.donnees.ITir;
import org.dortezo.metier.donnees.impl.FabriqueMetier;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursor;

/**
 * Dialog that draws the shots of one or more statistics entries and, when editable, records a new
 * shot per tap. setMapStatistiques and setServiceLocator must be called before the view is
 * created: initComponents reads the map's size without a null check, and drawing needs the
 * locator.
 */
public class FragmentShootingChart extends DialogFragment implements OnTouchListener {
	private ShootingChartView shootingChart;
	private ToggleButton tgbtnMarque;
	/**
	 * Copied into the toggle only in initComponents, so setTirsMarques has an effect only if
	 * called before the view is created.
	 */
	private boolean initMarque = true;
	/**
	 * Read once in initComponents: when false, the chart gets no touch listener and the delete
	 * button, toggle and auto-close checkbox are hidden.
	 */
	private boolean editable = true;
	private Map<IFiltrable, IStatistiques> mapStatistiques;
	private ListView lvFiltreTirs;
	private IServiceLocator serviceLocator;
	private Context mContext;
	private SharedPreferences mPref;
	/**
	 * The value -1 means all periods; any other value makes getListeTirs use getCursorTirsPeriode
	 * and is stored with each inserted shot.
	 */
	private short indexPeriode = -1;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_shooting_chart, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initComponents(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		mPref = getActivity().getSharedPreferences("prefs_basket", Activity.MODE_PRIVATE);
		final CheckBox chkFermetureAuto = (CheckBox) getView().findViewById(R.id.chk_fermeture_auto);
		// Auto-close defaults to on when nothing was saved yet; each click writes the new state
		// back, so the choice carries over to later dialogs.
		boolean fermetureAuto = mPref.getBoolean("fermeture_auto_shooting_chart", true);
		chkFermetureAuto.setChecked(fermetureAuto);
		chkFermetureAuto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPref.edit().putBoolean("fermeture_auto_shooting_chart", chkFermetureAuto.isChecked()).apply();
			}
		});
		// The title is set only for a single entry, from that entry's player; with several entries
		// the dialog keeps its default title.
		if (mapStatistiques != null && mapStatistiques.size() == 1) {
			if (getDialog() != null) {
				IStatistiques statistiques = mapStatistiques.values().toArray(new IStatistiques[mapStatistiques.size()])[0];
				getDialog().setTitle(statistiques.getJoueur().toString());
			}
		}
		// The first draw happens here rather than in initComponents because mContext, which
		// getListeTirs passes to the database calls, is only assigned above.
		redrawChart();
	}

	private void initComponents(View view) {
		shootingChart = (ShootingChartView) view.findViewById(R.id.shootingChart);
		tgbtnMarque = (ToggleButton) view.findViewById(R.id.tgbtnMarque);
		tgbtnMarque.setChecked(initMarque);
		Button btnEffacerDernier = (Button) view.findViewById(R.id.btnEffacerDernier);
		Button btnFermer = (Button) view.findViewById(R.id.btn_fermer);
		btnFermer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentShootingChart.this.dismiss();
			}
		});
		lvFiltreTirs = (ListView) view.findViewById(R.id.lv_filtre_tirs);
		// Only two or more entries get the filter list; with one entry lvFiltreTirs keeps the
		// visibility the layout gives it.
		if (mapStatistiques.size() > 1) {
			initListeFiltres();
		}
		if (editable) {
			shootingChart.setOnTouchListener(this);
			btnEffacerDernier.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					effacerDernierTir();
				}
			});
		} else {
			btnEffacerDernier.setVisibility(View.GONE);
			tgbtnMarque.setVisibility(View.GONE);
			getView().findViewById(R.id.chk_fermeture_auto).setVisibility(View.GONE);
		}
	}

	private void initListeFiltres() {
		this.lvFiltreTirs.setVisibility(View.VISIBLE);
		ListeFiltreTirsAdapter adapter = new ListeFiltreTirsAdapter(getActivity(), R.layout.ligne_filtre_tir, mapStatistiques.keySet(), this);
		this.lvFiltreTirs.setAdapter(adapter);
	}

	private void effacerDernierTir() {
		// Deleting works only with a single entry; with several, the button does nothing.
		if (mapStatistiques.size() == 1) {
			IStatistiques statistiques = mapStatistiques.values().toArray(new IStatistiques[mapStatistiques.size()])[0];
			Cursor cursor = serviceLocator.getServiceSqlite().getCursorTirs(getActivity(), statistiques);
			if (cursor != null && cursor.getCount() > 0) {
				// The last row in getCursorTirs' order is taken as the shot to delete, and it is
				// read before the cursor is closed; this cursor is not limited by indexPeriode.
				cursor.moveToLast();
				ITir tirASupprimer = InterpretationCursor.interpretationCursorTir(cursor);
				cursor.close();
				if (tirASupprimer != null) {
					serviceLocator.getServiceSqlite().supprimerTir(getActivity(), tirASupprimer);
					redrawChart();
				}
			} else if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;
		if (mapStatistiques.size() == 1) {
			// Only the touch down records a shot: the moves and the lift of the same tap follow.
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				return true;
			}
			IStatistiques statistiques = mapStatistiques.values().toArray(new IStatistiques[mapStatistiques.size()])[0];
			CheckBox chkFermetureAuto = (CheckBox) getView().findViewById(R.id.chk_fermeture_auto);
			// x is made relative to the bitmap by subtracting the chart's horizontal offset; for
			// example, a tap at x=130 with an offset of 30 gives 100.
			float xClick = event.getX() - shootingChart.getDecalageHorizontal();
			float yClick = event.getY();
			// A shot is stored only when x and y do not exceed the bitmap size; a tap outside
			// still reaches the auto-close step below.
			if (xClick <= shootingChart.getBitmapWidth() && yClick <= shootingChart.getBitmapHeight()) {
				ITir leTir = FabriqueMetier.createTir(xClick, yClick, shootingChart.getBitmapWidth(), shootingChart.getBitmapHeight(), tgbtnMarque.isChecked());
				serviceLocator.getServiceSqlite().insererTir(getActivity(), leTir, statistiques, indexPeriode);
				redrawChart();
			}
			if (chkFermetureAuto.isChecked()) {
				// Removing the listener stops further taps from recording shots during the 400 ms
				// before the dialog dismisses itself.
				shootingChart.setOnTouchListener(null);
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						FragmentShootingChart.this.dismiss();
					}
				}, 400);
			}
			// The event is consumed only with a single entry; with several entries false is
			// returned, so the view's own handling applies.
			handled = true;
		}
		return handled;
	}

	public void redrawChart() {
		// Draws every entry of mapStatistiques, so a subset chosen through majListeStats is
		// replaced by the full set.
		shootingChart.updateChart(getListeTirs(mapStatistiques), serviceLocator);
	}

	public void setServiceLocator(IServiceLocator serviceLocator) {
		this.serviceLocator = serviceLocator;
	}

	public void setMapStatistiques(Map<IFiltrable, IStatistiques> mapStatistiques) {
		this.mapStatistiques = mapStatistiques;
	}

	public void setTirsMarques(boolean tirsMarques) {
		this.initMarque = tirsMarques;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void majListeStats(List<IFiltrable> listeFiltrables) {
		// A TreeMap orders entries by their IFiltrable keys, which must therefore be mutually
		// comparable; a key absent from mapStatistiques is mapped to null.
		Map<IFiltrable, IStatistiques> mapStatistiquesFiltree = new TreeMap<>();
		for (IFiltrable filtrable : listeFiltrables) {
			mapStatistiquesFiltree.put(filtrable, mapStatistiques.get(filtrable));
		}
		shootingChart.updateChart(getListeTirs(mapStatistiquesFiltree), serviceLocator);
	}

	private List<ITir> getListeTirs(Map<IFiltrable, IStatistiques> map) {
		ITir tir;
		List<ITir> listeTirs = new ArrayList<>();
		// Without a locator or a map, an empty list is returned and the chart is drawn with no
		// shots.
		if (serviceLocator != null && map != null) {
			for (Map.Entry<IFiltrable, IStatistiques> entry : map.entrySet()) {
				Cursor cursor;
				if (indexPeriode == -1) {
					cursor = serviceLocator.getServiceSqlite().getCursorTirs(mContext, entry.getValue());
				} else {
					cursor = serviceLocator.getServiceSqlite().getCursorTirsPeriode(mContext, entry.getValue(), indexPeriode);
				}
				// moveToFirst returns false on an empty result, and that cursor is then closed in
				// the else branch.
				if (cursor != null && cursor.moveToFirst() && !cursor.isClosed()) {
					while (!cursor.isAfterLast()) {
						tir = InterpretationCursor.interpretationCursorTir(cursor);
						listeTirs.add(tir);
						cursor.moveToNext();
					}
					cursor.close();
				} else if (cursor != null) {
					cursor.close();
				}
			}
		}
		return listeTirs;
	}

	public void setIndexPeriode(short indexPeriode) {
		this.indexPeriode = indexPeriode;
	}

}
