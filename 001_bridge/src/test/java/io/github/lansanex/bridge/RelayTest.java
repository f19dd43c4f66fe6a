package io.github.lansanex.bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import club.minnced.discord.webhook.WebhookClient;
import club.minnced.discord.webhook.receive.ReadonlyMessage;
import club.minnced.discord.webhook.send.AllowedMentions;
import club.minnced.discord.webhook.send.WebhookMessage;

import io.github.lansanex.bridge.config.ModConfig;
import io.github.lansanex.bridge.discord.DiscordWebhook;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.entities.channel.unions.MessageChannelUnion;
import net.dv8tion.jda.api.events.message.MessageReceivedEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.network.chat.SignedMessageBody;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;

import okhttp3.OkHttpClient;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The relay jobs on the stand-in server, run in this JVM so that Discord's edge can be captured: the webhook
 * client is replaced by one that records what it is given, and Discord messages reach the bot's listener.
 */
class RelayTest {

    private static final Path CONFIG = Path.of("config/bridge.toml");
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static final List<WebhookMessage> SENT = new CopyOnWriteArrayList<>();
    private static final List<Component> BROADCAST = new CopyOnWriteArrayList<>();
    private static PrintStream console;

    @BeforeAll
    static void startServer() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "[Discord]\nchannelId = \"42\"\n");
        PipedInputStream in = new PipedInputStream();
        console = new PrintStream(new PipedOutputStream(in), true, StandardCharsets.UTF_8);
        System.setIn(in);
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        Thread server = new Thread(() -> {
            try {
                Main.main(new String[0]);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.setDaemon(true);
        server.start();
        await("Server started");
        ServerMessageEvents.GAME_MESSAGE.register((s, message, overlay) -> BROADCAST.add(message));
        Field client = DiscordWebhook.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, new WebhookClient(1, "token", false, new OkHttpClient(), Executors.newSingleThreadScheduledExecutor(),
                AllowedMentions.all(), 0) {
            @Override
            public CompletableFuture<ReadonlyMessage> send(WebhookMessage message) {
                SENT.add(message);
                return CompletableFuture.completedFuture(null);
            }
        });
        type("join Alice");
    }

    @BeforeEach
    void clear() {
        SENT.clear();
        BROADCAST.clear();
    }

    private static void await(String text) throws InterruptedException {
        for (int i = 0; i < 500 && !OUT.toString(StandardCharsets.UTF_8).contains(text); i++) {
            Thread.sleep(10);
        }
        assertTrue(OUT.toString(StandardCharsets.UTF_8).contains(text), OUT.toString(StandardCharsets.UTF_8));
    }

    /** Types a console line and waits until the server has run it and what it queued. */
    private static void type(String line) throws InterruptedException {
        String marker = "mark " + System.nanoTime();
        console.println(line);
        console.println("say " + marker);
        await(marker);
    }

    private static void configure(String messages) throws Exception {
        Files.writeString(CONFIG, Files.readString(CONFIG).replaceAll("(?s)\\[Messages].*", "[Messages]\n" + messages));
        ModConfig.load();
    }

    private static List<String> sent() {
        return SENT.stream().filter(m -> !m.getContent().startsWith("mark "))
                .map(m -> m.getUsername() + "|" + m.getAvatarUrl() + "|" + m.getContent()).toList();
    }

    @Test
    void playerChatGoesToTheWebhookAsThatPlayer() throws Exception {
        type("chat Alice hi @everyone");
        assertEquals(List.of("Alice|https://mc-heads.net/avatar/Alice|hi @everyone"), sent());
        Field mentions = WebhookMessage.class.getDeclaredField("allowedMentions");
        mentions.setAccessible(true);
        assertEquals(AllowedMentions.none().toJSONString(), ((AllowedMentions) mentions.get(SENT.get(0))).toJSONString());

        ServerPlayer alice = BridgeMod.SERVER.getPlayerList().getPlayerByName("Alice");
        BridgeMod.SERVER.getPlayerList().broadcastChatMessage(new PlayerChatMessage(new SignedMessageBody("hidden"), true),
                alice, new ChatType.Bound(ChatType.CHAT, alice.getDisplayName()));
        assertEquals("Alice|https://mc-heads.net/avatar/" + alice.getUUID() + "|hidden", sent().get(sent().size() - 1));
    }

    @Test
    void gameMessagesFollowTheirSwitches() throws Exception {
        configure("deathMessages = false\n");
        type("death Alice");
        type("advancement Alice Stone Age");
        assertEquals(List.of("Server|null|Alice has made the advancement [Stone Age]"), sent());

        SENT.clear();
        configure("joinLeaveMessages = false\nadvancementMessages = false\n");
        type("join Bob");
        type("advancement Bob Stone Age");
        type("death Bob");
        assertEquals(List.of("Server|null|Bob died"), sent());

        SENT.clear();
        configure("gameMessagesEnable = false\n");
        type("say anything");
        assertEquals(List.of(), sent());
        configure("");
    }

    @Test
    void gameMessageAvatarIsTheConfiguredIcon() throws Exception {
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("iconURL = \"\"", "iconURL = \"https://example.org/i.png\""));
        ModConfig.load();
        type("say hello");
        assertEquals(List.of("Server|https://example.org/i.png|hello"), sent());
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("https://example.org/i.png", ""));
        ModConfig.load();
        SENT.clear();
        type("say hello");
        assertEquals(List.of("Server|null|hello"), sent());
    }

    private static Object proxy(Class<?> type, Map<String, Object> answers) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
            Object answer = answers.get(method.getName());
            return answer != null || !method.getReturnType().isPrimitive() ? answer
                    : method.getReturnType() == boolean.class ? false : 0L;
        });
    }

    private static Message discord(String channel, String text, boolean bot, boolean webhook, Member member) {
        User author = (User) proxy(User.class, Map.of("isBot", bot, "getName", "bob_account"));
        MessageChannelUnion where = (MessageChannelUnion) proxy(MessageChannelUnion.class, Map.of("getId", channel));
        Map<String, Object> answers = new java.util.HashMap<>(Map.of("getAuthor", author, "getChannel", where,
                "getContentRaw", text, "getContentDisplay", text, "isWebhookMessage", webhook));
        if (member != null) {
            answers.put("getMember", member);
        }
        return (Message) proxy(Message.class, answers);
    }

    @Test
    void discordMessagesFromTheChannelAreBroadcastOnce() throws Exception {
        var constructor = Class.forName("io.github.lansanex.bridge.discord.DiscordBot$DiscordListener")
                .getDeclaredConstructor();
        constructor.setAccessible(true);
        ListenerAdapter listener = (ListenerAdapter) constructor.newInstance();
        Member member = (Member) proxy(Member.class, Map.of("getEffectiveName", "Bob"));
        for (Message ignored : List.of(discord("7", "other channel", false, false, null), discord("42", "a bot", true, false, null),
                discord("42", "a webhook", false, true, null), discord("42", "", false, false, null))) {
            listener.onMessageReceived(new MessageReceivedEvent(null, 0, ignored));
        }
        listener.onMessageReceived(new MessageReceivedEvent(null, 0, discord("42", "**hi** there", false, false, member)));
        listener.onMessageReceived(new MessageReceivedEvent(null, 0, discord("42", "no member", false, false, null)));
        type("say done");

        assertTrue(OUT.toString(StandardCharsets.UTF_8).contains("[to Alice] <Bob> hi there\n[to Alice] <bob_account> no member\n"));
        Component author = BROADCAST.get(0).getSiblings().get(0);
        assertEquals("<Bob>", author.getString());
        assertEquals(ChatFormatting.BLUE.getColor(), author.getStyle().getColor());
        assertEquals("Sent from Discord", ((HoverEvent.ShowText) author.getStyle().getHoverEvent()).value().getString());
        assertEquals(List.of("Server|null|done"), sent());
    }
}
