/*
 * Records one match: its date as milliseconds, the opponent's name, the own team, both scores and
 * handicap scores, the period layout, and a running chrono with the current period index.
 * getTempsEcoule turns the period index, chrono and durations into total elapsed time.
 * getFormattedDate and getTexteFiltre render the stored date for display and filtering, and
 * compareTo orders matches by date and then by opponent. All fields are plain values set through
 * accessors, with no checks between them.
 */
package org.dortezo.metier.donnees.impl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.dortezo.metier.Constantes;
import org.dortezo.metier.donnees.IEquipe;
import org.dortezo.metier.donnees.IMatch;

class Match implements IMatch
{
	// //////////// Attributs /////////////////////////////////////////////////

	private long id = -1;

	private long timeStamp;

	/**
	 * Counts from 0. getTempsEcoule reads values at or above nombrePeriodes as overtime periods.
	 */
	private short indexPeriode = 0;

	private long chrono;

	private boolean verrouille = false;

	private String adversaire;

	private IEquipe equipe;

	private int scoreAdversaire;

	/**
	 * nombrePeriodes, dureePeriode and dureeProlongation start at 0. Until they are set,
	 * getTempsEcoule sees zero durations and takes the overtime branch even at index 0.
	 */
	private short nombrePeriodes;

	private short dureePeriode;

	private short dureeProlongation;

	private int scoreAdversaireHandicap;

	private int scoreEquipe;

	private int scoreEquipeHandicap;

	/** Format d'affichage des date / heure. */
	private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy kk:mm");

	// //////////// Constructeurs /////////////////////////////////////////////

	/**
	 * Constructeur par défaut.
	 */
	public Match()
	{
		// Stamps the match with the time of construction; Calendar only supplies the current
		// instant here.
		timeStamp = Calendar.getInstance().getTime().getTime();
	}

	/**
	 * Constructeur avec la date du match.
	 * 
	 * @param laDate
	 *            la date du match
	 */
	public Match(final Date laDate)
	{
		// Only the millisecond value is kept, so later changes to the passed Date do not affect
		// the match.
		timeStamp = laDate.getTime();
	}

	// //////////// Accesseurs ////////////////////////////////////////////////

	
	public long getId()
	{
		return id;
	}

	
	public void setId(final long pId)
	{
		id = pId;
	}

	
	public long getTimeStamp()
	{
		return timeStamp;
	}

	
	public void setTimeStamp(final long timeStamp)
	{
		this.timeStamp = timeStamp;
	}

	
	public String getFormattedDate()
	{
		return sdf.format(new Date(timeStamp));
	}

	
	public long getChrono()
	{
		return chrono;
	}

	
	public void setChrono(final long chrono)
	{
		this.chrono = chrono;
	}

	
	public String getAdversaire()
	{
		return adversaire;
	}

	
	public void setAdversaire(final String adversaire)
	{
		this.adversaire = adversaire;
	}

	
	public IEquipe getEquipe()
	{
		return equipe;
	}

	
	public void setEquipe(final IEquipe equipe)
	{
		this.equipe = equipe;
	}

	
	public int getScoreAdversaire()
	{
		return scoreAdversaire;
	}

	
	public void setScoreAdversaire(final int scoreAdversaire)
	{
		this.scoreAdversaire = scoreAdversaire;
	}

	
	public int getScoreEquipe()
	{
		return scoreEquipe;
	}

	
	public void setScoreEquipe(final int scoreEquipe)
	{
		this.scoreEquipe = scoreEquipe;
	}

	
	public short getIndexPeriode()
	{
		return indexPeriode;
	}

	
	public void setIndexPeriode(final short indexPeriode)
	{
		this.indexPeriode = indexPeriode;
	}

	
	public boolean isVerrouille()
	{
		return verrouille;
	}

	
	public void setVerrouille(final boolean verrouille)
	{
		this.verrouille = verrouille;
	}

	
	public short getNombrePeriodes()
	{
		return nombrePeriodes;
	}

	
	public void setNombrePeriodes(final short pNombrePeriodes)
	{
		nombrePeriodes = pNombrePeriodes;
	}

	
	public short getDureePeriode()
	{
		return dureePeriode;
	}

	
	public void setDureePeriode(final short pDureePeriode)
	{
		dureePeriode = pDureePeriode;
	}

	
	public short getDureeProlongation()
	{
		return dureeProlongation;
	}

	
	public void setDureeProlongation(final short pDureeProlongation)
	{
		dureeProlongation = pDureeProlongation;
	}

	
	public int getScoreEquipeHandicap()
	{
		return scoreEquipeHandicap;
	}

	
	public void setScoreEquipeHandicap(final int scoreEquipeHandicap)
	{
		this.scoreEquipeHandicap = scoreEquipeHandicap;
	}

	
	public int getScoreAdversaireHandicap()
	{
		return scoreAdversaireHandicap;
	}

	
	public void setScoreAdversaireHandicap(final int scoreAdversaireHandicap)
	{
		this.scoreAdversaireHandicap = scoreAdversaireHandicap;
	}

	public long getTempsEcoule()
	{
		// The index counts from zero and the chrono holds the time remaining, so it is subtracted
		// from the current period's length. Example: 10-minute periods, index 2, chrono 240000
		// gives 1200000 + 360000 = 1560000 (26 minutes). The regulation periods come first; each
		// overtime after them adds one full overtime. Example: 4 periods of 10 minutes, 5-minute
		// overtime, index 5, chrono 120000 gives 2400000 + 300000 + 180000 = 2880000 (48 minutes).
		final long dureePeriodeMillis = dureePeriode * Constantes.MINUTES_TO_MILLIS;
		final long dureeProlongationMillis = dureeProlongation * Constantes.MINUTES_TO_MILLIS;
		// An index equal to nombrePeriodes is the first overtime. There the middle term becomes
		// zero, and only that overtime's elapsed part is added to the full regulation time.
		if (indexPeriode < nombrePeriodes)
		{
			return dureePeriodeMillis * indexPeriode + (dureePeriodeMillis - chrono);
		}
		return dureePeriodeMillis * nombrePeriodes
				+ dureeProlongationMillis * (indexPeriode - nombrePeriodes)
				+ (dureeProlongationMillis - chrono);
	}

	// //////////// Redéfinitions /////////////////////////////////////////////

	
	public int compareTo(final IMatch o)
	{
		// The long difference is reduced with Long.signum rather than cast to int. This keeps the
		// sign correct for gaps larger than an int can hold.
		final long compareDate = timeStamp - o.getTimeStamp();
		// Equal timestamps compare opponent names case-sensitively. If either name is null, the
		// result is 1 whichever side is null.
		return compareDate == 0 ? (getAdversaire() != null && o.getAdversaire() != null ? getAdversaire().compareTo(o.getAdversaire()) : 1)
				: Long.signum(compareDate);
	}

	
	public String getTexteFiltre()
	{
		// String concatenation appends a null opponent as the text null.
		return getFormattedDate() + " " + getAdversaire();
	}
}
