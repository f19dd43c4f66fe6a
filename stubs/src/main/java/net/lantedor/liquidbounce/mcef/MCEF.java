// Stand-in for the MCEF embedded browser library: makes browsers, runs their message loop (which
// "paints" each loaded page) and hands a page's queries to the handlers the mod registered. It runs no
// script and draws nothing. The system property browser.stub=absent makes it act as not installed (its
// class does not load), browser.stub=broken as installed but unable to make a browser.
package net.lantedor.liquidbounce.mcef;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.lantedor.liquidbounce.mcef.cef.MCEFBrowser;

public final class MCEF {
    private static final String STATE = System.getProperty("browser.stub", "");
    private static final List<MCEFBrowser> BROWSERS = new CopyOnWriteArrayList<>();
    private static final List<QueryHandler> HANDLERS = new CopyOnWriteArrayList<>();
    private static boolean initialized;

    static {
        if (STATE.equals("absent")) {
            throw new NoClassDefFoundError("net/lantedor/liquidbounce/mcef/MCEF");
        }
    }

    private MCEF() {
    }

    public static void initialize() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static MCEFBrowser createBrowser(String url, boolean transparent, int width, int height) {
        if (!initialized || STATE.equals("broken")) {
            throw new IllegalStateException(initialized ? "The browser process did not start" : "MCEF is not initialized");
        }
        MCEFBrowser browser = new MCEFBrowser(url, transparent, width, height);
        BROWSERS.add(browser);
        return browser;
    }

    /** The open browsers, oldest first. */
    public static List<MCEFBrowser> getBrowsers() {
        BROWSERS.removeIf(MCEFBrowser::isClosed);
        return List.copyOf(BROWSERS);
    }

    /** One turn of the message loop: every open page finishes loading and paints its texture. */
    public static void doMessageLoopWork() {
        getBrowsers().forEach(MCEFBrowser::paint);
    }

    public static void addQueryHandler(QueryHandler handler) {
        HANDLERS.add(handler);
    }

    public static void removeQueryHandler(QueryHandler handler) {
        HANDLERS.remove(handler);
    }

    /**
     * A page's query (what its script passes as {@code request} to {@code window.cefQuery}) goes to each
     * handler in turn; the first answer wins, else null.
     */
    public static String query(MCEFBrowser browser, String request) {
        for (QueryHandler handler : HANDLERS) {
            String answer = handler.onQuery(browser, request);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    @FunctionalInterface
    public interface QueryHandler {
        /** The answer to the page, or null when this handler does not take the request. */
        String onQuery(MCEFBrowser browser, String request);
    }
}
