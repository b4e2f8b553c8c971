/*
 * Robolectric tests that drive the app to export recap tables as HTML and CSV, share them through
 * the chooser, back up and restore the database, and open databases kept in older schema versions.
 * The export and share tests first run deuxMatchs, which grants storage, builds two matches and
 * loads the first. After that, onglet opens a recap tab and fichiers polls the export folder until
 * the expected files exist. lignes and valeur read CSV cells by column title. The backup test
 * compares provider rows from contenu before and after a restore. The upgrade tests write an old
 * basket.db with ancienneBase, and only then does ouvrir start the activity, so the app's own
 * first open runs the upgrade.
 */
package org.dortezo.ecrans;

import static org.dortezo.ecrans.Ecrans.attendre;
import static org.dortezo.ecrans.Ecrans.cliquer;
import static org.dortezo.ecrans.Ecrans.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.TabPageIndicator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dortezo.R;
import org.dortezo.application.StatsBasketApplication;
import org.dortezo.application.activities.StatsBasketActivity;
import org.dortezo.application.fragments.recap.FragmentRecap;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IMatch;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.statsBasketAndroidBase.services.IServiceExport;
import org.dortezo.statsbasket.persistance.ProviderBasket;
import org.dortezo.statsbasket.persistance.services.sqlite.IServiceSqlite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Exports, sharing, backup and restore, and the upgrade of older databases. */
@RunWith(RobolectricTestRunner.class)
public class FichiersTest {

    /**
     * The activity under test, started anew by deuxMatchs or ouvrir in each test.
     */
    private StatsBasketActivity activite;
    /**
     * Root view of FragmentRecap, taken in deuxMatchs; onglet looks up tabs and tables inside it,
     * so deuxMatchs must run first.
     */
    private View recap;

    /** The two matches of the recap tests, Tigres loaded again, storage allowed as the user would. */
    private void deuxMatchs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before Ecrans.demarrer, so the activity already holds the permission when it
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // On a device the storage root never moves; Robolectric gives each test its own, while the
        // app keeps the folders it read once.
        ShadowEnvironment.setExternalStorageDirectory(new File(IServiceExport.DOSSIER_SAUVEGARDE).getParentFile().toPath());
        activite = Ecrans.demarrer();
        // RecapTest.deuxMatchs creates the two matches whose numbers the export assertions check:
        // Lions against Tigres and against Ours.
        RecapTest.deuxMatchs(activite);
        // Row 0 of match management is loaded, which sets match_en_cours; exportsCsvEtHtml reads
        // that id back to build the export folder name.
        GestionTest.chargerMatch(activite, 0);
        recap = fragment(activite, FragmentRecap.class).getView();
    }

    /**
     * Moves the main pager to page 2, the recap page, then taps tab `page` of the recap's own
     * indicator and returns the view with id `tableau`.
     */
    private View onglet(int page, int tableau) {
        ((ViewPager) activite.findViewById(R.id.pager)).setCurrentItem(2);
        attendre();
        cliquer(((TabPageIndicator) recap.findViewById(R.id.indicator)).getChildAt(page));
        View vue = recap.findViewById(tableau);
        // The wait ends only once the stats table exists and holds more than three children, so
        // export and share buttons are pressed on a filled table.
        attendre(() -> vue.findViewById(R.id.table_recap_stats) != null
                && ((android.view.ViewGroup) vue.findViewById(R.id.table_recap_stats)).getChildCount() > 3);
        return vue;
    }

    /** The files of the export folder whose name starts so, once there are that many. */
    private static File[] fichiers(String dossier, String extension, int nombre) {
        // Subfolder `dossier` of the export folder; the filter below keeps names by their ending,
        // the extension.
        File rep = new File(IServiceExport.DOSSIER_SAUVEGARDE, dossier);
        // listFiles gives null while the folder does not exist yet, hence the null check first;
        // the count must equal `nombre` exactly, so an extra file of that extension keeps the wait
        // going.
        attendre(() -> rep.listFiles((d, n) -> n.endsWith(extension)) != null
                && rep.listFiles((d, n) -> n.endsWith(extension)).length == nombre);
        // listFiles gives no set order, so callers take index 0 only when they waited for a single
        // file.
        return rep.listFiles((d, n) -> n.endsWith(extension));
    }

    /**
     * Reads the file as UTF-8 and drops empty lines, so blank separator lines never count toward
     * sizes such as the nine lines of the match CSV.
     */
    private static List<String> lignes(File fichier) throws Exception {
        List<String> lignes = new ArrayList<>();
        for (String ligne : Files.readAllLines(fichier.toPath(), StandardCharsets.UTF_8)) {
            if (!ligne.isEmpty()) {
                lignes.add(ligne);
            }
        }
        return lignes;
    }

    /** The value under a title in the first row starting with that text. */
    private static String valeur(List<String> lignes, String debut, String titre) {
        // Column titles come from the first line; the -1 limit keeps trailing empty fields, so
        // cell indices stay aligned with titles even when the last cells are empty.
        List<String> titres = Arrays.asList(lignes.get(0).split(",", -1));
        for (String ligne : lignes) {
            // The first line starting with `debut` wins, header included. Callers at the player,
            // averages and team exports pass a whole line found by its opponent or player name, so
            // that very line matches.
            if (ligne.startsWith(debut)) {
                // Example: valeur(match, "1,Lions1", "Pts") finds the row of player 1, takes the
                // index of "Pts" in the header and returns that cell, "7". A title missing from
                // the header gives index -1 and the access throws.
                return ligne.split(",", -1)[titres.indexOf(titre)];
            }
        }
        throw new AssertionError(debut + " not found");
    }

    /**
     * Formats the match timestamp in the default time zone as year-month-day with zero padding;
     * Calendar.MONTH counts from 0, hence the +1, so January prints as "01".
     */
    private static String date(IMatch match) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(match.getTimeStamp());
        return String.format("%d-%02d-%02d", c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    @Test
    public void exportsCsvEtHtml() throws Exception {
        deuxMatchs();
        IServiceSqlite service = ((StatsBasketApplication) RuntimeEnvironment.getApplication()).getServiceLocator().getServiceSqlite();
        // The match export folder is named after both teams and the date of the current match, the
        // one match_en_cours points to.
        String dossierMatch = "Lions-Tigres_" + date(service.getMatchFromId(activite, activite.getSharedPreferences("prefs_basket", 0).getLong("match_en_cours", -1)));

        // HTML by default: the match, with one chart a player present, and the team.
        cliquer(onglet(0, R.id.tableau_match_en_cours).findViewById(R.id.btn_export));
        // fichiers waits for exactly one HTML file in the match folder before it is read.
        String html = new String(Files.readAllBytes(fichiers(dossierMatch, ".html", 1)[0].toPath()), StandardCharsets.UTF_8);
        assertEquals(7, fichiers(dossierMatch, ".png", 7).length);
        // 8 is the Lions total and 7 is Lions1's points, the same numbers the match CSV asserts
        // below.
        assertTrue(html.contains("Tigres") && html.contains("<td align=\"center\">8</td>") && html.contains("<td align=\"center\">7</td>"));
        // Tab 3 is the team recap; the Ours match shows up in its export next to Tigres.
        cliquer(onglet(3, R.id.tableau_recap_equipe).findViewById(R.id.btn_export));
        String htmlEquipe = new String(Files.readAllBytes(fichiers("equipe_Lions", ".html", 1)[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(htmlEquipe.contains("Ours") && htmlEquipe.contains("<td align=\"center\">8</td>"));
        // The averages: a row starts with the number, as the header does.
        cliquer(onglet(2, R.id.tableau_moyenne_des_joueurs).findViewById(R.id.btn_export));
        String htmlMoyennes = new String(Files.readAllBytes(fichiers("moyennes_Lions", ".html", 1)[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(htmlMoyennes.contains("<tr>\n<td align=\"center\">1</td>"));

        // CSV, as chosen in the settings: the match, a player, the averages, the team.
        choisirCsv();
        // The CSV export lands in the same folder as the earlier HTML; fichiers filters by
        // extension, so the HTML and PNG files already there do not disturb the count of one.
        cliquer(onglet(0, R.id.tableau_match_en_cours).findViewById(R.id.btn_export));
        List<String> match = lignes(fichiers(dossierMatch, ".csv", 1)[0]);
        assertEquals(9, match.size());
        // A row starting with an empty number and the team name is the team total line: 8 points.
        assertEquals("8", valeur(match, ",Lions", "Pts"));
        assertEquals("7", valeur(match, "1,Lions1", "Pts"));
        assertEquals("3/3", valeur(match, "1,Lions1", "Tirs"));
        // Free throws are written made/attempted, as shots are on the line above.
        assertEquals("1/1", valeur(match, "2,Lions2", "LF"));
        cliquer(onglet(1, R.id.tableau_recap_joueur).findViewById(R.id.btn_export));
        // The folder carries the player's name and first name; creerJoueur sets the first name to
        // "P" plus the name, giving PLions1.
        List<String> joueur = lignes(fichiers("joueur_Lions1_PLions1", ".csv", 1)[0]);
        // The line is found by its opponent and then passed whole as the prefix: 7 points against
        // Tigres, 2 against Ours.
        assertEquals("7", valeur(joueur, joueur.stream().filter(l -> l.contains("Tigres")).findFirst().get(), "Pts"));
        assertEquals("2", valeur(joueur, joueur.stream().filter(l -> l.contains("Ours")).findFirst().get(), "Pts"));
        cliquer(onglet(2, R.id.tableau_moyenne_des_joueurs).findViewById(R.id.btn_export));
        List<String> moyennes = lignes(fichiers("moyennes_Lions", ".csv", 1)[0]);
        // The average over the two matches: (7 + 2) / 2 = 4.5.
        assertEquals("4.5", valeur(moyennes, moyennes.stream().filter(l -> l.contains("Lions1")).findFirst().get(), "Pts"));
        cliquer(onglet(3, R.id.tableau_recap_equipe).findViewById(R.id.btn_export));
        List<String> equipe = lignes(fichiers("equipe_Lions", ".csv", 1)[0]);
        String tigres = equipe.stream().filter(l -> l.contains("Tigres")).findFirst().get();
        assertEquals("Tigres", valeur(equipe, tigres, "Adversaire"));
        assertEquals("8", valeur(equipe, tigres, "Pts"));
        // Pts enc. is the opponent's score in that match, 5 against Tigres' 8 scored.
        assertEquals("5", valeur(equipe, tigres, "Pts enc."));
    }

    /**
     * Drawer row 4 opens the settings dialog; its tab 2 holds the export format choice. The dialog
     * is dismissed and the wait lets the choice settle before the next export.
     */
    private void choisirCsv() {
        Ecrans.toucherLigne((android.widget.ListView) activite.findViewById(R.id.left_drawer), 4);
        org.dortezo.application.fragments.preferences.DialogPreferences reglages =
                Ecrans.dialogue(activite.getSupportFragmentManager(), org.dortezo.application.fragments.preferences.DialogPreferences.class);
        cliquer(((TabPageIndicator) reglages.getView().findViewById(R.id.indicator)).getChildAt(2));
        cliquer(fragment(activite, org.dortezo.application.fragments.preferences.FragmentPreferencesDivers.class).getView().findViewById(R.id.rdo_format_csv));
        reglages.dismiss();
        attendre();
    }

    /** The share intent started last, once the chooser has been started. */
    private Intent partage() {
        // Each getNextStartedActivity call removes one intent from Robolectric's queue; the list
        // collects them because the lambda cannot assign a local, and the wait stops once one
        // arrives.
        List<Intent> lancees = new ArrayList<>();
        attendre(() -> {
            Intent i = shadowOf(activite).getNextStartedActivity();
            if (i != null) {
                lancees.add(i);
            }
            return !lancees.isEmpty();
        });
        // The first intent started must be the chooser; the share intent itself travels inside it
        // as EXTRA_INTENT.
        Intent choix = lancees.get(0);
        assertEquals(Intent.ACTION_CHOOSER, choix.getAction());
        return choix.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void partages() throws Exception {
        deuxMatchs();
        // The match is shared once its charts are written: the file and the seven charts.
        cliquer(onglet(0, R.id.tableau_match_en_cours).findViewById(R.id.btn_partage));
        Intent envoi = partage();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, envoi.getAction());
        List<Uri> uris = envoi.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(8, uris.size());
        for (Uri uri : uris) {
            // Each file goes out as a content URI of the app's export provider, not as a file
            // path.
            assertEquals("content", uri.getScheme());
            assertEquals("org.dortezo.statsbasket.persistance.services.export.provider", uri.getAuthority());
        }
        // Without the read grant flag the receiving app could not open the content URIs.
        assertTrue((envoi.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // read returns -1 on an empty stream, so a value of 0 or more shows the provider serves at
        // least one byte of the first file.
        assertTrue(activite.getContentResolver().openInputStream(uris.get(0)).read() >= 0);
        // Nothing was started after the chooser, so the share started exactly one activity.
        assertEquals(null, shadowOf(activite).getNextStartedActivity());

        // A player, the averages, the team: one file each.
        for (int[] onglet : new int[][] {{1, R.id.tableau_recap_joueur}, {2, R.id.tableau_moyenne_des_joueurs}, {3, R.id.tableau_recap_equipe}}) {
            cliquer(onglet(onglet[0], onglet[1]).findViewById(R.id.btn_partage));
            // partage runs again for each tab, consuming that tab's chooser before the next button
            // is pressed.
            List<Uri> fichier = partage().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            assertEquals(1, fichier.size());
        }
    }

    /** Every row of the tables a backup holds, in order. */
    private static List<String> contenu() {
        // Lists every row of each table through ProviderBasket, ordered by _id, as the table name
        // followed by each column's value joined with "|"; the fixed table order and the _id
        // column make two snapshots comparable with equals.
        List<String> lignes = new ArrayList<>();
        for (String table : new String[] {"equipes", "joueurs", "matchs", "stats", "stats_periode", "tirs", "score"}) {
            Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                    Uri.parse(ProviderBasket.CONTENT_URI + "/" + table), null, null, null, "_id");
            while (c.moveToNext()) {
                StringBuilder ligne = new StringBuilder(table);
                for (int i = 0; i < c.getColumnCount(); i++) {
                    ligne.append('|').append(c.getString(i));
                }
                lignes.add(ligne.toString());
            }
            // Each cursor is closed before the next table is queried.
            c.close();
        }
        return lignes;
    }

    @Test
    public void sauvegardeEtRestauration() throws Exception {
        deuxMatchs();
        // An opponent name with quotes and an ampersand is kept too.
        GestionTest.creerMatch(activite, "Loups & \"Co\"");
        // Snapshot of every table before the backup, to compare with after the restore.
        List<String> avant = contenu();
        // The backup path comes from the static DOSSIER_SAUVEGARDE of ConstantesPersistance, read
        // through Robolectric's ReflectionHelpers; the backup file is backup.bdd in it.
        File sauvegarde = new File(org.robolectric.util.ReflectionHelpers.getStaticField(
                org.dortezo.statsbasket.persistance.ConstantesPersistance.class, "DOSSIER_SAUVEGARDE").toString(), "backup.bdd");
        // A backup that cannot be written says so, and not that it is done.
        assertTrue(new File(sauvegarde, "bloque").mkdirs());
        // With backup.bdd made a non-empty directory, the backup run from the menu cannot write
        // its file there.
        GestionTest.menu(activite, R.id.item_sauvegarde_bdd);
        attendre(() -> Ecrans.affiche(activite, activite.getString(R.string.err_ecriture_fichier_de_sauvegarde)));
        assertFalse(Ecrans.affiche(activite, activite.getString(R.string.sauvegarde_bdd_terminee)));
        // The child must go first, because File.delete fails on a directory that is not empty.
        assertTrue(new File(sauvegarde, "bloque").delete() && sauvegarde.delete());
        // Clears the messages still on screen, so the next wait sees only the second run's
        // message.
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
        GestionTest.menu(activite, R.id.item_sauvegarde_bdd);
        // Waits for both a non-empty file and the done message.
        attendre(() -> sauvegarde.length() > 0 && Ecrans.affiche(activite, activite.getString(R.string.sauvegarde_bdd_terminee)));
        String xml = new String(Files.readAllBytes(sauvegarde.toPath()), StandardCharsets.UTF_8);
        // The backup is XML with one element per table and, for each column, its type and value.
        assertTrue(xml.contains("<tirs>") && xml.contains("<index_periode type=\"INTEGER\" value=\"1\"/>"));

        // The team and all it holds deleted, then the backup restored.
        IServiceSqlite service = ((StatsBasketApplication) RuntimeEnvironment.getApplication()).getServiceLocator().getServiceSqlite();
        IEquipe lions = service.getEquipeFromId(activite, activite.getSharedPreferences("prefs_basket", 0).getLong("equipe_en_cours", -1));
        // Deleting the current team empties every table contenu reads, so players, matches, stats,
        // shots and scores go with it.
        service.supprimerEquipe(activite, lions);
        assertTrue(contenu().isEmpty());
        GestionTest.menu(activite, R.id.item_restauration_bdd);
        // The restore asks for confirmation first; it is accepted here.
        Ecrans.repondre(AlertDialog.BUTTON_POSITIVE);
        attendre(() -> Ecrans.affiche(activite, activite.getString(R.string.restauration_bdd_terminee)));
        // Rows come back identical, ids included, since contenu prints the _id column too.
        assertEquals(avant, contenu());
    }

    /** Writes a database of an older version where the app keeps it, before the app opens it. */
    private static SQLiteDatabase ancienneBase(int version, String... sql) {
        // The path the app uses for basket.db; the parent folder is created because it need not
        // exist yet in a fresh test.
        File fichier = RuntimeEnvironment.getApplication().getDatabasePath("basket.db");
        fichier.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(fichier, null);
        for (String requete : sql) {
            db.execSQL(requete);
        }
        // user_version is set after the schema, and the database is closed so the app opens the
        // file afresh; the closed handle is returned but both callers ignore it.
        db.setVersion(version);
        db.close();
        return db;
    }

    /**
     * Team and player tables shared by both old versions below.
     */
    private static final String EQUIPES = "CREATE TABLE equipes(_id INTEGER PRIMARY KEY AUTOINCREMENT, nom_equipe TEXT UNIQUE, couleur_equipe INTEGER DEFAULT 0)";
    private static final String JOUEURS = "CREATE TABLE joueurs(_id INTEGER PRIMARY KEY AUTOINCREMENT, numero_joueur INTEGER, prenom_joueur TEXT, nom_joueur TEXT, equipes_id INTEGER, present_au_match TEXT DEFAULT 'true', sur_le_terrain TEXT DEFAULT 'true')";

    /**
     * Starts the activity only after the old file is written, so this first open upgrades it, then
     * reads the precomputed stats of that stats row.
     */
    private IStatistiques ouvrir(long idStats) throws Exception {
        activite = Ecrans.demarrer();
        IServiceSqlite service = ((StatsBasketApplication) RuntimeEnvironment.getApplication()).getServiceLocator().getServiceSqlite();
        return service.getStatsMatchPrecalculees(activite, idStats);
    }

    @Test
    public void versionDeuxMiseAJour() throws Exception {
        // In version 2 the counts sit directly in the stats row, and the match stores only the
        // opponent's score.
        ancienneBase(2, EQUIPES, JOUEURS,
                "CREATE TABLE matchs(_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, id_equipe INTEGER, adversaire TEXT, chrono INTEGER, score_adversaire INTEGER)",
                "CREATE TABLE stats(_id INTEGER PRIMARY KEY AUTOINCREMENT, id_match INTEGER, numero_joueur INTEGER, prenom_joueur TEXT, nom_joueur TEXT, sur_le_terrain TEXT,"
                        + " deux_pts_marques INTEGER, deux_pts_rates INTEGER, trois_pts_marques INTEGER, trois_pts_rates INTEGER, lancers_marques INTEGER, lancers_rates INTEGER,"
                        + " rebonds_off INTEGER, rebonds_def INTEGER, contres_realises INTEGER, contres_subis INTEGER, passes_decisives INTEGER, interceptions INTEGER,"
                        + " balles_perdues INTEGER, fautes_commises INTEGER, fautes_provoquees INTEGER, temps_de_jeu INTEGER)",
                "CREATE TABLE tirs(_id INTEGER PRIMARY KEY AUTOINCREMENT, id_stats INTEGER, x_tir REAL, y_tir REAL, marque TEXT)",
                "CREATE VIEW stats_saison_by_match AS SELECT id_match AS _id, SUM(lancers_marques + 2 * deux_pts_marques + 3 * trois_pts_marques) AS total_points FROM stats GROUP BY id_match",
                "INSERT INTO equipes VALUES (1, 'Lions', 0)",
                "INSERT INTO joueurs VALUES (1, 4, 'Paul', 'Martin', 1, 'true', 'true')",
                "INSERT INTO matchs VALUES (1, 1000, 1, 'Tigres', 0, 12)",
                "INSERT INTO stats VALUES (7, 1, 4, 'Paul', 'Martin', 'true', 3, 2, 1, 0, 2, 1, 1, 4, 0, 1, 2, 1, 3, 2, 0, 720000)",
                "INSERT INTO tirs VALUES (1, 7, 0.5, 0.5, 'true')");
        IStatistiques stats = ouvrir(7);
        // 2 free throws + 3 two-pointers × 2 + 1 three-pointer × 3 = 2 + 6 + 3 = 11.
        assertEquals(11, stats.getTotalPoints());
        assertEquals(720000, stats.getTempsDeJeu());
        assertEquals("Tigres", stats.getMatch().getAdversaire());
        IServiceSqlite service = ((StatsBasketApplication) RuntimeEnvironment.getApplication()).getServiceLocator().getServiceSqlite();
        IMatch match = service.getMatchFromId(activite, 1);
        // The team score is 11, the same as the points summed from stats; the opponent keeps its
        // stored 12.
        assertEquals(11, match.getScoreEquipe());
        assertEquals(12, match.getScoreAdversaire());
        // The single old shot of stats row 7 is found under period index 0.
        assertEquals(1, service.getCursorTirsPeriode(activite, stats, 0).getCount());
        // After opening, the file reports schema version 4.
        assertEquals(4, RuntimeEnvironment.getApplication().openOrCreateDatabase("basket.db", 0, null).getVersion());
    }

    @Test
    public void versionTroisMiseAJour() throws Exception {
        // In version 3 the counts live in stats_periode rows tied to the stats row, and scores in
        // timed score rows.
        ancienneBase(3, EQUIPES, JOUEURS,
                "CREATE TABLE matchs(_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, id_equipe INTEGER, adversaire TEXT, score_equipe_handicap INTEGER DEFAULT 0,"
                        + " score_adversaire_handicap INTEGER DEFAULT 0, chrono INTEGER, indice_periode INTEGER DEFAULT 0, nombre_periodes INTEGER DEFAULT 4,"
                        + " duree_periode INTEGER DEFAULT 10, duree_prolongation INTEGER DEFAULT 5, verrouille TEXT DEFAULT 'false')",
                "CREATE TABLE stats(_id INTEGER PRIMARY KEY AUTOINCREMENT, id_match INTEGER, numero_joueur INTEGER DEFAULT 0, prenom_joueur TEXT, nom_joueur TEXT,"
                        + " timestamp_entree_en_jeu INTEGER DEFAULT 0, sur_le_terrain TEXT DEFAULT 'true')",
                "CREATE TABLE score(_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, index_periode INTEGER, id_match INTEGER, score_equipe INTEGER DEFAULT 0, score_adversaire INTEGER DEFAULT 0)",
                "CREATE TABLE stats_periode(_id INTEGER PRIMARY KEY AUTOINCREMENT, id_stats INTEGER, deux_pts_marques INTEGER, deux_pts_rates INTEGER, trois_pts_marques INTEGER,"
                        + " trois_pts_rates INTEGER, lancers_marques INTEGER, lancers_rates INTEGER, rebonds_off INTEGER, rebonds_def INTEGER, contres_realises INTEGER,"
                        + " contres_subis INTEGER, passes_decisives INTEGER, interceptions INTEGER, balles_perdues INTEGER, fautes_commises INTEGER, fautes_provoquees INTEGER, temps_de_jeu INTEGER)",
                "CREATE TABLE tirs(_id INTEGER PRIMARY KEY AUTOINCREMENT, id_stats INTEGER, x_tir REAL, y_tir REAL, marque TEXT)",
                "INSERT INTO equipes VALUES (1, 'Lions', 0)",
                "INSERT INTO joueurs VALUES (1, 4, 'Paul', 'Martin', 1, 'true', 'true')",
                "INSERT INTO matchs VALUES (1, 1000, 1, 'Tigres', 0, 0, 0, 0, 4, 10, 5, 'false')",
                "INSERT INTO stats VALUES (7, 1, 4, 'Paul', 'Martin', 0, 'true')",
                "INSERT INTO score VALUES (1, 0, 0, 1, 0, 0)",
                "INSERT INTO score VALUES (2, 60000, 0, 1, 9, 6)",
                "INSERT INTO stats_periode VALUES (3, 7, 3, 2, 1, 0, 0, 0, 1, 4, 0, 1, 2, 1, 3, 2, 0, 300000)",
                "INSERT INTO tirs VALUES (1, 7, 0.25, 0.5, 'false')");
        IStatistiques stats = ouvrir(7);
        // 3 two-pointers × 2 + 1 three-pointer × 3 + 0 free throws = 9, taken from the
        // stats_periode row.
        assertEquals(9, stats.getTotalPoints());
        assertEquals(300000, stats.getTempsDeJeu());
        IServiceSqlite service = ((StatsBasketApplication) RuntimeEnvironment.getApplication()).getServiceLocator().getServiceSqlite();
        IMatch match = service.getMatchFromId(activite, 1);
        // Both scores agree with the score row at 60000 ms, 9 to 6.
        assertEquals(9, match.getScoreEquipe());
        assertEquals(6, match.getScoreAdversaire());
        assertEquals(1, service.getCursorTirsPeriode(activite, stats, 0).getCount());
    }
}
