// Stand-in for the game client's API (not the real client): a chat line arrived.
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;
import lombok.Value;

@Value
public class ChatMessage
{
	ChatMessageType type;
	String message;
}
