/*
 * Hands the fully qualified name of this package's Solitaire class to the library loader.
 */
package com.garnolia.solitaire;

public class SolitaireLoader extends com.garnolia.solitaire.lib.SolitaireLoader
{
	public SolitaireLoader()
	{
		super("com.garnolia.solitaire.Solitaire");
	}
}
