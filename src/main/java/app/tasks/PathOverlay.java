package app.tasks;

import com.google.inject.Inject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Collection;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;
import net.unethicalite.api.game.Game;

public class PathOverlay extends Overlay {

    private final ModelOutlineRenderer outlineRenderer;

    private final TaskContext context;
    private final Client client;

    private final EscapeHazardTask tileSource;
    private final WalkToRandomTileTask pathSource;

    private static int[] numbers;

    static {
        initNumbers();
    }

    @Inject
    public PathOverlay(TaskContext context, Client client, EscapeHazardTask tileSource, WalkToRandomTileTask pathSource,
                       ModelOutlineRenderer outlineRenderer) {

        this.context = context;
        this.client = client;
        this.outlineRenderer = outlineRenderer;

        setLayer(OverlayLayer.ABOVE_SCENE);
        setPosition(OverlayPosition.DYNAMIC);

        this.tileSource = tileSource;
        this.pathSource = pathSource;
    }

    @Override
    public Dimension render(Graphics2D graphics) {

        if (!isNonZero((context.getConfig().showDebugOverlay() ? 1 : 0)) || isSame(Game.getState(), GameState.LOADING)) {
            return null;
        }

        drawPathGrid(graphics);

        drawTargetOutline(graphics);

        if (isNull(context.getNavigator())) {
            return null;
        }

        final Player player = client.getLocalPlayer();
        final boolean shouldRenderHazards = isEqual(client.getVarbitValue(numbers[0]), numbers[1])
                && isNotNull(player);

        if (shouldRenderHazards) {
            // highlight hazard tiles
            for (final WorldPoint position : tileSource.getHazardTiles()) {
                final LocalPoint local = LocalPoint.fromWorld(client, position);
                if (isNull(local)) {
                    continue;
                }
                final Polygon poly = Perspective.getCanvasTilePoly(client, local);
                OverlayUtil.renderPolygon(graphics, poly, Color.YELLOW);
            }
        }

        return null;
    }

    private void drawLocalPath(Graphics2D graphics) {

        final Navigator navigator = context.getNavigator();
        if (isNull(navigator)) {
            return;
        }

        final Room target = navigator.getTargetRoom().orElse(null);
        final Player player = client.getLocalPlayer();
        if (isNull(player)) {
            return;
        }

        final List<Room> path = navigator.findPath(player.getWorldLocation(), target);

        for (Room t : path) {

            // outline of the room
            final Collection<Polygon> roomPolys = Perspective.getLinePolyList(client, t.getBase()
                    .dx(numbers[1]).dy(numbers[1]), t.getBase().dx(numbers[2]).dy(numbers[2]));

            for (Polygon poly : roomPolys) {
                OverlayUtil.renderPolygon(graphics, poly, Color.MAGENTA);
            }
        }
    }

    private static boolean isNonZero(int j) {
        return j != 0;
    }

    private void drawPathGrid(Graphics2D graphics) {

        final Navigator navigator = context.getNavigator();
        if (isNull(navigator)) {
            return;
        }

        final Room[][] sourceTiles = navigator.getRooms();

        // For every navigation scene part
        for (final Room[] navigationScenePart : sourceTiles) {
            // for every navigation scene tile in the part
            for (final Room sourceTile : navigationScenePart) {

                if (isNull(sourceTile)) {
                    continue;
                }

                // render next path tile
                drawPathNode(sourceTile, graphics, null);
            }
        }

        // rendering path nodes
        if (isNotNull(context.getPath())
                && isNotSame(context.getCategory(), TaskCategory.FIRST_ROTATION_EXPLORE)) {
            final List<Room> p = context.getPath();
            for (int i = 0; isLess(i, p.size()); i++) {

                final Room t = p.get(i);
                final Color c = new Color(1.0F, 1.0F, 0.0F,
                        (1 + i) / (float) context.getPath().size());
                // drawing index above tile
                final LocalPoint local = LocalPoint.fromWorld(client, t.getCenter());
                if (isNotNull(local)) {
                    final Point textLocation = Perspective
                            .getCanvasTextLocation(client, graphics, local, String.valueOf(i), numbers[4])
                            .getAwtPoint();
                    graphics.setColor(Color.WHITE);
                    graphics.drawString(String.valueOf(i), textLocation.x, textLocation.y);
                }

                drawPathNode(t, graphics, c);
            }
        }

        final Room finalPoint = context.getDestination();
        if (isNotNull(finalPoint)) {
            drawPathNode(finalPoint, graphics, new Color(1.0F, 1.0F, 1.0F, 1.0F));
        }
    }

    private void drawPathNode(Room node, Graphics2D graphics, Color fill) {
        if (isNull(fill)) {
            if (isNonZero((node.isDiscovered() ? 1 : 0))) {
                fill = Color.CYAN;
            }
            if (isSame(node, context.getNavigator().getCurrentRoom())) {
                fill = Color.ORANGE;
            }
            if (isNull(fill)) {
                return;
            }
        }
        final Collection<Polygon> cp = Perspective.getLinePolyList(client, node.getBase()
                .dx(numbers[5]).dy(numbers[5]), node.getBase().dx(numbers[6]).dy(numbers[6]));

        for (Polygon polygon : cp) {
            OverlayUtil.renderPolygon(graphics, polygon, fill);
        }
    }

    private static boolean isLess(int j, int l1) {
        return j < l1;
    }

    private static boolean isSame(Object o1, Object o2) {
        return o1 == o2;
    }

    private static boolean isNull(Object o1) {
        return o1 == null;
    }

    private static boolean isNotNull(Object o1) {
        return o1 != null;
    }

    private void drawTargetOutline(Graphics2D graphics) {

        final GameObject target = context.getTargetObject();
        if (isNull(target)) {
            return;
        }

        // draw blue outline
        outlineRenderer.drawOutline(target, numbers[5], Color.BLUE, numbers[3]);
    }

    private static boolean isEqual(int first, int second) {
        return first == second;
    }

    private static boolean isNotSame(Object first, Object second) {
        return first != second;
    }

    private static void initNumbers() {
        numbers = new int[7];
        numbers[0] = 9177;
        numbers[1] = 1;
        numbers[2] = 14;
        numbers[3] = 0;
        numbers[4] = 15;
        numbers[5] = 2;
        numbers[6] = 13;
    }
}
