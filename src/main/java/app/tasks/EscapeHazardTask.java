/*
 * Moves the local player out of danger during a boss fight: away from tornado NPCs, out of the
 * area of the prayer tracker's NPC, and back onto tiles whose ground object id is in
 * HAZARD_GROUND_IDS inside a 12 by 12 box of the room. Tornado spawns start tick timers through
 * the event bus, and performAction reads those timers along with the player's state each time it
 * runs. A walk already under way is left alone when its straight-line path, built by buildPath and
 * checked by isPathSafe, passes. Otherwise a target comes from the ring search findSafeTile or the
 * directional search findNearestSafeTile and becomes the movement destination, and true is
 * returned.
 */
package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GroundObject;
import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.scene.Tiles;
import net.unethicalite.client.Static;

/**
 * Guice keeps a single instance, so the event subscriber and performAction share the same timers.
 */
@Singleton
@TaskDesc(
        name = "Escaping hazard",
        priority = 8,
        register = true
)
public class EscapeHazardTask extends GauntletTask {

    /**
     * Started on each tornado spawn; performAction reads its tick count and whether skill ticks
     * are pending.
     */
    private final TickTimers timers;

    @Subscribe
    public void onNpcSpawned(NpcSpawned npcSpawned) {
        // Only NPCs whose id is in TORNADO_IDS start a timer; every other spawn is ignored.
        if (GameIds.TORNADO_IDS.contains(npcSpawned.getNpc().getId())) {
            timers.startNpcTicks(npcSpawned.getNpc());
        }
    }

    // Hazard objects mapped 3 tiles back towards the room center
    public List<WorldPoint> getHazardTiles() {
        Navigator navigator = context.getNavigator();
        // Without a navigator there is no room center, so an empty list is returned rather than
        // failing.
        if (navigator == null) {
            return Collections.emptyList();
        }
        WorldPoint center = navigator.getRoom().getCenter();

        // The player is not used below, but with no local player the scene is treated as not ready
        // and nothing is returned.
        if (Static.getClient().getLocalPlayer() == null) {
            return Collections.emptyList();
        }

        List<TileObject> spikes = TileObjects.getAll(t -> Predicates.ids(NpcFilters.HAZARD_OBJECT_IDS).test(t));
        int x = center.getX();
        int y = center.getY();
        // The x axis is tested first, then y. With center (100,100), an object at (106,100) maps
        // to (103,100) and one at (94,100) to (97,100). Any object within 3 tiles of the center on
        // x and not above y+3, including one below y-3, falls to the last branch and gets +3 on y.
        List<WorldPoint> points = spikes.stream().map(o -> {
                    WorldPoint p = o.getWorldLocation();
                    if (p.getX() > x + 3) {
                        return p.dx(-3);
                    } else if (p.getX() < x - 3) {
                        return p.dx(3);
                    } else if (p.getY() > y + 3) {
                        return p.dy(-3);
                    } else {
                        return p.dy(3);
                    }
                })
                .collect(Collectors.toList());
        return points;
    }

    @Inject
    public EscapeHazardTask(TaskContext ctx, TickTimers timers) {
        super(ctx, TaskCategory.BOSS_FIGHT);
        this.timers = timers;
    }

    public boolean isInNpcArea(WorldPoint w) {
        // False whenever the tracker or its NPC is missing, so callers treat tiles as outside the
        // area in that case.
        PrayerTracker tracker = context.getPrayerTracker();
        if (tracker == null) {
            return false;
        }
        NPC npc = tracker.getNpc();
        if (npc == null) {
            return false;
        }
        // The test is exact membership among the tiles the NPC's world area covers.
        return npc.getWorldArea().toWorldPointList().contains(w);
    }

    // Straight-line tile path from start to destination (at most 100 steps), ordered from destination
    public List<WorldPoint> buildPath(WorldPoint destination, WorldPoint start) {
        WorldPoint end = start;
        int depth = 0;
        List<WorldPoint> points = new LinkedList<>();
        // The start goes in first, so after the reverse it is the last element. If start equals
        // destination, the loop stops at once and the list holds that tile twice.
        points.add(end);
        // Steps one tile per axis toward destination, diagonally until one axis lines up. Depth only
        // advances when destination is not yet reached, so at most 100 middle tiles are added and
        // destination is appended even if the cap cut the walk short. Example: (0,0) to (3,1) gives
        // [(3,1),(2,1),(1,1),(0,0)] after the reverse.
        while (!(end = end.dx((int) Math.signum(destination.getX() - end.getX()))
                .dy((int) Math.signum(destination.getY() - end.getY()))).equals(destination)
                && depth++ < 100) {
            points.add(end);
        }
        points.add(destination);
        Collections.reverse(points);
        return points;
    }

    public WorldPoint findNearestSafeTile(WorldPoint origin) {
        List<AbstractMap.SimpleEntry<WorldPoint, Integer>> pathsAsPoints = new LinkedList<>();
        // Starts one directional search for each of the 8 neighbours. The (0,0) pair makes
        // expandPath return null, which is filtered out below.
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                // 999 serves as the score when no tornado has been seen yet, so the first real
                // distance always replaces it through Math.min.
                AbstractMap.SimpleEntry<WorldPoint, Integer> init = new AbstractMap.SimpleEntry<>(origin, 999);
                AbstractMap.SimpleEntry<WorldPoint, Integer> set = expandPath(init, i, j);
                pathsAsPoints.add(set);
            }
        }

        PrayerTracker tracker = context.getPrayerTracker();
        // The highest score wins, meaning the path whose closest approach to a tornado is largest.
        // Ties go to the end tile farther from the tracker's NPC, with 0 used for every entry when
        // there is no NPC.
        Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> comparator =
                Comparator.<AbstractMap.SimpleEntry<WorldPoint, Integer>>comparingInt(AbstractMap.SimpleEntry::getValue)
                        .thenComparing(Comparator.<AbstractMap.SimpleEntry<WorldPoint, Integer>>comparingInt(f -> tracker.getNpc() == null ? 0 : (int) f.getKey().distanceToHypotenuse(tracker.getNpc().getWorldLocation()))
                        );

        Stream<AbstractMap.SimpleEntry<WorldPoint, Integer>> simpleEntryStream = pathsAsPoints.stream()
                .filter(Objects::nonNull)
                .filter(v -> !v.getKey().equals(origin));
        AbstractMap.SimpleEntry<WorldPoint, Integer> safestTile = simpleEntryStream.max(comparator).orElse(null);
        return safestTile == null ? null : safestTile.getKey();
    }

    @Override
    public boolean performAction() {
        Player me = Players.getLocal();
        if (me == null) {
            return false;
        }

        WorldPoint playerDestination = Movement.getDestination();

        NPC npc = findNearestHazardNpc(me.getWorldLocation());
        boolean inTrackerArea = isInNpcArea(me.getWorldLocation());

        // 999 stands in when no tornado exists, and npcTooClose also checks npc for null.
        int hazardDistance = npc != null ? npc.getWorldLocation().distanceTo(me.getWorldLocation()) : 999;
        boolean safeBossFight = context.getConfig().safeBossFight();
        // Example: with safe mode on and a tornado 3 tiles away, 3 <= 3 makes npcTooClose true.
        int safeDistance = safeBossFight ? 3 : 2;
        boolean npcTooClose = npc != null && hazardDistance <= safeDistance;
        boolean offHazardGround = !isOnHazardGround(me.getWorldLocation());

        // buildPath returns the destination first and the current tile last. When the player is
        // walking, not interacting, and every tile on that line passes isPathSafe, no new order is
        // given.
        if (playerDestination != null && me.getInteracting() == null && me.isMoving() && !playerDestination.equals(me.getWorldLocation()) && isPathSafe(buildPath(playerDestination, me.getWorldLocation()))) {
            return false;
        }

        if (offHazardGround || inTrackerArea) {
            // Ring search from the player's tile; the result is null when no qualifying tile lies
            // within 12 rings.
            WorldPoint safeSpot = findSafeTile(me.getWorldLocation());
            boolean shouldFindSafeSpot = inTrackerArea || timers.getTickCount() > context.getPrayerTracker().getIndex() + 3;
            // Moves in the NPC area, or once the tick count is past the tracker's index plus 3; only
            // re-issues the destination when it changed or the player stopped, so a walk already
            // under way is not reset.
            if (shouldFindSafeSpot && safeSpot != null && (!safeSpot.equals(playerDestination) || !me.isMoving())) {
                ScenePoint sc = ScenePoint.fromWorld(safeSpot);
                Movement.setDestination(sc.getX(), sc.getY());

                return true;
            }
        }

        if (npc != null) {
            // Tanking holds only when the tracked NPC shows a ranged head icon, the weapon slot is
            // empty and safe mode is off.
            boolean shouldTank = context.getPrayerTracker().getHeadIcon() == HeadIcon.RANGED && Equipment.fromSlot(EquipmentInventorySlot.WEAPON) == null && !safeBossFight;

            WorldPoint expanded = findNearestSafeTile(me.getWorldLocation());
            if (expanded != null) {
                int distanceToEscapeTile = npc.getWorldLocation().distanceTo(expanded);
                // A tornado within safeDistance forces the move. Otherwise the move happens only
                // when not tanking, skill ticks are pending, and the escape tile is farther from
                // the tornado than the player is now.
                if (npcTooClose || (!shouldTank && timers.hasSkillTicks() && distanceToEscapeTile > hazardDistance)) {
                    ScenePoint sc = ScenePoint.fromWorld(expanded);
                    Movement.setDestination(sc.getX(), sc.getY());
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isPathSafe(List<WorldPoint> points) {
        // The initial flags come from the first point. Traced through the loop, that first point
        // already returns false if it is off the ground or in the NPC area, so any such point on
        // the path rejects it. The ground check runs before the NPC check.
        boolean wasInNpc = isInNpcArea(points.get(0));
        boolean wasOffGround = !isOnHazardGround(points.get(0));
        for (WorldPoint p : points) {
            int offGround = isOnHazardGround(p) ? 0 : 1;
            boolean isInNpc = isInNpcArea(p);
            if (wasOffGround && offGround == 0) {
                wasOffGround = false;
            } else if (offGround != 0) {
                return false;
            }
            if (wasInNpc && !isInNpc) {
                wasInNpc = false;
            } else if (isInNpc) {
                return false;
            }
        }
        // The last point must also be on hazard ground and outside the NPC area. An empty list
        // throws at get(0), but buildPath always returns at least two points.
        return !isInNpcArea(points.get(points.size() - 1)) && isOnHazardGround(points.get(points.size() - 1));
    }

    private AbstractMap.SimpleEntry<WorldPoint, Integer> expandPath(AbstractMap.SimpleEntry<WorldPoint, Integer> entry, int dx, int dy) {
        // Only the (0,0) call from findNearestSafeTile reaches this; every recursive call keeps a
        // nonzero step.
        if (dx == 0 && dy == 0) {
            return null;
        }
        WorldPoint newTile = entry.getKey().dx(dx).dy(dy);
        // A blocked step returns the previous entry, so each branch ends at its last allowed tile.
        // The 12 by 12 hazard box bounds the recursion.
        if (isInNpcArea(newTile) || !isOnHazardGround(newTile) || !isInHazardArea(newTile)) {
            return entry;
        }

        NPC npc = findNearestHazardNpc(newTile);
        // Example: entry score 999 and a tornado 4 tiles away give 4; a later tile 6 away keeps 4,
        // because the minimum is carried forward.
        int dist = npc == null ? 999 : (int) npc.getWorldLocation().distanceToHypotenuse(newTile);
        int min = Math.min(dist, entry.getValue());

        AbstractMap.SimpleEntry<WorldPoint, Integer> found =
                new AbstractMap.SimpleEntry<>(newTile, min);
        List<AbstractMap.SimpleEntry<WorldPoint, Integer>> paths = new LinkedList<>();

        paths.add(expandPath(found, dx, dy));
        // Straight vertical or horizontal searches also branch into the two diagonals at every
        // step, while diagonal searches only continue straight.
        if (dx == 0) {
            paths.add(expandPath(found, 1, dy));
            paths.add(expandPath(found, -1, dy));
        }
        if (dy == 0) {
            paths.add(expandPath(found, dx, 1));
            paths.add(expandPath(found, dx, -1));
        }
        // Picks the branch with the best carried score, breaking ties by the end tile farther from
        // the tile this step left.
        Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> comparator =
                Comparator.<AbstractMap.SimpleEntry<WorldPoint, Integer>>comparingInt(AbstractMap.SimpleEntry::getValue)
                        .thenComparing(Comparator.<AbstractMap.SimpleEntry<WorldPoint, Integer>>comparingInt(f -> (int) f.getKey().distanceToHypotenuse(entry.getKey()))
                        );

        Stream<AbstractMap.SimpleEntry<WorldPoint, Integer>> simpleEntryStream = paths.stream();
        simpleEntryStream = simpleEntryStream
                .filter(Objects::nonNull);
        AbstractMap.SimpleEntry<WorldPoint, Integer> safestTile = simpleEntryStream.max(comparator).orElse(null);

        return safestTile;
    }

    public boolean isSafeTile(WorldPoint tile) {
        // The same three tests that findSafeTile applies inline.
        return isInHazardArea(tile) && isOnHazardGround(tile) && !isInNpcArea(tile);
    }

    public NPC findNearestHazardNpc(WorldPoint point) {
        // Nearest tornado to the given point, not to the player; the result may be null.
        return NPCs.getNearest(point, f -> GameIds.TORNADO_IDS.contains(f.getId()));
    }

    public boolean isOnHazardGround(WorldPoint tile) {
        Tile t = Tiles.getAt(tile);
        // An unloaded tile or one with no ground object counts as off hazard ground.
        if (t == null) {
            return false;
        }
        GroundObject go = t.getGroundObject();
        if (go == null) {
            return false;
        }
        return NpcFilters.HAZARD_GROUND_IDS.contains(go.getId());
    }


    public boolean isInHazardArea(WorldPoint point) {
        Navigator navigator = context.getNavigator();
        if (navigator == null) {
            return false;
        }
        Room mazeCenter = navigator.getRoom();
        int minX = mazeCenter.getBaseX() + 2;
        int minY = mazeCenter.getBaseY() + 2;
        // Bounds are inclusive, giving 12 tiles per axis: with base x 3000, x runs from 3002 to
        // 3013.
        int maxX = minX + 11;
        int maxY = minY + 11;
        return point.getX() >= minX
                && point.getY() >= minY
                && point.getX() <= maxX
                && point.getY() <= maxY;
    }

    // Searches rings of growing radius around the point for the first safe tile
    public WorldPoint findSafeTile(WorldPoint to) {
        if (to == null) {
            return null;
        }

        // Rings run from radius 1 to 12, so the starting tile itself is never returned.
        for (int d = 1; d <= 12; d++) {
            for (int x = -d; x <= d; x++) {
                for (int y = -d; y <= d; y++) {
                    // Skips interior tiles so that only the ring at distance d is tested. Within a
                    // ring, tiles are tried from the lowest x and then the lowest y, and the first
                    // match wins over closer straight-line tiles.
                    if (Math.abs(x) != d && Math.abs(y) != d) {
                        continue;
                    }
                    WorldPoint expanded = to.dx(x).dy(y);
                    if (isInHazardArea(expanded) && isOnHazardGround(expanded) && !isInNpcArea(expanded)) {
                        return expanded;
                    }
                }
            }
        }
        return null;
    }

}
