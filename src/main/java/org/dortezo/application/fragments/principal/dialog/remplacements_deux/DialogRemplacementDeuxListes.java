/*
 * A dialog that lists the current match's players in two columns, on the court and on the bench,
 * and moves a player between them by tap or by drag and drop. onActivityCreated reads the current
 * match id from preferences, loads the team's jersey colour, then fills both columns from SQLite
 * cursors, each row keeping its IStatistiques as view tag. A tap tells the
 * PlayerReplacementCapable callback, plays a slide animation and, when it ends, rebuilds the row
 * in the other column without reloading. A drop goes through MyDragEventListener, which swaps
 * players and calls refreshLists to rebuild both columns from the database.
 */
package org.dortezo.application.fragments.principal.dialog.remplacements_deux;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.dortezo.R;
import org.dortezo.application.IServiceLocator;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.application.callbacks.PlayerReplacementCapable;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.metier.Constantes;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.dortezo.statsbasket.persistance.sqlite.InterpretationCursor.InterpretationCursorStats;

public class DialogRemplacementDeuxListes extends DialogFragment
{
	/**
	 * Rows of players on the court; cleared and refilled by remplissageJoueursTerrain, and changed
	 * one row at a time by the tap animations.
	 */
	private LinearLayout layoutJoueursTerrain;
	private LinearLayout layoutJoueursBanc;
	/**
	 * Set in onActivityCreated; every row builder needs it, so no row can be built before that
	 * point.
	 */
	private LayoutInflater mInflater;
	private IServiceLocator serviceLocator;
	private SharedPreferences prefs;
	/**
	 * Each row's drag listener gets the value held when the row is built, so setFragment must come
	 * before the lists are filled for drops to reach the callback.
	 */
	private PlayerReplacementCapable fragment;
	/**
	 * Stays at the int default 0 when the match or its team is missing; initMaillot then paints
	 * the number white, since 255 minus 0 is 255 on each channel.
	 */
	private int couleurMaillots;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.dialog_remplacement_deux_listes, container);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The column layouts are looked up here, which runs before onActivityCreated fills them.
		this.initComponents(view);
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setTitle(R.string.remplacements);

		return dialog;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		mInflater = LayoutInflater.from(this.getActivity());
		serviceLocator = ((StatsBasketApplication) this.getActivity().getApplication()).getServiceLocator();
		prefs = this.getActivity().getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
		// Must run before the two fill calls, because initMaillot reads couleurMaillots for every
		// row.
		this.refreshCouleurMaillots();
		this.remplissageJoueursTerrain();
		this.remplissageJoueursBanc();
	}

	public void setFragment(final PlayerReplacementCapable fragment)
	{
		this.fragment = fragment;
	}

	private void initComponents(final View view)
	{
		layoutJoueursTerrain = (LinearLayout) view.findViewById(R.id.layout_joueurs_terrain);
		layoutJoueursBanc = (LinearLayout) view.findViewById(R.id.layout_joueurs_banc);

		final ImageView btnFermer = (ImageView) view.findViewById(R.id.btn_fermer);
		btnFermer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				DialogRemplacementDeuxListes.this.dismiss();
			}
		});
	}

	private void remplissageJoueursTerrain()
	{
		MyLogger.getLog().debug("DialogRemplacementDeuxListes.remplissageJoueursTerrain");
		final IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
		// Falls back to DEFAUT_ID_MATCH_EN_COURS when no match id is stored.
		final long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
		// The flag true asks for players on the court; the bench fill passes false.
		final Cursor cursorTerrain = serviceSqlite.getJoueursSurLeTerrainPendantLeMatch(this.getActivity(), idMatch, true);
		// Clearing first lets refreshLists rebuild the column instead of appending duplicates.
		layoutJoueursTerrain.removeAllViews();
		if (cursorTerrain != null && cursorTerrain.getCount() != 0)
		{
			cursorTerrain.moveToFirst();
			while (!cursorTerrain.isAfterLast())
			{
				// A row that fails to parse shows an alert and is skipped; the loop still moves on
				// to the next row.
				try
				{
					final IStatistiques stats = InterpretationCursorStats.interpretationCursorStatsMatchPreCalculees(cursorTerrain);
					this.addJoueurToListeTerrain(stats);
				}
				catch (StatistiquesException | JoueurException exception)
				{
					Crouton.showText(this.getActivity(), R.string.error, Style.ALERT);
					MyLogger.getLog().error(exception.getMessage(), exception);
				}
				cursorTerrain.moveToNext();
			}
			// The cursor is closed in both branches, whether it had rows or was empty.
			cursorTerrain.close();
		}
		else if (cursorTerrain != null)
		{
			cursorTerrain.close();
		}
	}

	private void addJoueurToListeTerrain(final IStatistiques stats)
	{
		MyLogger.getLog().debug("DialogRemplacementDeuxListes.addJoueurToListeTerrain");
		final View v = mInflater.inflate(R.layout.ligne_joueur_terrain, null);
		assert v != null;
		this.initMaillot(v, stats);
		this.initInfos(v, stats);
		// The stats tag is what the long-click drag source and MyDragEventListener read to know
		// which player a row stands for.
		v.setTag(stats);
		final Animation animFadein = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_right);
		assert animFadein != null;
		animFadein.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(final Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(final Animation animation)
			{
				// Posting defers the removal until after the animation callback returns, so the
				// view is not taken out of its parent while still dispatching its own animation.
				new Handler().post(new Runnable()
				{
					@Override
					public void run()
					{
						layoutJoueursTerrain.removeView(v);
						layoutJoueursTerrain.invalidate();
						// The row is rebuilt from the same stats object, so its fouls and names
						// are those loaded earlier, not reread from the database.
						addJoueurToListeBanc(stats);
						layoutJoueursBanc.invalidate();
					}
				});
			}

			@Override
			public void onAnimationRepeat(final Animation animation)
			{

			}
		});
		v.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				if (fragment != null && stats != null)
				{
					// false marks a player leaving the court; the bench tap passes true for one
					// coming on.
					fragment.remplacementJoueur(stats.getId(), false);
					v.startAnimation(animFadein);
				}
			}
		});
		// Every row is both a drag source and a drop target, in either column.
		v.setOnLongClickListener(new DragAndDropLongClickListener());
		v.setOnDragListener(new MyDragEventListener(serviceLocator, fragment, this));
		layoutJoueursTerrain.addView(v);
	}

	private void remplissageJoueursBanc()
	{
		MyLogger.getLog().debug("DialogRemplacementDeuxListes.remplissageJoueursBanc");
		final IServiceSqlite serviceSqlite = serviceLocator.getServiceSqlite();
		final long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
		final Cursor cursorBanc = serviceSqlite.getJoueursSurLeTerrainPendantLeMatch(this.getActivity(), idMatch, false);
		layoutJoueursBanc.removeAllViews();
		// moveToFirst returns false on an empty cursor, giving the same result as the getCount
		// check in the court fill.
		if (cursorBanc != null && cursorBanc.moveToFirst())
		{
			while (!cursorBanc.isAfterLast())
			{
				try
				{
					final IStatistiques stats = InterpretationCursorStats.interpretationCursorStatsMatchPreCalculees(cursorBanc);
					this.addJoueurToListeBanc(stats);
				}
				catch (StatistiquesException | JoueurException exception)
				{
					Crouton.showText(this.getActivity(), R.string.error, Style.ALERT);
					MyLogger.getLog().error(exception.getMessage(), exception);
				}
				cursorBanc.moveToNext();
			}
			cursorBanc.close();
		}
		else if (cursorBanc != null)
		{
			cursorBanc.close();
		}
	}

	private void addJoueurToListeBanc(final IStatistiques stats)
	{
		MyLogger.getLog().debug("DialogRemplacementDeuxListes.addJoueurToListeBanc");
		// Bench rows reuse the court row layout; only the slide direction and the tap rule differ.
		final View v = mInflater.inflate(R.layout.ligne_joueur_terrain, null);
		this.initMaillot(v, stats);
		this.initInfos(v, stats);
		v.setTag(stats);
		final Animation animFadein = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_left);
		assert animFadein != null;
		animFadein.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(final Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(final Animation animation)
			{
				new Handler().post(new Runnable()
				{
					@Override
					public void run()
					{
						layoutJoueursBanc.removeView(v);
						layoutJoueursBanc.invalidate();
						addJoueurToListeTerrain(stats);
						layoutJoueursTerrain.invalidate();
					}
				});
			}

			@Override
			public void onAnimationRepeat(final Animation animation)
			{

			}
		});
		v.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				final long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
				final Cursor cursorTerrain = serviceLocator.getServiceSqlite()
						.getJoueursSurLeTerrainPendantLeMatch(DialogRemplacementDeuxListes.this.getActivity(), idMatch, true);
				// The court count comes fresh from the database at tap time, not from the rows on
				// screen.
				final int nbJoueursTerrain = cursorTerrain.getCount();
				cursorTerrain.close();
				// With as many players on court as NOMBRE_JOUEURS_EN_JEU, the tap only shows an
				// alert and nothing moves.
				if (nbJoueursTerrain < Constantes.NOMBRE_JOUEURS_EN_JEU)
				{
					fragment.remplacementJoueur(stats.getId(), true);
					v.startAnimation(animFadein);
				}
				else
				{
					// Passing the dialog's root view shows the alert inside the dialog rather than
					// over the activity.
					final LinearLayout root = (LinearLayout) getView().findViewById(R.id.root);
					Crouton.showText(DialogRemplacementDeuxListes.this.getActivity(),
							DialogRemplacementDeuxListes.this.getString(R.string.nombre_max_de_joueurs_atteint),
							Style.ALERT,
							root);
				}
			}
		});
		v.setOnLongClickListener(new DragAndDropLongClickListener());
		v.setOnDragListener(new MyDragEventListener(serviceLocator, fragment, this));
		layoutJoueursBanc.addView(v);
	}

	private void initMaillot(final View view, final IStatistiques stats)
	{
		/*
		Set image (jersey) & color
		 */
		final ImageView image = (ImageView) view.findViewById(R.id.iv_jersey);
		// Rows without a jersey image skip both the number and its colour.
		if (image != null)
		{
			final Drawable jersey = view.getResources().getDrawable(R.drawable.jersey);
			serviceLocator.getServiceCouleur().refreshColor(jersey, image, couleurMaillots);
			final TextView tvNumero = (TextView) view.findViewById(R.id.tv_jersey);
			tvNumero.setText(String.valueOf(stats.getJoueur().getNumero()));
			// Each channel is inverted for contrast and alpha forced opaque; a red jersey (255, 0,
			// 0) gets a cyan number (0, 255, 255).
			final int couleurTexte = Color.argb(255,
					255 - Color.red(couleurMaillots),
					255 - Color.green(couleurMaillots),
					255 - Color.blue(couleurMaillots));
			tvNumero.setTextColor(couleurTexte);
		}
	}

	private void refreshCouleurMaillots()
	{
		final long idMatch = prefs.getLong("match_en_cours", ConstantesPreferences.DEFAUT_ID_MATCH_EN_COURS);
		final IMatch match = serviceLocator.getServiceSqlite().getMatchFromId(this.getActivity(), idMatch);
		// When the match or its team is missing, couleurMaillots keeps its previous value.
		if (match != null && match.getEquipe() != null)
		{
			couleurMaillots = match.getEquipe()
					.getCouleurMaillot();
		}
	}

	private void initInfos(final View view, final IStatistiques stats)
	{
		// The foul limit comes from preferences, with FAUTES_MAX_DEFAUT when unset.
		final int nbFautesMax = prefs.getInt("fautes_max", Constantes.FAUTES_MAX_DEFAUT);
		/*
		Set Nom Label
		 */
		final TextView tvNom = (TextView) view.findViewById(R.id.tv_nom_joueur);
		// An empty name hides the label with GONE, so it takes no space in the row.
		if (stats.getJoueur().getNom().isEmpty())
		{
			tvNom.setVisibility(View.GONE);
		}
		else
		{
			tvNom.setText(stats.getJoueur().getNom());
			tvNom.setVisibility(View.VISIBLE);
		}

		/*
		Set Prenom Label
		 */
		final TextView tvPrenom = (TextView) view.findViewById(R.id.tv_prenom_joueur);
		if (stats.getJoueur().getPrenom().isEmpty())
		{
			tvPrenom.setVisibility(View.GONE);
		}
		else
		{
			tvPrenom.setText(stats.getJoueur().getPrenom());
			tvPrenom.setVisibility(View.VISIBLE);
		}

		/*
		Set the color of the player label in fonction of the number of fools => a distinct color when the number of fools is equal to or exceeds the max
		 */
		final int couleurJoueur;
		// At or above the limit the player gets the fouled-out colour; with a limit of 5, a fifth
		// foul switches it.
		if (stats.getFautes() >= nbFautesMax)
		{
			couleurJoueur = view.getResources().getColor(R.color.couleur_joueur_fooled_out);
		}
		else
		{
			couleurJoueur = view.getResources().getColor(R.color.couleur_joueur_fools_ok);
		}

		tvNom.setTextColor(couleurJoueur);
		tvPrenom.setTextColor(couleurJoueur);

		/*
		Set image fools
		 */
		final ImageView ivFautes = (ImageView) view.findViewById(R.id.iv_fautes);
		if (ivFautes != null)
		{
			// Counts 0 to 6 each have their own image, with 0 hidden; any other count, above 6 or
			// negative, falls to the default image.
			switch(stats.getFautes())
			{
				case 0 :
				{
					ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.zero_faute));
					ivFautes.setVisibility(View.GONE);
					break;
				}
				case 1 :
				{
					ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.une_faute));
					ivFautes.setVisibility(View.VISIBLE);
					break;
				}
				case 2 :
				{
					ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.deux_fautes));
					ivFautes.setVisibility(View.VISIBLE);
					break;
				}
				case 3 :
				{
					ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.trois_fautes));
					ivFautes.setVisibility(View.VISIBLE);
					break;
				}
				case 4 :
				{
					ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.quatre_fautes));
					ivFautes.setVisibility(View.VISIBLE);
					break;
				}
				case 5 :
				{
					ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.cinq_fautes));
					ivFautes.setVisibility(View.VISIBLE);
					break;
				}
				case 6 :
				{
					ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.six_fautes));
					ivFautes.setVisibility(View.VISIBLE);
					break;
				}
				default :
				{
					ivFautes.setImageDrawable(view.getResources().getDrawable(R.drawable.plus_de_six_fautes));
					ivFautes.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	/**
	 * Reloads both columns from the database; MyDragEventListener calls it after a drop swaps two
	 * players.
	 */
	public void refreshLists()
	{
		this.remplissageJoueursBanc();
		this.remplissageJoueursTerrain();
	}
}
