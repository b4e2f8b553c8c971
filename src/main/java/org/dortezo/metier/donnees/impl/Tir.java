/*
 * Records one shot as a position relative to a drawing area, plus whether it scored, so the
 * position can be redrawn on an area of any size.
 */
package org.dortezo.metier.donnees.impl;

import org.dortezo.metier.donnees.ITir;

public class Tir
implements ITir
{
	/**
	 * The initializer runs for both constructors, so the coordinate constructor also leaves id at
	 * -1.
	 */
	private long id = -1;

	private double xTir;
	
	private double yTir;
	
	private boolean marque;
	
	public Tir()
	{
		this.id = -1;
	}

	/**
	 * Divides by the canvas size, so x 150 on a 600-wide canvas stores 0.25. Since these are
	 * doubles, a zero width or height gives infinity or NaN rather than an exception.
	 */
	public Tir(double x, double y, double canvaWidth, double canvaHeight, boolean panierMarque)
	{
		this.xTir = x / canvaWidth;
		this.yTir = y / canvaHeight;
		this.marque = panierMarque;
	}

	public long getId()
	{
		return this.id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public double getxTir()
	{
		return this.xTir;
	}

	public void setxTir(double xTir)
	{
		this.xTir = xTir;
	}

	public double getyTir()
	{
		return this.yTir;
	}

	public void setyTir(double yTir)
	{
		this.yTir = yTir;
	}

	public boolean isMarque()
	{
		return this.marque;
	}

	public void setMarque(boolean marque)
	{
		this.marque = marque;
	}
}
