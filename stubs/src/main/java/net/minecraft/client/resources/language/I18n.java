// Stand-in for Minecraft's I18n.
package net.minecraft.client.resources.language;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import standin.Mods;

// en_us translations from every assets/<namespace>/lang/en_us.json on the classpath.
public class I18n {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Map<String, String> language;

    public static boolean m_118936_(String key) {
        return language().containsKey(key);
    }

    // the translation formatted with the args (%s, %d, %1$s); the key itself if there is none
    public static String m_118938_(String key, Object... args) {
        String pattern = language().get(key);
        if (pattern == null) return key;
        Matcher m = ARG.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement = "%";
            if (!m.group(2).equals("%")) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // Missing arguments become empty text and %d prints any value as text; real I18n
                // uses String.format and returns a format error instead.
                replacement = index >= 0 && index < args.length ? String.valueOf(args[index]) : "";
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Loaded once on first use and never reloaded, unlike Minecraft, which reloads with resource
     * packs.
     */
    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        Map<String, String> all = new HashMap<>();
        for (Path assets : Mods.resources("assets")) {
            try (Stream<Path> dirs = Files.list(assets)) {
                for (Path d : (Iterable<Path>) dirs::iterator) {
                    Path file = d.resolve("lang/en_us.json");
                    if (!Files.isRegularFile(file)) continue;
                    try (Reader r = Files.newBufferedReader(file)) {
                        all.putAll(new Gson().fromJson(r, new TypeToken<Map<String, String>>() { }.getType()));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        language = all;
        return all;
    }
}
