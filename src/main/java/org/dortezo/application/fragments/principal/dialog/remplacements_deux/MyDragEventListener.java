package org.dortezo.application.fragments.principal.dialog.remplacements_deux;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.DragEvent;
import android.view.View;

import com.matt.logginglibrary.MyLogger;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.dortezo.R;
import org.dortezo.application.callbacks.PlayerReplacementCapable;
import org.dortezo.metier.donnees.IStatistiques;
import org.dortezo.metier.exceptions.JoueurException;
import org.dortezo.metier.exceptions.StatistiquesException;
import org.dortezo.statsbasket.persistance.services.sqlite.ServiceSqliteLocator;

/**
 * Drop target on each row. Dropping a court player on a bench player, or the reverse, swaps them
 * and rebuilds both lists.
 */
class MyDragEventListener implements View.OnDragListener
{
	private PlayerReplacementCapable playerReplacementCapable;
	private final ServiceSqliteLocator serviceSqliteLocator;
	private final DialogRemplacementDeuxListes dialogRemplacement;

	public MyDragEventListener(final ServiceSqliteLocator sqliteLocator, final PlayerReplacementCapable replacer, final DialogRemplacementDeuxListes dialogRemplacementDeuxListes)
	{
		this.playerReplacementCapable = replacer;
		this.serviceSqliteLocator = sqliteLocator;
		this.dialogRemplacement = dialogRemplacementDeuxListes;
	}

	@Override
	public boolean onDrag(final View v, final DragEvent event)
	{
		final int action = event.getAction();

		switch (action)
		{
			case DragEvent.ACTION_DRAG_STARTED : // triggered the targets if the drag is a candidate for dropping. It's not triggered when the drop hasn't been accepted.
				// Returning false here means this view gets no further events for that drag.
				if (!event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
				{
					MyLogger.getLog().debug(v.getTag() + " : ACTION_DRAG_STARTED rejected.\n");
					return false;
				}
				MyLogger.getLog().debug(v.getTag() + " : ACTION_DRAG_STARTED accepted.\n");
				return true;

			case DragEvent.ACTION_DRAG_ENTERED : // the drag moves in the view
				MyLogger.getLog().debug(v.getTag() + " : ACTION_DRAG_ENTERED.\n");
				// Highlights the row while a drag hovers over it; ACTION_DRAG_EXITED puts the card
				// background back.
				v.setBackgroundResource(R.drawable.border_remplacement_possible);
				return true;

			case DragEvent.ACTION_DRAG_EXITED : // Triggered when the drop's path goes out of the boundaries of the item (when it hasn't been dropped yet).
				MyLogger.getLog().debug(v.getTag() + " : ACTION_DRAG_EXITED.\n");
				v.setBackgroundResource(R.drawable.selector_bg_card);
				return true;

			case DragEvent.ACTION_DRAG_LOCATION : // second version of ACTION_DRAG_ENTERED, and repeatedly triggered until the drop hasn't been released.
				MyLogger.getLog().debug(v.getTag() + " : ACTION_DRAG_LOCATION - " + event.getX() + " : " + event.getY() + "\n");
				return true;

			case DragEvent.ACTION_DROP : // The drop has occurred on the Target View.
				// Only the first item is read; it holds the id written by
				// DragAndDropLongClickListener.
				final ClipData.Item item = event.getClipData().getItemAt(0);
				MyLogger.getLog().debug(v.getTag() + " : ACTION_DROP\n");
				// Views without stats in their tag ignore the drop.
				if (v.getTag() != null)
				{
					final Long id = Long.parseLong(item.getText().toString());
					try
					{
						// The dragged player is reloaded from the database by id, so its court
						// status is current rather than the one held by its row.
						final IStatistiques statsDrag = this.serviceSqliteLocator.getServiceSqlite().getStatsMatchPrecalculees(dialogRemplacement.getActivity(), id);
						final IStatistiques statsTarget = (IStatistiques) v.getTag();
						// remplacerJoueur takes the court player first and the bench player
						// second, whichever of the two was dragged. Two players on the same side,
						// including a row dropped on itself, change nothing.
						if (statsDrag.getJoueur().isSurLeTerrain() && !statsTarget.getJoueur().isSurLeTerrain())
						{
							this.playerReplacementCapable.remplacerJoueur(statsDrag, statsTarget);
							this.dialogRemplacement.refreshLists();
						}
						else if (!statsDrag.getJoueur().isSurLeTerrain() && statsTarget.getJoueur().isSurLeTerrain())
						{
							this.playerReplacementCapable.remplacerJoueur(statsTarget, statsDrag);
							this.dialogRemplacement.refreshLists();
						}
					}
					catch (StatistiquesException | JoueurException e)
					{
						MyLogger.getLog().error(e.getMessage(), e);
						Crouton.showText(this.dialogRemplacement.getActivity(), R.string.error, Style.ALERT);
					}
				}
				// falls through: the drop result is logged like a drag end

			case DragEvent.ACTION_DRAG_ENDED : // triggers on the view candidate for dropping
				// The drop case falls through to here and always returns true. No exit follows a
				// drop, so the highlight is taken off here.
				v.setBackgroundResource(R.drawable.selector_bg_card);
				if (event.getResult())
				{
					MyLogger.getLog().debug(v.getTag() + " : ACTION_DRAG_ENDED - success.\n");
				}
				else
				{
					MyLogger.getLog().debug(v.getTag() + " : ACTION_DRAG_ENDED - fail.\n");
				}
				return true;

			default:
				MyLogger.getLog().debug(v.getTag() + " : UNKNOWN !!!\n");
				// Unlisted actions return false.
				return false;
		}
	}
}
