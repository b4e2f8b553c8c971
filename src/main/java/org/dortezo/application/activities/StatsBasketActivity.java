/*
 * Runs the main screen: a swipeable pager of pages, a left navigation drawer and a top options
 * menu whose items depend on the current display mode. The "prefs_basket" preferences are the
 * shared state: selecting a page writes "mode_en_cours", and the activity listens for that key to
 * rebuild the menu and for "screen_always_on" to reapply keep-screen-on on the pager. In onCreate,
 * majScreenAlwaysOn needs both the pager and prefs, so it must run after initViewPager and
 * initPrefs. Menu and drawer actions open dialog fragments, or call database backup, restore and
 * team services taken from the application's service locator.
 */
package org.dortezo.application.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Arrays;
import java.util.List;

import org.dortezo.R;
import org.dortezo.adapters.MyPagerAdapter;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.application.fragments.gestion.dialog.DialogCreationMatch;
import org.dortezo.application.fragments.gestion.dialog.DialogGestionMatchs;
import org.dortezo.application.fragments.help.DialogHelp;
import org.dortezo.application.fragments.preferences.DialogPreferences;
import org.dortezo.config.ConstantesPreferences;
import org.dortezo.enums.ModesAffichage;
import org.dortezo.enums.ModesSaisie;
import org.dortezo.metier.Constantes;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.statsBasketAndroidBase.services.IServiceExport;
import org.dortezo.statsbasket.persistance.services.sauvegardeBdd.IServiceSauvegardeBdd;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.slf4j.LoggerFactory;

public class StatsBasketActivity extends FragmentActivity implements SharedPreferences.OnSharedPreferenceChangeListener, ViewPager.OnPageChangeListener
{
	/**
	 * The drawer layout and its item list; selectItem closes the drawer through mDrawerList after
	 * every click.
	 */
	private DrawerLayout				mDrawerLayout;
	private ListView					mDrawerList;
	/**
	 * Links the action bar home button to the drawer; it needs syncState in onPostCreate,
	 * configuration changes and first pick of menu clicks.
	 */
	private ActionBarDrawerToggle	mDrawerToggle;

	/**
	 * Page indexes 0, 1 and 2 map to GESTION, PRINCIPAL and RECAPITULATIF in onPageSelected; the
	 * pager also carries the keep-screen-on flag.
	 */
	private ViewPager					pager;
	/**
	 * The "prefs_basket" store, read by the menu and handed to DialogPreferences; this activity
	 * listens to it from initPrefs until onDestroy.
	 */
	private SharedPreferences		prefs;

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The flags are set again each time focus returns, so immersive mode chosen in the
		// preferences is restored after focus has left the window, for example to a dialog.
		if (hasFocus)
		{
			View decorView = getWindow().getDecorView();
			if (Build.VERSION.SDK_INT >= 19 && prefs.getBoolean("immersive_mode", false))
			{
				// plein ecran immersif (0x00001000 = mode immersif persistant)
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | 0x00001000);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Logging is configured before anything else runs, writing to a "logs" folder under the
		// export backup directory.
		MyLogger.setLog(LoggerFactory.getLogger(StatsBasketActivity.class));
		MyLogger.configureLogbackDirectly(IServiceExport.DOSSIER_SAUVEGARDE + "/logs");
		MyLogger.getLog().info("STARTING STATSBASKET APP");

		initViewPager();
		initPrefs();
		majScreenAlwaysOn();
		initVoletNavigation();

		// verification de la permission pour les ecritures externes
		// a partir d'android 4.1
		if (Build.VERSION.SDK_INT >= 16)
		{
			// The storage check runs last, once the pager, prefs and drawer are ready behind the
			// explanation dialog it may show.
			verifierPermissionStorage();
		}

	}

	@Override
	protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// onRestoreInstanceState runs after onCreate, so this puts back the saved mode over the
		// GESTION value initPrefs just forced; the listener then rebuilds the menu.
		prefs.edit().putString("mode_en_cours", savedInstanceState.getString("mode_en_cours")).apply();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Falls back to GESTION if no mode has been stored yet.
		outState.putString("mode_en_cours", prefs.getString("mode_en_cours", ModesAffichage.GESTION.toString()));
		super.onSaveInstanceState(outState);
	}

	// ---------------------------------------------------------------------------------------------------------------

	private void initPrefs()
	{
		// Each creation starts in GESTION, which matches the pager's first page.
		prefs = getSharedPreferences("prefs_basket", MODE_PRIVATE);
		// toujours par défaut
		prefs.edit().putString("mode_en_cours", ModesAffichage.GESTION.toString()).apply();
		// Registering after the write means that first write does not trigger
		// onSharedPreferenceChanged.
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@TargetApi(16)
	private void verifierPermissionStorage()
	{
		// If the permission is missing, a non-cancellable dialog explains why, and only its OK
		// button sends the system request, with request code 1.
		int storagePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (storagePermissionCheck != PackageManager.PERMISSION_GRANTED)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.explication_permission_storage).setCancelable(false)
					.setPositiveButton(R.string.explication_jai_compris, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							// donner la permission
							ActivityCompat.requestPermissions(StatsBasketActivity.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									1);
						}
					});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	private void initViewPager()
	{
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		pager.setOnPageChangeListener(this);
		// With three pages, a limit of 5 keeps every page fragment alive while swiping instead of
		// recreating it.
		pager.setOffscreenPageLimit(5);
	}

	private void majScreenAlwaysOn()
	{
		// Keep-screen-on defaults to true when the key has never been set.
		boolean screenAlwaysOn = prefs.getBoolean("screen_always_on", true);
		pager.setKeepScreenOn(screenAlwaysOn);
	}

	private void initVoletNavigation()
	{
		// Each title is both the row text and, through the tag set in getView, the key that
		// selectItem matches on.
		String[] mLeftDrawerTitles = getResources().getStringArray(R.array.left_drawer);

		// Gestion du volet de navigation à gauche
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Both overrides only defer to the base toggle behaviour.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close)
		{
			@Override
			public void onDrawerClosed(View view)
			{
				super.onDrawerClosed(view);
			}

			@Override
			public void onDrawerOpened(View drawerView)
			{
				super.onDrawerOpened(drawerView);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Lets the action bar home icon act as the drawer button handled in onOptionsItemSelected.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		NavigationArrayAdapter adapterDrawer = new NavigationArrayAdapter(this, R.layout.drawer_list_item, mLeftDrawerTitles);
		mDrawerList.setAdapter(adapterDrawer);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters before destruction so the preferences store no longer calls back into a dead
		// activity.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (mDrawerToggle != null)
		{
			mDrawerToggle.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		if (mDrawerToggle != null)
		{
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	// ---------------------------------------------------------------------------------------------------------------
	// Menu du haut
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		boolean visibilite;

		// The mode string must be a ModesAffichage constant name, since valueOf throws on anything
		// else.
		ModesAffichage modeEnCours = ModesAffichage.valueOf(prefs.getString("mode_en_cours", ConstantesPreferences.DEFAUT_MODE_EN_COURS));

		MenuItem itemCreerMatch = menu.findItem(R.id.item_creer_match);
		assert itemCreerMatch != null;
		// "Create match" shows only on the management page, and the entry-mode switch only on the
		// entry page.
		visibilite = modeEnCours == ModesAffichage.GESTION;
		itemCreerMatch.setVisible(visibilite);

		MenuItem itemSwitchSaisie = menu.findItem(R.id.item_switch_saisie);
		assert itemSwitchSaisie != null;
		visibilite = modeEnCours == ModesAffichage.PRINCIPAL;
		itemSwitchSaisie.setVisible(visibilite);

		// libelle du bouton saisie
		String libelle;
		ModesSaisie modeSaisie = ModesSaisie.valueOf(prefs.getString("mode_saisie", ConstantesPreferences.DEFAUT_MODE_SAISIE));
		
		// The button names the mode it switches to: while in CATEGORIES it offers complete entry,
		// otherwise categories.
		if (modeSaisie == ModesSaisie.CATEGORIES)
		{
			libelle = getString(R.string.saisie_complete);
		}
		else
		{
			libelle = getString(R.string.saisie_categories);
		}

		itemSwitchSaisie.setTitle(libelle);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean used = true;

		// The drawer toggle handles the home button first; when it consumes the item, used stays
		// true and the switch is skipped.
		if (!mDrawerToggle.onOptionsItemSelected(item))
		{
			switch (item.getItemId())
			{
				case R.id.item_creer_match:
					creerUnMatch();
					break;
				case R.id.item_restauration_bdd:
					restoreBdd();
					break;
				case R.id.item_sauvegarde_bdd:
					saveBdd();
					break;
				case R.id.item_switch_saisie:
					switchSaisie();
					break;
				default:
					// Unhandled items go to the base class, whose result is returned.
					used = super.onOptionsItemSelected(item);
					break;
			}
		}
		return used;

	}

	private void restoreBdd()
	{
		// Restoring asks for confirmation first; only OK calls the service, and Cancel just closes
		// the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(getString(R.string.confirm_restauration_bdd));

		// The activity is kept in a final local so the anonymous listener can pass it to
		// restaurer.
		final StatsBasketActivity activity = this;

		alertDialog.setPositiveButton(getString(R.string.str_ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int which)
			{
				IServiceSauvegardeBdd serviceSauvegardeBdd = ((StatsBasketApplication) getApplication()).getServiceLocator().getServiceSauvegardeBdd();
				serviceSauvegardeBdd.restaurer(activity);
			}
		});
		alertDialog.setNegativeButton(getString(R.string.str_annuler), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int which)
			{
			}
		});
		alertDialog.show();
	}

	private void saveBdd()
	{
		// Backup runs at once without confirmation, through the same service as restore.
		IServiceSauvegardeBdd serviceSauvegardeBdd = ((StatsBasketApplication) getApplication()).getServiceLocator().getServiceSauvegardeBdd();
		serviceSauvegardeBdd.sauvegarder(this, 4);
	}

	/**
	 * Permet de basculer entre les deux type de saisie (categories et complete)
	 */
	private void switchSaisie()
	{
		ModesSaisie modeSaisie = ModesSaisie.valueOf(prefs.getString("mode_saisie", ModesSaisie.CATEGORIES.toString()));
		if (modeSaisie == ModesSaisie.CATEGORIES)
		{
			prefs.edit().putString("mode_saisie", ModesSaisie.COMPLET.toString()).apply();
		}
		else
		{
			prefs.edit().putString("mode_saisie", ModesSaisie.CATEGORIES.toString()).apply();
		}
		// The menu is invalidated here because onSharedPreferenceChanged reacts only to
		// "mode_en_cours" and "screen_always_on", not "mode_saisie".
		supportInvalidateOptionsMenu();
	}

	// ---------------------------------------------------------------------------------------------------------------

	private void afficherPreferences()
	{
		DialogPreferences dialog = new DialogPreferences();
		// The dialog gets this same store, so changes made in it reach this activity's listener.
		dialog.setPrefs(prefs);
		// Export settings live in a separate "prefs_export" store.
		dialog.setPrefsExport(getSharedPreferences("prefs_export", MODE_PRIVATE));
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	private void afficherAide()
	{
		DialogHelp dialog = new DialogHelp();
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	private void gererLesMatchs()
	{
		DialogGestionMatchs dialog = new DialogGestionMatchs();
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Verifie que l'on a un nombre de joueurs correcte sur le terrain
	 */
	private void creerUnMatch()
	{
		// If the team is not found, nbJoueurs stays 0 and the user only sees the starting-five
		// error.
		long idEquipeEnCours = prefs.getLong("equipe_en_cours", ConstantesPreferences.DEFAUT_ID_EQUIPE_EN_COURS);

		final IServiceSqlite service = ((StatsBasketApplication) getApplication()).getServiceLocator().getServiceSqlite();
		IEquipe equipe = service.getEquipeFromId(this, idEquipeEnCours);

		int nbJoueurs = 0;
		if (equipe != null)
		{
			nbJoueurs = service.getNombreJoueursSurLeTerrain(this, equipe);
		}

		// cinq joueurs sur le terrain : creation directe du match
		if (nbJoueurs == Constantes.NOMBRE_JOUEURS_EN_JEU)
		{
			DialogCreationMatch dialog = new DialogCreationMatch();
			dialog.show(getSupportFragmentManager(), "dialog");
		}
		else if (nbJoueurs == 0)
		{
			Crouton.showText(this, getString(R.string.err_starting_five), Style.ALERT);
		}
		else
		{
			// demande de confirmation
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(StatsBasketActivity.this);
			// The plural form is chosen from nbJoueurs, which is also inserted into the text, e.g.
			// 3 gives the plural message showing 3.
			alertDialog.setMessage(getResources().getQuantityString(R.plurals.confirm_starting_players, nbJoueurs, nbJoueurs));
			alertDialog.setPositiveButton(getString(R.string.continuer), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					DialogCreationMatch dialog2 = new DialogCreationMatch();
					dialog2.show(getSupportFragmentManager(), "dialog");
				}
			});
			alertDialog.setNegativeButton(getString(R.string.str_annuler), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{

				}
			});

			alertDialog.show();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Keys are compared ignoring case; any other key is ignored.
		if ("mode_en_cours".equalsIgnoreCase(key))
		{
			supportInvalidateOptionsMenu();
		}
		else if ("screen_always_on".equalsIgnoreCase(key))
		{
			majScreenAlwaysOn();
		}

	}

	// ---------------------------------------------------------------------------------------------------------------
	// Implementation du viewPager

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int page)
	{
		// Each page change writes the mode, which in turn rebuilds the menu through the listener;
		// indexes above 2 leave the mode unchanged.
		switch (page)
		{
			case 0:
				prefs.edit().putString("mode_en_cours", ModesAffichage.GESTION.toString()).apply();
				break;
			case 1:
				prefs.edit().putString("mode_en_cours", ModesAffichage.PRINCIPAL.toString()).apply();
				break;
			case 2:
				prefs.edit().putString("mode_en_cours", ModesAffichage.RECAPITULATIF.toString()).apply();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	/**
	 * setCurrentItem fires onPageSelected when the page changes, so drawer navigation updates the
	 * stored mode the same way swiping does.
	 */
	public void switchPage(int index)
	{
		pager.setCurrentItem(index);
	}

	// ---------------------------------------------------------------------------------------------------------------
	// Classes annexes

	/**
	 * Classe interne qui permet de recevoir les evenements du volet de navigation afin de reagir en cas de click.
	 */
	private class DrawerItemClickListener implements AdapterView.OnItemClickListener
	{
		/**
		 * The row tag holds its title, set by NavigationArrayAdapter.getView.
		 */
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id)
		{
			// permet de savoir sur quoi le click a été effectué dans le volet
			selectItem(view.getTag().toString(), position);
		}

		private void selectItem(String mode, int position)
		{
			// Titles are matched against the same string resources used to build the drawer array;
			// an unknown title does nothing.
			if (mode != null)
			{
				if (mode.equals(getString(R.string.page_gestion)))
				{
					switchPage(0);
				}
				else if (mode.equals(getString(R.string.page_saisie)))
				{
					switchPage(1);
				}
				else if (mode.equals(getString(R.string.page_recap)))
				{
					switchPage(2);
				}
				else if (mode.equals(getString(R.string.gerer_matchs)))
				{
					gererLesMatchs();
				}
				else if (mode.equals(getString(R.string.aide)))
				{
					afficherAide();
				}
				else if (mode.equals(getString(R.string.settings)))
				{
					afficherPreferences();
				}
			}

			// The drawer closes after every click, matched or not.
			mDrawerLayout.closeDrawer(mDrawerList);
		}
	}

	/**
	 * The adapter keeps its own list and overrides getItem and getCount, so setListe changes what
	 * the drawer shows without touching ArrayAdapter's internal array.
	 */
	private class NavigationArrayAdapter extends ArrayAdapter<String>
	{
		private final LayoutInflater	inflater;

		private final int			mResourceId;
		private List<String>							liste;

		/**
		 * Constructeur avec la liste des libelles du volet.
		 * 
		 * @param context
		 * @param pViewResourceId
		 * @param objects
		 */
		public NavigationArrayAdapter(Context context, int pViewResourceId, String[] objects)
		{
			super(context, pViewResourceId, objects);
			inflater = LayoutInflater.from(context);
			mResourceId = pViewResourceId;
			// Arrays.asList wraps the given array as a fixed-size list, so this list cannot grow
			// or shrink.
			liste = Arrays.asList(objects);
		}

		/**
		 * Permet de renseigner la liste de l'adapter.
		 * 
		 * @param objects la liste a mettre en place dans l'adapter.
		 */
		public void setListe(String[] objects)
		{
			liste = Arrays.asList(objects);
			notifyDataSetChanged();
		}

		/**
		 * Permet de renseigner la liste de l'adapter.
		 * 
		 * @param pListe la liste a mettre en place dans l'adapter.
		 */
		public void setListe(List<String> pListe)
		{
			liste = pListe;
			notifyDataSetChanged();
		}

		@Override
		public String getItem(int position)
		{
			return liste.get(position);
		}

		@Override
		public int getCount()
		{
			return liste.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LinearLayout view;

			// A recycled row is reused only if it is a LinearLayout; otherwise a new row is
			// inflated from the layout given to the constructor.
			if (convertView instanceof LinearLayout)
			{
				view = (LinearLayout) convertView;
			}
			else
			{
				view = (LinearLayout) inflater.inflate(mResourceId, null);
			}

			ImageView ivIcone = (ImageView)view.findViewById(R.id.iv_icone);
			TextView tvTexte = (TextView)view.findViewById(R.id.tv_texte);
			
			String text = liste.get(position);
			int icone;
			
			// The icon is picked by comparing the title to known labels; any title that matches
			// none gets the help icon.
			if(text.equals(getString(R.string.page_gestion)))
				icone = R.drawable.ic_menu_gestion;
			else if(text.equals(getString(R.string.page_saisie)))
				icone = R.drawable.ic_menu_saisie;
			else if(text.equals(getString(R.string.page_recap)))
				icone = R.drawable.ic_menu_stats;
			else if(text.equals(getString(R.string.gerer_matchs)))
				icone = R.drawable.ic_menu_gerer_matchs;
			else if(text.equals(getString(R.string.settings)))
				icone = R.drawable.ic_menu_reglages;
			else
				icone = R.drawable.ic_menu_aide;
			
			ivIcone.setImageDrawable(getResources().getDrawable(icone));
			tvTexte.setText(text);
			// The tag is what DrawerItemClickListener reads to know which entry was clicked.
			view.setTag(liste.get(position));

			return view;
		}
	}

}
