// Stand-in for the game client's API (not the real client): spellbooks and their spells.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public enum SpellBook
{
	STANDARD, ANCIENT;

	public static SpellBook getCurrent()
	{
		return Static.getClient().getSpellBook();
	}

	public enum Standard
	{
		HIGH_LEVEL_ALCHEMY;

		/** True while the standard spellbook is the current one. */
		public boolean canCast()
		{
			return getCurrent() == STANDARD;
		}
	}
}
