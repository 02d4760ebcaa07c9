// Stand-in for the game client's API (not the real client): side-panel tabs.
package net.unethicalite.api.widgets;

public enum Tab
{
	MAGIC
}
