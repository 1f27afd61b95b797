package com.garnolia.solitaire;

public class R
{

	public static class drawable {
		public static final int icon = 0x7f020045;
	}
}
