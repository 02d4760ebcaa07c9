package app.tasks;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.Injector;

import gg.normetro.client.ExampleHost;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * A stand-in world with the player logged in, and the plug-in's objects built through the injector
 * as the example host builds them, TaskContext and TickTimers started.
 */
abstract class GauntletTestBase
{
	// The centre of the room the player stands in when the maze starts
	static final WorldPoint START = new WorldPoint(3208, 5608, 1);

	/**
	 * All fields are rebuilt in setUpWorld, so nothing carries from one test to the next.
	 */
	Client client;
	SquireGauntlet plugin;
	Injector injector;
	EventBus eventBus;
	TaskContext context;
	TickTimers timers;
	Player player;

	@BeforeEach
	void setUpWorld()
	{
		client = new Client();
		// The base sits 52 tiles below START on both axes: x 3208 gives base 3156.
		client.setBaseX(START.getX() - 52);
		client.setBaseY(START.getY() - 52);
		client.setGameState(GameState.LOGGED_IN);
		// Both levels start at 99; tests lower the boosted level when a low-hitpoints or no-prayer
		// branch is wanted.
		client.setLevel(Skill.HITPOINTS, 99);
		client.setLevel(Skill.PRAYER, 99);
		player = new Player("Squire", START);
		client.setLocalPlayer(player);
		// The flag is static, so it is cleared before the plug-in is built in case an earlier test
		// left it on.
		SquireGauntlet.setEnabled(false);
		plugin = new SquireGauntlet();
		// A direct executor runs submitted work on the calling thread, so its effects are visible
		// when the call returns.
		injector = ExampleHost.createInjector(plugin, client, MoreExecutors.newDirectExecutorService());
		eventBus = injector.getInstance(EventBus.class);
		context = injector.getInstance(TaskContext.class);
		timers = injector.getInstance(TickTimers.class);
		// Both are stopped again in stopTracking after each test.
		context.start();
		timers.start();
	}

	@AfterEach
	void stopTracking()
	{
		context.stop();
		timers.stop();
	}

	<T> T task(Class<T> type)
	{
		return injector.getInstance(type);
	}

	void config(String key, Object value)
	{
		// Keys go under the group squiregauntlet, the one these tests' tasks read.
		injector.getInstance(ConfigManager.class).setConfiguration("squiregauntlet", key, value);
	}

	void tick()
	{
		// The count rises before the event is posted, so tick handlers read the new value.
		client.setTickCount(client.getTickCount() + 1);
		eventBus.post(new GameTick());
	}

	/** Enters the maze where the player stands and lets the context follow it. */
	void enterMaze(TaskCategory stage)
	{
		client.setVarbit(9178, 1);
		tick();
		// The category is set after the tick, so it ends as the one asked for whatever the tick
		// did.
		context.setCategory(stage);
	}

	Item item(int id, int quantity)
	{
		// The slot is the inventory size before adding, so items fill slots 0, 1, 2 in the order
		// they are made.
		Item item = new Item(id, "item " + id, quantity, client.getInventory().size());
		client.getInventory().add(item);
		return item;
	}

	NPC npc(int id, WorldPoint point)
	{
		NPC npc = new NPC(id, "npc " + id, point);
		client.getNpcs().add(npc);
		return npc;
	}

	GameObject object(int id, WorldPoint point, String... actions)
	{
		GameObject object = new GameObject(id, "object " + id, point, actions);
		client.getTileObjects().add(object);
		return object;
	}

	List<String> actions()
	{
		// The client's live list: tests clear it or index into it to see only later actions.
		return client.getActions();
	}
}
