package org.dortezo.application.fragments.principal.dialog.remplacements_deux;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.View;

import org.dortezo.metier.donnees.IStatistiques;

/**
 * A long press starts a drag that carries the player's stats id as plain text. The stats
 * themselves travel as local state.
 */
public class DragAndDropLongClickListener implements View.OnLongClickListener
{

	@Override
	public boolean onLongClick(final View view)
	{
		// The row's tag must hold an IStatistiques; a missing tag makes this throw.
		final ClipData.Item item = new ClipData.Item(String.valueOf(((IStatistiques) view.getTag()).getId()));

		final String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
		final ClipData dragData = new ClipData(String.valueOf(((IStatistiques) view.getTag()).getId()), clipDescription, item);

		final View.DragShadowBuilder myShadow = new MyDragShadowBuilder(view);

		view.startDrag(dragData,  // the data to be dragged
				myShadow,  // the drag shadow builder
				view.getTag(),      // local state: the dragged player's stats
				0          // flags (not currently used, set to 0)
		);
		// Returning true consumes the long press, so no click follows it and the player is not
		// also moved by tap.
		return true;
	}
}
