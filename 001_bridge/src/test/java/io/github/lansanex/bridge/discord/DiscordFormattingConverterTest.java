package io.github.lansanex.bridge.discord;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.List;
import java.util.stream.Collectors;

import net.dv8tion.jda.api.entities.Message;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

import org.junit.jupiter.api.Test;

class DiscordFormattingConverterTest {

    private static List<Component> convert(String display, String plain) {
        Message message = (Message) Proxy.newProxyInstance(Message.class.getClassLoader(), new Class<?>[] {Message.class},
                (p, method, args) -> method.getName().equals("getContentDisplay") ? display : null);
        Component result = DiscordFormattingConverter.discordMessageToMinecraft(message);
        assertEquals(plain, result.getString());
        return result.getSiblings();
    }

    private static String flags(Style s) {
        return (s.isBold() ? "b" : "") + (s.isItalic() ? "i" : "") + (s.isUnderlined() ? "u" : "")
                + (s.isStrikethrough() ? "s" : "") + (s.isObfuscated() ? "o" : "");
    }

    @Test
    void markdownBecomesStyles() {
        List<Component> parts = convert("**b** *i* _i_ __u__ ~~s~~ ||o|| **__bu__**", "b i i u s o bu");
        assertEquals("b,,i,,i,,u,,s,,o,,bu", parts.stream().map(c -> flags(c.getStyle())).collect(Collectors.joining(",")));
    }

    @Test
    void codeLinksEscapesAndSnakeCase() {
        List<Component> parts = convert("`**x**` see https://a.example/x \\*not\\* snake_case_name",
                "**x** see https://a.example/x *not* snake_case_name");
        assertEquals(ChatFormatting.GRAY.getColor(), parts.get(0).getStyle().getColor());
        assertEquals("**x**", parts.get(0).getString());
        assertEquals(new ClickEvent.OpenUrl(URI.create("https://a.example/x")), parts.get(2).getStyle().getClickEvent());
        assertEquals(" *not* snake_case_name", parts.get(3).getString());
        assertEquals("", flags(parts.get(3).getStyle()));
    }

    @Test
    void unclosedMarkersAndBadLinksStayAsText() {
        assertEquals("", flags(convert("2 ** 3 || 4 ~", "2 ** 3 || 4 ~").get(0).getStyle()));
        assertEquals(List.of(), convert("see https://a.example/|", "see https://a.example/|"));
    }
}
