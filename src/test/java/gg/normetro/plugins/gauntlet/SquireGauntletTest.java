package gg.normetro.plugins.gauntlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.tasks.PathOverlay;
import app.tasks.TaskContext;
import app.tasks.TickTimers;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.Injector;
import gg.normetro.client.ExampleHost;
import gg.normetro.client.event.RecordingChangeRequested;
import gg.normetro.plugins.gauntlet.overlay.GauntletInfoBox;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SquireGauntletTest
{
	private Client client;
	private SquireGauntlet plugin;
	private Injector injector;

	@BeforeEach
	void setUp()
	{
		client = new Client();
		client.setGameState(GameState.LOGGED_IN);
		client.setLocalPlayer(new Player("Squire", new WorldPoint(3033, 6122, 1)));
		SquireGauntlet.setEnabled(false);
		plugin = new SquireGauntlet();
		injector = ExampleHost.createInjector(plugin, client, MoreExecutors.newDirectExecutorService());
	}

	@Test
	void startUpStartsTrackingAndTasksAndShutDownStopsThem()
	{
		TaskContext context = injector.getInstance(TaskContext.class);
		TickTimers timers = injector.getInstance(TickTimers.class);
		List<?> overlays = injector.getInstance(OverlayManager.class).getOverlays();
		timers.setTickCount(7);
		plugin.startUp();
		assertFalse(plugin.isPaused());
		assertTrue(context.isActive());
		assertEquals(0, timers.getTickCount());
		assertEquals(List.of(GauntletInfoBox.class, PathOverlay.class), overlays.stream().map(Object::getClass).toList());

		plugin.shutDown();
		assertTrue(plugin.isPaused());
		assertFalse(context.isActive());
		assertTrue(overlays.isEmpty());
	}

	@Test
	void refusedLicenceStopsThePlugInBeforeAnyTaskRuns()
	{
		TickTimers timers = injector.getInstance(TickTimers.class);
		EventBus eventBus = injector.getInstance(EventBus.class);
		client.getEnabledPrayers().add(Prayer.PIETY);
		plugin.startUp();
		eventBus.post(new GameTick());
		assertTrue(plugin.isPaused());
		assertFalse(client.getActions().contains("disableAll"));
		assertFalse(injector.getInstance(TaskContext.class).isActive());
		eventBus.post(new GameTick());
		assertEquals(0, timers.getTickCount());
		assertFalse(client.getActions().contains("disableAll"));
		// Started again within ten minutes, it is checked again
		plugin.startUp();
		eventBus.post(new GameTick());
		assertTrue(plugin.isPaused());
		assertFalse(client.getActions().contains("disableAll"));
	}

	@Test
	void idleInputIsResetByKeyEventsOnTheCanvas()
	{
		List<Integer> events = new CopyOnWriteArrayList<>();
		KeyEventDispatcher listener = e -> {
			if (e.getSource() == client.getCanvas() && e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
			{
				events.add(e.getID());
			}
			return false;
		};
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(listener);
		try
		{
			int threads = Thread.activeCount();
			// The first threshold is 0: the first tick always counts as idle
			plugin.onGameTick(new GameTick());
			// Then the shorter of the two idle times must pass a threshold of at most 13000 ticks
			client.setKeyboardIdleTicks(13000);
			plugin.onGameTick(new GameTick());
			client.setMouseIdleTicks(13000);
			plugin.onGameTick(new GameTick());
			assertEquals(List.of(KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED, KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED), events);
			// sent on the host's executor: no thread is left behind
			assertTrue(Thread.activeCount() <= threads);
		}
		finally
		{
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(listener);
		}
	}

	@Test
	void logsOutAfter350MinutesCountedFromTheLastLogin() throws Exception
	{
		Field loginTime = SquireGauntlet.class.getDeclaredField("loginTime");
		loginTime.setAccessible(true);
		Instant old = Instant.now().minus(351, ChronoUnit.MINUTES);

		loginTime.set(plugin, Instant.now().minus(349, ChronoUnit.MINUTES));
		plugin.onGameTick(new GameTick());
		assertFalse(client.getActions().contains("logout"));

		// A new login restarts the count; LOGGED_IN without LOGGING_IN before it does not
		loginTime.set(plugin, old);
		plugin.onGameStateChanged(new GameStateChanged(GameState.LOGGING_IN));
		plugin.onGameStateChanged(new GameStateChanged(GameState.LOGGED_IN));
		plugin.onGameTick(new GameTick());
		assertFalse(client.getActions().contains("logout"));

		// The login screen clears it
		loginTime.set(plugin, old);
		client.setGameState(GameState.LOGIN_SCREEN);
		plugin.onGameStateChanged(new GameStateChanged(GameState.LOGIN_SCREEN));
		plugin.onGameTick(new GameTick());
		assertFalse(client.getActions().contains("logout"));

		loginTime.set(plugin, old);
		client.setGameState(GameState.LOGGED_IN);
		plugin.onGameStateChanged(new GameStateChanged(GameState.LOGGED_IN));
		plugin.onGameTick(new GameTick());
		assertEquals(List.of("logout"), client.getActions());
		assertEquals(GameState.LOGIN_SCREEN, client.getGameState());
	}

	@Test
	void recordingChangeIsCancelledOnlyWhileTheContextIsActive()
	{
		TaskContext context = injector.getInstance(TaskContext.class);
		RecordingChangeRequested request = new RecordingChangeRequested();
		plugin.onRecordingChangeRequested(request);
		assertFalse(request.isCancelled());

		context.start();
		plugin.onRecordingChangeRequested(request);
		assertTrue(request.isCancelled());
		context.stop();
	}
}
