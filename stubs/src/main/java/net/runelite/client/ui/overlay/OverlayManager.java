// Stand-in for the game client's API (not the real client): the set of active overlays.
package net.runelite.client.ui.overlay;

import com.google.inject.Singleton;
import gg.normetro.client.util.Log;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Singleton
public class OverlayManager
{
	private final List<Overlay> overlays = new CopyOnWriteArrayList<>();

	public boolean add(Overlay overlay)
	{
		Log.info("Overlay added: %s", overlay == null ? null : overlay.getClass().getSimpleName());
		return overlay != null && !overlays.contains(overlay) && overlays.add(overlay);
	}

	public boolean remove(Overlay overlay)
	{
		Log.info("Overlay removed: %s", overlay == null ? null : overlay.getClass().getSimpleName());
		return overlays.remove(overlay);
	}

	public List<Overlay> getOverlays()
	{
		return overlays;
	}
}
