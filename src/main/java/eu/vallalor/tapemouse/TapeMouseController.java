/*
 * Keeps the on/off state and a tick counter, and while on presses the key bound to the configured
 * target once every TapeMouseConfig.intervalTicks counted ticks. canActivate requires client,
 * field_1724, field_1687 and field_1690 to be non-null; setActive refuses to enable without them,
 * and tick switches itself off when one goes missing. Every state change resets the counter to
 * zero.
 */
package eu.vallalor.tapemouse;

import eu.vallalor.tapemouse.config.TapeMouseConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public final class TapeMouseController {
    private boolean active;
    private int elapsedTicks;

    public boolean isActive() {
        return active;
    }

    /**
     * Runs the same check setActive uses, so callers can tell in advance whether enabling would
     * succeed.
     */
    public boolean isAvailable(class_310 client) {
        return canActivate(client);
    }

    /**
     * Returns false only for a refused enable, which also forces the state off. Disabling always
     * succeeds.
     */
    public boolean setActive(class_310 client, boolean active) {
        if (active && !canActivate(client)) {
            this.active = false;
            this.elapsedTicks = 0;
            return false;
        }

        this.active = active;
        this.elapsedTicks = 0;
        return true;
    }

    public boolean toggle(class_310 client) {
        return setActive(client, !active);
    }

    public void tick(class_310 client) {
        if (!active) {
            return;
        }

        if (!canActivate(client)) {
            setActive(client, false);
            return;
        }

        // Counting restarts while field_1755 is non-null or method_1569 is false, so after such a
        // pause a full interval passes before the next press.
        if (client.field_1755 != null || !client.method_1569()) {
            elapsedTicks = 0;
            return;
        }

        elapsedTicks++;

        int intervalTicks = TapeMouseConfig.intervalTicks();
        // Example: with an interval of 20, the counter runs 1 to 20, and on the 20th counted tick
        // it resets and one press fires. An interval of 1 presses on every counted tick.
        if (elapsedTicks < intervalTicks) {
            return;
        }

        elapsedTicks = 0;

        // The target is read at each press, so a change made in settings applies to the next
        // press.
        class_304 keyBinding = TapeMouseConfig.target() == ClickTarget.LEFT
                ? client.field_1690.field_1886
                : client.field_1690.field_1904;
        class_3675.class_306 boundKey = KeyBindingHelper.getBoundKeyOf(keyBinding);

        // Simulates one press of the key bound to attack or use.
        class_304.method_1420(boundKey);
    }

    private static boolean canActivate(class_310 client) {
        return client != null
                && client.field_1724 != null
                && client.field_1687 != null
                && client.field_1690 != null;
    }
}
