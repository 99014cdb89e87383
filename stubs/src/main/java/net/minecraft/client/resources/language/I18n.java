// Stand-in for Minecraft's I18n.
package net.minecraft.client.resources.language;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/** en_us translations from every assets/<namespace>/lang/en_us.json on the classpath. */
public class I18n {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Map<String, String> language;

    public static boolean m_118936_(String key) {
        return language().containsKey(key);
    }

    /** The translation formatted with the args (%s, %d, %1$s); the key itself if there is none. */
    public static String m_118938_(String key, Object... args) {
        String pattern = language().get(key);
        if (pattern == null) return key;
        Matcher m = ARG.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                replacement = index >= 0 && index < args.length ? String.valueOf(args[index]) : "";
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        Map<String, String> all = new HashMap<>();
        try {
            for (URL root : Collections.list(I18n.class.getClassLoader().getResources("assets"))) {
                for (String file : langFiles(root)) {
                    URL url = new URL(root.toString().replaceAll("/?$", "/") + file.substring("assets/".length()));
                    try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        Map<String, String> entries = new Gson().fromJson(r, new TypeToken<Map<String, String>>() { }.getType());
                        if (entries != null) all.putAll(entries);
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read lang files", e);
        }
        language = all;
        return all;
    }

    /** Paths "assets/<ns>/lang/en_us.json" below one classpath root's assets folder. */
    private static List<String> langFiles(URL assets) throws IOException, URISyntaxException {
        List<String> files = new ArrayList<>();
        if (assets.getProtocol().equals("file")) {
            try (Stream<Path> dirs = Files.list(Path.of(assets.toURI()))) {
                dirs.filter(d -> Files.isRegularFile(d.resolve("lang/en_us.json")))
                        .forEach(d -> files.add("assets/" + d.getFileName() + "/lang/en_us.json"));
            }
        } else if (assets.getProtocol().equals("jar")) {
            ((JarURLConnection) assets.openConnection()).getJarFile().stream()
                    .map(e -> e.getName())
                    .filter(n -> n.matches("assets/[^/]+/lang/en_us\\.json"))
                    .forEach(files::add);
        }
        return files;
    }
}
