package app.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Enabling Run", priority = 5)
public class RunEnableTask extends Task
{
    private static String[] strings;

    static
    {
        strings = new String[1];
        strings[0] = decryptDes("", "");
    }

    private static String decryptDes(String message, String key)
    {
        try
        {
            byte[] hashKey = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec deskKey = new SecretKeySpec(Arrays.copyOf(hashKey, 8), "DES");
            Cipher des = Cipher.getInstance("DES");
            des.init(Cipher.DECRYPT_MODE, deskKey);

            return new String(des.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean nonNull(Object object)
    {
        return object != null;
    }

    private static boolean isLessOrEqual(int a, int b)
    {
        return a <= b;
    }

    private static boolean isFalse(boolean val)
    {
        return !val;
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    public boolean run()
    {
        if (isFalse(Movement.isStaminaBoosted()) && isLessOrEqual(Movement.getRunEnergy(), 10))
        {
            Item potion = Inventory.getFirst(item -> GameIds.POTION_IDS.contains(item.getId()));
            if (nonNull(potion))
            {
                potion.interact(strings[0]);
                return true;
            }
        }

        if (isLessOrEqual(Movement.getRunEnergy(), 15))
        {
            return false;
        }

        if (isFalse(Movement.isRunEnabled()))
        {
            if (isNull(Widgets.get(WidgetInfo.MINIMAP_TOGGLE_RUN_ORB)))
            {
                return false;
            }

            Movement.toggleRun();
            return true;
        }

        return false;
    }
}
