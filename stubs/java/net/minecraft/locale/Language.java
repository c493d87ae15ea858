// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.minecraft.network.chat.FormattedText;

/** en_us texts from every assets/<namespace>/lang/en_us.json on the classpath. */
public final class Language {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Language instance;

    private final Map<String, String> texts = new HashMap<>();

    private Language() {
        try {
            ClassLoader cl = Language.class.getClassLoader();
            TreeSet<String> namespaces = new TreeSet<>();
            for (URL root : Collections.list(cl.getResources("assets"))) namespaces.addAll(children(root));
            for (String ns : namespaces) {
                for (URL url : Collections.list(cl.getResources("assets/" + ns + "/lang/en_us.json"))) {
                    try (InputStreamReader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        texts.putAll(new Gson().<Map<String, String>>fromJson(r, new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
    }

    private static TreeSet<String> children(URL root) throws IOException, URISyntaxException {
        TreeSet<String> out = new TreeSet<>();
        if (root.getProtocol().equals("jar")) {
            ((JarURLConnection) root.openConnection()).getJarFile().stream().map(e -> e.getName())
                    .filter(n -> n.startsWith("assets/") && n.indexOf('/', 7) > 7)
                    .forEach(n -> out.add(n.substring(7, n.indexOf('/', 7))));
        } else {
            try (Stream<Path> s = Files.list(Path.of(root.toURI()))) {
                s.filter(Files::isDirectory).forEach(p -> out.add(p.getFileName().toString()));
            }
        }
        return out;
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public boolean has(String key) { return texts.containsKey(key); }

    /** The text for key with %s / %d / %1$s filled in order; a key with no text shows the key. */
    public String format(String key, Object[] args) {
        String pattern = texts.get(key);
        if (pattern == null) return key;
        Matcher m = ARG.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) rep = "%";
            else {
                // Unlike Minecraft's translatable text, which takes only %s and %%, this also
                // fills %d, and an argument index past the end gives an empty string.
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object a = i < args.length ? args[i] : "";
                rep = a instanceof FormattedText t ? t.getString() : String.valueOf(a);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
