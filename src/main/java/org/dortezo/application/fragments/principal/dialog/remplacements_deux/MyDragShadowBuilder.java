package org.dortezo.application.fragments.principal.dialog.remplacements_deux;

import android.view.View;

/**
 * Ombre du glisser-déposer : l'image de la ligne du joueur appuyée longuement.
 */
public class MyDragShadowBuilder extends View.DragShadowBuilder {

    public MyDragShadowBuilder(View view) {
        super(view);
    }
}
