// Build step (run by exec-maven-plugin): puts the AARs' classes on the class paths, merges the app's and the
// libraries' resources with Debian's aapt into target/resources.ap_, and writes R for the app and each library.
// Args: basedir, main AAR list, test AAR list (both in the build directory), android-all jar.
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Each step runs in the order set by main, and later steps read the static base and target paths
 * that main sets first. The aar/ and android-extra outputs are reused across runs, while res-app
 * is rebuilt every time.
 */
public class Resources {
    /**
     * base is the project directory. target is the folder holding the AAR list files, and every
     * output goes under it.
     */
    static Path base, target;
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] a) throws Exception {
        base = Paths.get(a[0]);
        // The build directory is taken as the parent of the main AAR list file.
        target = Paths.get(a[1]).getParent();
        List<String> main = list(a[1]), test = new ArrayList<>(list(a[2]));
        // AARs on both lists are dropped from the test list. They are unpacked once, into classes,
        // and their resources are merged.
        test.removeAll(main);
        // Maps a library's manifest package to its unpack directory. The insertion order sets the
        // order of the library -S arguments.
        Map<String, Path> libs = new LinkedHashMap<>();
        for (String aar : main) unpack(aar, target.resolve("classes"), libs);
        // Test AARs pass null for libs, so they add classes to test-classes but get no R class and
        // add no resources.
        for (String aar : test) unpack(aar, target.resolve("test-classes"), null);
        // This must run before the aapt command below reads the library res directories, so that
        // no @macro reference reaches it.
        expandMacros(libs.values());
        Path app = stageApp();
        // Given with -I ahead of framework-res, so library resources can refer to newer framework
        // attrs and colours that framework-res lacks.
        Path extra = frameworkExtra(a[3]);
        Path gen = target.resolve("generated-sources/r"), txt = target.resolve("r-txt");
        Files.createDirectories(gen);
        Files.createDirectories(txt);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-S", app.toString()));
        // A library without a res directory adds no -S, but it can still get an R class if it has
        // an R.txt.
        for (Path lib : libs.values()) if (Files.isDirectory(lib.resolve("res"))) { cmd.add("-S"); cmd.add(lib.resolve("res").toString()); }
        cmd.addAll(List.of("-I", extra.toString(), "-I", FRAMEWORK, "-F", target.resolve("resources.ap_").toString(),
                "-J", gen.toString(), "--output-text-symbols", txt.toString()));
        // Writes resources.ap_, the app R under generated-sources/r and the merged symbol list
        // r-txt/R.txt.
        run(cmd);
        Map<String, String> merged = new HashMap<>();
        // The merged symbols are keyed by type and name. For example, "int id title 0x7f0a0001" is
        // stored under "id title".
        for (String l : Files.readAllLines(txt.resolve("R.txt"))) merged.put(key(l), l);
        // Each library gets its own R, whose values are the merged app values and not the ones
        // shipped in its R.txt.
        for (Map.Entry<String, Path> lib : libs.entrySet()) libraryR(lib.getKey(), lib.getValue().resolve("R.txt"), merged, gen);
    }

    static List<String> list(String file) throws IOException {
        // trim drops a trailing newline, so an empty or blank file gives an empty list instead of
        // one empty path.
        String s = Files.readString(Paths.get(file)).trim();
        return s.isEmpty() ? List.of() : Arrays.asList(s.split(File.pathSeparator));
    }

    /** Extracts classes.jar and libs/*.jar into classes; keeps res, R.txt and the package of the AAR. */
    static void unpack(String aar, Path classes, Map<String, Path> libs) throws IOException {
        // Unpacked files are cached per AAR file name under target/aar.
        Path dir = target.resolve("aar").resolve(Paths.get(aar).getFileName().toString());
        // The .done marker is written only after every entry is processed, so an interrupted
        // extraction runs again in full next time.
        if (!Files.exists(dir.resolve(".done"))) {
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory()) continue;
                    String n = e.getName();
                    // && binds tighter than ||, so this matches classes.jar, or any .jar directly
                    // under libs/ or deeper.
                    if (n.equals("classes.jar") || n.startsWith("libs/") && n.endsWith(".jar")) {
                        jar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                        Path out = dir.resolve(n);
                        Files.createDirectories(out.getParent());
                        byte[] b = zip.getInputStream(e).readAllBytes();
                        // Only XML under res/ is rewritten by fix; images, R.txt and the manifest
                        // are copied byte for byte.
                        if (n.startsWith("res/") && n.endsWith(".xml")) b = fix(n, new String(b, "UTF-8")).getBytes("UTF-8");
                        Files.write(out, b);
                    }
                }
            }
            // Needed when the AAR had no res, R.txt or manifest entries, so that the .done marker
            // has a directory.
            Files.createDirectories(dir);
            Files.write(dir.resolve(".done"), new byte[0]);
        }
        // A main AAR counts as a library only if it ships an R.txt.
        if (libs == null || !Files.exists(dir.resolve("R.txt"))) return;
        // The package is the first package="..." attribute in the extracted manifest. An AAR whose
        // manifest has no such attribute is skipped.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
        if (m.find()) libs.put(m.group(1), dir);
    }

    static void jar(InputStream in, Path classes) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // The jar manifest and top-level signature files are skipped, so a signature from one
            // jar is not carried into the merged class folder.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            // REPLACE_EXISTING lets a later jar overwrite a class of the same path from an earlier
            // one.
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** What Debian's aapt (API 29) rejects in current library resources. */
    static String fix(String name, String s) {
        // For example, <id name="x"/> becomes <item type="id" name="x"/>. A percent dimen such as
        // <dimen name="w">50%</dimen> becomes a fraction item. Any format is stripped from
        // redeclared android: attrs.
        if (name.startsWith("res/values")) {
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                 .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                 .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                 .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                 .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
        } else if (name.startsWith("res/layout")) {
            // Turns each plain id reference into a declaring one, so an id used in a layout but
            // declared nowhere else still gets created.
            s = s.replace("\"@id/", "\"@+id/");
        }
        return s;
    }

    /** aapt2 macros: each @macro/x reference becomes the macro's value, and the definitions go. */
    static void expandMacros(Collection<Path> libs) throws IOException {
        // One table is shared by every library, so a macro name defined in two libraries keeps
        // whichever definition was read last.
        Map<String, String> macros = new HashMap<>();
        Pattern def = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        List<Path> files = new ArrayList<>();
        for (Path lib : libs) {
            // The .macros marker limits each library to a single pass across runs. Its files are
            // collected only on the first run.
            if (!Files.isDirectory(lib.resolve("res")) || Files.exists(lib.resolve(".macros"))) continue;
            try (Stream<Path> w = Files.walk(lib.resolve("res"))) { w.filter(p -> p.toString().endsWith(".xml")).forEach(files::add); }
            Files.write(lib.resolve(".macros"), new byte[0]);
        }
        for (Path f : files) for (Matcher m = def.matcher(Files.readString(f)); m.find(); ) macros.put(m.group(1), m.group(2).trim());
        if (macros.isEmpty()) return;
        Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path f : files) {
            // Definitions are stripped first. Then up to four rounds of substitution resolve
            // macros whose value is itself a macro reference, for example @macro/a → @macro/b →
            // the value of b.
            String s = Files.readString(f), t = def.matcher(s).replaceAll("");
            for (int i = 0; i < 4 && t.contains("@macro/"); i++)
                t = ref.matcher(t).replaceAll(m -> Matcher.quoteReplacement(macros.get(m.group(1))));
            // Only files that actually changed are rewritten.
            if (!t.equals(s)) Files.writeString(f, t);
        }
    }

    /** The app's res, with each navigation graph staged as an xml resource and a navigation alias to it. */
    static Path stageApp() throws IOException {
        Path src = base.resolve("src/main/res"), out = target.resolve("res-app");
        // Deleted on every run, so a resource removed from src/main/res does not linger in the
        // staged copy.
        delete(out);
        StringBuilder alias = new StringBuilder();
        try (Stream<Path> w = Files.walk(src)) {
            for (Path p : w.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = src.relativize(p);
                // Only files directly in an unqualified navigation folder are renamed. Files in
                // qualified folders are copied unchanged.
                if (rel.getParent().toString().equals("navigation")) {
                    String n = rel.getFileName().toString().replace(".xml", "");
                    // For example, navigation/main.xml is staged as xml/navigation_main.xml and
                    // gets <item type="navigation" name="main">@xml/navigation_main</item>.
                    rel = Paths.get("xml", "navigation_" + n + ".xml");
                    alias.append("  <item type=\"navigation\" name=\"").append(n).append("\">@xml/navigation_").append(n).append("</item>\n");
                }
                Files.createDirectories(out.resolve(rel).getParent());
                Files.copy(p, out.resolve(rel));
            }
        }
        if (alias.length() > 0) {
            Files.createDirectories(out.resolve("values"));
            Files.writeString(out.resolve("values/navigation_alias.xml"), "<resources>\n" + alias + "</resources>\n");
        }
        return out;
    }

    static void delete(Path dir) throws IOException {
        // The reverse path order visits children before their parent directory, so each directory
        // is empty when it is deleted.
        if (Files.exists(dir)) try (Stream<Path> w = Files.walk(dir)) { w.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
    }

    /** A package "android" holding only the framework attrs and colours newer than API 29, at their real ids. */
    static Path frameworkExtra(String androidAll) throws Exception {
        Path dir = target.resolve("android-extra"), apk = target.resolve("android-extra.apk");
        // Once built, the apk is reused as is on later runs.
        if (Files.exists(apk)) return apk;
        Set<String> known = new HashSet<>();
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        // Collects "type/name" for every resource in framework-res. For example, a spec line for
        // android:attr/theme adds "attr/theme".
        Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/(\\S+):").matcher(new String(p.getInputStream().readAllBytes()));
        while (m.find()) known.add(m.group(1) + "/" + m.group(2));
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        // The null parent makes android.R load only from the android-all jar.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color")) {
                for (Field f : cl.loadClass("android.R$" + type).getFields()) {
                    int id = f.getInt(null);
                    // A field is kept only if framework-res lacks it and its id's upper 16 bits
                    // are 0x0101 for attr or 0x0106 for color. For example, attr id 0x0101061b
                    // passes the id check.
                    if (known.contains(type + "/" + f.getName()) || (id >>> 16) != (type.equals("attr") ? 0x0101 : 0x0106)) continue;
                    // Attrs are declared with no format, and every colour gets the value
                    // #ff000000.
                    values.append(type.equals("attr") ? "  <attr name=\"" + f.getName() + "\"/>\n"
                            : "  <color name=\"" + f.getName() + "\">#ff000000</color>\n");
                    // Each public entry pins the resource to its id from android.R, so references
                    // resolve to the ids the device uses.
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, f.getName(), id));
                }
            }
        }
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        // The -x flag makes aapt build this as a non-application package, so the pinned ids keep
        // their package byte.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /**
     * For example, "int id title 0x7f0a0001" gives "id title", and "int[] styleable Foo { 0x7f01
     * }" gives "styleable Foo". A line of at most two words is its own key.
     */
    static String key(String line) {
        String[] w = line.split(" ");
        return w.length > 2 ? w[1] + " " + w[2] : line;
    }

    /** R of a library package: the symbols its R.txt lists, at the values of the merged app R. */
    static void libraryR(String pkg, Path rtxt, Map<String, String> merged, Path gen) throws IOException {
        // The TreeMap writes the inner classes sorted by type name.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String l : Files.readAllLines(rtxt)) {
            String line = merged.get(key(l));
            // A symbol missing from the merged R is left out of the library's R.
            if (line == null) continue;
            // The limit of 4 keeps an array initializer whole in w[3]. For example, "int[]
            // styleable Foo { 0x7f010000, 0x7f010001 }" gives w[3] = "{ 0x7f010000, 0x7f010001 }".
            String[] w = line.split(" ", 4);
            // Fields are written public static without final.
            types.computeIfAbsent(w[1], t -> new StringBuilder()).append("    public static ").append(w[0]).append(' ')
                 .append(w[2]).append(" = ").append(w[3]).append(";\n");
        }
        StringBuilder s = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((t, b) -> s.append("  public static final class ").append(t).append(" {\n").append(b).append("  }\n"));
        // For example, package a.b.c is written to gen/a/b/c/R.java.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, s.append("}\n").toString());
    }

    static void run(List<String> cmd) throws Exception {
        // Output and errors go to one log, which each call overwrites.
        Path log = target.resolve("aapt.log");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        if (p.waitFor() != 0) {
            // On failure, the log is printed without lines starting with "ResourceType W".
            Files.readAllLines(log).stream().filter(l -> !l.startsWith("ResourceType W")).forEach(System.err::println);
            // The message names only the first two words, for example "failed: aapt package".
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
    }
}
