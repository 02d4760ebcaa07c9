// Stand-in for the game client (not the real client): loads the plug-in into a small stand-in world and ticks it.
package gg.normetro.client;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.plugins.gauntlet.SquireGauntlet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.eventbus.EventBus;
import net.unethicalite.client.Static;

public final class ExampleHost
{
	private ExampleHost()
	{
	}

	/** The client's injector for one plug-in: the stand-in client, the executor, the plug-in bound to its instance and installed as a module. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Injector createInjector(SquirePlugin plugin, Client client, ExecutorService executor)
	{
		Static.setClient(client);
		return Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(ExecutorService.class).toInstance(executor);
			binder.bind((Class) plugin.getClass()).toInstance(plugin);
			binder.install(plugin);
		});
	}

	/** Starts the plug-in with the player logged in at the Gauntlet lobby and ticks it at most 10 times. */
	public static void main(String[] args) throws InterruptedException
	{
		Client client = new Client();
		WorldPoint lobby = new WorldPoint(3033, 6122, 1);
		client.setBaseX(lobby.getX() - 52);
		client.setBaseY(lobby.getY() - 52);
		client.setGameState(GameState.LOGGED_IN);
		client.setLocalPlayer(new Player("Squire", lobby));
		for (Skill skill : Skill.values())
		{
			client.setLevel(skill, 99);
		}
		client.setTotalLevel(2000);
		client.setRunEnergy(100);
		World world = new World(302, 0, "", true);
		client.getWorlds().add(world);
		client.setCurrentWorld(world);
		client.getWidgets().put(WidgetInfo.MINIMAP_TOGGLE_RUN_ORB, new Widget(WidgetInfo.MINIMAP_TOGGLE_RUN_ORB.getId()));
		client.getTileObjects().add(new GameObject(37340, "Gauntlet entrance", lobby.dx(3).dy(4), "Enter", "Enter-corrupted"));

		SquireGauntlet plugin = new SquireGauntlet();
		// The licence check runs before the tick goes on, so no task acts before a refusal
		ExecutorService executor = MoreExecutors.newDirectExecutorService();
		Injector injector = createInjector(plugin, client, executor);
		EventBus eventBus = injector.getInstance(EventBus.class);
		plugin.startUp();
		int printed = 0;
		for (int tick = 1; tick <= 10 && !plugin.isPaused(); tick++)
		{
			client.setTickCount(tick);
			System.out.println("[host] tick " + tick);
			eventBus.post(new GameTick());
			Thread.sleep(600);
			printed = printActions(client, printed);
		}
		plugin.shutDown();
		executor.shutdown();
		executor.awaitTermination(5, TimeUnit.SECONDS);
		printActions(client, printed);
		System.out.println("[host] plug-in " + (plugin.isPaused() ? "stopped" : "running") + "; " + client.getActions().size() + " actions");
		System.exit(0);
	}

	private static int printActions(Client client, int from)
	{
		List<String> actions = client.getActions();
		synchronized (actions)
		{
			for (int i = from; i < actions.size(); i++)
			{
				System.out.println("[action] " + actions.get(i));
			}
			return actions.size();
		}
	}
}
