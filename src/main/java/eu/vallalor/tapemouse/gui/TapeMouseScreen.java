/*
 * A centered settings panel lets the user switch the controller on or off, cycle the config target
 * and change the interval in ticks, with reset and done buttons. The layout is computed in
 * method_25426 and stored in the panel fields, which method_25394 and drawPanelBorder read back
 * when drawing. Each button handler changes TapeMouseConfig or the controller and then calls
 * updateLabels so the button texts match the new state. The config is saved in method_25419, which
 * also returns to the parent screen, and again in method_25432.
 */
package eu.vallalor.tapemouse.gui;

import eu.vallalor.tapemouse.TapeMouseController;
import eu.vallalor.tapemouse.config.TapeMouseConfig;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class TapeMouseScreen extends class_437 {
    private static final int PANEL_HEIGHT = 170;
    /**
     * Kept in ascending order, because selectNextIntervalPreset takes the first entry greater than
     * the current value.
     */
    private static final int[] INTERVAL_PRESETS = {1, 2, 3, 4, 5, 10, 20, 40, 60, 100};

    private final class_437 parent;
    private final TapeMouseController controller;
    private class_4185 enabledButton;
    private class_4185 targetButton;
    private class_4185 intervalButton;
    private int panelLeft;
    private int panelTop;
    private int panelWidth;

    public TapeMouseScreen(class_437 parent, TapeMouseController controller) {
        super(class_2561.method_43471("screen.tapemouse.title"));
        this.parent = parent;
        this.controller = controller;
    }

    @Override
    protected void method_25426() {
        // The width is capped at 360 but shrinks to keep a 12-pixel margin on each side. For
        // example, a width of 300 gives a panel 276 wide starting at x 12.
        panelWidth = Math.min(360, field_22789 - 24);
        panelLeft = (field_22789 - panelWidth) / 2;
        // Clamped so the panel starts no higher than 12, even when the screen is shorter than
        // PANEL_HEIGHT.
        panelTop = Math.max(12, (field_22790 - PANEL_HEIGHT) / 2);
        int contentLeft = panelLeft + 10;
        int contentWidth = panelWidth - 20;
        // Rows are 20 high and 28 apart; the footer row at +90 sits a little lower to leave a gap.
        int rowY = panelTop + 42;

        enabledButton = method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            controller.toggle(field_22787);
            updateLabels();
        }).method_46434(contentLeft, rowY, contentWidth, 20).method_46431());

        targetButton = method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            TapeMouseConfig.setTarget(TapeMouseConfig.target().next());
            updateLabels();
        }).method_46434(contentLeft, rowY + 28, contentWidth, 20).method_46431());

        int smallButtonWidth = 28;
        int gap = 4;
        // The value button fills whatever the two small buttons and gaps leave. For example,
        // contentWidth 340 gives 340 - 56 - 8 = 276.
        int valueWidth = contentWidth - smallButtonWidth * 2 - gap * 2;
        method_37063(class_4185.method_46430(class_2561.method_43470("-"), button -> changeInterval(-1))
            .method_46434(contentLeft, rowY + 56, smallButtonWidth, 20)
            .method_46431());
        intervalButton = method_37063(class_4185.method_46430(class_2561.method_43473(),
                button -> selectNextIntervalPreset())
            .method_46434(contentLeft + smallButtonWidth + gap, rowY + 56, valueWidth, 20)
            .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("+"), button -> changeInterval(1))
            .method_46434(contentLeft + contentWidth - smallButtonWidth, rowY + 56, smallButtonWidth, 20)
            .method_46431());

        // Any odd pixel goes to the done button. For example, contentWidth 339 gives a reset
        // button 167 wide and a done button 168 wide.
        int footerWidth = (contentWidth - gap) / 2;
        method_37063(class_4185.method_46430(class_2561.method_43471("screen.tapemouse.reset"), button -> {
            TapeMouseConfig.reset();
            updateLabels();
        }).method_46434(contentLeft, rowY + 90, footerWidth, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> method_25419())
            .method_46434(contentLeft + footerWidth + gap, rowY + 90, contentWidth - footerWidth - gap, 20)
            .method_46431());
        // This has to run after all three label buttons are assigned, since updateLabels returns
        // early while any of them is null.
        updateLabels();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // The fill and border are drawn before super.method_25394, so the buttons render on top of
        // the panel.
        context.method_25294(panelLeft, panelTop, panelLeft + panelWidth, panelTop + PANEL_HEIGHT, 0xDC101114);
        drawPanelBorder(context, 0xFF4A4D54);
        context.method_27534(field_22793, field_22785, field_22789 / 2, panelTop + 11, 0xFFFFFFFF);

        // Availability is checked again every frame here, but the enabled button's clickable state
        // changes only when updateLabels runs.
        boolean available = controller.isAvailable(field_22787);
        class_2561 availability = class_2561.method_43471(available
            ? "screen.tapemouse.available"
            : "screen.tapemouse.unavailable")
            .method_27692(available ? class_124.field_1060 : class_124.field_1080);
        context.method_27534(field_22793, availability, field_22789 / 2, panelTop + 26, 0xFFFFFFFF);
        super.method_25394(context, mouseX, mouseY, deltaTicks);
    }

    @Override
    public void method_25419() {
        TapeMouseConfig.save();
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25432() {
        TapeMouseConfig.save();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void changeInterval(int delta) {
        // The delta is added directly; any range limit is left to setIntervalTicks.
        TapeMouseConfig.setIntervalTicks(TapeMouseConfig.intervalTicks() + delta);
        updateLabels();
    }

    private void selectNextIntervalPreset() {
        int current = TapeMouseConfig.intervalTicks();
        // For example, current 4 selects 5 and current 7 selects 10. Current 100 or more matches
        // nothing and falls through to the first preset, 1.
        for (int preset : INTERVAL_PRESETS) {
            if (preset > current) {
                TapeMouseConfig.setIntervalTicks(preset);
                updateLabels();
                return;
            }
        }

        TapeMouseConfig.setIntervalTicks(INTERVAL_PRESETS[0]);
        updateLabels();
    }

    private void updateLabels() {
        if (enabledButton == null || targetButton == null || intervalButton == null) {
            return;
        }

        boolean available = controller.isAvailable(field_22787);
        boolean active = controller.isActive();
        class_2561 state = class_2561.method_43471(active ? "options.on" : "options.off")
            .method_27692(active ? class_124.field_1060 : class_124.field_1061);
        enabledButton.method_25355(class_2561.method_43469("screen.tapemouse.enabled", state));
        // While active, the button stays clickable even when unavailable, so the controller can
        // still be switched off.
        enabledButton.field_22763 = available || active;
        targetButton.method_25355(class_2561.method_43469("screen.tapemouse.target",
            class_2561.method_43471(TapeMouseConfig.target().translationKey())));

        int intervalTicks = TapeMouseConfig.intervalTicks();
        // Assumes 20 ticks per second, so 4 ticks shows "0.20s / 5.0 CPS". Locale.US keeps the
        // decimal point fixed whatever the system locale is.
        String timing = String.format(Locale.US, "%.2fs / %.1f CPS",
            intervalTicks / 20.0D,
            20.0D / intervalTicks);
        intervalButton.method_25355(class_2561.method_43469("screen.tapemouse.interval",
            intervalTicks, timing));
    }

    private void drawPanelBorder(class_332 context, int color) {
        int right = panelLeft + panelWidth;
        int bottom = panelTop + PANEL_HEIGHT;
        // The side strips run from panelTop + 1 to bottom - 1, so they don't overlap the top and
        // bottom strips.
        context.method_25294(panelLeft, panelTop, right, panelTop + 1, color);
        context.method_25294(panelLeft, bottom - 1, right, bottom, color);
        context.method_25294(panelLeft, panelTop + 1, panelLeft + 1, bottom - 1, color);
        context.method_25294(right - 1, panelTop + 1, right, bottom - 1, color);
    }
}
