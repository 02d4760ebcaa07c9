// Stand-in for the game client's API (not the real client): kinds of chat message.
package net.runelite.api;

public enum ChatMessageType
{
	GAMEMESSAGE, SPAM, CONSOLE, ENGINE, PUBLICCHAT
}
