package org.dortezo.ecrans;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.dortezo.application.activities.StatsBasketActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Test helper: starts the app as a user does and drives its screens. */
public final class Ecrans {

    private Ecrans() {
    }

    /** The host of the activity started last, which leaves, comes back and turns as a device does. */
    static org.robolectric.android.controller.ActivityController<StatsBasketActivity> hote;

    /** The launcher activity, started from the manifest's launcher intent. */
    public static StatsBasketActivity demarrer() {
        // Crouton keeps its queue in a static manager: messages left by an earlier test are dropped.
        Crouton.cancelAllCroutons();
        Application app = RuntimeEnvironment.getApplication();
        Intent lanceur = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        hote = Robolectric.buildActivity(StatsBasketActivity.class, lanceur).setup();
        return hote.get();
    }

    /** Runs the main looper until the condition holds, giving background loaders and tasks time. */
    public static void attendre(BooleanSupplier condition) {
        long fin = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < fin);
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    public static void attendre() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            SystemClock.sleep(10);
        }
    }

    /** The first dialog of the given class that shows, in the activity or nested in its fragments. */
    public static <T extends DialogFragment> T dialogue(FragmentManager fm, Class<T> type) {
        return chercher(fm, type, f -> ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing());
    }

    /** The first fragment of the given class, in the activity or nested in its fragments. */
    public static <T extends Fragment> T fragment(FragmentActivity activite, Class<T> type) {
        return chercher(activite.getSupportFragmentManager(), type, f -> true);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T chercher(FragmentManager fm, Class<T> type, java.util.function.Predicate<Fragment> condition) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && condition.test(f)) {
                return (T) f;
            }
            T enfant = f.isAdded() ? chercher(f.getChildFragmentManager(), type, condition) : null;
            if (enfant != null) {
                return enfant;
            }
        }
        return null;
    }

    /** Every view of the given class below root. */
    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> vues(View root, Class<T> type) {
        List<T> trouvees = new ArrayList<>();
        if (type.isInstance(root)) {
            trouvees.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                trouvees.addAll(vues(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return trouvees;
    }

    /** Taps the row of the list at that position, once the list shows it. */
    public static View ligne(final ListView liste, final int position) {
        attendre(() -> liste.getChildCount() > position);
        return liste.getChildAt(position);
    }

    public static void toucherLigne(ListView liste, int position) {
        View ligne = ligne(liste, position);
        liste.performItemClick(ligne, position, liste.getItemIdAtPosition(position));
        attendre();
    }

    /** Chooses an item of the popup menu last opened. */
    public static void choisirDansMenu(int idItem) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(idItem));
        attendre();
    }

    /** Presses a button of the alert dialog last shown. */
    public static void repondre(int bouton) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(bouton).performClick();
        attendre();
    }

    /** Whether the screen shows the text somewhere, a message included. */
    public static boolean affiche(Activity activite, String texte) {
        attendre();
        return !avecTexte(activite.getWindow().getDecorView(), texte).isEmpty();
    }

    /** Every view below root whose text is the given one. */
    public static List<View> avecTexte(View root, String texte) {
        List<View> trouves = new ArrayList<>();
        if (root instanceof TextView && texte.contentEquals(((TextView) root).getText())) {
            trouves.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                trouves.addAll(avecTexte(((ViewGroup) root).getChildAt(i), texte));
            }
        }
        return trouves;
    }

    public static void cliquer(View v) {
        v.performClick();
        attendre();
    }

    /** Saves what the view shows as a PNG in target/, for a person to look at. */
    public static void capture(View v, String nom) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", nom + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
