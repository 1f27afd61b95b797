/*
 * Subclasses the library Solitaire activity without adding anything; onCreate only passes the
 * saved state up.
 */
package com.garnolia.solitaire;

import android.os.Bundle;

public class Solitaire extends com.garnolia.solitaire.lib.Solitaire
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
