// Build helper for the Maven build of an Android app without the Android Gradle plugin.
// Run with the JDK's source launcher: java AarTool.java <command> ...
//   merge-classes <aar-list> <out-dir>          unzip every AAR's classes.jar and libs/*.jar into out-dir
//   stage <src-dir> <out-dir> <excludes>        copy src-dir to out-dir without the excluded globs (kept in sync)
//   aapt key=value ...                          link the app's and the AARs' resources with aapt 1 (see aapt())
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarTool {
    /**
     * Dispatches on the first argument; an unknown command throws IllegalArgumentException naming
     * it, and stage treats a missing fourth argument as no excludes.
     */
    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            case "merge-classes" -> mergeClasses(readList(Path.of(args[1])), Path.of(args[2]));
            case "stage" -> stage(Path.of(args[1]), Path.of(args[2]), args.length > 3 ? args[3] : "");
            case "aapt" -> aapt(options(args));
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    /**
     * Parses every argument after the command as a key=value pair split at the first '=', so
     * "vars=port=8080,debug=1" gives key "vars" and value "port=8080,debug=1"; each argument must
     * contain '=', and a repeated key keeps its last value.
     */
    static Map<String, String> options(String[] args) {
        Map<String, String> m = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            m.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        return m;
    }

    /**
     * Reads paths joined by the platform path separator (':' on Unix, ';' on Windows); an absent
     * or blank file gives an empty list, so merge-classes and aapt then run with no libraries.
     */
    static List<Path> readList(Path file) throws IOException {
        String s = Files.exists(file) ? Files.readString(file).trim() : "";
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).map(Path::of).collect(Collectors.toList());
    }

    /**
     * Lowercase hex of the SHA-256 of the UTF-8 bytes, 64 characters; these keys are what the
     * stamp files hold.
     */
    static String hash(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(d);
    }

    /**
     * A step counts as done only when its stamp exists and holds exactly the key computed now; any
     * change in the key forces a rerun.
     */
    static boolean upToDate(Path stamp, String key) throws IOException {
        return Files.exists(stamp) && Files.readString(stamp).equals(key);
    }

    // ---------------------------------------------------------------- merge-classes
    static void mergeClasses(List<Path> aars, Path out) throws Exception {
        // The key covers only the AAR paths and their order, not their contents, and the stamp is
        // written last, so a run that fails midway leaves no stamp and is redone in full.
        Path stamp = out.resolve(".aar-merged");
        String key = hash(aars.toString());
        if (upToDate(stamp, key)) return;
        Files.createDirectories(out);
        // Files from later AARs overwrite same-named files from earlier ones, so list order
        // decides which copy of a duplicated class ends up in out.
        for (Path aar : aars) {
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    // Only classes.jar and jars under libs/ are expanded, each read as a nested
                    // zip stream without first extracting the jar to disk.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (ZipInputStream in = new ZipInputStream(z.getInputStream(e))) {
                            unzip(in, out);
                        }
                    }
                }
            }
        }
        Files.writeString(stamp, key);
    }

    /**
     * Copies each file entry of the stream into out under its own path.
     */
    static void unzip(ZipInputStream in, Path out) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String n = e.getName();
            // Directories are skipped because createDirectories makes parents below; every jar has
            // its own manifest, so copying them would only overwrite one with the next, and
            // module-info.class is left out too.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
            // An entry whose normalized path leaves out, such as "../x.class", is skipped instead
            // of being written outside the directory.
            Path p = out.resolve(n).normalize();
            if (!p.startsWith(out)) continue;
            Files.createDirectories(p.getParent());
            // Files.copy reads only the current entry's bytes from the ZipInputStream, stopping at
            // the next entry.
            Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ---------------------------------------------------------------- stage
    static void stage(Path src, Path out, String excludes) throws IOException {
        List<PathMatcher> ex = new ArrayList<>();
        for (String g : excludes.split("[\\s,]+")) {
            if (!g.isBlank()) ex.add(FileSystems.getDefault().getPathMatcher("glob:" + g.trim()));
        }
        // wanted must hold every relative path that belongs in out before the second pass starts,
        // since that pass deletes everything not in it.
        Set<Path> wanted = new HashSet<>();
        // src must exist; Files.walk throws NoSuchFileException otherwise.
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path rel = src.relativize(f);
                if (ex.stream().anyMatch(m -> m.matches(rel))) continue;
                wanted.add(rel);
                Path d = out.resolve(rel);
                // Files.mismatch returns -1 for identical contents, so an unchanged file is not
                // copied again and keeps its modification time in out.
                if (Files.exists(d) && Files.mismatch(f, d) == -1) continue;
                Files.createDirectories(d.getParent());
                Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Removes files that vanished from src or are now excluded; directories left empty stay in
        // place.
        if (Files.exists(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    if (!wanted.contains(out.relativize(f))) Files.delete(f);
                }
            }
        }
    }

    // ---------------------------------------------------------------- aapt
    // keys: aars (list file), manifest, res, assets, gen (R.java dir), apk (.ap_ out), work, fw (framework-res.apk),
    //       androidJar (android-all jar), testConfig (dir for com/android/tools/test_config.properties)
    static void aapt(Map<String, String> o) throws Exception {
        // aars, work, res, manifest, assets, gen, apk, fw and androidJar must all be given; a
        // missing key yields null and Path.of throws.
        List<Path> aars = readList(Path.of(o.get("aars")));
        Path work = Path.of(o.get("work"));
        Path res = Path.of(o.get("res")), manifest = Path.of(o.get("manifest")), assets = Path.of(o.get("assets"));
        Path gen = Path.of(o.get("gen")), apk = Path.of(o.get("apk"));
        Path stamp = work.resolve("aapt.stamp");
        String vars = o.getOrDefault("vars", "");
        // The key changes when the AAR list, the vars string, or the path, size or modification
        // time of any file under res, the manifest or assets changes.
        String key = hash(aars + "|" + vars + "|" + treeKey(res) + treeKey(manifest) + treeKey(assets));
        // The test config is written before the up-to-date check, so it exists even on runs that
        // skip linking.
        writeTestConfig(o, manifest, apk);
        // Skipping also requires the outputs to still exist, so deleting the .ap_ or gen forces a
        // relink even with a matching stamp.
        if (upToDate(stamp, key) && Files.exists(apk) && Files.exists(gen)) return;

        Path libsDir = work.resolve("aars");
        List<Path> libRes = new ArrayList<>();
        Map<String, List<Path>> libSymbols = new LinkedHashMap<>();
        String libsKey = hash(aars.toString());
        boolean unpacked = upToDate(work.resolve("aars.stamp"), libsKey);
        // A stale tree is deleted first so resources from AARs no longer listed cannot reach the
        // link.
        if (!unpacked) deleteTree(libsDir);
        Map<String, String> macros = new HashMap<>();
        List<Path> libDirs = new ArrayList<>();
        for (Path aar : aars) {
            Path d = libsDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            if (!unpacked) unpackRes(aar, d);
            libDirs.add(d);
            if (Files.isDirectory(d.resolve("res"))) libRes.add(d.resolve("res"));
            // Only an AAR shipping both R.txt and a manifest gets a library R class; AARs that
            // declare the same package have their R.txt files merged into one class, in list
            // order.
            if (Files.exists(d.resolve("R.txt")) && Files.exists(d.resolve("AndroidManifest.xml"))) {
                String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
                libSymbols.computeIfAbsent(pkg, k -> new ArrayList<>()).add(d.resolve("R.txt"));
            }
        }
        // Macros from every library are collected before any file is rewritten, since one
        // library's resources may use a macro another defines; the stamp follows the rewrite, so
        // an interrupted rewrite is redone from a fresh unpack.
        if (!unpacked) {
            for (Path r : libRes) collectMacros(r, macros);
            for (Path r : libRes) rewriteRes(r, macros);
            Files.createDirectories(work);
            Files.writeString(work.resolve("aars.stamp"), libsKey);
        }

        Path fw = Path.of(o.get("fw"));
        // extras is passed as a second -I beside fw so that newer framework attributes used by the
        // libraries resolve.
        Path extras = frameworkExtras(fw, Path.of(o.get("androidJar")), work.resolve("framework-extras"));

        // res now points at the substituted copy under work when vars is set, and is unchanged
        // otherwise.
        res = substitute(res, work.resolve("res"), vars);
        // gen is emptied on each link so R.java files of packages no longer linked do not survive.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = work.resolve("symbols");
        Files.createDirectories(symbols);
        // -m lays R.java out under gen by package directory, and --output-text-symbols writes the
        // final ID table as R.txt, which feeds the library R classes below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", fw.toString(), "-I", extras.toString(),
                "-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", symbols.toString()));
        // The app's res goes before the libraries' directories; a missing app res or assets
        // directory is simply left out.
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        run(cmd, work);

        // The table holds this link's final IDs, e.g. "string app_name" to "int 0x7f0b0001";
        // findFile throws NoSuchElementException if aapt wrote no R.txt.
        Map<String, String> table = readSymbols(findFile(symbols, "R.txt"));
        Set<String> written = new HashSet<>();
        String appPkg = manifestPackage(manifest);
        for (Map.Entry<String, List<Path>> e : libSymbols.entrySet()) {
            // The app's own package is skipped because aapt already wrote its R.java through -J,
            // and writing it here would replace that file.
            if (e.getKey().equals(appPkg)) continue;
            writeLibraryR(e.getKey(), e.getValue(), table, gen, written);
        }
        // Throws before the stamp is written, so a missing field is reported again on every run
        // until it is resolved.
        checkLibraryReads(aars, written);
        Files.writeString(stamp, key);
    }

    // A copy of the app's res/ with each ${name} of vars ("name=value,...") replaced, e.g. the stub server's port
    static Path substitute(Path res, Path out, String vars) throws IOException {
        // Without vars, or without a res directory, the original path comes back and nothing is
        // copied.
        if (vars.isBlank() || !Files.isDirectory(res)) return res;
        // out is cleared first so files deleted from res do not linger in the copy.
        deleteTree(out);
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path d = out.resolve(res.relativize(f));
                Files.createDirectories(d.getParent());
                // Only .xml files are substituted; everything else is copied byte for byte.
                if (!f.toString().endsWith(".xml")) {
                    Files.copy(f, d);
                    continue;
                }
                String t = Files.readString(f);
                // Each entry must contain '='; with vars "port=8080" the text "${port}" becomes
                // "8080", while a ${name} not listed stays as written.
                for (String v : vars.split(",")) {
                    String[] kv = v.split("=", 2);
                    t = t.replace("${" + kv[0].trim() + "}", kv[1].trim());
                }
                Files.writeString(d, t);
            }
        }
        return out;
    }

    /**
     * A missing path gives "-"; otherwise each regular file in sorted order adds its path, size
     * and modification time in milliseconds with no separators, so touching a file without editing
     * it still changes the key, and a single file such as the manifest adds just itself.
     */
    static String treeKey(Path p) throws IOException {
        if (!Files.exists(p)) return "-";
        StringBuilder sb = new StringBuilder();
        try (Stream<Path> s = Files.walk(p)) {
            // The lambda cannot throw a checked exception, so an IOException surfaces from here as
            // UncheckedIOException.
            s.filter(Files::isRegularFile).sorted().forEach(f -> {
                try {
                    sb.append(f).append(Files.size(f)).append(Files.getLastModifiedTime(f).toMillis());
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
            });
        }
        return sb.toString();
    }

    /**
     * Writes com/android/tools/test_config.properties under the testConfig directory, naming the
     * manifest and resource apk by absolute path so tests started from any working directory find
     * them; without testConfig nothing happens.
     */
    static void writeTestConfig(Map<String, String> o, Path manifest, Path apk) throws IOException {
        if (!o.containsKey("testConfig")) return;
        Path f = Path.of(o.get("testConfig"), "com", "android", "tools", "test_config.properties");
        Files.createDirectories(f.getParent());
        Files.writeString(f, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n");
    }

    /**
     * Captures the number of a trailing -vN qualifier: "values-v31" gives 31, "drawable-v21" gives
     * 21, and "values-night" does not match.
     */
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");

    static void unpackRes(Path aar, Path d) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.startsWith("res/")) {
                    String[] parts = n.split("/");
                    // Entries directly under res/ with no subdirectory are dropped.
                    if (parts.length < 3) continue;
                    Matcher m = VERSION_QUALIFIER.matcher(parts[1]);
                    // Directories qualified above v29 are dropped whole, e.g. everything in
                    // res/values-v31, while res/values-v21 is kept.
                    if (m.find() && Integer.parseInt(m.group(1)) > 29) continue;
                } else if (!n.equals("AndroidManifest.xml") && !n.equals("R.txt")) {
                    continue;
                }
                Path p = d.resolve(n);
                Files.createDirectories(p.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Non-greedy and DOTALL, so a body may span lines and several macros in one file match
     * separately; group 1 is the name, group 2 the body.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    /**
     * Reads macros only from directories whose names start with "values"; a name defined more than
     * once keeps the last definition read.
     */
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    // aapt2-only syntax of the AARs' resources, rewritten into forms aapt 1 accepts
    static void rewriteRes(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            String s = Files.readString(f), t = s;
            // Value files get the element rewrites; every other XML file gets only the
            // id-reference rewrite.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                // Macro definitions are removed once collected; their uses are substituted further
                // down.
                t = MACRO.matcher(t).replaceAll("");
                // <id name=...> becomes the generic <item type="id" ...> form.
                t = t.replaceAll("<id\\s+name=", "<item type=\"id\" name=").replaceAll("</id>", "</item>");
                // A dimen whose text ends in % becomes a fraction item, e.g. <dimen
                // name="w">50%</dimen> becomes <item type="dimen" format="fraction"
                // name="w">50%</item>.
                t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // Redeclarations of android: attributes lose their format attribute, whether
                // format comes after or before the name.
                t = t.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
            } else {
                // "@id/x becomes "@+id/x, so an id first referenced in a layout is created there
                // instead of needing an earlier declaration.
                t = t.replace("\"@id/", "\"@+id/");
            }
            // Up to five passes resolve macros whose bodies use other macros; a name absent from
            // macros stays as written, which keeps the loop running to the fifth pass.
            for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(sb);
                t = sb.toString();
            }
            // A file is rewritten only when changed, so untouched files keep their modification
            // times.
            if (!t.equals(s)) Files.writeString(f, t);
        }
    }

    /**
     * Lists every .xml under res at any depth, in walk order; callers filter by the parent
     * directory themselves.
     */
    static List<Path> xmlFiles(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    // Framework attrs newer than Debian's framework-res.apk (API 29), taken from android-all's android.R$attr
    static Path frameworkExtras(Path fw, Path androidJar, Path dir) throws Exception {
        // Once framework-extras.apk exists it is reused as is; neither fw nor androidJar is
        // consulted again, so changes to them take effect only after the file is deleted.
        Path out = dir.resolve("framework-extras.apk");
        if (Files.exists(out)) return out;
        Set<String> known = new HashSet<>();
        // Every attr name in the dump of fw, public or private, counts as known and is not
        // declared again.
        Matcher m = Pattern.compile("android:\\^?attr(?:-private)?/([A-Za-z0-9_]+)").matcher(capture(List.of("aapt", "dump", "resources", fw.toString())));
        while (m.find()) known.add(m.group(1));
        StringBuilder attrs = new StringBuilder("<resources>\n");
        // The loader's parent is the platform loader, so android.R$attr comes from androidJar
        // rather than from the tool's own class path.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidJar.toUri().toURL()}, ClassLoader.getPlatformClassLoader())) {
            Class<?> c = cl.loadClass("android.R$attr");
            for (java.lang.reflect.Field f : c.getFields()) {
                int id = f.getInt(null);
                // Keeps only fields whose upper 16 bits equal 0x0101 and whose name fw lacks; for
                // id 0x01010571 the shift gives 0x0101, so it passes if the name is new.
                if ((id >>> 16) != 0x0101 || known.contains(f.getName())) continue;
                // Each new attr gets a broad format plus a <public> entry with the same numeric
                // id, so references to it resolve to the id android.R$attr holds.
                attrs.append("  <attr name=\"").append(f.getName()).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
                attrs.append("  <public type=\"attr\" name=\"").append(f.getName()).append("\" id=\"0x").append(Integer.toHexString(id)).append("\"/>\n");
            }
        }
        attrs.append("</resources>\n");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/attrs.xml"), attrs);
        // Declaring package "android" puts these attrs in the android namespace, so library XML
        // can use them in android:name form.
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        // Built against fw with -I; run throws if aapt fails, and then no apk is left behind to be
        // reused.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-I", fw.toString(), "-F", out.toString()), dir);
        return out;
    }

    /**
     * Returns the first package="..." value in the manifest text, or "" when there is none.
     */
    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    /**
     * Returns the first file named name anywhere under dir; throws NoSuchElementException when
     * there is none.
     */
    static Path findFile(Path dir, String name) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.getFileName().toString().equals(name)).findFirst().orElseThrow();
        }
    }

    // "type name" -> value text, from an R.txt
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        // Each line splits into at most four parts: "int string app_name 0x7f0b0001" maps "string
        // app_name" to "int 0x7f0b0001", and a styleable line keeps its whole "{ ... }" array in
        // the fourth part; shorter lines are ignored.
        Map<String, String> m = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) m.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        return m;
    }

    /**
     * Generates pkg's R.java holding only the symbols its R.txt files list, valued from table
     * (this link's final IDs) rather than what the library shipped; fields are static but not
     * final, and each one is recorded in written as "pkg/R$type.name" for checkLibraryReads.
     */
    static void writeLibraryR(String pkg, List<Path> rtxts, Map<String, String> table, Path gen, Set<String> written) throws IOException {
        // TreeMap orders inner classes by type name, so the generated file is identical from run
        // to run.
        Map<String, StringBuilder> types = new TreeMap<>();
        Set<String> seen = new HashSet<>();
        for (Path rtxt : rtxts) {
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 3) continue;
                String k = p[1] + " " + p[2];
                String v = table.get(k);
                // A symbol the final link did not produce is dropped, and one listed by several
                // R.txt files of the same package is written once.
                if (v == null || !seen.add(k)) continue;
                // Example: library line "int attr tint 0x7f010003" with table value "int
                // 0x7f04012a" emits "public static int tint = 0x7f04012a;" in class attr and
                // records "lib/ui/R$attr.tint" for package lib.ui.
                String jtype = v.substring(0, v.indexOf(' ')), value = v.substring(v.indexOf(' ') + 1);
                types.computeIfAbsent(p[1], t -> new StringBuilder())
                        .append("    public static ").append(jtype).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
                written.add(pkg.replace('.', '/') + "/R$" + p[1] + "." + p[2]);
            }
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        }
        sb.append("}\n");
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb);
    }

    // Every R field an AAR's classes read must exist in the written R classes (else NoSuchFieldError at run time)
    static void checkLibraryReads(List<Path> aars, Set<String> written) throws IOException {
        // Collects "aar name: ref" entries; TreeSet sorts them for the error message.
        Set<String> missing = new TreeSet<>();
        for (Path aar : aars) {
            try (ZipFile z = new ZipFile(aar.toFile())) {
                ZipEntry cj = z.getEntry("classes.jar");
                if (cj == null) continue;
                try (ZipInputStream in = new ZipInputStream(z.getInputStream(cj))) {
                    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                        if (!e.getName().endsWith(".class")) continue;
                        // Every field reference to an R$type class is checked, including a
                        // library's references to its own R.
                        for (String ref : rFieldRefs(in.readAllBytes())) {
                            if (!written.contains(ref)) missing.add(aar.getFileName() + ": " + ref);
                        }
                    }
                }
            }
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("R fields read by libraries but not linked:\n" + String.join("\n", missing));
        }
    }

    /**
     * Reads a class file's constant pool and returns "owner.name" for each field reference whose
     * owner's internal name ends in /R$ followed by lowercase letters, e.g.
     * "lib/ui/R$string.title".
     */
    static List<String> rFieldRefs(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        // Skips the 4-byte magic number and the 2-byte minor and major versions.
        in.skipBytes(8);
        // The pool count is one more than the number of entries and index 0 is unused, so both
        // loops start at 1.
        int n = in.readUnsignedShort();
        String[] utf = new String[n];
        int[][] refs = new int[n][];
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                // Tag 1 is a UTF-8 string; readUTF reads a 2-byte length and modified UTF-8 bytes,
                // the same layout the class file uses.
                case 1 -> utf[i] = in.readUTF();
                // Class, String, MethodType, Module and Package entries keep their single index;
                // for a Class it points at the class name.
                case 7, 8, 16, 19, 20 -> refs[i] = new int[]{tag, in.readUnsignedShort()};
                // A method handle is one kind byte plus a 2-byte index, skipped.
                case 15 -> { in.skipBytes(3); }
                case 3, 4 -> in.skipBytes(4);
                // Long and double constants occupy two pool slots, so i advances an extra step.
                case 5, 6 -> { in.skipBytes(8); i++; }
                // Field, method, interface-method and name-and-type entries, plus the two dynamic
                // kinds, keep two indices: for a field, its Class and NameAndType; for a
                // NameAndType, its name and descriptor.
                case 9, 10, 11, 12, 17, 18 -> refs[i] = new int[]{tag, in.readUnsignedShort(), in.readUnsignedShort()};
                // Any other tag aborts the whole check with an IOException.
                default -> throw new IOException("constant pool tag " + tag);
            }
        }
        List<String> out = new ArrayList<>();
        for (int i = 1; i < n; i++) {
            if (refs[i] == null || refs[i][0] != 9) continue;
            // For a field reference, refs[i][1] leads to its Class entry and from there to the
            // class name; refs[i][2] leads to its NameAndType and the field name.
            String cls = utf[refs[refs[i][1]][1]];
            // "lib/ui/R$string" passes; "lib/ui/R" and "lib/ui/R$Styleable" do not.
            if (cls == null || !cls.matches(".*/R\\$[a-z]+")) continue;
            String name = utf[refs[refs[i][2]][1]];
            out.add(cls + "." + name);
        }
        return out;
    }

    // ---------------------------------------------------------------- processes
    static void run(List<String> cmd, Path dir) throws Exception {
        // Runs cmd in dir, which is created first, with stderr merged into stdout.
        Files.createDirectories(dir);
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        // All output is read before waitFor so the process cannot stall on a full pipe; lines
        // containing "is beyond type entryCount" and blank lines are dropped.
        List<String> lines = new BufferedReader(new InputStreamReader(p.getInputStream())).lines()
                .filter(l -> !l.contains("is beyond type entryCount") && !l.isBlank()).collect(Collectors.toList());
        int rc = p.waitFor();
        // Output is printed only after the process ends, and a nonzero exit throws with the first
        // two words of the command, e.g. "aapt package failed: 1".
        lines.forEach(System.out::println);
        if (rc != 0) throw new IllegalStateException(String.join(" ", cmd.subList(0, 2)) + " failed: " + rc);
    }

    static String capture(List<String> cmd) throws Exception {
        // Runs in the current directory and returns stdout and stderr together as UTF-8; the exit
        // code is waited for but not checked.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String s = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return s;
    }

    /**
     * Deletes a file or a whole tree; reverse path order puts children before parents, so each
     * directory is empty when deleted, and a missing path does nothing.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
