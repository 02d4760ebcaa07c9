package app.tasks;

import net.runelite.api.GameState;

public class GameStateSwitchMap {

    public static final int[] $SwitchMap$net$runelite$api$GameState;

    static {
        initSwitchCodes();
        $SwitchMap$net$runelite$api$GameState = new int[GameState.values().length];
        try {
            $SwitchMap$net$runelite$api$GameState[GameState.LOGIN_SCREEN.ordinal()] = GameStateSwitchMap.switchCodes[0];
        } catch (NoSuchFieldError e) {
            // constant absent in this GameState version
        }
        try {
            $SwitchMap$net$runelite$api$GameState[GameState.LOGGING_IN.ordinal()] = GameStateSwitchMap.switchCodes[1];
        } catch (NoSuchFieldError e) {
            // constant absent in this GameState version
        }
        try {
            $SwitchMap$net$runelite$api$GameState[GameState.HOPPING.ordinal()] = GameStateSwitchMap.switchCodes[2];
        } catch (NoSuchFieldError e) {
            // constant absent in this GameState version
        }
        try {
            $SwitchMap$net$runelite$api$GameState[GameState.CONNECTION_LOST.ordinal()] = GameStateSwitchMap.switchCodes[3];
        } catch (NoSuchFieldError e) {
            // constant absent in this GameState version
        }
        try {
            $SwitchMap$net$runelite$api$GameState[GameState.LOGGED_IN.ordinal()] = GameStateSwitchMap.switchCodes[4];
        } catch (NoSuchFieldError e) {
            // constant absent in this GameState version
        }
    }


    private static int[] switchCodes;

    private static void initSwitchCodes() {
        switchCodes = new int[5];
        switchCodes[0] = 0x5f1b ^ 0x5f1a;
        switchCodes[1] = 2;
        switchCodes[2] = 0x57a6 ^ 0x57a5;
        switchCodes[3] = 4;
        switchCodes[4] = 5;
    }
}
