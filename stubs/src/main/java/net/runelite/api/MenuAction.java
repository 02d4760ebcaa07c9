// Stand-in for the game client's API (not the real client): menu opcodes.
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum MenuAction
{
	WIDGET_TARGET_ON_WIDGET(58);

	private final int id;
}
