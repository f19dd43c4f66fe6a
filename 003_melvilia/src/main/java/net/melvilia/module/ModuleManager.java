/*
 * Keeps the registry of client modules and routes game events to them. Modules are held in a list
 * in registration order, alongside an owner map and two lookup indexes (by class and by lowercased
 * name), and register and unregister keep all four in step under the object lock. init registers
 * the built-in set under the owner "beacon", then subscribes to the event bus. Tick, HUD, key and
 * chat events then go to modules in registration order. A module that throws during one of these
 * is disabled through safelyInvoke, and the player is told.
 */
package net.melvilia.module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.melvilia.Beacon;
import net.melvilia.CommandDispatcher;
import net.melvilia.config.BeaconConfig;
import net.melvilia.event.ChatMessageEvent;
import net.melvilia.event.EventBus;
import net.melvilia.event.HudRenderEvent;
import net.melvilia.event.KeyEvent;
import net.melvilia.event.MouseButtonEvent;
import net.melvilia.event.TickEvent;
import net.melvilia.module.setting.KeybindSetting;
import net.melvilia.module.setting.Setting;
import net.melvilia.modules.fun.ChatEmotes;
import net.melvilia.modules.fun.Twerk;
import net.melvilia.modules.fun.Vomit;
import net.melvilia.modules.misc.AFKNotifier;
import net.melvilia.modules.misc.ArmorWarning;
import net.melvilia.modules.misc.CompactMessages;
import net.melvilia.modules.misc.HideScoreboard;
import net.melvilia.modules.misc.ItemOrganizer;
import net.melvilia.modules.misc.LagNotifier;
import net.melvilia.modules.misc.TNTTimer;
import net.melvilia.modules.misc.TabListPlus;
import net.melvilia.modules.misc.Teams;
import net.melvilia.modules.misc.TextFieldProtect;
import net.melvilia.modules.render.AntiBlind;
import net.melvilia.modules.render.ArmorHUD;
import net.melvilia.modules.render.BetterLocatorBar;
import net.melvilia.modules.render.BlockOutline;
import net.melvilia.modules.render.ConfettiOnAdvancement;
import net.melvilia.modules.render.ContainerPreview;
import net.melvilia.modules.render.CrosshairTweaks;
import net.melvilia.modules.render.CustomF3;
import net.melvilia.modules.render.DamageTilt;
import net.melvilia.modules.render.FireworksOnLevelUp;
import net.melvilia.modules.render.Freecam;
import net.melvilia.modules.render.Fullbright;
import net.melvilia.modules.render.HidePumpkinOverlay;
import net.melvilia.modules.render.MountHUD;
import net.melvilia.modules.render.ParticleFilter;
import net.melvilia.modules.render.ViewmodelTweaks;
import net.melvilia.modules.utility.AFKFisher;
import net.melvilia.modules.utility.AutoEat;
import net.melvilia.modules.utility.AutoReconnect;
import net.melvilia.modules.utility.AutoTool;
import net.melvilia.modules.utility.BetterChat;
import net.melvilia.modules.utility.BetterSigns;
import net.melvilia.modules.utility.BookTools;
import net.melvilia.modules.utility.ChatCopy;
import net.melvilia.modules.utility.ChestHistory;
import net.melvilia.modules.utility.CommandMacros;
import net.melvilia.modules.utility.DeathPosition;
import net.melvilia.modules.utility.DurabilityTooltip;
import net.melvilia.modules.utility.EnderChestQuickKey;
import net.melvilia.modules.utility.HotbarRefill;
import net.melvilia.modules.utility.InventoryTidy;
import net.melvilia.modules.utility.MemoryCleaner;
import net.melvilia.modules.utility.MusicControl;
import net.melvilia.modules.utility.PingHUD;
import net.melvilia.modules.utility.RecipeBookPlus;
import net.melvilia.modules.utility.SessionTimer;
import net.melvilia.modules.utility.SoundMuter;
import net.melvilia.modules.world.CropProgress;
import net.melvilia.modules.world.ItemSearch;
import net.melvilia.modules.world.LightLevel;
import net.melvilia.modules.world.MobStats;
import net.melvilia.modules.world.NoteBot;
import net.melvilia.modules.world.StructureNotifier;
import net.melvilia.platform.MinecraftCompat;
import net.melvilia.update.UpdateChecker;
import net.melvilia.utils.BeaconText;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ModuleManager {
    /**
     * Registration order here is also the order modules receive events and the order bindsByName
     * returns entries.
     */
    private final List<Module> modules = new ArrayList<>();
    /**
     * Keyed by instance reference, so each registered object has its own owner entry whatever
     * equals says.
     */
    private final Map<Module, String> owners = new IdentityHashMap<>();
    /**
     * Keyed by exact runtime class; getByClass falls back to scanning the list for subtypes and
     * interfaces.
     */
    private final Map<Class<?>, Module> byClass = new ConcurrentHashMap<>();
    /**
     * Keys are names lowercased with Locale.ROOT, which makes getByName case-insensitive.
     */
    private final Map<String, Module> byName = new ConcurrentHashMap<>();

    /**
     * Each register call rejects a duplicate name or class, so running init a second time throws
     * on the first module.
     */
    public void init() {
        register(new ItemOrganizer());
        register(new LagNotifier());
        register(new TNTTimer());
        register(new Teams());
        register(new TextFieldProtect());
        register(new HideScoreboard());
        register(new ArmorWarning());
        register(new Twerk());
        register(new Vomit());
        register(new AntiBlind());
        register(new ViewmodelTweaks());
        register(new MountHUD());
        register(new ArmorHUD());
        register(new FireworksOnLevelUp());
        register(new ConfettiOnAdvancement());
        register(new ItemSearch());
        register(new NoteBot());
        register(new InventoryTidy());
        register(new AFKFisher());
        register(new BookTools());
        register(new DurabilityTooltip());
        register(new AutoReconnect());
        register(new ChatCopy());
        register(new RecipeBookPlus());
        register(new SessionTimer());
        register(new BetterSigns());
        register(new BetterChat());
        register(new BetterLocatorBar());
        register(new Fullbright());
        register(new CustomF3());
        register(new ContainerPreview());
        register(new CrosshairTweaks());
        register(new ParticleFilter());
        register(new DamageTilt());
        register(new BlockOutline());
        register(new HidePumpkinOverlay());
        register(new Freecam());
        register(new LightLevel());
        register(new StructureNotifier());
        register(new CropProgress());
        register(new MobStats());
        register(new PingHUD());
        register(new DeathPosition());
        register(new AutoTool());
        register(new AutoEat());
        register(new SoundMuter());
        register(new MemoryCleaner());
        register(new HotbarRefill());
        register(new ChestHistory());
        register(new CommandMacros());
        register(new EnderChestQuickKey());
        register(new MusicControl());
        register(new ChatEmotes());
        register(new AFKNotifier());
        register(new CompactMessages());
        register(new TabListPlus());

        EventBus bus = Beacon.getInstance().getEventBus();

        // Only enabled modules tick; the config flush and update announcement run once per tick
        // after the loop, even when no module is enabled.
        bus.subscribe(TickEvent.class, event -> {
            for (var m : modules) {
                if (!m.isEnabled()) continue;
                safelyInvoke(m, "tick", m::onTick);
            }
            BeaconConfig.flushIfDirty();
            UpdateChecker.announceIfNeeded();
        });

        bus.subscribe(HudRenderEvent.class, event -> {
            for (var m : modules) {
                if (!m.isEnabled()) continue;
                safelyInvoke(m, "HUD render", () ->
                        m.onHudRender(event.getGuiGraphics(), event.getTickDelta()));
            }
        });

        // Unlike tick, HUD and chat, key events are not filtered by isEnabled, so every module
        // sees every key even while disabled.
        bus.subscribe(KeyEvent.class, event -> {
            for (var m : modules) {
                safelyInvoke(m, "key input", () -> m.onKey(event.getKey(), event.getAction()));
            }
        });

        // CommandMacros receives mouse buttons here (AFKNotifier also counts them as activity, below).
        // It is looked up on every event, called
        // whether enabled or not, and not wrapped in safelyInvoke.
        bus.subscribe(MouseButtonEvent.class, event -> {
            CommandMacros macros = getByClass(CommandMacros.class);
            if (macros != null) {
                macros.onMouseButton(event.getButton(), event.getAction());
            }
        });

        // Key and mouse input count as activity for AFKNotifier's idle check.
        bus.subscribe(KeyEvent.class, event -> getByClass(AFKNotifier.class).onUserActivity());
        bus.subscribe(MouseButtonEvent.class, event -> getByClass(AFKNotifier.class).onUserActivity());

        // The command dispatcher sees each message before any module does and is not wrapped in
        // safelyInvoke.
        bus.subscribe(ChatMessageEvent.class, event -> {
            CommandDispatcher.handle(event);
            for (var m : modules) {
                if (!m.isEnabled()) continue;
                safelyInvoke(m, "chat message", () -> m.onChatMessage(event.getMessage()));
            }
        });

        Beacon.LOGGER.info("[Beacon] Registered {} modules", modules.size());
    }

    /**
     * Only LinkageError and RuntimeException are caught; other errors propagate to the bus. A
     * failure inside disable is attached to the original exception instead of escaping. The chat
     * notice is skipped when there is no client or no player, for example on the title screen, so
     * the log line is then the only record. A Freecam tick failure would print "Disabled Freecam
     * after a tick error. See latest.log."
     */
    private static void safelyInvoke(Module module, String phase, Runnable action) {
        try {
            action.run();
        } catch (LinkageError | RuntimeException e) {
            Beacon.LOGGER.error("[Beacon] Disabling module {} after failure during {}",
                    module.getName(), phase, e);
            try {
                module.disable();
            } catch (Throwable disableFailure) {
                e.addSuppressed(disableFailure);
            }
            Minecraft client = Minecraft.getInstance();
            if (client == null || client.player == null) {
                return;
            }
            MinecraftCompat.sendSystemMessage(client.player, Component.literal(BeaconText.error(
                    "Disabled " + module.getName() + " after a " + phase + " error. See latest.log.")));
        }
    }

    /**
     * Registers under the default owner "beacon" and returns the same instance so callers can keep
     * a typed reference.
     */
    public <T extends Module> T register(T module) {
        return register(module, "beacon");
    }

    /**
     * The owner is stripped before use, and a blank result is rejected. Names are compared
     * ignoring case, so "chatemotes" clashes with "ChatEmotes". Classes must match exactly, so a
     * subclass of a registered module can still be registered.
     */
    public synchronized <T extends Module> T register(T module, String owner) {
        Objects.requireNonNull(module, "module");
        String safeOwner = Objects.requireNonNull(owner, "owner").strip();
        if (safeOwner.isEmpty()) {
            throw new IllegalArgumentException("Module owner cannot be blank");
        }
        for (Module existing : modules) {
            if (existing.getName().equalsIgnoreCase(module.getName())) {
                throw new IllegalArgumentException("Duplicate Beacon module name: " + module.getName());
            }
            if (existing.getClass() == module.getClass()) {
                throw new IllegalArgumentException("Duplicate Beacon module class: " + module.getClass().getName());
            }
        }
        // All four structures are updated together so lookups, ownership and dispatch agree.
        modules.add(module);
        owners.put(module, safeOwner);
        byClass.put(module.getClass(), module);
        byName.put(module.getName().toLowerCase(Locale.ROOT), module);
        return module;
    }

    /**
     * Only the owner recorded at registration may remove a module; both are compared stripped. Any
     * other owner gets false and nothing changes.
     */
    public synchronized boolean unregister(Module module, String owner) {
        if (!Objects.equals(owners.get(module), owner == null ? null : owner.strip())) {
            return false;
        }
        // Disabling happens first, while the module is still listed and indexed.
        module.disable();
        owners.remove(module);
        // The two-argument removes only drop an index entry if it still maps to this exact
        // instance.
        byClass.remove(module.getClass(), module);
        byName.remove(module.getName().toLowerCase(Locale.ROOT), module);
        return modules.remove(module);
    }

    public synchronized String ownerOf(Module module) {
        // A module that was never registered, or has been removed, reports "unknown".
        return owners.getOrDefault(module, "unknown");
    }

    /**
     * Read-only view backed by the live list, so later registrations show through it.
     */
    public List<Module> getModules() { return Collections.unmodifiableList(modules); }

    public Module getByName(String name) {
        return name == null ? null : byName.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * The exact-class index is tried first. The fallback returns the first module in registration
     * order that is an instance of the type, or null when none matches.
     */
    public <T extends Module> T getByClass(Class<T> type) {
        if (type == null) return null;
        Module direct = byClass.get(type);
        if (direct != null) return type.cast(direct);
        for (Module module : modules) {
            if (type.isInstance(module)) return type.cast(module);
        }
        return null;
    }

    /**
     * Only settings named exactly "Keybind" with a key above zero are included. A module whose key
     * setting has another name, like ChatEmotes' "Emote Menu", is left out. If a module had two
     * such settings, the later one would overwrite the earlier.
     */
    public Map<String, Integer> bindsByName() {
        LinkedHashMap<String, Integer> result = new LinkedHashMap<>();
        for (Module module : modules) {
            for (Setting<?> setting : module.getSettings()) {
                if (setting instanceof KeybindSetting key
                        && "Keybind".equals(setting.getName())
                        && !key.isUnbound()) {
                    result.put(module.getName(), key.get());
                }
            }
        }
        return result;
    }

    /**
     * Builds a new list on each call and compares categories by reference; an unmatched category
     * gives an empty list.
     */
    public List<Module> getByCategory(Category category) {
        List<Module> result = new ArrayList<>();
        for (Module module : modules) {
            if (module.getCategory() == category) result.add(module);
        }
        return result;
    }

    /**
     * Each module is disabled before its settings go back to their defaults.
     */
    public void resetAll() {
        for (Module module : modules) {
            module.disable();
            for (Setting<?> setting : module.getSettings()) setting.reset();
        }
    }
}
