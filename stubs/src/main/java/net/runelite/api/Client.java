// Stand-in for the game client's API (not the real client): the game world as plain state, plus the action log.
package net.runelite.api;

import java.awt.Canvas;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.rs.api.RSClient;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Tab;

@Getter
@Setter
public class Client implements RSClient
{
	private boolean testing;
	private GameState gameState = GameState.LOGIN_SCREEN;
	private int tickCount;
	private int keyboardIdleTicks;
	private int mouseIdleTicks;
	private boolean showMouseCross;
	private final Canvas canvas = new Canvas();
	private final WorldView topLevelWorldView = new WorldView();
	/** South-west corner of the 104x104 loaded scene. */
	private int baseX;
	private int baseY;

	private Player localPlayer;
	private final List<Player> players = new ArrayList<>();
	private final List<NPC> npcs = new ArrayList<>();
	private final List<TileObject> tileObjects = new ArrayList<>();
	private final List<TileItem> tileItems = new ArrayList<>();
	private final Set<WorldPoint> obstacles = new HashSet<>();

	/** Items held, at most 28; each Item carries its slot. */
	private final List<Item> inventory = new ArrayList<>();
	/** Worn items; each Item's slot is an EquipmentInventorySlot index. */
	private final List<Item> equipment = new ArrayList<>();
	private final Map<Integer, Integer> varbits = new HashMap<>();
	private final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
	private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	private final Set<Prayer> enabledPrayers = new HashSet<>();
	private int totalLevel;

	private int runEnergy;
	private boolean runEnabled;
	private boolean staminaBoosted;
	private WorldPoint destination;

	private final List<World> worlds = new ArrayList<>();
	private World currentWorld;
	private boolean worldHopperOpen;

	/** Options of the open dialog; options are being viewed while this is not empty. */
	private final List<String> dialogOptions = new ArrayList<>();
	private boolean dialogContinue;
	private boolean depositBoxOpen;
	private Tab openTab;
	private SpellBook spellBook = SpellBook.STANDARD;
	private final Map<WidgetInfo, Widget> widgets = new HashMap<>();

	private final List<String> actions = Collections.synchronizedList(new ArrayList<>());

	/** Records one interaction in the action log. */
	public void log(String action)
	{
		actions.add(action);
	}

	/** Also adds the player to the scene's players. */
	public void setLocalPlayer(Player player)
	{
		localPlayer = player;
		if (player != null && !players.contains(player))
		{
			players.add(player);
		}
	}

	public int getVarbitValue(int varbit)
	{
		return varbits.getOrDefault(varbit, 0);
	}

	public void setVarbit(int varbit, int value)
	{
		varbits.put(varbit, value);
	}

	/** Sets the real and the boosted level. */
	public void setLevel(Skill skill, int level)
	{
		levels.put(skill, level);
		boostedLevels.put(skill, level);
	}

	public void setBoostedLevel(Skill skill, int level)
	{
		boostedLevels.put(skill, level);
	}

	public int getRealSkillLevel(Skill skill)
	{
		return levels.getOrDefault(skill, 1);
	}

	public int getBoostedSkillLevel(Skill skill)
	{
		return boostedLevels.getOrDefault(skill, getRealSkillLevel(skill));
	}
}
