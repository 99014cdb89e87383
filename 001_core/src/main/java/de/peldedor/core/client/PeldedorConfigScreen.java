/*
 * Builds a scrollable settings screen from a PeldedorConfig's options and holds every edit in
 * three pending maps until the screen closes. The build step walks config.options() into an
 * OptionList of header, note and option rows. valueWidget picks a widget by option kind and binds
 * it to a getter and setter over those maps. On close the maps are copied into one ConfigBatch and
 * applied, and lock changes are broadcast if a server is loaded. TextRow and OptionRow draw the
 * rows, and OptionRow places its widgets in a right-aligned column.
 */
package de.peldedor.core.client;

import de.peldedor.core.PeldedorCore;
import de.peldedor.core.config.ConfigBatch;
import de.peldedor.core.config.ConfigOption;
import de.peldedor.core.config.PeldedorConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.ModList;

/**
 * A config screen built from a {@link PeldedorConfig}.
 *
 * <p>Three sections: <b>Client</b> options are always editable; <b>Server</b>
 * options and <b>Locks</b> are editable only while a server is loaded. A lock row
 * holds both the lock's on/off switch and its value.</p>
 *
 * <p>Changes are collected while the screen is open and applied together when it
 * closes; lock changes are then broadcast to clients.</p>
 *
 * <p>Labels come from {@code config.<modId>.<key>} lang keys, with the last part of
 * the raw key as a fallback.</p>
 */
public class PeldedorConfigScreen extends Screen {
    /**
     * Passed to OptionList as the entry height; each widget is 20 high, leaving 4 spare per row.
     */
    private static final int ROW_HEIGHT = 24;
    /**
     * OptionRow reserves this width for widgets in every row; a lock row's 60 + 4 + 76 fills
     * exactly 140.
     */
    private static final int WIDGET_WIDTH = 140;

    private final Screen parent;
    private final PeldedorConfig config;
    private OptionList list;

    /**
     * Edits keyed by option, holding only what widget callbacks have written; getters read these
     * first and fall back to the option's own state, so a row built after an edit still shows it.
     */
    private final Map<ConfigOption<?>, Object> pendingValues = new HashMap<>();
    private final Map<ConfigOption<?>, Object> pendingLockValues = new HashMap<>();
    private final Map<ConfigOption<?>, Boolean> pendingLockEnabled = new HashMap<>();

    public PeldedorConfigScreen(Screen parent, PeldedorConfig config) {
        super(Component.m_237110_("kobasecore.config.title", modName(config.modId())));
        this.parent = parent;
        this.config = config;
    }

    @Override
    protected void m_7856_() {
        list = new OptionList();
        // Read once here, so the sections shown reflect whether a server was loaded when the list
        // was built.
        boolean serverEditable = config.isServerLoaded();

        list.header(Component.m_237115_("kobasecore.config.client"));
        for (ConfigOption<?> option : config.options()) {
            if (option.side() == ConfigOption.Side.CLIENT) list.option(option, false);
        }

        // The Server section appears if any option is server-side or lockable, even when no server
        // is loaded, in which case only a note is shown.
        boolean anyServerSide = config.options().stream()
                .anyMatch(o -> o.side() == ConfigOption.Side.SERVER || o.lockable());
        if (anyServerSide) {
            list.header(Component.m_237115_("kobasecore.config.server"));
            if (!serverEditable) {
                list.note(Component.m_237115_("kobasecore.config.server_unavailable"));
            } else {
                for (ConfigOption<?> option : config.options()) {
                    if (option.side() == ConfigOption.Side.SERVER) list.option(option, false);
                }
                // A lockable option can appear twice: once in its own section as a plain row and
                // again here as a lock row.
                if (config.options().stream().anyMatch(ConfigOption::lockable)) {
                    list.header(Component.m_237115_("kobasecore.config.locks"));
                    for (ConfigOption<?> option : config.options()) {
                        if (option.lockable()) list.option(option, true);
                    }
                }
            }
        }

        m_142416_(list);
        // The Done button sits 28 above the bottom edge, inside the 36-pixel strip the list leaves
        // free.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 100, f_96544_ - 28, 200, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 12, 0xFFFFFF);
    }

    @Override
    public void m_7379_() {
        ConfigBatch batch = new ConfigBatch();
        // The unchecked casts rely on each stored value having come from that option's own widget.
        pendingValues.forEach((o, v) -> batch.value((ConfigOption<Object>) o, v));
        pendingLockValues.forEach((o, v) -> batch.lockValue((ConfigOption<Object>) o, v));
        pendingLockEnabled.forEach((o, v) -> batch.lockEnabled(o, v));
        // Captured before apply, so the broadcast decision uses the server state at close time.
        boolean serverLoaded = config.isServerLoaded();
        // With nothing edited, nothing is applied and no lock broadcast is sent.
        if (!batch.isEmpty()) batch.apply(() -> { if (serverLoaded) PeldedorCore.broadcastLocks(config); });
        Minecraft.m_91087_().m_91152_(parent);
    }

    private Component label(ConfigOption<?> option) {
        String key = "config." + config.modId() + "." + option.key();
        // Uses the translated key only if it exists; otherwise "a.b.c" shows as "c", and a key
        // without dots shows whole.
        if (I18n.m_118936_(key)) return Component.m_237115_(key);
        // Fallback: the last dot-separated part of the raw key.
        String[] parts = option.key().split("\\.");
        return Component.m_237113_(parts[parts.length - 1]);
    }

    @Nullable
    private Component tooltip(ConfigOption<?> option) {
        String key = "config." + config.modId() + "." + option.key() + ".tooltip";
        return I18n.m_118936_(key) ? Component.m_237115_(key) : null;
    }

    private Component enumName(ConfigOption<?> option, Enum<?> value) {
        String key = "config." + config.modId() + "." + option.key()
                + "." + value.name().toLowerCase(Locale.ROOT);
        // Looks up the lowercased constant name under the option's key, falling back to the raw
        // constant name.
        return I18n.m_118936_(key) ? Component.m_237115_(key) : Component.m_237113_(value.name());
    }

    private static String modName(String modId) {
        // Falls back to the mod id when no loaded mod matches it.
        return ModList.get().getModContainerById(modId)
                .map(c -> c.getModInfo().getDisplayName()).orElse(modId);
    }

    /** Build the input widget for an option, bound to the given read/write pair. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private AbstractWidget valueWidget(ConfigOption option, int width,
            Supplier<Object> get, Consumer<Object> set) {
        Component label = label(option);
        return switch (option.kind()) {
            case BOOLEAN -> CycleButton.m_168916_((Boolean) get.get())
                    .m_168929_()
                    .m_168936_(0, 0, width, 20,
                            label, (button, value) -> set.accept(value));
            case ENUM -> CycleButton.<Enum>m_168894_(v -> enumName(option, v))
                    .m_168961_((Enum[]) option.enumType().getEnumConstants())
                    .m_168948_((Enum) get.get())
                    .m_168929_()
                    .m_168936_(0, 0, width, 20,
                            label, (button, value) -> set.accept(value));
            case INTEGER -> {
                EditBox box = new EditBox(f_96547_, 0, 0, width, 20, label);
                box.m_94144_(String.valueOf(get.get()));
                // The filter permits empty text and a lone "-" so typing can pass through them;
                // capping at 9 digits (max 999,999,999) keeps parseInt from overflowing.
                box.m_94153_(s -> s.isEmpty() || s.equals("-") || s.matches("-?\\d{1,9}"));
                // Each change re-parses the text: an in-range number is recorded and shown in the
                // normal colour, while out-of-range or unparsable text (such as "" or "-")
                // switches to the error colour and records nothing.
                box.m_94151_(s -> {
                    try {
                        int v = Integer.parseInt(s);
                        boolean valid = v >= option.min() && v <= option.max();
                        box.m_94202_(valid ? 0xE0E0E0 : 0xFF5555);
                        if (valid) set.accept(v);
                    } catch (NumberFormatException e) {
                        box.m_94202_(0xFF5555);
                    }
                });
                box.m_257544_(Tooltip.m_257550_(
                        Component.m_237110_("kobasecore.config.range", option.min(), option.max())));
                yield box;
            }
            case STRING_LIST -> {
                EditBox box = new EditBox(f_96547_, 0, 0, width, 20, label);
                box.m_94199_(1024);
                box.m_94144_(option.display(get.get()));
                // Splits on commas, trims and drops blanks, so " a, ,b" is stored as [a, b].
                box.m_94151_(s -> set.accept(Arrays.stream(s.split(","))
                        .map(String::trim).filter(t -> !t.isEmpty()).toList()));
                yield box;
            }
        };
    }

    private final class OptionList extends ContainerObjectSelectionList<Row> {
        OptionList() {
            // The list starts 32 below the top for the title and stops 36 above the bottom for the
            // Done button.
            super(PeldedorConfigScreen.this.f_96541_, PeldedorConfigScreen.this.f_96543_, PeldedorConfigScreen.this.f_96544_, 32,
                    PeldedorConfigScreen.this.f_96544_ - 36, ROW_HEIGHT);
        }

        void header(Component text) {
            m_7085_(new TextRow(text.m_6881_().m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD),
                    true));
        }

        void note(Component text) {
            m_7085_(new TextRow(text.m_6881_().m_130940_(ChatFormatting.GRAY), false));
        }

        void option(ConfigOption option, boolean lockRow) {
            List<AbstractWidget> widgets = new ArrayList<>();
            Component label = label(option);
            if (lockRow) {
                // The switch starts from a pending edit if there is one, otherwise from the
                // option's current lock-enabled state.
                CycleButton<Boolean> lock = CycleButton.<Boolean>m_168894_(
                                v -> Component.m_237115_(v
                                        ? "kobasecore.config.lock_on" : "kobasecore.config.lock_off"))
                        .m_168961_(false, true)
                        .m_168948_(pendingLockEnabled.getOrDefault(option, option.isLockEnabled()))
                        .m_168929_()
                        .m_168936_(0, 0, 60, 20, label,
                                (button, value) -> pendingLockEnabled.put(option, value));
                widgets.add(lock);
                // The lock's value widget edits pendingLockValues, separate from the plain value,
                // and is narrowed to 76 so both widgets fit the column.
                widgets.add(valueWidget(option, 76,
                        () -> pendingLockValues.getOrDefault(option, option.getLockValue()),
                        v -> pendingLockValues.put(option, v)));
            } else {
                // Seeds the widget from the stored value (getStored), not the effective one.
                AbstractWidget widget = valueWidget(option, WIDGET_WIDTH,
                        () -> pendingValues.getOrDefault(option, option.getStored()),
                        v -> pendingValues.put(option, v));
                // A locked option keeps its row, but the widget's f_93623_ is cleared, a marker is
                // prefixed to its label, and the tooltip shows the effective value from
                // option.get().
                if (option.isLocked()) {
                    widget.f_93623_ = false;
                    widget.m_257544_(Tooltip.m_257550_(Component.m_237110_(
                            "kobasecore.config.locked_tooltip", option.display(option.get()))));
                    label = Component.m_237113_("\uD83D\uDD12 ").m_7220_(label);
                }
                widgets.add(widget);
            }
            m_7085_(new OptionRow(label, tooltip(option), widgets));
        }

        @Override
        public int m_5759_() {
            // Rows are capped at 360 wide; with f_93388_ = 300 they get 280.
            return Math.min(360, f_93388_ - 20);
        }

        @Override
        protected int m_5756_() {
            // Places the scrollbar 6 right of the centred rows; with f_93388_ = 500 the rows are
            // 360 wide and it lands at 250 + 180 + 6 = 436.
            return f_93388_ / 2 + m_5759_() / 2 + 6;
        }
    }

    private abstract static class Row extends ContainerObjectSelectionList.Entry<Row> {}

    private final class TextRow extends Row {
        private final Component text;
        private final boolean header;

        TextRow(Component text, boolean header) {
            this.text = text;
            this.header = header;
        }

        @Override
        public void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovered, float partialTick) {
            // Headers sit lower in their row than notes, giving a gap above each section.
            int y = top + (header ? 10 : 6);
            g.m_280430_(f_96547_, text, left, y, 0xFFFFFF);
        }

        @Override
        public List<? extends GuiEventListener> m_6702_() {
            // Text rows expose no children, so they take no input and add no narration.
            return List.of();
        }

        @Override
        public List<? extends NarratableEntry> m_142437_() {
            return List.of();
        }
    }

    private final class OptionRow extends Row {
        private final Component label;
        @Nullable
        private final Component tooltip;
        private final List<AbstractWidget> widgets;

        OptionRow(Component label, @Nullable Component tooltip, List<AbstractWidget> widgets) {
            this.label = label;
            this.tooltip = tooltip;
            this.widgets = widgets;
        }

        @Override
        public void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovered, float partialTick) {
            // The label gets what remains left of the widget column minus 8; for a 360 row that is
            // 212, and longer labels are cut to fit.
            int labelWidth = width - WIDGET_WIDTH - 8;
            String text = f_96547_.m_92834_(label.getString(), labelWidth);
            g.m_280488_(f_96547_, text, left, top + 6, 0xE0E0E0);

            // Widgets are laid out left to right from the column start, 4 apart, and repositioned
            // every frame so scrolling moves them.
            int x = left + width - WIDGET_WIDTH;
            for (AbstractWidget widget : widgets) {
                widget.m_252865_(x);
                widget.m_253211_(top);
                widget.m_88315_(g, mouseX, mouseY, partialTick);
                x += widget.m_5711_() + 4;
            }
            // The tooltip appears only while the pointer is over the label area in the top 20
            // pixels of the row, and it wraps at 220.
            if (tooltip != null && mouseX >= left && mouseX < left + labelWidth
                    && mouseY >= top && mouseY < top + 20) {
                PeldedorConfigScreen.this.m_257959_(
                        f_96547_.m_92923_(tooltip, 220));
            }
        }

        @Override
        public List<? extends GuiEventListener> m_6702_() {
            // Returning the widgets lets the list forward input and narration to them.
            return widgets;
        }

        @Override
        public List<? extends NarratableEntry> m_142437_() {
            return widgets;
        }
    }
}
