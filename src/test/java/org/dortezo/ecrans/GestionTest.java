/*
 * Robolectric tests that start the launcher activity before each test and act as a user through
 * the drawer, pager, dialogs, row menus and options menu, then check the screen, the prefs_basket
 * preferences and IServiceSqlite. The static helpers creerEquipe, creerJoueur, equipeAvecJoueurs,
 * menu, creerMatch and chargerMatch take the activity as a parameter, so FichiersTest builds its
 * data with them too. They find each dialog with dialogue on the support fragment manager right
 * after the click that opens it. Teams and matches created this way become the current ones in the
 * preferences, and later steps rely on that.
 */
package org.dortezo.ecrans;

import static org.dortezo.ecrans.Ecrans.affiche;
import static org.dortezo.ecrans.Ecrans.attendre;
import static org.dortezo.ecrans.Ecrans.choisirDansMenu;
import static org.dortezo.ecrans.Ecrans.cliquer;
import static org.dortezo.ecrans.Ecrans.dialogue;
import static org.dortezo.ecrans.Ecrans.fragment;
import static org.dortezo.ecrans.Ecrans.ligne;
import static org.dortezo.ecrans.Ecrans.repondre;
import static org.dortezo.ecrans.Ecrans.toucherLigne;
import static org.dortezo.ecrans.Ecrans.vues;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import com.viewpagerindicator.TabPageIndicator;

import org.dortezo.R;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.application.activities.StatsBasketActivity;
import org.dortezo.application.fragments.gestion.FragmentGestionEquipes;
import org.dortezo.application.fragments.gestion.FragmentGestionJoueurs;
import org.dortezo.application.fragments.gestion.dialog.DialogCreationEquipe;
import org.dortezo.application.fragments.gestion.dialog.DialogCreationJoueur;
import org.dortezo.application.fragments.gestion.dialog.DialogCreationMatch;
import org.dortezo.application.fragments.gestion.dialog.DialogGestionMatchs;
import org.dortezo.application.fragments.help.DialogHelp;
import org.dortezo.application.fragments.preferences.DialogPreferences;
import org.dortezo.application.fragments.preferences.FragmentPreferencesAbout;
import org.dortezo.application.fragments.preferences.FragmentPreferencesAutomatismes;
import org.dortezo.application.fragments.preferences.FragmentPreferencesDivers;
import org.dortezo.application.fragments.preferences.FragmentPreferencesRegles;
import org.dortezo.application.fragments.principal.FragmentListeJoueursTerrain;
import org.dortezo.application.fragments.principal.FragmentPrincipal;
import org.dortezo.application.fragments.principal.FragmentStatsComplet;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start and management jobs, run from the launcher activity as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class GestionTest {

    /**
     * Set again in demarrer before each test.
     */
    private StatsBasketActivity activite;
    /**
     * The prefs_basket preferences, where the app keeps the current team and match ids, the mode
     * and the rules settings.
     */
    private SharedPreferences prefs;
    /**
     * The app's database service, reached through the application's service locator, to check what
     * the screens stored.
     */
    private IServiceSqlite service;

    @Before
    public void demarrer() {
        activite = Ecrans.demarrer();
        prefs = activite.getSharedPreferences("prefs_basket", Context.MODE_PRIVATE);
        service = ((StatsBasketApplication) RuntimeEnvironment.getApplication()).getServiceLocator().getServiceSqlite();
    }

    /**
     * Taps add in team management, types the name and validates; it does not wait for the list, so
     * callers wait for the count they expect.
     */
    static void creerEquipe(StatsBasketActivity activite, String nom) {
        FragmentGestionEquipes equipes = fragment(activite, FragmentGestionEquipes.class);
        cliquer(equipes.getView().findViewById(R.id.btn_ajouter));
        DialogCreationEquipe dialog = dialogue(activite.getSupportFragmentManager(), DialogCreationEquipe.class);
        ((EditText) dialog.getView().findViewById(R.id.edit_nom_equipe)).setText(nom);
        cliquer(dialog.getView().findViewById(R.id.btn_valider));
    }

    /**
     * The number comes from tapping the increment button `numero` times from the picker's start;
     * in joueurs a player created with 1 shows "1", so 7 taps give number 7. The first name is "P"
     * plus the name, for example PLions1.
     */
    static void creerJoueur(StatsBasketActivity activite, int numero, String nom) {
        FragmentGestionJoueurs joueurs = fragment(activite, FragmentGestionJoueurs.class);
        cliquer(joueurs.getView().findViewById(R.id.btn_ajouter));
        DialogCreationJoueur dialog = dialogue(activite.getSupportFragmentManager(), DialogCreationJoueur.class);
        ((EditText) dialog.getView().findViewById(R.id.edit_nom_joueur)).setText(nom);
        ((EditText) dialog.getView().findViewById(R.id.edit_prenom_joueur)).setText("P" + nom);
        for (int i = 0; i < numero; i++) {
            dialog.getView().findViewById(R.id.btn_increment).performClick();
        }
        cliquer(dialog.getView().findViewById(R.id.btn_valider));
    }

    /** A team of that many players, every one present, the first ones on court. */
    static ListView equipeAvecJoueurs(StatsBasketActivity activite, String nom, int nombre, int surLeTerrain) {
        creerEquipe(activite, nom);
        ListView liste = (ListView) fragment(activite, FragmentGestionJoueurs.class).getView().findViewById(R.id.lv_joueurs);
        for (int i = 1; i <= nombre; i++) {
            creerJoueur(activite, i, nom + i);
        }
        for (int i = 0; i < surLeTerrain; i++) {
            cliquer(ligne(liste, i).findViewById(R.id.chk_sur_le_terrain));
        }
        return liste;
    }

    /**
     * Builds a fresh menu and runs create then prepare, as the platform does, so item visibility
     * reflects the page shown at the time of each call.
     */
    private Menu menu() {
        Menu menu = new RoboMenu(activite);
        activite.onCreateOptionsMenu(menu);
        activite.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** The start; the README's start command runs it, and it leaves the screen in target/demarrage.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void demarrage() throws Exception {
        ListView volet = (ListView) activite.findViewById(R.id.left_drawer);
        // Six drawer entries, each checked below for its label and its icon.
        assertEquals(6, volet.getCount());
        String[] entrees = {"Gestion", "Saisie", "Récapitulatif", "Gérer les matchs", "Réglages", "Aide"};
        for (int i = 0; i < entrees.length; i++) {
            View entree = ligne(volet, i);
            assertEquals(entrees[i], ((TextView) entree.findViewById(R.id.tv_texte)).getText().toString());
            assertNotNull(((ImageView) entree.findViewById(R.id.iv_icone)).getDrawable());
        }
        ViewPager pages = (ViewPager) activite.findViewById(R.id.pager);
        // The main pager has three pages: management, entry and recap.
        assertEquals(3, pages.getAdapter().getCount());
        // Each page has its own menu items.
        assertTrue(menu().findItem(R.id.item_creer_match).isVisible());
        assertFalse(menu().findItem(R.id.item_switch_saisie).isVisible());
        toucherLigne(volet, 1);
        assertEquals(1, pages.getCurrentItem());
        assertFalse(menu().findItem(R.id.item_creer_match).isVisible());
        assertTrue(menu().findItem(R.id.item_switch_saisie).isVisible());
        toucherLigne(volet, 2);
        assertEquals(2, pages.getCurrentItem());
        // Reaching page 2 stores the recap mode in the preferences.
        assertEquals("RECAPITULATIF", prefs.getString("mode_en_cours", null));

        // The storage permission is explained, then asked for.
        AlertDialog explication = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert dialog shown by this point carries the storage permission explanation.
        assertEquals(activite.getString(R.string.explication_permission_storage), shadowOf(explication).getMessage().toString());
        // Accepting the explanation leads to the permission request checked after the screenshot.
        repondre(AlertDialog.BUTTON_POSITIVE);
        // The screen is saved under the name demarrage once the dialog is answered.
        Ecrans.capture(activite.getWindow().getDecorView(), "demarrage");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activite).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void equipes() {
        FragmentGestionEquipes fragmentEquipes = fragment(activite, FragmentGestionEquipes.class);
        ListView liste = (ListView) fragmentEquipes.getView().findViewById(R.id.lv_equipes);

        // Creation, with a colour from the colour picker.
        cliquer(fragmentEquipes.getView().findViewById(R.id.btn_ajouter));
        DialogCreationEquipe dialog = dialogue(activite.getSupportFragmentManager(), DialogCreationEquipe.class);
        ((EditText) dialog.getView().findViewById(R.id.edit_nom_equipe)).setText("Lions");
        cliquer(dialog.getView().findViewById(R.id.iv_couleur_equipe));
        // The colour picker is an alert dialog; its SeekBars are collected from its window in view
        // order.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        java.util.List<SeekBar> curseurs = vues(picker.getWindow().getDecorView(), SeekBar.class);
        // Bars 1 to 3 set red, green and blue, as Color.rgb(200, 30, 40) below confirms; bar 0 is
        // left as it is.
        curseurs.get(1).setProgress(200);
        curseurs.get(2).setProgress(30);
        curseurs.get(3).setProgress(40);
        repondre(AlertDialog.BUTTON_POSITIVE);
        cliquer(dialog.getView().findViewById(R.id.btn_valider));
        attendre(() -> liste.getCount() == 1);
        // A new team becomes the current one in the preferences.
        IEquipe lions = service.getEquipeFromId(activite, prefs.getLong("equipe_en_cours", -1));
        assertEquals("Lions", lions.getNom());
        assertEquals(Color.rgb(200, 30, 40), lions.getCouleurMaillot());

        creerEquipe(activite, "Aigles");
        attendre(() -> liste.getCount() == 2);
        // Aigles, created last, is current, so the player joins Aigles and the player list shows
        // one row.
        creerJoueur(activite, 7, "Martin");
        // Selecting a team shows its players.
        ListView joueurs = (ListView) fragment(activite, FragmentGestionJoueurs.class).getView().findViewById(R.id.lv_joueurs);
        attendre(() -> joueurs.getCount() == 1);
        // Row 1 here is Lions, as the preference check shows; touching it selects Lions, which has
        // no players, so the list empties.
        toucherLigne(liste, 1);
        assertEquals(lions.getId(), prefs.getLong("equipe_en_cours", -1));
        attendre(() -> joueurs.getCount() == 0);

        // Edit.
        cliquer(ligne(liste, 1).findViewById(R.id.menu_button));
        choisirDansMenu(R.id.item_equipe_modifier);
        DialogCreationEquipe edition = dialogue(activite.getSupportFragmentManager(), DialogCreationEquipe.class);
        ((EditText) edition.getView().findViewById(R.id.edit_nom_equipe)).setText("Lions du Sud");
        cliquer(edition.getView().findViewById(R.id.btn_valider));
        assertEquals("Lions du Sud", service.getEquipeFromId(activite, lions.getId()).getNom());

        // A second team of the same name is refused.
        creerEquipe(activite, "Aigles");
        // The duplicate name shows the database error message and adds no row.
        assertTrue(affiche(activite, activite.getString(R.string.err_bdd)));
        assertEquals(2, liste.getCount());

        // Delete.
        attendre(() -> "Lions du Sud".contentEquals(((TextView) ligne(liste, 1).findViewById(R.id.tv_nom_equipe)).getText()));
        cliquer(ligne(liste, 1).findViewById(R.id.menu_button));
        choisirDansMenu(R.id.item_equipe_supprimer);
        repondre(AlertDialog.BUTTON_POSITIVE);
        // After the confirmed delete the service no longer finds the team.
        assertNull(service.getEquipeFromId(activite, lions.getId()));
        attendre(() -> liste.getCount() == 1);
    }

    @Test
    public void joueurs() {
        // Six players, none on court, so every on-court box is still unticked.
        ListView liste = equipeAvecJoueurs(activite, "Lions", 6, 0);
        attendre(() -> liste.getCount() == 6);
        View premier = ligne(liste, 0);
        assertEquals("1", ((TextView) premier.findViewById(R.id.tv_numero_joueur)).getText().toString());
        assertEquals("Lions1", ((TextView) premier.findViewById(R.id.tv_nom_joueur)).getText().toString());

        // Edit and delete through the row menu.
        cliquer(premier.findViewById(R.id.menu_button));
        // The player row menu uses the same edit and delete item ids as the team rows.
        choisirDansMenu(R.id.item_equipe_modifier);
        DialogCreationJoueur edition = dialogue(activite.getSupportFragmentManager(), DialogCreationJoueur.class);
        ((EditText) edition.getView().findViewById(R.id.edit_nom_joueur)).setText("Dupont");
        cliquer(edition.getView().findViewById(R.id.btn_valider));
        attendre(() -> "Dupont".contentEquals(((TextView) ligne(liste, 0).findViewById(R.id.tv_nom_joueur)).getText()));
        // Row 5 is the last player; confirming the delete leaves five.
        cliquer(ligne(liste, 5).findViewById(R.id.menu_button));
        choisirDansMenu(R.id.item_equipe_supprimer);
        repondre(AlertDialog.BUTTON_POSITIVE);
        attendre(() -> liste.getCount() == 5);

        // Present, then absent: an absent player cannot go on court.
        cliquer(ligne(liste, 4).findViewById(R.id.chk_present_au_match));
        attendre(() -> !((CheckBox) ligne(liste, 4).findViewById(R.id.chk_present_au_match)).isChecked());
        // An absent player's on-court box is hidden.
        assertEquals(View.GONE, ligne(liste, 4).findViewById(R.id.chk_sur_le_terrain).getVisibility());
        cliquer(ligne(liste, 4).findViewById(R.id.chk_present_au_match));
        attendre(() -> ((CheckBox) ligne(liste, 4).findViewById(R.id.chk_present_au_match)).isChecked());

        // On court, up to five; a sixth is refused with its message.
        creerJoueur(activite, 9, "Sixieme");
        attendre(() -> liste.getCount() == 6);
        // Four players go on court through cliquer, leaving room for exactly one more.
        for (int i = 0; i < 4; i++) {
            cliquer(ligne(liste, i).findViewById(R.id.chk_sur_le_terrain));
        }
        // The fifth and a sixth tapped before the list hides the other boxes.
        ligne(liste, 4).findViewById(R.id.chk_sur_le_terrain).performClick();
        ligne(liste, 5).findViewById(R.id.chk_sur_le_terrain).performClick();
        IEquipe equipe = service.getEquipeFromId(activite, prefs.getLong("equipe_en_cours", -1));
        // The refusal message shows, and the database counts five on court, not six.
        assertTrue(affiche(activite, activite.getString(R.string.nombre_max_de_joueurs_atteint)));
        assertEquals(5, service.getNombreJoueursSurLeTerrain(activite, equipe));
        // Once five are on court, the sixth player's box ends up hidden.
        attendre(() -> ligne(liste, 5).findViewById(R.id.chk_sur_le_terrain).getVisibility() == View.GONE);
    }

    /**
     * Fires the item straight into onOptionsItemSelected with a RoboMenuItem carrying only the id,
     * so the item's visibility does not matter; the wait lets the resulting work finish.
     */
    static void menu(StatsBasketActivity activite, int idItem) {
        activite.onOptionsItemSelected(new RoboMenuItem(idItem));
        attendre();
    }

    /** Creates a match against that opponent from the menu, with the dialog's defaults, confirming a partial five. */
    static void creerMatch(StatsBasketActivity activite, String adversaire) {
        // With fewer than five on court, the menu first shows a confirmation instead of the
        // creation dialog.
        menu(activite, R.id.item_creer_match);
        DialogCreationMatch dialog = dialogue(activite.getSupportFragmentManager(), DialogCreationMatch.class);
        // A null lookup means the confirmation is up; accepting it opens the creation dialog,
        // which is then looked up again.
        if (dialog == null) {
            repondre(AlertDialog.BUTTON_POSITIVE);
            dialog = dialogue(activite.getSupportFragmentManager(), DialogCreationMatch.class);
        }
        ((EditText) dialog.getView().findViewById(R.id.edit_nom_adversaires)).setText(adversaire);
        cliquer(dialog.getView().findViewById(R.id.btn_valider));
    }

    @Test
    public void creationDUnMatch() {
        // No starter: refused with its message.
        menu(activite, R.id.item_creer_match);
        // With no player on court, creation is refused with a message and no dialog opens.
        assertTrue(affiche(activite, activite.getString(R.string.err_starting_five)));
        assertNull(dialogue(activite.getSupportFragmentManager(), DialogCreationMatch.class));

        // Fewer than five: confirmation first.
        ListView joueurs = equipeAvecJoueurs(activite, "Lions", 6, 3);
        menu(activite, R.id.item_creer_match);
        assertEquals("Seulement 3 joueurs sur le terrain. Continuer ?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        repondre(AlertDialog.BUTTON_POSITIVE);
        DialogCreationMatch dialog = dialogue(activite.getSupportFragmentManager(), DialogCreationMatch.class);
        View vue = dialog.getView();
        ((EditText) vue.findViewById(R.id.edit_nom_adversaires)).setText("Tigres");
        ((DatePicker) vue.findViewById(R.id.datePicker)).updateDate(2026, 11, 17);
        ((TimePicker) vue.findViewById(R.id.timePicker)).setHour(20);
        ((TimePicker) vue.findViewById(R.id.timePicker)).setMinute(30);
        // The details button shows the hidden match settings.
        cliquer(vue.findViewById(R.id.btn_details_match));
        assertEquals(View.VISIBLE, vue.findViewById(R.id.layout_details_match).getVisibility());
        // Choosing other period counts shows the custom number picker.
        cliquer(vue.findViewById(R.id.rdo_autres_periodes));
        assertEquals(View.VISIBLE, vue.findViewById(R.id.layout_different_nombre_periodes).getVisibility());
        View periodes = vue.findViewById(R.id.picker_different_nombre_periodes);
        // Two increments take the picker from 4 to the 6 periods asserted later.
        cliquer(periodes.findViewById(R.id.btn_increment));
        cliquer(periodes.findViewById(R.id.btn_increment));
        ((SeekBar) vue.findViewById(R.id.seek_minutes)).setProgress(11);
        ((SeekBar) vue.findViewById(R.id.seek_minutes_prolongation)).setProgress(2);
        // The label is the bar's progress plus one: 11 shows "12", and prolongation progress 2
        // gives the 3 minutes asserted later.
        assertEquals("12", ((TextView) vue.findViewById(R.id.tv_minutes)).getText().toString());
        View handicap = vue.findViewById(R.id.picker_handicap);
        // Three increments give a three-point lead, which becomes the starting team score.
        for (int i = 0; i < 3; i++) {
            cliquer(handicap.findViewById(R.id.btn_increment));
        }
        assertEquals("Avance de 3 points", ((TextView) vue.findViewById(R.id.tv_resultat_handicap)).getText().toString());
        cliquer(vue.findViewById(R.id.btn_valider));

        // The entry page shows the new match.
        ViewPager pages = (ViewPager) activite.findViewById(R.id.pager);
        // Validating switches the pager to the entry page.
        assertEquals(1, pages.getCurrentItem());
        IMatch match = service.getMatchFromId(activite, prefs.getLong("match_en_cours", -1));
        assertEquals("Tigres", match.getAdversaire());
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(match.getTimeStamp());
        // The picker month is zero-based like Calendar.MONTH, so the values read back match those
        // set.
        assertEquals(List.of(2026, 11, 17, 20, 30), List.of(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE)));
        assertEquals(6, match.getNombrePeriodes());
        assertEquals(12, match.getDureePeriode());
        assertEquals(3, match.getDureeProlongation());
        // A period of 12 minutes gives a clock of 12 × 60000 = 720000 ms at the start.
        assertEquals(12 * 60000L, match.getChrono());
        assertEquals(3, match.getScoreEquipe());
        FragmentPrincipal principal = fragment(activite, FragmentPrincipal.class);
        // The entry page shows the opponent in capitals.
        attendre(() -> "TIGRES".contentEquals(((TextView) principal.getView().findViewById(R.id.tv_nom_adversaire)).getText()));
        // The handicap of 3 shows as the score "003".
        assertEquals("003", ((TextView) principal.getView().findViewById(R.id.tv_score_equipe)).getText().toString());
        assertEquals("12:00.0", ((TextView) principal.getView().findViewById(R.id.tv_chrono)).getText().toString());

        // Five starters: the dialog opens at once, with the settings' two periods.
        prefs.edit().putInt("nombre_de_periodes", 2).apply();
        // Back on management, rows 3 and 4 are ticked, bringing the on-court count to five, so no
        // confirmation comes first.
        pages.setCurrentItem(0);
        attendre();
        cliquer(ligne(joueurs, 3).findViewById(R.id.chk_sur_le_terrain));
        cliquer(ligne(joueurs, 4).findViewById(R.id.chk_sur_le_terrain));
        menu(activite, R.id.item_creer_match);
        dialog = dialogue(activite.getSupportFragmentManager(), DialogCreationMatch.class);
        // The dialog's two-period choice comes from the preference set just above.
        assertTrue(((CompoundButton) dialog.getView().findViewById(R.id.rdo_deux_periodes)).isChecked());
        ((EditText) dialog.getView().findViewById(R.id.edit_nom_adversaires)).setText("Ours");
        cliquer(dialog.getView().findViewById(R.id.btn_valider));
        IMatch second = service.getMatchFromId(activite, prefs.getLong("match_en_cours", -1));
        assertEquals("Ours", second.getAdversaire());
        assertEquals(2, second.getNombrePeriodes());
        // The five on court are recorded as on court for the new match.
        Cursor stats = service.getJoueursSurLeTerrainPendantLeMatch(activite, second.getId(), true);
        assertEquals(5, stats.getCount());
        stats.close();
    }

    @Test
    public void gererLesMatchs() {
        // Five players all on court, so creerMatch opens its dialog directly.
        equipeAvecJoueurs(activite, "Lions", 5, 5);
        creerMatch(activite, "Tigres");
        // Each new match becomes current, so its id is read right after it is created.
        long tigres = prefs.getLong("match_en_cours", -1);
        creerMatch(activite, "Ours");
        long ours = prefs.getLong("match_en_cours", -1);
        ListView volet = (ListView) activite.findViewById(R.id.left_drawer);

        // Drawer row 3 opens match management.
        toucherLigne(volet, 3);
        DialogGestionMatchs dialog = dialogue(activite.getSupportFragmentManager(), DialogGestionMatchs.class);
        ListView matchs = (ListView) dialog.getView().findViewById(R.id.lv_matchs);
        attendre(() -> matchs.getCount() == 2);
        // Row 0 is the Tigres match.
        assertTrue(((TextView) ligne(matchs, 0).findViewById(R.id.tv_equipes)).getText().toString().contains("Tigres"));

        // Load.
        cliquer(ligne(matchs, 0).findViewById(R.id.menu_button));
        // Loading makes Tigres current again and switches to the entry page.
        choisirDansMenu(R.id.item_charger_match);
        assertEquals(tigres, prefs.getLong("match_en_cours", -1));
        assertEquals(1, ((ViewPager) activite.findViewById(R.id.pager)).getCurrentItem());
        FragmentPrincipal principal = fragment(activite, FragmentPrincipal.class);
        attendre(() -> "TIGRES".contentEquals(((TextView) principal.getView().findViewById(R.id.tv_nom_adversaire)).getText()));

        // Edit.
        toucherLigne(volet, 3);
        // The dialog and its list are looked up again for the edit and delete steps.
        dialog = dialogue(activite.getSupportFragmentManager(), DialogGestionMatchs.class);
        ListView liste = (ListView) dialog.getView().findViewById(R.id.lv_matchs);
        // Row 1 is the Ours match, as the edit dialog's filled name shows.
        cliquer(ligne(liste, 1).findViewById(R.id.menu_button));
        choisirDansMenu(R.id.item_modifier_match);
        DialogCreationMatch edition = dialogue(activite.getSupportFragmentManager(), DialogCreationMatch.class);
        assertEquals("Ours", ((EditText) edition.getView().findViewById(R.id.edit_nom_adversaires)).getText().toString());
        ((EditText) edition.getView().findViewById(R.id.edit_nom_adversaires)).setText("Grizzlis");
        cliquer(edition.getView().findViewById(R.id.rdo_deux_periodes));
        // An edited match is confirmed with the modify button, not with validate.
        cliquer(edition.getView().findViewById(R.id.btn_modifier));
        assertEquals("Grizzlis", service.getMatchFromId(activite, ours).getAdversaire());
        assertEquals(2, service.getMatchFromId(activite, ours).getNombrePeriodes());

        // Delete the current match.
        cliquer(ligne(liste, 0).findViewById(R.id.menu_button));
        choisirDansMenu(R.id.item_supprimer_match);
        repondre(AlertDialog.BUTTON_POSITIVE);
        assertNull(service.getMatchFromId(activite, tigres));
        // The default passed is 0, so -1 shows the app wrote -1 when the current match was
        // deleted.
        assertEquals(-1, prefs.getLong("match_en_cours", 0));
        // The message may appear either on the activity or as text in the dialog; either one
        // passes.
        assertTrue(affiche(activite, activite.getString(R.string.match_supprime)) || !Ecrans.avecTexte(dialog.getView(), activite.getString(R.string.match_supprime)).isEmpty());
        attendre(() -> liste.getCount() == 1);
        cliquer(dialog.getView().findViewById(R.id.btn_fermer));
        assertNull(dialogue(activite.getSupportFragmentManager(), DialogGestionMatchs.class));
    }

    @Test
    public void reglages() {
        ListView volet = (ListView) activite.findViewById(R.id.left_drawer);
        // Drawer row 4 opens the settings dialog with four tabs.
        toucherLigne(volet, 4);
        DialogPreferences dialog = dialogue(activite.getSupportFragmentManager(), DialogPreferences.class);
        ViewPager onglets = (ViewPager) dialog.getView().findViewById(R.id.pager);
        assertEquals(4, onglets.getAdapter().getCount());
        assertEquals("Règles", onglets.getAdapter().getPageTitle(0));

        // Rules: fouls limit and penalty, periods and minutes.
        View regles = fragment(activite, FragmentPreferencesRegles.class).getView();
        ((SeekBar) regles.findViewById(R.id.seek_fautes)).setProgress(5);
        ((SeekBar) regles.findViewById(R.id.seek_fautes_penalite)).setProgress(6);
        ((SeekBar) regles.findViewById(R.id.seek_minutes)).setProgress(7);
        ((SeekBar) regles.findViewById(R.id.seek_minutes_prolongation)).setProgress(3);
        // "Autres" on the picker's 4: the fixed choices stay unchecked.
        cliquer(regles.findViewById(R.id.rdo_autres_periodes));
        assertFalse(((CompoundButton) regles.findViewById(R.id.rdo_quatre_periodes)).isChecked());
        // The two-period choice is then made, as the period count checked below shows.
        cliquer(regles.findViewById(R.id.rdo_deux_periodes));
        attendre();
        // Each stored value is the bar's progress plus one: fouls 5 → 6, penalty 6 → 7, minutes 7
        // → 8, overtime 3 → 4.
        assertEquals(6, prefs.getInt("fautes_max", 0));
        assertEquals("6", ((TextView) regles.findViewById(R.id.tv_fautes)).getText().toString());
        assertEquals(7, prefs.getInt("fautes_penalite", 0));
        assertEquals(8, prefs.getInt("minutes_par_periode", 0));
        assertEquals(4, prefs.getInt("minutes_par_prolongation", 0));
        assertEquals(2, prefs.getInt("nombre_de_periodes", 0));

        // Automatic actions and miscellaneous.
        View automatismes = fragment(activite, FragmentPreferencesAutomatismes.class).getView();
        cliquer(automatismes.findViewById(R.id.toggle_shooting_charts));
        cliquer(automatismes.findViewById(R.id.toggle_autopause_fautes));
        cliquer(automatismes.findViewById(R.id.toggle_panier_apres_passe_decisive));
        // The shooting chart flag lives in the separate prefs_export file, and the tap turns it
        // off.
        assertFalse(activite.getSharedPreferences("prefs_export", Context.MODE_PRIVATE).getBoolean("utiliser_shooting_charts", true));
        assertTrue(prefs.getBoolean("autopause_sur_fautes", false));
        assertTrue(prefs.getBoolean("panier_marque_apres_passe_decisive", false));
        assertEquals(activite.getString(R.string.cartes_de_tir_ne_sont_pas_utilisees),
                ((TextView) automatismes.findViewById(R.id.tv_toggle_shooting_charts)).getText().toString());
        TabPageIndicator tabs = (TabPageIndicator) dialog.getView().findViewById(R.id.indicator);
        // Tab 2 holds the miscellaneous settings.
        cliquer(tabs.getChildAt(2));
        View divers = fragment(activite, FragmentPreferencesDivers.class).getView();
        cliquer(divers.findViewById(R.id.toggle_screen_on));
        cliquer(divers.findViewById(R.id.rdo_format_html));
        // The screen-on toggle clears keep-screen-on on the main pager, and the HTML choice is
        // stored as "HTML".
        assertFalse(activite.findViewById(R.id.pager).getKeepScreenOn());
        assertEquals("HTML", prefs.getString("format_export", null));

        // About, then the creation dialog reads the rules back.
        cliquer(tabs.getChildAt(3));
        // Tab 3 is the about page, showing the version.
        View apropos = fragment(activite, FragmentPreferencesAbout.class).getView();
        assertEquals("Version 4.0 (4)", ((TextView) apropos.findViewById(R.id.tv_version)).getText().toString());
        dialog.dismiss();
        attendre();
        // Opened again: the closed tabs no longer follow the settings.
        toucherLigne(volet, 4);
        // The dialog is opened again and its miscellaneous tab selected before the screen-on
        // toggle is tapped again.
        cliquer(((TabPageIndicator) dialogue(activite.getSupportFragmentManager(), DialogPreferences.class).getView().findViewById(R.id.indicator)).getChildAt(2));
        cliquer(fragment(activite, FragmentPreferencesDivers.class).getView().findViewById(R.id.toggle_screen_on));
        dialogue(activite.getSupportFragmentManager(), DialogPreferences.class).dismiss();
        attendre();
        // Five starters, so the creation dialog opens at once and shows the rules saved above: two
        // periods of 8 minutes.
        equipeAvecJoueurs(activite, "Lions", 5, 5);
        menu(activite, R.id.item_creer_match);
        View creation = dialogue(activite.getSupportFragmentManager(), DialogCreationMatch.class).getView();
        assertTrue(((CompoundButton) creation.findViewById(R.id.rdo_deux_periodes)).isChecked());
        assertEquals("8", ((TextView) creation.findViewById(R.id.tv_minutes)).getText().toString());
        // The fouls limit is the entry's: six fouls at most, not five.
        cliquer(creation.findViewById(R.id.btn_valider));
        // The menu item switches to the entry screen, where row 0 of the on-court list opens that
        // player's full stats.
        menu(activite, R.id.item_switch_saisie);
        ListView terrain = fragment(activite, FragmentListeJoueursTerrain.class).getListView();
        toucherLigne(terrain, 0);
        View fautes = fragment(activite, FragmentStatsComplet.class).getView().findViewById(R.id.picker_fautes_commises);
        // Eight taps stop at 6, the fouls limit stored above.
        for (int i = 0; i < 8; i++) {
            cliquer(fautes.findViewById(R.id.btn_increment));
        }
        assertEquals("6", ((TextView) fautes.findViewById(R.id.edit_valuetext)).getText().toString());

        // Level after the two periods: the overtime's score is stamped at the end of two periods of eight
        // minutes.
        FragmentPrincipal principal = fragment(activite, FragmentPrincipal.class);
        for (int periode = 0; periode < 2; periode++) {
            // The clock is set before each start, so that period can end and the next-period
            // button appears.
            principal.initValeurChrono(100);
            cliquer(principal.getView().findViewById(R.id.layout_chrono));
            attendre(() -> principal.getView().findViewById(R.id.btn_quart_temps_suivant).getVisibility() == View.VISIBLE);
            cliquer(principal.getView().findViewById(R.id.btn_quart_temps_suivant));
        }
        // The latest score timestamp is 2 × 8 × 60000 = 960000 ms, two full periods of the set
        // length, even though each clock was cut short.
        assertEquals(2 * 8 * 60000L, (long) java.util.Collections.max(service.recupererEvolutionScore(activite, prefs.getLong("match_en_cours", -1)).keySet()));
    }

    @Test
    public void aide() {
        // Drawer row 5 opens the help dialog; its positive button closes it.
        toucherLigne((ListView) activite.findViewById(R.id.left_drawer), 5);
        DialogHelp aide = dialogue(activite.getSupportFragmentManager(), DialogHelp.class);
        assertTrue(aide.getDialog().isShowing());
        ((AlertDialog) aide.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        attendre();
        assertNull(dialogue(activite.getSupportFragmentManager(), DialogHelp.class));
    }

    /** Loads the match at that row of the drawer's match management. */
    static void chargerMatch(StatsBasketActivity activite, int position) {
        toucherLigne((ListView) activite.findViewById(R.id.left_drawer), 3);
        DialogGestionMatchs dialog = dialogue(activite.getSupportFragmentManager(), DialogGestionMatchs.class);
        ListView matchs = (ListView) dialog.getView().findViewById(R.id.lv_matchs);
        cliquer(ligne(matchs, position).findViewById(R.id.menu_button));
        choisirDansMenu(R.id.item_charger_match);
    }
}
