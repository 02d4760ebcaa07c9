package gg.normetro.plugins.gauntlet;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.client.core.loader.net.NetUtils;
import gg.normetro.client.event.RecordingChangeRequested;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.plugins.gauntlet.overlay.GauntletInfoBox;

import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.ConfigButtonClicked;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.rs.api.RSClient;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.game.Game;
import net.unethicalite.client.Static;

import app.tasks.IdleTask;
import app.tasks.CookFishTask;
import app.tasks.RoomNineStageTask;
import app.tasks.DropFishTask;
import app.tasks.FillVialsTask;
import app.tasks.TurnOffPrayersTask;
import app.tasks.AttackDemibossTask;
import app.tasks.ExploreFurtherTask;
import app.tasks.PathToDemiboss;
import app.tasks.TraverseHome;
import app.tasks.CrystalAttackTask;
import app.tasks.HarvestTask;
import app.tasks.LootingTask;
import app.tasks.WalkHomeTask;
import app.tasks.GiveUpTask;
import app.tasks.AttackT1MonstersTask;
import app.tasks.ExploreGauntletTask;
import app.tasks.RunEnableTask;
import app.tasks.EquipGearTask;
import app.tasks.PotionMakingTask;
import app.tasks.OffensivePrayerTask;
import app.tasks.PrayerHandlerTask;
import app.tasks.ChatTask;
import app.tasks.DepositTask;
import app.tasks.LootingTask2;
import app.tasks.GauntletStartTask;
import app.tasks.TurnOffPrayersTask2;
import app.tasks.TickTimers;
import app.tasks.TaskContext;
import app.tasks.PathOverlay;
import app.tasks.WorldHopTask;
import app.tasks.PickUpPetTask;
import app.tasks.StageUpdateTask;
import app.tasks.WalkToRandomTileTask;
import app.tasks.EscapeHazardTask;
import app.tasks.ConsumeSuppliesTask;
import app.tasks.EnterBossRoomTask;
import app.tasks.PrayerSwapTask;
import app.tasks.TrampleEatTask;

@PluginDescriptor(
		name = "Squire Gauntlet",
		enabledByDefault = false
)
public class SquireGauntlet extends SquirePlugin
{
	private int kc = 0;
	private Instant started;
	private int bossKills = 0;
	@Inject
	private GauntletInfoBox infoBox;
	private int phase = 0;
	private int roomCount;
	private long lastNetCheck;
	@Inject
	private PathOverlay overlay;
	@Inject
	private TickTimers timers;
	// Table of decrypted messages and config keys, filled in the static initializer
	private static String[] strings;
	@Inject
	private Client client;
	@Inject
	private ExecutorService executor;
	private long offsetMs;
	@Inject
	private GauntletConfig config;
	private Instant loginTime;
	@Inject
	private TaskContext context;

	public GauntletConfig getConfig()
	{
		return this.config;
	}

	public Instant getStarted()
	{
		return this.started;
	}

	public int getBossKills()
	{
		return this.bossKills;
	}

	public int getKc()
	{
		return this.kc;
	}

	public int getRoomCount()
	{
		return this.roomCount;
	}

	public long getOffsetMs()
	{
		return this.offsetMs;
	}

	// Dispatches synthetic key events on the game canvas to reset the idle timers
	private void sendKeyEvents()
	{
		KeyEvent keyPressed = new KeyEvent(this.client.getCanvas(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 1024, KeyEvent.VK_BACK_SPACE);
		this.client.getCanvas().dispatchEvent(keyPressed);
		KeyEvent keyReleased = new KeyEvent(this.client.getCanvas(), KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_BACK_SPACE);
		this.client.getCanvas().dispatchEvent(keyReleased);
		KeyEvent keyTyped = new KeyEvent(this.client.getCanvas(), KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, '\b');
		this.client.getCanvas().dispatchEvent(keyTyped);
	}

	@Subscribe
	public void onConfigButtonClicked(final ConfigButtonClicked configButtonClicked)
	{
		if (!configButtonClicked.getGroup()
				.equals(SquireGauntlet.strings[3]))
		{
			return;
		}
		if (configButtonClicked.getKey()
				.equals(SquireGauntlet.strings[4]))
		{
			if (!SquireGauntlet.enabled)
			{
				SquireGauntlet.enabled = true;
			}
			else
			{
				SquireGauntlet.enabled = false;
			}
			setEnabled(SquireGauntlet.enabled);
		}
	}

	@Subscribe
	public void onChatMessage(final ChatMessage chatMessage)
	{
		if (chatMessage.getType() != ChatMessageType.GAMEMESSAGE && chatMessage.getType() != ChatMessageType.SPAM && chatMessage.getType() != ChatMessageType.CONSOLE && chatMessage.getType() != ChatMessageType.ENGINE)
		{
			return;
		}
		if (chatMessage.getMessage()
				.contains(SquireGauntlet.strings[1]))
		{
			this.kc += 1;
			this.roomCount += 1;
		}
		if (chatMessage.getMessage()
				.contains(SquireGauntlet.strings[2]))
		{
			this.bossKills += 1;
			this.roomCount += 1;
		}
	}

	static
	{
		initStrings();
		SquireGauntlet.enabled = false;
	}

	@Provides
	GauntletConfig provideConfig(final ConfigManager configManager)
	{
		return configManager.getConfig(GauntletConfig.class);
	}

	@Subscribe
	public void onGameTick(final GameTick tick)
	{
		if ((this.config.stopAtKc() > 0))
		{
			if ((this.config.stopAtKc() <= this.kc))
			{
				setEnabled(true);
				this.forceStop();
				return;
			}
		}
		if (this.isIdle())
		{
			this.idleThreshold = this.nextIdleThreshold();
			this.executor.submit(this::sendKeyEvents);
		}
		if (Objects.isNull(this.loginTime) && Game.getState() == GameState.LOGGED_IN)
		{
			this.loginTime = Instant.now();
		}
		// Log out once the session has lasted 350 minutes
		if (Objects.nonNull(this.loginTime) && !Duration.between(this.loginTime, Instant.now())
				.minus(350L, ChronoUnit.MINUTES)
				.isNegative())
		{
			Game.logout();
			return;
		}
		if (this.client.getGameState() == GameState.LOGIN_SCREEN || SquireGauntlet.enabled)
		{
			this.offsetMs += 600L;
		}
	}

	private void resetState()
	{
		this.loggingIn = false;
		this.kc = 0;
		this.bossKills = 0;
		this.phase = 0;
		this.roomCount = 0;
		this.offsetMs = 0L;
		this.lastNetCheck = 0L;
		this.started = Instant.now();
		SquireGauntlet.enabled = false;
	}

	private double clamp(final double d)
	{
		return Math.max(1.0, Math.min(13000.0, d));
	}

	private static void initStrings()
	{
		SquireGauntlet.strings = new String[6];
		SquireGauntlet.strings[0] = decryptDes("", "");
		SquireGauntlet.strings[1] = decryptDes("", "");
		SquireGauntlet.strings[2] = decryptDes("", "");
		SquireGauntlet.strings[3] = decryptWithKey("", "");
		SquireGauntlet.strings[4] = xorDecode("", "");
		SquireGauntlet.strings[5] = decryptDes("", "");
	}

	protected void onStart()
	{
		this.resetState();
		this.started = Instant.now();
		this.timers.start();
		this.context.start();
		this.overlayManager.add(this.infoBox);
		this.overlayManager.add(this.overlay);
		Executors.newSingleThreadExecutor()
				.submit(SquireGauntlet::scheduleShutdown);
	}

	public void setRoomCount(final int roomCount)
	{
		this.roomCount = roomCount;
	}

	public static void setEnabled(final boolean enabled)
	{
		SquireGauntlet.enabled = enabled;
	}

	public int getPhase()
	{
		return this.phase;
	}

	public void setPhase(final int phase)
	{
		this.phase = phase;
	}

	// On a testing client, exits the process after a random 5 to 35 minutes
	public static void scheduleShutdown()
	{
		if (((RSClient) Static.getClient()).isTesting())
		{
			final int nextInt = Rand.nextInt(5, 35);
			Executors.newSingleThreadScheduledExecutor()
					.schedule(() -> System.exit(0), nextInt, TimeUnit.MINUTES);
		}
	}

	private boolean isIdle()
	{
		int min = this.client.getKeyboardIdleTicks();
		if (this.client.getMouseIdleTicks() < min)
		{
			min = this.client.getMouseIdleTicks();
		}
		return min >= this.idleThreshold;
	}

	protected void onStop()
	{
		this.resetState();
		this.timers.stop();
		this.context.stop();
		this.overlayManager.remove(this.infoBox);
		this.overlayManager.remove(this.overlay);
		this.client.setShowMouseCross(true);
		this.kc = 0;
		this.bossKills = 0;
	}

	protected Class<?>[] tasks()
	{
		return new Class[] { TurnOffPrayersTask2.class, WorldHopTask.class, PickUpPetTask.class, WalkToRandomTileTask.class, EscapeHazardTask.class, ConsumeSuppliesTask.class, EnterBossRoomTask.class, PrayerSwapTask.class, IdleTask.class, TrampleEatTask.class, DropFishTask.class, CookFishTask.class, RoomNineStageTask.class, FillVialsTask.class, TurnOffPrayersTask.class, AttackDemibossTask.class, ExploreFurtherTask.class, PathToDemiboss.class, TraverseHome.class, WalkHomeTask.class, HarvestTask.class, LootingTask.class, GiveUpTask.class, AttackT1MonstersTask.class, ExploreGauntletTask.class, OffensivePrayerTask.class, CrystalAttackTask.class, RunEnableTask.class, EquipGearTask.class, PotionMakingTask.class, PrayerHandlerTask.class, GauntletStartTask.class, LootingTask2.class, DepositTask.class, ChatTask.class, StageUpdateTask.class };
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String xorDecode(String encoded, final String key)
	{
		encoded = new String(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = key.toCharArray();
		int n = 0;
		final char[] charArray2 = encoded.toCharArray();

		for (int length = charArray2.length, i = 0; i < length; i += 1, n++)
		{
			final char c = charArray2[i];
			sb.append((char)(c ^ charArray[n % charArray.length]));
		}
		return String.valueOf(sb);
	}

	public static boolean isEnabled()
	{
		return SquireGauntlet.enabled;
	}

	private boolean loggingIn;
	@Inject
	private OverlayManager overlayManager;
	private long idleThreshold = 0L;
	private static boolean enabled;

	@Subscribe
	public void onGameStateChanged(final GameStateChanged gameStateChanged)
	{
		final GameState gameState = gameStateChanged.getGameState();
		switch (gameState)
		{
			case LOGGING_IN:
			case LOADING:
			case CONNECTION_LOST:
			{
				this.loggingIn = true;
				break;
			}
			case LOGGED_IN:
			{
				if (this.loggingIn)
				{
					this.loginTime = Instant.now();
					this.loggingIn = false;
				}
				break;
			}
			case LOGIN_SCREEN:
			{
				if (Objects.nonNull(this.loginTime))
				{
					this.loginTime = null;
					this.loggingIn = false;
				}
				break;
			}
		}
	}

	private static String decryptWithKey(String encoded, final String key)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher instance = Cipher.getInstance("");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
			encoded = new String(instance.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
			return encoded;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	@Subscribe
	public void onRecordingChangeRequested(final RecordingChangeRequested recordingChangeRequested)
	{
		if (Objects.nonNull(this.context) && !this.context.isActive())
		{
			System.out.println(SquireGauntlet.strings[0]);
			return;
		}
		recordingChangeRequested.setCancelled(true);
	}

	private long nextIdleThreshold()
	{
		return (long)this.clamp(Math.round(ThreadLocalRandom.current()
				.nextGaussian() * 8000.0));
	}

	// Confirms the plugin at most once every ten minutes and stops it when confirmation fails
	public void checkConfirmation()
	{
		if (System.currentTimeMillis() - this.lastNetCheck < 600000L)
		{
			return;
		}
		this.lastNetCheck = System.currentTimeMillis();
		this.executor.execute(() -> {
			if (!NetUtils.confirm(this))
			{
				System.out.println(SquireGauntlet.strings[5]);
				this.forceStop();
			}
		});
	}

	private static String decryptDes(String encoded, final String key)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
			encoded = new String(instance.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
			return encoded;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
}
